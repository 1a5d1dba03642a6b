/*
 * Extends the OpenGL engine with wallpaper behaviour: scroll offsets from the launcher become
 * targets, and tick moves the drawn offset toward them at a rate set by the scroll delay setting.
 * draw can sleep before each frame to lower the frame rate. The engine listens to the shared
 * preferences and reloads and applies its settings whenever any key changes.
 */
package com.fenrovo.glwallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fenrovo.opengl.OpenGLEngine;
import com.fenrovo.opengl.Settings;

import java.util.Calendar;

import javax.microedition.khronos.opengles.GL10;

public class GLWallpaperEngine extends OpenGLEngine implements SharedPreferences.OnSharedPreferenceChangeListener
{
	
	public static final int CLOCK_REAL_TIME = 2;
	public static final int CLOCK_STATIC_TIME = 1;
	public static final int CLOCK_TIME_LAPSE = 3;
	public GLWallpaperSettings ws;

	public void registerSettings(Settings s) 
	{
		super.registerSettings(s);
		// The settings object must be a GLWallpaperSettings, or this cast throws.
		ws = (GLWallpaperSettings)settings;
		
	}

	public int clock = CLOCK_STATIC_TIME;
	public long lastMidnight;
	public long timeSinceMidnight;

	public void start(Context c)
	{
		super.start(c);
		// Works out to 25,200,000 ms, seven hours.
		timer = (int)(24 * 60 * 60 * 1000 * 7 / 24.0);
		
		String sharedPrefs = context.getString(R.string.sharedPrefs);
		SharedPreferences prefs = c.getSharedPreferences(sharedPrefs, Context.MODE_PRIVATE);
		Log.d("glwallpaper", "sharedPrefs: "+sharedPrefs);
		prefs.registerOnSharedPreferenceChangeListener(this);
	}
	
	public void tick()
	{
		super.tick();
		
		// the higher the scroll delay, the slower the offset follows its target
		float scrollDelayFactor = (1f - ws.scrollDelay/101f) * 0.2f;
		
		float diffX = offsetX-realOffsetX;
		float diffY = offsetY-realOffsetY;
		
		diffX = diffX * scrollDelayFactor * tf;
		diffY = diffY * scrollDelayFactor * tf;
		
		// If the scaled step would pass the target, x moves straight to it instead.
		if(Math.abs(diffX) > Math.abs(offsetX-realOffsetX))
		{
			diffX = offsetX-realOffsetX;
		}
		
		realOffsetX += diffX;
		realOffsetY += diffY;
		
	}
	
	
	public void draw(GL10 gl)
	{
		if(ws.wallpaperPerformance < 100)
		{
			// Sleeps 100 minus the performance value in ms per frame; a value of 70 adds 30 ms,
			// and 100 or more adds nothing.
			try{Thread.sleep(100-ws.wallpaperPerformance);}catch(Exception e){e.printStackTrace();}
		}
		super.draw(gl);
	}
	
	public void setSize(GL10 gl, int w, int h)
	{
		super.setSize(gl, w, h);
	}
	
	public void applySettings()
	{
		super.applySettings();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
	{
		loadSettings();
		applySettings();		
	}
	
	/**
	 * Adds up the current hour, minute, second and millisecond; at 01:02:03.004 that is 3,723,004
	 * ms, and subtracting it from the current time gives the start of today.
	 */
	public void setLastMidnight()
	{
	    Calendar c = Calendar.getInstance();
	    Log.d("twintrees"," H: "+c.get(Calendar.HOUR_OF_DAY));
	    Log.d("twintrees"," M: "+c.get(Calendar.MINUTE));
	    Log.d("twintrees"," S: "+c.get(Calendar.SECOND));
	    Log.d("twintrees","MS: "+c.get(Calendar.MILLISECOND));
	    timeSinceMidnight = c.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000;
	    timeSinceMidnight += c.get(Calendar.MINUTE) * 60 * 1000;
	    timeSinceMidnight += c.get(Calendar.SECOND) * 1000;
	    timeSinceMidnight += c.get(Calendar.MILLISECOND);
	    
	    lastMidnight = System.currentTimeMillis() - timeSinceMidnight;
	}
	
	public void setOffset(float offsx, float offsy)
	{
		super.setOffset(offsx, offsy);
		offsetX = offsx;
		offsetY = offsy;
	}

	/**
	 * Swipe deltas are ignored by this engine.
	 */
	public void swipe(float rx, float ry)
	{
	}
	
}
