package com.lorvitro.battlestation;

/**
 * Endless is shared state per constant and must be set before waves are built for it.
 */
public enum Wave$Level {

	Level1, Level2;

	private boolean endless;

	public final void setEndless(boolean endless) {
		this.endless = endless;
	}

	public final boolean isEndless() {
		return endless;
	}

}
