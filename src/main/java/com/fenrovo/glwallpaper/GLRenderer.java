/*
 * Adapts an OpenGL engine to the wallpaper GL thread: it creates the engine by reflection, hands
 * it draw and resize callbacks, and passes on scroll offsets. release stops the engine listening
 * to the preferences, ends its bt loop and drops all references, and after it no other method can
 * be used.
 */
package com.fenrovo.glwallpaper;

import android.content.Context;
import android.util.Log;

import com.fenrovo.opengl.OpenGLEngine;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import net.rbgrn.android.glwallpaperservice.GLWallpaperService;

public class GLRenderer implements GLWallpaperService.Renderer
{
	public OpenGLEngine engine;
	public Context context;
	public GLRenderer(Context c, Class<? extends OpenGLEngine> ge) {
		context = c;
		Log.d("glwallpaper", "constructor");
		try
		{
			// Needs a public no-argument constructor; if creating or starting the engine throws,
			// the trace is only printed and engine is left null or unstarted.
			engine = ge.newInstance();
			engine.start(c);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
    	
    }

	@Override
	public void onDrawFrame(GL10 gl) 
	{		
		engine.draw(gl);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) 
	{
		engine.setSize(gl, width, height);
	}
	
	public void release()
	{
		Log.d("glwallpaper","GLRenderer.release()");
		if (engine instanceof GLWallpaperEngine)
			context.getSharedPreferences(context.getString(R.string.sharedPrefs), Context.MODE_PRIVATE)
					.unregisterOnSharedPreferenceChangeListener((GLWallpaperEngine) engine);
		engine.context = null;
		// Clearing running is what ends the bt loop, and unpausing wakes a paused one; the
		// references are nulled afterwards.
		engine.bt.running = false;
		engine.bt.unpause();
		engine.bt = null;
		engine = null;
	}
	
	public void changeOffset(float offsx, float offsy)
	{
		engine.setOffset(offsx, offsy);
	}
	
	
}
