/*
 * Holds the wallpaper's performance and scrolling preferences, stored in the same shared
 * preferences file the engine listens to. Each value has a boolean resource that locks it: a
 * locked value always takes its resource default and is never written back. loadDefaults also
 * resets the scroll values whose control names are missing from the freeControls resource.
 */
package com.fenrovo.glwallpaper;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrovo.opengl.Settings;

public class GLWallpaperSettings extends Settings
{
	public int wallpaperPerformance;
	public int scrollSpeed;
	public int scrollDelay;
	public boolean swipeScroll;
	public boolean lockedWallpaperPerformance, lockedScrollSpeed, lockedScrollDelay, lockedSwipeScroll;
	
	public GLWallpaperSettings(Context c)
	{
		super(c);
		// Uses the same preferences name that GLWallpaperEngine.start listens on, so saved changes
		// reach the running engine.
		settingsName = context.getString(R.string.sharedPrefs);
	}
	public void loadCustom(SharedPreferences sp)
	{
		// The lock flags are read again on every load, and saveCustom relies on the values set
		// here.
		lockedWallpaperPerformance = context.getResources().getBoolean(R.bool.LockedWallpaperPerformance);
		lockedScrollSpeed = context.getResources().getBoolean(R.bool.LockedScrollSpeed);
		lockedScrollDelay = context.getResources().getBoolean(R.bool.LockedScrollDelay);
		lockedSwipeScroll = context.getResources().getBoolean(R.bool.LockedSwipeScroll);
		if(!lockedWallpaperPerformance)
		{
			// When the key is absent the resource default is used, so a new install gets the same
			// value as a locked one.
			wallpaperPerformance = sp.getInt("wallpaper_performance", context.getResources().getInteger(R.integer.WallpaperPerformanceDefault));
		}
		else
		{
			wallpaperPerformance = context.getResources().getInteger(R.integer.WallpaperPerformanceDefault);
		}
		if(!lockedScrollSpeed)
		{
			scrollSpeed = sp.getInt("scroll_speed", context.getResources().getInteger(R.integer.ScrollSpeedDefault));
		}
		else
		{
			scrollSpeed = context.getResources().getInteger(R.integer.ScrollSpeedDefault);
		}
		if(!lockedScrollDelay)
		{
			scrollDelay = sp.getInt("scroll_delay", context.getResources().getInteger(R.integer.ScrollDelayDefault));
		}
		else
		{
			scrollDelay = context.getResources().getInteger(R.integer.ScrollDelayDefault);
		}
		if(!lockedSwipeScroll)
		{
			swipeScroll = sp.getBoolean("swipe_scroll", context.getResources().getBoolean(R.bool.SwipeScrollDefault));
		}
		else
		{
			swipeScroll = context.getResources().getBoolean(R.bool.SwipeScrollDefault);
		}
	}
	
	public void saveCustom(SharedPreferences.Editor e)
	{
		// Locked keys are skipped, so any value already stored for them is left as it was.
		if(!lockedWallpaperPerformance)
		{
			e.putInt("wallpaper_performance", wallpaperPerformance);
		}
		if(!lockedScrollSpeed)
		{
			e.putInt("scroll_speed", scrollSpeed);
		}
		if(!lockedScrollDelay)
		{
			e.putInt("scroll_delay", scrollDelay);
		}
		if(!lockedSwipeScroll)
		{
			e.putBoolean("swipe_scroll", swipeScroll);
		}
	}
	
	public void loadDefaults()
	{
		super.loadDefaults();
		// A control named in freeControls keeps the value set by super.loadDefaults; any other is
		// reset to its resource default here.
		if(!context.getResources().getString(R.string.freeControls).contains("sbScrollSpeed"))
		{
			scrollSpeed = context.getResources().getInteger(R.integer.ScrollSpeedDefault);
		}
		if(!context.getResources().getString(R.string.freeControls).contains("sbScrollDelay"))
		{
			scrollDelay = context.getResources().getInteger(R.integer.ScrollDelayDefault);
		}
	}
}
