/*
 * Chooses a viewport width and height that keep the given aspect ratio within width bounds and a
 * height target region, then stores centering offsets in Settings. Candidates are tried in order:
 * the ratio's own width, its own height, the minimum width, the minimum height, and last a
 * fallback picked by comparing the ratio with the midpoints of both ranges. A value of -1 marks a
 * rejected candidate.
 */
package fi.braretec.utils;

import fi.braretec.framework.Game;
import fi.braretec.framework.Settings;

public final class ViewportFitter {
	/**
	 * aspectRatio.height / width gives the height per unit of width; the result is a Range of width and
	 * height.
	 */
	public static Range computeViewport(final Interval maxBounds, final Interval targetRegionY, final Range deviceResolution, final Range aspectRatio)
	{
		float aspectRatioIntRep = (float)aspectRatio.height/aspectRatio.width;
	    int maxW=-1;
	    int actualLowestHeight=-1;
	    // Bounds are exclusive here, so a width equal to min or max is rejected.
	    if(aspectRatio.width < maxBounds.max && aspectRatio.width > maxBounds.min){
	    	maxW = aspectRatio.width;
	    	actualLowestHeight = (int)(maxW*aspectRatioIntRep);
	    	if(actualLowestHeight < targetRegionY.max && actualLowestHeight > targetRegionY.min){
	    		{if(Game.debugMode){};}
	    	}
	    	else maxW = -1;
	    }
	    else if(aspectRatio.height < targetRegionY.max && aspectRatio.height > targetRegionY.min ){
	    	actualLowestHeight=aspectRatio.height;
	        maxW=(int)(actualLowestHeight/aspectRatioIntRep);	
	        if(maxW < maxBounds.max && maxW > maxBounds.min){
		    	{if(Game.debugMode){};}
		    }
	        else maxW = -1;
	    }
	    // For example, ratio 16:9 with width bounds (200,400) and height region (100,300) fails
	    // both checks above, so width 200 gives height 112, which is accepted.
	    if(maxW==-1){
	    	maxW=maxBounds.min;
	    	actualLowestHeight = (int)(maxW*aspectRatioIntRep);
	    	if(actualLowestHeight < targetRegionY.max && actualLowestHeight > targetRegionY.min){
	    		if(Game.debugMode){System.out.println(maxW+" "+actualLowestHeight);}
	    	}
	    	else{
	    		actualLowestHeight=targetRegionY.min;
	    		maxW=(int)(actualLowestHeight/aspectRatioIntRep);
	    		if(maxW < maxBounds.max && maxW > maxBounds.min){
			    	{if(Game.debugMode){};}
			    }
	    		else maxW = -1;
	    	}
	    }
	    if(maxW==-1){
	    	float avgMinY = (targetRegionY.max-targetRegionY.min)/2f+targetRegionY.min;
	    	float avgMinW = (maxBounds.max-maxBounds.min)/2+maxBounds.min;
	    	float ratio = avgMinY/avgMinW;
	    	{if(Game.debugMode){};}
	    	// A ratio taller than the midpoint ratio anchors on height, otherwise on width.
	    	if(aspectRatioIntRep > ratio){
	    		{if(Game.debugMode){};}
	    		actualLowestHeight = Math.min(targetRegionY.max, aspectRatio.height);
	    		maxW = (int)(actualLowestHeight/aspectRatioIntRep);
	    	}
	    	else {{if(Game.debugMode){};}
	    		maxW = Math.min(maxBounds.max, aspectRatio.width);
	    		actualLowestHeight = (int)(maxW*aspectRatioIntRep);
	    	}
	    }
	    {if(Game.debugMode){};}
	    // Clamping keeps the result inside both ranges even when that breaks the ratio.
	    maxW = Math.max(Math.min(maxW, maxBounds.max), maxBounds.min);
	    actualLowestHeight = Math.min(Math.max(targetRegionY.min, actualLowestHeight), targetRegionY.max);
	    {
	    	// With scaling on, the offsets center the viewport in the device, e.g. device width
	    	// 480 and viewport width 400 give touchX 40.
	    	if(Settings.scaleEnabled){
		    	Settings.touchY=(deviceResolution.height-actualLowestHeight)/2;
		    	Settings.touchX=(deviceResolution.width-maxW)/2;
	    	}
	    	else{
	    		Settings.touchY=0;
	    		Settings.touchX=0;
	    	}
	    }
	    {if(Game.debugMode){};}
	    return new Range(maxW, actualLowestHeight);
	}
}
