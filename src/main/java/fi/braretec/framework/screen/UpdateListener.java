/*
 * Single-method callback taking the elapsed frame time as delta.
 */
package fi.braretec.framework.screen;

public interface UpdateListener {
	void update(float delta);

}
