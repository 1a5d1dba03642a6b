/*
 * Forwards GLSurfaceView callbacks to an engine created by reflection: each frame is drawn by the
 * engine, size changes are passed on, and surface creation does nothing.
 */
package com.fenrovo.glwallpaper;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.fenrovo.opengl.OpenGLEngine;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class OpenGLRenderer implements GLSurfaceView.Renderer {

	public OpenGLEngine engine;

	public OpenGLRenderer(Context context, Class<? extends OpenGLEngine> engineClass) {
		try {
			// Needs a public no-argument constructor; if creating or starting the engine fails,
			// the error is only printed.
			this.engine = engineClass.newInstance();
			this.engine.start(context);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	public void onDrawFrame(GL10 gl) {
		engine.draw(gl);
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		engine.setSize(gl, width, height);
	}
}
