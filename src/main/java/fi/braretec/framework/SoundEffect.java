package fi.braretec.framework;

import com.badlogic.gdx.audio.Sound;

public final class SoundEffect {

	/** an handle to the actual sound **/
	final Sound sound;

	public boolean disposed;

	/** file path **/
	final String name;

	/**
	 * Counts down in tick. A new play is allowed only once it reaches zero or below.
	 */
	private float cooldown;
	private float minInterval;

	public SoundEffect(final Sound sound, final String name) {
		super();
		this.sound = sound;
		disposed = false;
		this.name = name;
		// At most one play per 0.1 s of ticked time.
		minInterval = 0.1f;
	}

	/**
	 * updates the cooldown
	 * 
	 * @param delta
	 */
	public final void tick(final float delta) {
		cooldown -= delta;
	}

	/**
	 * dispose this effect
	 */
	public final void dispose() {
		if (!disposed) {
			try {
				if (sound != null) {
					sound.stop();
					sound.dispose();
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}

			disposed = true;
		}
	}

	/**
	 * plays the sound (respects cooldown)
	 * 
	 * @param volume
	 *            volume from 0 to 100
	 * @return the play id, or -1 while cooling down
	 */
	public final long play(final int volume) {
		long id;
		if (cooldown > 0) {
			id = -1l;
		} else {
			// The cooldown is reset even when SoundManager then plays nothing because sound is
			// off.
			cooldown = minInterval;
			id = SoundManager.play(this, false, volume / 100f);
		}
		return id;
	}

	/**
	 * plays the sound and then sets its volume
	 * 
	 * @param volume
	 *            0 to 100
	 * @param gain
	 *            multiplier
	 */
	public final void playWithVolume(final int volume, final float gain) {
		final long id = play(volume);
		// The gain replaces the volume set by play; it does not multiply it.
		if (id != -1)
			SoundManager.setVolume(this, id, gain);
	}

	/** if the cooldown has elapsed **/
	public final boolean isReady() {
		return cooldown <= 0;
	}

}
