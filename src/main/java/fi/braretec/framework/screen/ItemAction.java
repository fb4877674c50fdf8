/*
 * One-method hook that a ScreenItem holds in its public action field.
 */
package fi.braretec.framework.screen;

public interface ItemAction {
	void fire();
}
