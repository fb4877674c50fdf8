package fi.braretec.utils;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Iterator;

/**
 * An XML element with attributes, text and child elements.
 *
 */
public final class XmlElement implements Iterable<XmlElement>
{
	final String name;
	String text;
	
	XmlElement parent;
	XmlElement nextSibling;
	XmlElement lastChild;
	XmlElement firstChild;
	int childCount;
	
	XmlAttribute attributes;
	XmlAttribute lastAttribute;
	
	/**
	 * The count of the last iterator pass that reached this element.
	 */
	long visitMark;
	
	/**
	 * Creates a new encapsulated XML element.
	 * @param name
	 */
	public XmlElement(String name)
	{
		if (FastXMLReader.interning)
		{
			if (name == null)
			{
				this.name = "null";
			}
			else
			{
				String string = FastXMLReader.internPool.get(name);

				if (string == null)
				{
					FastXMLReader.internPool.put(name, name);
				}
				else
				{
					name = string;
				}

				this.name = name;
			}
		}
		else
		{
			if (name != null)
			{
				this.name = name;
			}
			else
			{
				this.name = "null";
			}
		}
		
		childCount = 0;
	}
	
	/**
	 * Adds a new {@link XmlElement} as a child element. A child that already has a parent or a following sibling is copied first.
	 * @param child {@link XmlElement} to be added as a child
	 */
	public final void addChild(XmlElement child)
	{
		// A child already linked to a parent or a sibling is copied through serialisation and
		// reparsing, so the added element is not the one passed in.
		if (child.nextSibling != null || child.parent != null)
		{
			child = child.copy();
		}
		
		child.visitMark = 0;
		
		childCount++;

		if (firstChild == null)
		{
			firstChild = child;
			firstChild.parent = this;
			lastChild = firstChild;
		}
		else
		{
			child.parent = this;
			lastChild.nextSibling = child;
			lastChild = child;
		}
	}
	
	/**
	 * Creates and adds a new child and returns it.
	 * @param name
	 * @return child
	 */
	public final XmlElement addChild(String name)
	{
		// If the new child is copied on adding, the returned element is not the one in the tree.
		XmlElement child = new XmlElement(name);
		addChild(child);
		
		return child;
	}
	
	/**
	 * Gets an attribute's string value.
	 * @param name
	 * @return String value of the attribute
	 */
	public final String getAttribute(String name)
	{
		return attributes != null ? attributes.get(name) : null;
	}
	
	/**
	 * Returns the attribute name if this element has an attribute, else returns defaultVal.
	 * @param name
	 * @param defaultVal
	 * @return attribute value or defaultVal
	 */
	public final String getString(String name, String defaultVal)
	{
		if (hasAttributes())
		{
			String val = getAttribute(name);
			if (val != null)
			{
				return val;
			}
		}
		
		return defaultVal;
	}
	
	/**
	 * Gets the attributes of this element.
	 * @return
	 */
	public final XmlAttribute getAttributes()
	{
		return attributes;
	}
	
	/**
	 * Gets the child element at the index.
	 * @param index
	 * @return XmlElement, the child at the index, or null if there is none
	 */
	public final XmlElement getChild(int index)
	{
		if (firstChild == null || index < 0)
		{
			return null;
		}
		Iterator<XmlElement> i = firstChild.iterator();
		for (; index > 0 && i.hasNext(); index--)
		{
			i.next();
		}
		return i.hasNext() ? i.next() : null;
	}
	
	/**
	 * Gets a child by its name. Be sure to check if the result is null.
	 * @param elementName
	 * @return XmlElement. null if no corresponding child was found.
	 */
	public final XmlElement getChildByName(String elementName)
	{
		if (elementName == null)
		{
			return null;
		}
		
		if (firstChild != null)
		{
			Iterator<XmlElement> i = firstChild.iterator();
			
			while (i.hasNext())
			{
				XmlElement element = i.next();
				
				if (element.name.equals(elementName))
				{
					return element;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Finds a descendant XmlElement with a specific name. Similar to getChildByName but looks for children's children as well. Be sure to check if the result is null.
	 * @param elementName
	 * @return XmlElement found. null if nothing was found.
	 * @see #getChildByName(String)
	 */
	public final XmlElement findDescendant(String elementName)
	{
		if (elementName == null)
		{
			return null;
		}
		
		if (!hasChildren())
		{
			return null;
		}
		
		// Searches depth first, testing each child before its own descendants.
		Iterator<XmlElement> i = firstChild.iterator();
		XmlElement descendant;
		
		while (i.hasNext())
		{
			XmlElement element = i.next();
			
			if (element.name.equals(elementName))
			{
				return element;
			}
			else
			{
				descendant = element.findDescendant(elementName);
				
				if (descendant != null)
				{
					return descendant;
				}
				
			}
		}
		
		return null;
	}
	
	/**
	 * Gets the first child of this XmlElement.
	 * @return First child of this XmlElement
	 */
	public final XmlElement getFirstChild()
	{
		return firstChild;
	}
	
	/**
	 * Gets a float attribute by the attribut's name.
	 * @param name
	 * @return float
	 */
	public final float getFloat(String name)
	{
		// Throws if there are no attributes, or if the attribute is missing or not a number.
		return Float.parseFloat(getAttribute(name));
	}
	
	/**
	 * Returns the attribute float if this element has an attribute, else returns defaultVal.
	 * @param name
	 * @param defaultVal
	 * @return attribute value or defaultVal
	 */
	public final float getFloat(String name, float defaultVal)
	{
		if (attributes != null)
		{
			String val = attributes.get(name);
			
			if (val != null)
			{
				// A present but non-numeric value still throws NumberFormatException.
				return Float.parseFloat(val);
			}
		}
		
		return defaultVal;
	}
	
	/**
	 * Gets the raw text contents of this XML element.
	 * @return String text contents of this XML element
	 */
	public final String getText()
	{
		return text;
	}
	
	/**
	 * Gets an int attribute by the attribut's name.
	 * @param name
	 * @return int
	 */
	public final int getInt(String name)
	{
		return Integer.parseInt(getAttribute(name));
	}
	
	/**
	 * Returns the attribute int if this element has an attribute, else returns defaultVal.
	 * @param name
	 * @param defaultVal
	 * @return attribute value or defaultVal
	 */
	public final int getInt(String name, int defaultVal)
	{
		if (attributes != null)
		{
			String val = attributes.get(name);
			if (val != null)
			{
				return Integer.parseInt(val);
			}
		}
		
		return defaultVal;
	}
	
	/**
	 * Gets a long attribute by the attribut's name.
	 * @param name
	 * @return long
	 */
	public final long getLong(String name)
	{
		return Long.parseLong(getAttribute(name));
	}
	
	/**
	 * Gets the name of this XML element.
	 * @return name
	 */
	public final String getName()
	{
		return name;
	}
	
	/**
	 * Checks if this XmlElement has at least one attribute.
	 * @return true if it does
	 */
	public final boolean hasAttributes()
	{
		return attributes != null;
	}
	
	/**
	 * Checks if this XmlElement has any children.
	 * @return true if there are children, false otherwise
	 */
	public final boolean hasChildren()
	{
		return firstChild != null;
	}
	
	@Override
	public final Iterator<XmlElement> iterator()
	{
		XmlChildIterator childIterator = new XmlChildIterator();
		childIterator.reset(this);
		return childIterator;
	}
	
	/**
	 * Sets an XML attribute value.
	 * @param name
	 * @param value
	 * @return this XmlElement
	 */
	public final XmlElement setAttribute(String name, boolean value)
	{
		return setAttribute(name, value ? "true" : "false");
	}
	
	/**
	 * Sets an XML long attribute value.
	 * @param name
	 * @param value
	 * @return this XmlElement
	 */
	public final XmlElement setAttribute(String name, long value)
	{
		return setAttribute(name, Long.toString(value));
	}
	
	/**
	 * Sets an XML float attribute value.
	 * @param name
	 * @param value
	 * @return this XmlElement
	 */
	public final XmlElement setAttribute(String name, float value)
	{
		return setAttribute(name, Float.toString(value));
	}
	
	/**
	 * Sets an XML int attribute value.
	 * @param name
	 * @param value
	 * @return this XmlElement
	 */
	public final XmlElement setAttribute(String name, int value)
	{
		return setAttribute(name, Integer.toString(value));
	}
	
	public final XmlElement setAttribute(String name, Object value)
	{
		// Throws NullPointerException for a null value.
		return setAttribute(name, value.toString());
	}
	
	public final XmlElement setAttribute(String name, String value)
	{
		// lastAttribute is not updated here.
		if (attributes == null)
		{
			attributes = new XmlAttribute(name, value);
		}
		else
		{
			attributes.set(name, value);
		}
		
		return this;
	}
	
	public final XmlElement setText(String text)
	{
		this.text = text;
		return this;
	}
	
	@Override
	public final String toString()
	{
		StringWriter stringWriter = new StringWriter();
		XmlWriter writer = new XmlWriter(stringWriter);
		
		try
		{
			write(writer);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		return stringWriter.toString();
	}
	
	public final void write(XmlWriter writer) throws IOException
	{
		writer.element(name);
		
		if (hasAttributes())
		{
			XmlAttribute attribute = attributes;
			while (attribute != null)
			{
				writer.attribute(attribute.name, attribute.value);
				attribute = attribute.next;
			}
		}
		
		if (text != null)
		{
			writer.text(text);
		}
		
		if (hasChildren())
		{
			for (XmlElement me : this.firstChild)
			{
				me.write(writer);
			}
		}
		
		writer.endElement();
	}
	
	/**
	 * Round-trips through text, so details the reader does not parse, such as values containing
	 * quotes, may not survive.
	 */
	public final XmlElement copy()
	{
		return FastXMLReader.parseString(this.toString());
	}
}
