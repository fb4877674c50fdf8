/*
 * Renders one XmlWriter element into the owner's shared buffer, first as an opening, self-closing
 * or text-carrying tag, and on a later call as a closing tag.
 */
package fi.braretec.utils;

final class XmlWriterElement {
	public boolean written;
	boolean childrenOpened;
	final XmlWriter owner;
	XmlWriterElement parent;
	XmlWriterElement child;
	private final String name;
	private String text;

	public XmlWriterElement(final XmlWriter owner, final String name) {
		this.owner = owner;
		this.name = name;
		this.text = null;
	}

	public final void setText(final String text) {
		this.text = text;
	}

	@Override
	public final String toString() {
		this.owner.buffer.delete(0, this.owner.buffer.length());
		// Once childrenOpened is set, each further rendering gives only the closing tag.
		if (this.childrenOpened) {
			this.owner.buffer.append("</");
			this.owner.buffer.append(this.name);
			this.owner.buffer.append(">");
			return this.owner.buffer.toString();
		}
		this.owner.buffer.append("<");
		this.owner.buffer.append(this.name);
		// Rendering consumes the pending attributes, which appendTo clears.
		if (this.owner.attributes != null)
			this.owner.attributes.appendTo(this.owner.buffer);
		// Text containing only newlines and tabs is dropped here, e.g. a newline followed by a tab
		// adds nothing, while any other character keeps the whole text.
		if (this.child != null) {
			this.owner.buffer.append(">");
			if (this.text != null) {
				boolean hasData = false;
				for (final char c : this.text.toCharArray())
					if (!(c == '\n' || c == '\t')) {
						hasData = true;
						break;
					}
				if (hasData)
					this.owner.buffer.append(this.text);

			}
			this.childrenOpened = true;
		}
		else if(this.text != null){
			this.owner.buffer.append(">");
			this.owner.buffer.append(this.text);
			this.owner.buffer.append("</");
			this.owner.buffer.append(this.name);
			this.owner.buffer.append(">");	
		}
		else
			this.owner.buffer.append("/>");
		this.written = true;
		return this.owner.buffer.toString();
	}
}
