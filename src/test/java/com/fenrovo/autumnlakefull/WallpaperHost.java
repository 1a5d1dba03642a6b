package com.fenrovo.autumnlakefull;

import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.android.internal.os.HandlerCaller;
import com.fenrovo.autumnlake.FinalEngine;
import com.fenrovo.glwallpaper.GLRenderer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Does the wallpaper manager's part for LWPService under Robolectric: binds the service, creates
 * its engine, attaches it as Android would, and gives it a surface.
 */
public class WallpaperHost
{
	public LWPService service;
	public WallpaperService.Engine engine;
	public SurfaceHolder holder;
	private Thread clock;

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
		runClock();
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

	/** A finger down and up at (x, y) in surface pixels. */
	public void tap(float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		touch(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		touch(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Hands a touch to the engine as Android does: only while its window accepts touches. */
	public void touch(MotionEvent event)
	{
		int flags = ReflectionHelpers.getField(engine, "mWindowFlags");
		if ((flags & android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0)
			engine.onTouchEvent(event);
	}

	/** Runs the main looper until the condition holds, as background work and its callbacks finish. */
	public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException
	{
		long deadline = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline)
		{
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
	}

	/**
	 * Robolectric's SystemClock stands still unless advanced: a device's goes on while the
	 * wallpaper draws, so this one follows real time until the wallpaper is destroyed.
	 */
	public void runClock()
	{
		clock = new Thread(() -> {
			long last = System.nanoTime();
			while (!Thread.currentThread().isInterrupted())
			{
				try
				{
					Thread.sleep(5);
				}
				catch (InterruptedException e)
				{
					return;
				}
				long now = System.nanoTime();
				ShadowSystemClock.advanceBy(Duration.ofNanos(now - last));
				last = now;
			}
		});
		clock.setDaemon(true);
		clock.start();
	}

	/** How many of the scene's sprites are of the given type. */
	public static int count(com.fenrovo.opengl.OpenGLEngine scene, Class<?> type)
	{
		int n = 0;
		synchronized (scene)
		{
			for (com.fenrovo.opengl.Sprite s : scene.sprites)
				if (type.isInstance(s)) n++;
		}
		return n;
	}

	/** Resources that read like base, but with the given Locked* resources true. */
	public static android.content.res.Resources locking(android.content.res.Resources base, int... lockedIds)
	{
		android.content.res.Resources locked = new android.content.res.Resources(base.getClassLoader())
		{
			@Override
			public boolean getBoolean(int id)
			{
				for (int lockedId : lockedIds)
					if (lockedId == id) return true;
				return super.getBoolean(id);
			}
		};
		locked.setImpl(base.getImpl());
		return locked;
	}

	public void destroy()
	{
		engine.onVisibilityChanged(false);
		engine.onSurfaceDestroyed(holder);
		engine.onDestroy();
		stopClock();
	}

	public void stopClock()
	{
		if (clock != null)
			clock.interrupt();
	}
}
