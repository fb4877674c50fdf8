package fi.braretec.utils;

import java.util.Iterator;

/**
 * Iterates over an attribute and the attributes linked after it.
 *
 */
final class XmlAttributeIterator implements Iterator
{
	private XmlAttribute next;
	
	public XmlAttributeIterator(XmlAttribute attrib)
	{
		next = attrib;
	}
	
	@Override
	public final boolean hasNext()
	{
		return next != null;
	}
	
	/**
	 * Throws NullPointerException if called once hasNext is false.
	 */
	@Override
	public final Object next()
	{
		XmlAttribute n = next;
		next = next.next;
		return n;
	}
	
	/**
	 * Does nothing; attributes cannot be removed through it.
	 */
	@Override
	public final void remove()
	{
		
	}
}
