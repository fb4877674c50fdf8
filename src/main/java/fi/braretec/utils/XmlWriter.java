/*
 * Streams indented XML to a Writer, tracking only the chain of open elements. Attributes and text
 * apply to the current element until it is rendered. element renders the current element's opening
 * tag before nesting the new one, and endElement renders an unwritten leaf whole or a parent's
 * closing tag, then steps up a level.
 */
package fi.braretec.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

public final class XmlWriter {
	/**
	 * Shared with each XmlWriterElement: the pending attributes for the next rendered tag, and a
	 * scratch buffer cleared on every use.
	 */
	final XmlAttributes attributes;
	final StringBuilder buffer;
	private final Writer writer;
	private XmlWriterElement currentElement;
	private int depth;

	public XmlWriter(final File file) throws FileNotFoundException,
			UnsupportedEncodingException {
		this(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
	}

	public XmlWriter(final Writer writer) {
		this.writer = writer;
		this.depth = 0;
		this.attributes = new XmlAttributes();
		this.buffer = new StringBuilder();
	}

	public final XmlWriter attribute(final String key,
			final Object value) {
		this.attributes.add(key, value == null ? "null" : value.toString());
		return this;
	}

	public final void close() throws IOException {
		this.writer.flush();
		this.writer.close();
	}

	public final XmlWriter element(final String name) throws IOException {
		final XmlWriterElement newElement = new XmlWriterElement(this, name);
		// The first element becomes the root, at depth zero.
		if (this.currentElement == null)
			this.currentElement = newElement;
		else {
			this.currentElement.child = newElement;
			newElement.parent = this.currentElement;
			// Rendering a parent that has a child gives just its opening tag, so it is written
			// once, before its first child.
			if (!this.currentElement.written) {
				this.writer.write(this.indent(this.depth));
				this.writer.write(this.currentElement.toString());
				this.writer.write("\n");
			}
			this.currentElement = newElement;
			this.depth++;
		}
		return this;
	}

	private String indent(final int depth) {
		this.buffer.delete(0, this.buffer.length());
		for (int i = 0; i < depth; i++)
			this.buffer.append("\t");
		return this.buffer.toString();
	}

	public final XmlWriter endElement() throws IOException {
		if (this.currentElement != null) {
			if (!this.currentElement.written || currentElement.childrenOpened) {
				this.writer.write(this.indent(this.depth));
				this.writer.write(this.currentElement.toString());
				this.writer.write("\n");
			}
			// The root has no parent, so it stays current and depth is not lowered.
			if (this.currentElement.parent != null) {
				this.currentElement = this.currentElement.parent;
				this.depth--;
			}
		}
		return this;
	}

	public final void text(final String text) {
		if (this.currentElement != null)
			this.currentElement.setText(text);
	}
}
