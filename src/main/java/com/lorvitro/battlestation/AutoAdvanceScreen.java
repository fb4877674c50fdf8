/*
 * A screen that counts update calls from the moment it is activated and calls disposeLoader a few
 * frames later. Every hook except onActivate and onUpdate is empty.
 */
package com.lorvitro.battlestation;

import fi.braretec.framework.screen.Screen;

public final class AutoAdvanceScreen extends Screen {
	/**
	 * Counts the updates since the last activation. It is read only by onUpdate.
	 */
	private int frameCount;
	
	@Override
	public final void onHide() {
	}
	
	@Override
	protected final void onDeactivate() {
	}
	
	@Override
	public final void onPrepare() {
	}
	
	@Override
	protected final void onActivate() {
		// Resetting here makes each activation wait the full frame count again, rather than
		// continuing the count from a previous showing.
		this.frameCount = 0;
	}
	
	@Override
	protected final void onTransitionComplete(final boolean completed, final int transitionToIndex) {
	}
	
	// Moves on after a few frames have passed.
	@Override
	protected final void onUpdate(final float dt) {
		++this.frameCount;
		// The counter reaches 3 on the third update after activation. That is the first value
		// above 2, so disposeLoader is first called then.
		if (this.frameCount > 2) {
			this.disposeLoader();
		}
	}
	
	@Override
	public final void onDispose() {
	}
	
	@Override
	protected final void onTouchDown2(final float x, final float y, final int p, final int b) {
	}
	
	@Override
	protected final void onTouchDragged(final float x, final float y, final int p) {
	}
	
	@Override
	protected final void onTouchUp2(final float x, final float y, final int p, final int b) {
	}
}
