package com.fenrovo.autumnlakefull;

import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.android.internal.os.HandlerCaller;
import com.fenrovo.autumnlake.FinalEngine;
import com.fenrovo.glwallpaper.GLRenderer;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * Does the wallpaper manager's part for LWPService under Robolectric: binds the service, creates
 * its engine, attaches it as Android would, and gives it a surface.
 */
public class WallpaperHost
{
	public LWPService service;
	public WallpaperService.Engine engine;
	public SurfaceHolder holder;

	public WallpaperHost()
	{
		service = Robolectric.setupService(LWPService.class);
		engine = service.onCreateEngine();
		// what attach would set: Robolectric never attaches an engine
		ReflectionHelpers.setField(engine, "mCaller", new HandlerCaller(service, Looper.getMainLooper(), msg -> {}, true));
		holder = engine.getSurfaceHolder();
	}

	/** create, surface created, surface changed to width x height, visible */
	public WallpaperHost show(int width, int height)
	{
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, android.graphics.PixelFormat.RGB_565, width, height);
		engine.onVisibilityChanged(true);
		return this;
	}

	public GLRenderer renderer()
	{
		return ReflectionHelpers.getField(engine, "renderer");
	}

	public FinalEngine scene()
	{
		return (FinalEngine) renderer().engine;
	}

	/** Waits until the render thread has drawn at least the given number of frames more. */
	public void frames(int count) throws InterruptedException
	{
		long start = scene().counter;
		long deadline = System.currentTimeMillis() + 20000;
		while (scene().counter < start + count && System.currentTimeMillis() < deadline)
			Thread.sleep(10);
	}

	public void destroy()
	{
		engine.onVisibilityChanged(false);
		engine.onSurfaceDestroyed(holder);
		engine.onDestroy();
	}
}
