package fi.braretec.utils;

import fi.braretec.framework.Game;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Iterates over an element and its following siblings.
 *
 */
final class XmlChildIterator implements Iterator
{
	private static final AtomicLong passes = new AtomicLong();
	private XmlElement previous;
	private XmlElement current;
	private XmlElement next;
	private long pass;
	private XmlElement parent;
	
	@Override
	public final boolean hasNext()
	{
		return next != null;
	}
	
	/**
	 * Each visited element's visitMark field is set to this pass's count, so meeting an element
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
			if (next.visitMark == pass)
			{
				if (Game.debugMode)
				{
					System.out.println("error iterating same element");
					System.out.println(parent);
				}
				next = null;
			}
			else
			{
				next.visitMark = pass;
			}
		}
		return current;
	}
	
	/**
	 * Unlinks current from the sibling chain and updates the parent's lastChild and childCount;
	 * the element before it stays the previous one for the next removal.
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
		if (parent.lastChild == current)
		{
			parent.lastChild = previous;
		}
		parent.childCount--;
		current = previous;
	}
	
	/**
	 * Each pass takes a new count from a counter shared by all iterators, so marks left by earlier
	 * passes or other iterators never match it.
	 */
	public final void reset(XmlElement element)
	{
		pass = passes.incrementAndGet();
		element.visitMark = pass;
		next = element;
		parent = element.parent;
		current = null;
	}
}
