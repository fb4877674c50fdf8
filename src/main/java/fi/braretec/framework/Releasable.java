/*
 * Objects that Game.quit releases when the app exits, such as the audio worker.
 */
package fi.braretec.framework;

public interface Releasable {
	void release();
}
