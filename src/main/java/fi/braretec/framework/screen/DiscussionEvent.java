package fi.braretec.framework.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

//conversational events
public final class DiscussionEvent
{
	public enum Event
	{
		Begin, NextElement, End
	}
	
	//a conversational event can only begin once the event in front of it has completed
	private final Array<ListenerSource> queue=new Array<ListenerSource>(true, 10);
	
	//displayed simultaneously
	private final Array<ListenerSource> active = new Array<ListenerSource>(true, 10);;
	
	//currently active conversation
	private ListenerSource current;
			
	public final void enqueue(ListenerSource e)
	{
		queue.add(e);
	}
	
	/**
	 * Advances when there is no current element, or when the current one reports canStart.
	 * Afterwards, elements that report complete leave the active list.
	 */
	public final void update(float deltaTime)
	{	
		//when the current active conversational element is complete, we can also advance in the front of the queue
		if(current!=null)
		{
			if(current.canStart())
				advance();
		}else
		{
			advance();
		}
		
		for(Iterator<ListenerSource> iter=active.iterator(); iter.hasNext();)
		{
			if(iter.next().isComplete())
				iter.remove();
		}
	}
	
	//starts the next event in the queue
	private void advance()
	{
		// The finished element gets End. The next one is taken from the front of the queue.
		// Elements already active get NextElement before the new one joins them and gets Begin.
		// Listeners may be null and are then skipped.
		if(current!=null)
		{
			if(current.getListener()!=null)
				current.getListener().onEvent(Event.End);
		}
		
		current=null;
		
		if(queue.size>0)
			current=queue.removeIndex(0);

		if(current!=null)
		{
			for(ListenerSource e : active)
			{
				if(e.getListener()!=null)
					e.getListener().onEvent(Event.NextElement);
			}
			active.add(current);
			if(current.getListener()!=null)
				current.getListener().onEvent(Event.Begin);
		}
	}
	
	/** sets the conversational event to the "finished" state */
	public final void clear()
	{
		// Each advance ends the current element and begins the next. Active elements are not
		// removed here; they leave only in update once complete.
		while(queue.size>0)
			advance();
			
		current=null;
	}
	
	public final boolean isFinished()
	{
		// Finished means nothing is queued and no element is current, even if active elements are
		// still shown.
		return (queue.size==0)&&(current==null);
	}
	
	public final void draw(SpriteBatch batch)
	{
		for(ListenerSource e : active)
		{		
		}
	}
}
