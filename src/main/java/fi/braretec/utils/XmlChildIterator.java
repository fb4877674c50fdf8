package fi.braretec.utils;

import fi.braretec.framework.Game;

import java.util.Iterator;

/**
 * Iterates over an element and its following siblings.
 *
 */
final class XmlChildIterator implements Iterator
{
	private XmlElement previous;
	private XmlElement current;
	private XmlElement next;
	private byte modCount;
	private XmlElement parent;
	
	@Override
	public final boolean hasNext()
	{
		return next != null;
	}
	
	/**
	 * Each visited element's depth field is set to this pass's count, so meeting an element
	 * already marked stops the iteration instead of looping.
	 */
	@Override
	public final Object next()
	{
		previous = current;
		current = next;
		next = current.nextSibling;
		if (next != null)
		{
			// an element already marked in this pass means the sibling chain loops
			if (next.depth == modCount)
			{
				if (Game.debugMode == true)
				{
					System.out.println("error iterating same element");
					System.out.println(parent);
				}
				next = null;
			}
			else
			{
				next.depth = modCount;
			}
		}
		return current;
	}
	
	/**
	 * Unlinks current from the sibling chain; lastChild and childCount are not updated.
	 */
	@Override
	public final void remove()
	{
		if (previous != null)
		{
			previous.nextSibling = next;
		}
		else
		{
			parent.firstChild = current.nextSibling;
		}
	}
	
	/**
	 * The count wraps as a byte, so a stale mark can match after 256 passes.
	 */
	public final void reset(XmlElement element)
	{
		modCount++;
		element.depth = modCount;
		next = element;
		parent = element.parent;
		current = null;
	}
}
