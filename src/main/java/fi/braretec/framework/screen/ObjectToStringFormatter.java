/*
 * Formats any dropdown row object as its toString() text when the list is built.
 */
package fi.braretec.framework.screen;

final class ObjectToStringFormatter implements TextFormatter {
	final DropDownBox owner;
	ObjectToStringFormatter(DropDownBox owner) {
		this.owner = owner;
	}
	
	@Override
	public final String format(Object o) {
		return o.toString();
	}
	
}
