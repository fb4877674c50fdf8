package fi.braretec.utils;

import java.util.Iterator;

/**
 * Represents an XML attribute. Practically a linked list.
 * 
 */
public final class XmlAttribute implements Iterable<XmlAttribute>
{
	/**
	 * Attributes form a singly linked list through next; the head is stored on the element.
	 */
	final String name;
	String value;
	XmlAttribute next;
	
	/**
	 * Creates a new XML attribute.
	 * @param name
	 * @param value
	 */
	public XmlAttribute(String name, String value)
	{
		if (FastXMLReader.interning)
		{
			String string;
			
			if (name == null)
			{
				this.name = "null";
			}
			else
			{
				string = FastXMLReader.internPool.get(name);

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
			
			if (value == null)
			{
				string = "null";
				
				this.value = string;
			}
			else
			{
				// Only values of at most 11 characters are pooled, so long values are not kept in
				// the shared pool.
				if (value.length() <= 11)
				{
					string = FastXMLReader.internPool.get(value);
					
					if (string == null)
					{
						FastXMLReader.internPool.put(value, value);
					}
					else
					{
						value = string;
					}
					
					this.value = value;
				}
				else
				{
					this.value = value;
				}
				
			}
		}
		else
		{
			// A null name or value is stored as the string "null".
			if (name == null)
			{
				this.name = "null";
			}
			else
			{
				this.name = name;
			}
			
			if (value == null)
			{
				this.value = "null";
			}
			else
			{
				this.value = value;
			}
		}
	} 
	
	/**
	 * Sets the value for a certain XML attribute name.
	 * 
	 * @param name
	 * @param value
	 */
	public final void set(String name, String value)
	{
		// Walks the list and updates the first attribute with this name, or appends one at the end
		// if none matches.
		XmlAttribute current = this;

		while (!current.name.equals(name))
		{
			if (current.next == null)
			{
				current.next = new XmlAttribute(name, value);
				return;
			}

			current = current.next;
		}

		current.value = value;
	}
	
	/**
	 * Finds the string value of a certain attribute by its name in this XML element.
	 * 
	 * @param name
	 * @return The string value of the attribute for success, null otherwise.
	 */
	public final String get(String name)
	{
		// Returns null when no attribute in the list matches.
		XmlAttribute current = this;

		while (!current.name.equals(name))
		{
			if (current.next == null)
			{
				return null;
			}

			current = current.next;
		}

		return current.value;
	}
	

	/**
	 * Gets the name of this XML attribute.
	 * 
	 * @return The name of this XML attribute
	 */
	public final String getName()
	{
		return name;
	}
	
	/**
	 * Gets the value of this XML attribute.
	 * 
	 * @return The value of this XML attribute
	 */
	public final String getValue()
	{
		return value;
	}
	
	/**
	 * For-each styled iteration through this XML attribute's brothers (this attribute and all below are traversed).
	 */
	@Override
	public final Iterator<XmlAttribute> iterator()
	{
		return new XmlAttributeIterator(this);
	}
}
