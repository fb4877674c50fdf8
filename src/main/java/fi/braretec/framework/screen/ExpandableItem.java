/*
 * Base for a sized, positioned screen item whose bounds can grow or shrink with an interpolated
 * animation. setPosition and setSize record the layout a container assigns, update advances the
 * animation and calls the subclass refresh when the item is dirty or not persistent, and draw
 * hands off to the subclass render. Proportional items scale their size by scaleX and scaleY.
 */
package fi.braretec.framework.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;

import fi.braretec.framework.Game;
import fi.braretec.framework.collision.Rectangle;

public abstract class ExpandableItem implements Sizeable
{
	public final static TextRenderer textRenderer = new TextRenderer();
	
	protected final Rectangle bounds;
	
	protected Color color;
	private float speed, scaleX, scaleY, startX, startY, lastX, lastY;
	private Interpolation interpolation;
	private boolean persistent, selected;
	private float animTime, width, height;
	protected float scale;
	protected boolean visible, updating, dirty, proportional, animating;
	protected boolean insideList;
	
	public enum SplitMode
	{
		Horizontal, Vertical
	}
	
	public ExpandableItem()
	{
		// The default item is persistent at scale 1, so it refreshes only when dirty.
		this(1.0f,1.0f,true);
	}
	
	public ExpandableItem(float scaleX, float scaleY)
	{
		this(1.0f,1.0f,false);
	}
	
	public ExpandableItem(float scaleX, float scaleY, boolean isPersistent)
	{
		this.scaleY=scaleY;
		this.scaleX=scaleX;
		// Each item gets a random color with 0.7 alpha.
		this.color=new Color(Game.random.nextFloat(),Game.random.nextFloat(),Game.random.nextFloat(),0.7f);
		this.bounds=new Rectangle(0,0,0,0);
		this.interpolation=Interpolation.pow2Out;
		this.persistent=isPersistent;
		this.speed=1.0f;
	}
	
	@Override
	public void draw(SpriteBatch batch)
	{
		// Proportional items are not rendered here; onHidden runs in their place.
		if(!proportional)
		{
			render(batch);
		}else
		{
			onHidden();
		}
	}
	
	protected void onHidden()
	{
		
	}
	
	protected abstract void render(SpriteBatch batch);
	protected abstract void refresh();	
	
	@Override
	public final Rectangle getBounds()
	{
		return bounds;
	}
	
	@Override
	public final float getX()
	{
		// Returns the horizontal center, not the left edge: for position 10 and width 40 (not
		// proportional) this gives 10+20=30; with proportional and scaleX 0.5 it gives 10+10=20.
		return bounds.position.x+(0.5f*(proportional?(scaleX*width):width));
	}
	
	@Override
	public final float getY()
	{
		return bounds.position.y+(0.5f*(proportional?(scaleY*height):height));
	}
	
	@Override
	public final boolean isAnimating()
	{
		return animating;
	}
	
	@Override
	public void setPosition(float x, float y)
	{
		// dirty is set only when the value differs from the previous call, so repeating it
		// triggers no refresh.
		bounds.position.x=x;
		bounds.position.y=y;
		if(lastX!=x||lastY!=y)
			dirty=true;
		lastX=x;
		lastY=y;
	}
	
	@Override
	public final void setScale(float value)
	{
		scale=value;
	}
	
	@Override
	public void setSize(float x, float y)
	{
		width=x;
		height=y;
		
		// While animating, bounds are left to the animation step in update.
		if(!animating)
		{
			if(proportional)
			{
				bounds.width=scaleX*x;
				bounds.height=scaleY*y;
			}else
			{
				bounds.width=x;
				bounds.height=y;
			}
		}
		updating=false;
	}
	
	@Override
	public final boolean isUpdating()
	{
		return updating;
	}
	
	@Override
	public final boolean isPersistent()
	{
		return persistent;
	}
	
	public void setVisible2(boolean value)
	{
		visible=value;
	}
	
	public final void setInsideList(boolean value)
	{
		insideList=value;
	}
	
	@Override
	public final float getWidth()
	{
		return width;
	}
	
	@Override
	public final float getHeight()
	{
		return height;
	}
	
	@Override
	public final boolean isProportional()
	{
		return proportional;
	}
	
	@Override
	public void update(float delta)
	{
		// updating is true only for the duration of refresh and is then put back to its earlier
		// value, so isUpdating lets code reached from refresh tell that it is inside one.
		boolean wasUpdating=updating;
		if(animating)
		{
			// animTime grows by speed*delta and is clamped at 1, which ends the animation. For
			// example, speed 1 with steps of 0.25 finishes in four calls.
			animTime+=speed*delta;
			// Target size for the animation: the item size, scaled when proportional.
			float h=width;
			float v=height;
			if(proportional)
			{
				h*=scaleX;
				v*=scaleY;
			}
			
			if(animTime>1.0f)
			{
				// Clamping before interpolating makes the final step land exactly on the target
				// size.
				animTime=1.0f;
				animating=false;
			}
			
			bounds.width=interpolation.apply(startX, h, animTime);
			bounds.height=interpolation.apply(startY, v, animTime);
			// Each animation step forces a refresh below.
			dirty=true;
		}
		
		boolean sizeChanged=false;
		
		//non-persistent items refresh every update, persistent ones only when changed
		if(dirty||!persistent)
			sizeChanged=true;
				
		if(sizeChanged)
		{
			updating=true;
			
			refresh();
			
			dirty=false;
			updating=wasUpdating;
		}
	}
	
	protected void onSelectionChanged(boolean selected)
	{
		
	}
	
	public final boolean isSelected()
	{
		return selected;
	}
	
	@Override
	public final void setVisible(boolean value)
	{
		boolean wasSelected=selected;
		selected=value;
		
		// The hook fires only on a real change, so repeating the same value is silent.
		if(wasSelected!=selected)
			onSelectionChanged(selected);
	}
	
	@Override
	public void onTouchDown(float x, float y, int pointer, int button)
	{
		
	}
	
	@Override
	public void onTouchUp(float x, float y, int pointer, int button)
	{

	}
	
	@Override
	public void onDragged(float x,float y,int pointer)
	{
		
	}	
	
	@Override
	public void onMove(int x,int y)
	{
		
	}
	
	@Override
	public void onKeyDown(int key)
	{
		
	}
}
