package com.lorvitro.battlestation;

import fi.braretec.framework.Game;
import fi.braretec.framework.library.Audio;

/**
 * Sound effects of the battle. Each plays the library audio whose id is its name, at most once per
 * interval; a sound missing from the library stays silent.
 */
public enum GameSound {
	pickup, Laser, plasma, Bolter, Orb, Missile, Explosion, HitShield;

	private Audio audio;
	private float interval = 0.1f;
	private float cooldown;

	public final void play() {
		// While the cooldown is positive, further plays are dropped, not queued.
		if (cooldown > 0) {
			return;
		}
		// Looked up on first play, so the library only has to be loaded by then.
		if (audio == null && Game.library != null) {
			audio = Game.library.findAudio(name());
		}
		if (audio != null) {
			// The cooldown starts only when a sound actually plays, so a missing sound never
			// blocks.
			cooldown = interval;
			audio.play();
		}
	}

	public final void setInterval(final float interval) {
		this.interval = interval;
	}

	public final void update(final float delta) {
		// Keeps falling below zero while idle; any value at or below zero lets the next play
		// through.
		cooldown -= delta;
	}
}
