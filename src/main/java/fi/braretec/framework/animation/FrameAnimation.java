/*
 * Plays a fixed sequence of frames, picking one from the elapsed time and drawing it through
 * AnimationFrame with the instance's flip state. Frames come straight from an array, or from key
 * frames expanded to one slot per frame number. load also builds one from a single image, which it
 * registers with the library as a one-frame animation.
 */
package fi.braretec.framework.animation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

import fi.braretec.framework.Game;
import fi.braretec.framework.library.CachedTexture;
import fi.braretec.framework.library.LazyTextureRegion;

import java.io.File;
import java.io.FileNotFoundException;

/** a multi frame image animation **/
public class FrameAnimation implements AnimationSource {

	/**
	 * creates a single frame animation from an image file
	 **/
	public static FrameAnimation load(final String path, final boolean internal)
			throws FileNotFoundException {
		// remove an animation already registered under this name

		final String tag = "file:" + new File(path).getName();
		// Reloading a file replaces the animation registered under the same tag. Because the tag
		// uses only the file name, two paths with the same file name share one tag.
		if (Game.library.contains(tag)) {
			if (Game.debugMode)
				System.out.println("removing anim:" + tag);
			Game.library.unloadAnimation(tag, false);
		}

		// start loading
		final FileHandle file = internal ? Gdx.files.internal(path) : Gdx.files
				.absolute(path);
		if (!file.exists()) {
			throw new FileNotFoundException();
		} else {
			// The texture and region are loaded and added to the library before being wrapped in
			// one polygon and one frame lasting 0.1 s.
			final CachedTexture ct = new CachedTexture(path, path, internal);
			ct.load();
			Game.library.addTexture(ct);
			final LazyTextureRegion region = new LazyTextureRegion(ct,
					(int) ct.getOffsetX(), (int) ct.getOffsetY(),
					ct.getOriginalWidth(), ct.getOriginalHeight());
			region.load();
			Game.library.addMesh(region);
			final AnimationPolygon[] polygons = new AnimationPolygon[1];
			polygons[0] = new AnimationPolygon(0, 0, 0, 1, 1, 0, region);

			final AnimationFrame[] frames = new AnimationFrame[1];
			frames[0] = new AnimationFrame(polygons);
			return new FrameAnimation(frames, tag, 0.1f);
		}
	}

	/** if the image is horizontally flipped **/
	private boolean flipped;

	public AnimationFrame[] frames;

	public float frameDuration;

	public final String name;

	public FrameAnimation(final AnimationFrame[] anim,
			final String animationName, final float frameDuration) {
		frames = anim;
		this.frameDuration = frameDuration;
		name = animationName;
	}

	/**
	 * Frame i is shown from its key frame number keyFrames[i] until the next one's, each number
	 * lasting frameDuration; the last frame lasts one number.
	 */
	public FrameAnimation(final Array<AnimationFrame> keyed,
			final int[] keyFrames, final String animationName,
			final float frameDuration) {
		// keyFrames must be non-empty and ascending. For {2, 5, 6} the array holds five slots:
		// keyed[0], keyed[0], keyed[0], keyed[1], keyed[2], with the same object repeated.
		this(new AnimationFrame[keyFrames[keyFrames.length - 1]
				- keyFrames[0] + 1], animationName, frameDuration);
		for (int t = 0, i = 0; t < frames.length; t++) {
			while (i + 1 < keyFrames.length && keyFrames[i + 1] <= keyFrames[0] + t)
				i++;
			frames[t] = keyed.get(i);
		}
	}

	@Override
	public final FrameAnimation getAnimation() {
		return this;
	}

	public final void draw(final float stateTime, final float x, final float y,
			final float width, final float height, final float rotation,
			final SpriteBatch batch) {

		final AnimationFrame frame = getFrame(stateTime);
		frame.setFlipped(flipped);
		AnimationFrame.drawFrame(frame, x, y, width, height, rotation, batch);

	}

	public final void draw(final float stateTime, final float x, final float y,
			final float scale, final float rotation, final SpriteBatch batch) {

		final AnimationFrame frame = getFrame(stateTime);
		frame.setFlipped(flipped);
		AnimationFrame.drawFrame(frame, x, y, scale, scale, rotation, batch);

	}

	public final void draw(final float stateTime, final float x, final float y,
			final SpriteBatch batch) {

		// Ignores stateTime and always draws the first frame at scale 1 with no rotation.
		final AnimationFrame frame = getFrame(0);
		frame.setFlipped(flipped);
		AnimationFrame.drawFrame(frame, x, y, 1, 1, 0, batch);

	}

	public final AnimationFrame getFrame(final float delta) {
		// Negative times count as zero and the index wraps: with frameDuration 0.1 and five
		// frames, 0.73 s gives 7 % 5 = 2.
		final int i = (int) ((delta >= 0 ? delta : 0) / frameDuration)
				% frames.length;
		final AnimationFrame constants = frames[i];
		// Flip is reapplied on every lookup because frame objects can be shared, as the key-frame
		// constructor repeats them.
		constants.setFlipped(flipped);
		return constants;
	}

	public final float getHeight(final float delta) {
		// Size ignores the time argument and always comes from the first frame.
		return AnimationFrame.height(getFrame(0));
	}

	public final float getWidth(final float delta) {
		return AnimationFrame.width(getFrame(0));
	}

	public final void setFlipped(final boolean flipped) {
		this.flipped = flipped;
	}

	public final float getDuration() {
		// The length of one loop, so five frames at 0.1 s give 0.5 s.
		return frameDuration * frames.length;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("Animation:" + name + " fd:" + frameDuration + " frames:"
				+ frames.length);
		for (final AnimationFrame frame : frames) {
			sb.append("\n");
			sb.append(frame.toString());
		}
		return sb.toString();
	}

}
