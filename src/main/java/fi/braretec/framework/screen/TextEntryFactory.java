/*
 * ObjectPool subclass whose create makes blank TextEntry instances, holding the TextRenderer it
 * was built for.
 */
package fi.braretec.framework.screen;

import fi.braretec.framework.ObjectPool;

final class TextEntryFactory extends ObjectPool {
	final TextRenderer renderer;

	TextEntryFactory(TextRenderer renderer) {
		super();
		this.renderer = renderer;
	}

	@Override
	protected final Object create() {
		return new TextEntry((byte) 0);
	}

}
