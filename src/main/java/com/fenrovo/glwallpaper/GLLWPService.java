/*
 * Runs an OpenGL live wallpaper: each engine the system requests gets a GLRenderer that builds an
 * OpenGL engine of the class held in engineClass. MyEngine forwards launcher scroll offsets,
 * touches, visibility changes and teardown to that engine. The constructor calls init before any
 * engine is created, so engineClass and type must be set by then. A subclass that overrides init
 * can choose another engine class.
 */
package com.fenrovo.glwallpaper;

import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.fenrovo.opengl.OpenGLEngine;

import net.rbgrn.android.glwallpaperservice.GLWallpaperService;

public class GLLWPService extends GLWallpaperService 
{
	/**
	 * Copied into every new renderer's engine before its settings load, so it must be set before
	 * the system asks for an engine.
	 */
	public int type;
	public GLLWPService()
	{
		super();
		init();
	}
	public Class<? extends OpenGLEngine> engineClass; 
	
	public void init()
	{
		engineClass = GLWallpaperEngine.class;
	}
	
	@Override
	public WallpaperService.Engine onCreateEngine()
	{
		return new MyEngine();
	}

	class MyEngine extends GLWallpaperService.GLEngine
	{
		GLRenderer renderer;
		float lastX;
		float lastY;
		
		public MyEngine()
		{
			super();
			Log.d("glwallpaper", "MyEngine.constructor");
			// The renderer builds and starts the engine here, so settings are read before the EGL
			// config is chosen just below.
			renderer = new GLRenderer(GLLWPService.this, engineClass);
			renderer.engine.type = type;
			renderer.engine.loadSettings();
			if(renderer.engine.settings.trueColor)
			{
				// Asks for 8 bits each of red, green, blue and alpha, with no depth or stencil
				// buffer; onCreate sets the matching RGBA_8888 surface format.
				setEGLConfigChooser(8, 8, 8, 8, 0, 0);
			}
			setRenderer(renderer);
			setRenderMode(RENDERMODE_CONTINUOUSLY);
		}
		
		@Override
		public void onCreate(SurfaceHolder surfaceHolder 
				)
		{
			Log.d("glwallpaper", "MyEngine.onCreate");
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
			if(renderer.engine.settings.trueColor)
			{
				Log.d("glwallpaper", "setting true color");
				surfaceHolder.setFormat(PixelFormat.RGBA_8888);
			}
		}
		
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
		        int xPixelOffset, int yPixelOffset)
		{
			// Only stores the target offset; the engine's tick eases the drawn offset toward it
			// over later frames.
			renderer.changeOffset(xOffset, yOffset);
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
		}
		
		

		/**
		 * Time and position of the previous ACTION_DOWN, kept between events to detect a double
		 * tap.
		 */
		long lastActionDown = 0;
		float lastXDown, lastYDown;
		public void onTouchEvent(MotionEvent e)
	    {
			super.onTouchEvent(e);
			if(e.getAction() == MotionEvent.ACTION_MOVE)
			{
				renderer.engine.swipe(e.getX() - lastX, e.getY() - lastY);
				// Positions are divided by the engine's size so they fall in 0..1; x = 540 on a
				// 1080-wide surface gives 0.5.
				renderer.engine.down(e.getX() / renderer.engine.width, e.getY() / renderer.engine.height);			
			}
			if(e.getAction() == MotionEvent.ACTION_UP)
			{
				renderer.engine.up(e.getX() / renderer.engine.width, e.getY() / renderer.engine.height);
			}
			if(e.getAction() == MotionEvent.ACTION_DOWN)
			{
				renderer.engine.touch(e.getX() / renderer.engine.width, e.getY() / renderer.engine.height);			
				renderer.engine.down(e.getX() / renderer.engine.width, e.getY() / renderer.engine.height);
				// second tap within 300 ms and close to the first one
				if(lastActionDown > 0 && SystemClock.uptimeMillis() - lastActionDown < 300 
						&& ((e.getX() - lastXDown)*(e.getX() - lastXDown) + (e.getY() - lastYDown)*(e.getY() - lastYDown)) < ((renderer.engine.density * 10)*(renderer.engine.density * 10)))
				{
					renderer.engine.doubleTap(e.getX() / renderer.engine.width, e.getY() / renderer.engine.height);
					Log.d("wallpaper","double tap");
				}
				lastActionDown = SystemClock.uptimeMillis();
				lastXDown = e.getX();
				lastYDown = e.getY();
			}
						
			// Updated after every action, so the next move's swipe delta is measured from this
			// event.
			lastX = e.getX();
			lastY = e.getY();
		}

	
		
		public void onSurfaceCreated(SurfaceHolder holder) 
		{
			Log.d("glwallpaper", "MyEngine.onSurfaceCreated");
			super.onSurfaceCreated(holder);
		}
		
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) 
		{
			Log.d("glwallpaper", "MyEngine.onSurfaceChanged");
			super.onSurfaceChanged(holder, format, width, height);
		}
		
		public void onVisibilityChanged(boolean visible) 
		{
			
			Log.d("glwallpaper", "MyEngine.onVisibilityChanged: "+visible);
			if(!visible)
			{
				// Pauses the engine's bt while the wallpaper is hidden and resumes it when it is
				// shown again.
				renderer.engine.bt.pause();
			}
			else
			{		
				renderer.engine.bt.unpause();
			}

			super.onVisibilityChanged(visible);
		}
	
		
		
		public void onDestroy()
		{
			Log.d("glwallpaper", "GLLWPService.MyEngine: onDestroy");
			super.onDestroy();
			// release nulls the renderer's engine, so the reference is dropped afterwards and a
			// second call is skipped.
			if(renderer != null)
			{
				renderer.release();
			}
			renderer = null;
		}
	
		

	}
}
