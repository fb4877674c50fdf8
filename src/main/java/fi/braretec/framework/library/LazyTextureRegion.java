/*
 * Wraps a rectangle of a shared CachedTexture and builds its TextureRegion on demand. load creates
 * the region, unload drops it and flags a restore, and restore reloads only when that flag is set,
 * notifying listeners of each step.
 */
package fi.braretec.framework.library;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

public class LazyTextureRegion
{
	private Array<Listener> listeners;
	public int regionWidth, regionHeight, regionX, regionY;
	private boolean needsRestore;
	private CachedTexture source;
	public TextureRegion region;
	
	public LazyTextureRegion(CachedTexture source, int x, int y, int width, int height)
	{
		this.regionX=x;
		this.regionY=y;
		this.regionWidth=width;
		this.regionHeight=height;
		this.source=source;
	}
	
	public final CachedTexture getSource()
	{
		return source;
	}
	
	public final void addListener(Listener listener)
	{
		// Created on first add, so getListeners returns null before that; identity comparison
		// keeps one entry per listener object.
		if(listeners==null)
			listeners=new Array<Listener>();
		
		if(!listeners.contains(listener, true))
			listeners.add(listener);
	}
	
	public final Array<Listener> getListeners()
	{
		return listeners;
	}
	
	public void load()
	{
		//caching the texture (loading it) if nobody else has done so yet
		if(source.texture==null)
		{
			source.load();
			// A freshly loaded texture makes any old region stale, so it is rebuilt below.
			region=null;
		}
		
		//if region was removed, create a new TextureRegion from the cached texture
		if(region==null&&source.texture!=null)
			region=new TextureRegion(source.texture,regionX,regionY,regionWidth,regionHeight); 
	}
	
	public final void restore()
	{
		if(needsRestore)
			load();
		needsRestore=false;
		if(listeners!=null)
		{
			for(Iterator<Listener> iter=listeners.iterator(); iter.hasNext();)
			{
				// Each listener hears onRestore once and is removed, whereas unload keeps them
				// registered.
				iter.next().onRestore();
				iter.remove();
			}
		}
	}
	
	public final void unload()
	{
		if(listeners!=null)
		{
			for(Listener listener : listeners)
				listener.onUnload();
		}
		if(region!=null)
		{
			region=null;
			needsRestore=true;
		}else
		{
			needsRestore=false;
		}
	}
}
