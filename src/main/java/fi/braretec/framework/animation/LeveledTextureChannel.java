package fi.braretec.framework.animation;

import fi.braretec.framework.library.LazyTextureRegion;

/**
 * A texture channel loaded from an entry that carries a level ("lv").
 */
public final class LeveledTextureChannel extends TextureChannel {
	
	public LeveledTextureChannel(LazyTextureRegion texture, KeyFrame dummy) {
		super(texture, dummy);
	}

	@Override
	public final Channel copy(KeyFrame dummy) {
		// Overridden so that a copy stays a LeveledTextureChannel instead of becoming a plain
		// TextureChannel.
		return copyTo(new LeveledTextureChannel(texture, dummy));
	}
}
