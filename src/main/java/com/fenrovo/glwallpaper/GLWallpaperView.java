/*
 * Shows an OpenGL engine in an ordinary view inside an OpenGLActivity, with the same touch
 * handling as the wallpaper service. init must run before any touch arrives, because it creates
 * the renderer that every touch uses. Touches become swipe deltas, normalized positions and double
 * taps sent to the engine.
 */
package com.fenrovo.glwallpaper;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public class GLWallpaperView extends GLSurfaceView
{
	public OpenGLRenderer renderer;
	public OpenGLActivity activity;

	public GLWallpaperView(Context context)
	{
		super(context);

	}
	
	public GLWallpaperView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOnKeyListener(new View.OnKeyListener() 
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) 
			{
				// Returns false for every key, so no key is consumed here.
				return false;
			}
		});
	}


	public void init(OpenGLActivity a)
	{
		activity = a;
		renderer = new OpenGLRenderer(activity, activity.engineClass);
		this.setRenderer(renderer);	
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
			return false;
		else
			return super.onKeyUp(keyCode, event);
	}
	
	public float lastX;
	public float lastY;
	public long lastActionDown;
	public float lastXDown, lastYDown;
	public boolean onTouchEvent(MotionEvent e)
    {
		Log.d("wallpaper","touch");
		if(e.getAction() == MotionEvent.ACTION_MOVE)
		{
			renderer.engine.swipe(e.getX() - lastX, e.getY() - lastY);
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
		
		
		lastX = e.getX();
		lastY = e.getY();
		
		
		// Every touch is consumed, so move and up events keep arriving for this gesture.
		return true;
	}

}
