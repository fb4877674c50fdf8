/*
 * Lets a state request a switch, which Game performs on its next render.
 */
package fi.braretec.framework;

public interface StateSwitcher {
	void requestStateChange();
}
