/*
 * Formats the dropdown's selected item as its toString() text for the label.
 */
package fi.braretec.framework.screen;

final class ToStringFormatter implements TextFormatter {
	final DropDownBox owner;
	ToStringFormatter(DropDownBox owner) {
		this.owner = owner;
	}
	
	@Override
	public final String format(Object o) {
		return o.toString();
	}
	
}
