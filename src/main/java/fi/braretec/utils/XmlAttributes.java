/*
 * Stores pending XML attributes as a linked list whose head node is reused: add fills the first
 * unused node or appends a new one, and appendTo writes each attribute as name="value", then marks
 * nodes unused and drops the tail, so each collected set is emitted once.
 */
package fi.braretec.utils;

final class XmlAttributes {
	private XmlAttributes next;
	private boolean used;
	private String name;
	private String value;

	public XmlAttributes() {
		this.used = false;
	}

	private XmlAttributes(final String name, final String value) {
		this.name = name;
		this.value = value;
		this.used = true;
	}

	public final void add(final String name, final String value) {
		XmlAttributes current = this;
		while (current.used) {
			if (current.next == null) {
				current.next = new XmlAttributes(name, value);
				break;
			}

			current = current.next;
		}
		if (!current.used) {
			current.used = true;
			current.name = name;
			current.value = value;
		}
	}

	public final void appendTo(final StringBuilder sb) {
		if (this.used) {
			sb.append(" ");
			sb.append(this.name);
			sb.append("=\"");
			sb.append(this.value);
			sb.append("\"");
			this.used = false;
			if (next != null)
				next.appendTo(sb);
			next = null;
		}
	}
}
