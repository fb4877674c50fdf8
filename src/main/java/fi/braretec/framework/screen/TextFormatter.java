/*
 * Converts a dropdown item object into the text shown for it.
 */
package fi.braretec.framework.screen;

public interface TextFormatter {
	public String format(Object o);
}
