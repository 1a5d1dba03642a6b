/*
 * Tracks a game object's position, size and three image layers (foreground, background and
 * overlay), each backed by a SpriteTemplate. animate() is meant to be called repeatedly. Each call
 * measures the time since the previous call and adds it to a per-layer millisecond counter that
 * wraps at that layer's cycle time and maps to a frame index. The get methods then return the
 * bitmap for that index, or the template's first bitmap when the layer has no cycle time. They
 * return null outside the layer's reveal and visible window, measured from startTime.
 */
package com.zenmevia.game;

import android.graphics.Bitmap;
import android.os.SystemClock;

public class Sprite
{
	public int x;
	public int y;
	public int width;
	public int height;
	
	public int grow;
	public int points;
	public int bgIndex;
	public int fgIndex;
	public int olIndex;
	public boolean fade;
	public boolean solid;
	public boolean active;
	public boolean virtual;
	
	public int bgCycleTime;
	public int fgCycleTime;
	public int olCycleTime;
	public boolean fgReversed;
	public boolean bgReversed;
	public boolean olReversed;
	public int fgRevealDelay;
	public int bgRevealDelay;
	public int olRevealDelay;
	private int fgCounter;
	private int bgCounter;
	private int olCounter;
	private float fgFrameMillis;
	private float bgFrameMillis;
	private float olFrameMillis;
	public int fgVisibleTime;
	public int bgVisibleTime;
	public int olVisibleTime;
	public int lifeTime;
	public int speedChange;
	
	public long startTime;
	public long elapsedTime;	
	public long tmpTime;
	public long lastAnimate;
	
	public boolean triggerNew;
	public boolean changeImage;
	
	private GameThread gt;
	private SpriteTemplate fgSprite;
	private SpriteTemplate bgSprite;
	private SpriteTemplate olSprite;

	/**
	 * Calling reset here means a new sprite starts with no templates, all cycle times at -1 and
	 * startTime set to now.
	 */
	public Sprite(GameThread gt)
	{
		this.gt = gt;
		reset();
	}
	
	/**
	 * Width and height come from the template, so whichever of the three setters runs last decides
	 * the sprite's size.
	 */
	public void setForeground(SpriteTemplate fgSprite)
	{
		this.fgSprite = fgSprite;
		width = fgSprite.width;
		height = fgSprite.height;
	}
	
	public void setBackground(SpriteTemplate bgSprite)
	{
		this.bgSprite = bgSprite;
		width = bgSprite.width;
		height = bgSprite.height;
	}
	
	public void setOverlay(SpriteTemplate olSprite)
	{
		this.olSprite = olSprite;
		width = olSprite.width;
		height = olSprite.height;
	}
	
	/**
	 * A cycle time of -1 marks a static layer and a visible time of -1 means no end time. Counters
	 * at -1 make the next animate call compute frame lengths again.
	 */
	public void reset()
	{
		fade = false;
		changeImage = false;
		triggerNew = true;
		fgSprite = null;
		bgSprite = null;
		olSprite = null;
		startTime = SystemClock.uptimeMillis();
		fgCycleTime = -1;
		bgCycleTime = -1;
		olCycleTime = -1;
		speedChange = 0;
		fgIndex = 0;
		bgIndex = 0;
		virtual = false;
		solid = false;
		active = false;
		fgReversed = false;	
		bgReversed = false;
		olReversed = false;	
		fgRevealDelay = 0;
		bgRevealDelay = 0;
		olRevealDelay = 0;
		fgVisibleTime = -1;
		bgVisibleTime = -1;
		olVisibleTime = -1;
		fgCounter = -1;
		bgCounter = -1;
		olCounter = -1;
		lastAnimate = 0;
		lifeTime = 0;
	}
	
	/**
	 * Frame length is the cycle time divided by the frame count: 1000 ms over 5 bitmaps gives 200
	 * ms. Each cycling layer needs its template set, since getSize is called on it.
	 */
	private void resetCounters()
	{
		if(fgCycleTime > -1)
		{
			fgFrameMillis = (float)fgCycleTime / fgSprite.getSize();
			fgCounter = 0;
		}
		if(bgCycleTime > -1)
		{
			bgFrameMillis = (float)bgCycleTime / bgSprite.getSize();
			bgCounter = 0;
		}
		if(olCycleTime > -1)
		{
			olFrameMillis = (float)olCycleTime / olSprite.getSize();
			olCounter = 0;
		}
	}
	
	public void animate()
	{
		tmpTime = SystemClock.uptimeMillis();
		// On the first call the delta is zero, so counters start from zero rather than from the
		// uptime value.
		if(lastAnimate == 0)
			lastAnimate = tmpTime;
		elapsedTime = tmpTime - startTime;
		
		// When lifeTime, in ms since startTime, is passed, the call that clears active does not
		// advance any frames.
		if(lifeTime > 0 && elapsedTime > lifeTime && active)
			active = false;
		else
		{
			// If any cycling layer still has a counter of -1, all cycling layers are restarted
			// together.
			if((fgCycleTime > -1 && fgCounter == -1) || (bgCycleTime > -1 && bgCounter == -1) || (olCycleTime > -1 && olCounter == -1))
				resetCounters();
			
			if(fgCycleTime > -1)
			{
				// With a 1000 ms cycle and 200 ms frames, a counter of 1150 wraps to 150 and gives
				// index 0, while 450 gives index 2.
				fgCounter += (tmpTime - lastAnimate);
				while(fgCounter >= fgCycleTime)
					fgCounter -= fgCycleTime;
				fgIndex = (int) (fgCounter / fgFrameMillis);
				if(fgIndex >= fgSprite.getSize())
				{
					
				}
			}
			if(bgCycleTime > -1)
			{
				bgCounter += (tmpTime - lastAnimate);
				while(bgCounter >= bgCycleTime)
					bgCounter -= bgCycleTime;
				bgIndex = (int) (bgCounter / bgFrameMillis);
			}
			if(olCycleTime > -1)
			{
				olCounter += (tmpTime - lastAnimate);
				while(olCounter >= olCycleTime)
					olCounter -= olCycleTime;
				olIndex = (int) (olCounter / olFrameMillis);
			}
		}
		lastAnimate = tmpTime;
	}
	
	public Bitmap getForeground()
	{
		Bitmap bitmap = null;
		try
		{
		// The layer is shown only after fgRevealDelay ms and, unless fgVisibleTime is -1, before
		// fgVisibleTime ms. Any exception is printed and null is returned.
		if(startTime + fgRevealDelay < SystemClock.uptimeMillis() && (fgVisibleTime == -1 || startTime + fgVisibleTime > SystemClock.uptimeMillis()) && fgSprite != null)
		{
			if(fgCycleTime > -1)
    		{
    			// Reversed play counts down: with 5 frames, index 0 gives bitmap 4 and index 2
    			// gives bitmap 2.
    			if(fgReversed)
    				bitmap = fgSprite.getBitmap((fgSprite.getSize() - 1) - fgIndex);
    			else
    				bitmap = fgSprite.getBitmap(fgIndex);
    		}
    		else
    			bitmap = fgSprite.getBitmap();
		}
		} catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return bitmap;
	}
	
	public Bitmap getBackground()
	{
		// Same window and frame rules as getForeground, but without catching exceptions.
		if(startTime + bgRevealDelay < SystemClock.uptimeMillis() && (bgVisibleTime == -1 || startTime + bgVisibleTime > SystemClock.uptimeMillis()) && bgSprite != null)
		{
			if(bgCycleTime > -1)
    		{
    			if(bgReversed)
    				return bgSprite.getBitmap((bgSprite.getSize() - 1) -bgIndex);
    			else
    				return bgSprite.getBitmap(bgIndex);
    		}
			else
				return bgSprite.getBitmap();
		}
		else
			return null;
	}
	
	public Bitmap getOverlay()
	{
		// The overlay follows the same window and reverse rules, using its own delays and olIndex.
		if(startTime + olRevealDelay < SystemClock.uptimeMillis() && (olVisibleTime == -1 || startTime + olVisibleTime > SystemClock.uptimeMillis()) && olSprite != null)
		{
			if(olCycleTime > -1)
    		{
    			if(olReversed)
    				return olSprite.getBitmap((olSprite.getSize() - 1) -olIndex);
    			else
    				return olSprite.getBitmap(olIndex);
    		}
			else
				return olSprite.getBitmap();
		}
		else
			return null;
	}
}
