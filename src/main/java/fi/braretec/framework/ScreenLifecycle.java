/*
 * Input plus the start, update, stop and readiness hooks that LoadingScreen forwards to.
 */
package fi.braretec.framework;

import fi.braretec.framework.input.InputListener;

public interface ScreenLifecycle extends InputListener {
	void onStop();

	void onUpdate();

	void onStart();

	boolean isReady();
}
