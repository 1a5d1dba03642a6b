/*
 * Small working replacement for GLWallpaperService, the library for OpenGL live wallpapers that no
 * registry serves; written from its callers in this project, with only the members they use. Each
 * GLEngine runs a render thread that, once the surface exists and while the wallpaper is visible,
 * calls its renderer's onSurfaceCreated, then onSurfaceChanged with the surface's size, then
 * onDrawFrame frame after frame. It pauses while hidden and ends when the surface or the engine is
 * destroyed. No EGL context can be had here: the thread hands the renderer a StandInGL.
 */
package net.rbgrn.android.glwallpaperservice;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class GLWallpaperService extends WallpaperService
{
	public static final int RENDERMODE_CONTINUOUSLY = 1;
	/** Time a frame takes to reach the screen, as a display's buffer swap would pace it. */
	public static final long FRAME_MILLIS = 16;

	public interface Renderer
	{
		void onSurfaceCreated(GL10 gl, EGLConfig config);

		void onSurfaceChanged(GL10 gl, int width, int height);

		void onDrawFrame(GL10 gl);
	}

	public class GLEngine extends WallpaperService.Engine
	{
		public Renderer renderer;
		public int renderMode = RENDERMODE_CONTINUOUSLY;
		/** red, green, blue, alpha, depth and stencil bits asked for; null for the default. */
		public int[] eglConfigSpec;
		public Thread renderThread;
		private boolean visible = true, sizeChanged, done;
		private int surfaceWidth, surfaceHeight;

		public GLEngine()
		{
			super();
		}

		public void setRenderer(Renderer renderer)
		{
			this.renderer = renderer;
		}

		public void setRenderMode(int renderMode)
		{
			this.renderMode = renderMode;
		}

		public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize)
		{
			eglConfigSpec = new int[] { redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize };
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder)
		{
			super.onSurfaceCreated(holder);
			stopRenderThread();
			synchronized (this)
			{
				done = false;
				renderThread = new Thread(this::render, "GLThread");
			}
			renderThread.start();
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height)
		{
			super.onSurfaceChanged(holder, format, width, height);
			synchronized (this)
			{
				surfaceWidth = width;
				surfaceHeight = height;
				sizeChanged = true;
				notifyAll();
			}
		}

		@Override
		public void onVisibilityChanged(boolean visible)
		{
			super.onVisibilityChanged(visible);
			synchronized (this)
			{
				this.visible = visible;
				notifyAll();
			}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder)
		{
			stopRenderThread();
			super.onSurfaceDestroyed(holder);
		}

		@Override
		public void onDestroy()
		{
			stopRenderThread();
			super.onDestroy();
		}

		/** Ends the render thread and waits for its last frame to finish. */
		private void stopRenderThread()
		{
			Thread thread;
			synchronized (this)
			{
				done = true;
				notifyAll();
				thread = renderThread;
				renderThread = null;
			}
			if (thread != null && thread != Thread.currentThread())
			{
				try
				{
					thread.join();
				}
				catch (InterruptedException e)
				{
					Thread.currentThread().interrupt();
				}
			}
		}

		private void render()
		{
			GL10 gl = StandInGL.create();
			boolean created = false;
			while (true)
			{
				int width, height;
				boolean changed;
				synchronized (this)
				{
					try
					{
						while (!done && (!visible || !sizeChanged && !created || renderer == null))
							wait();
					}
					catch (InterruptedException e)
					{
						return;
					}
					if (done)
						return;
					changed = sizeChanged;
					sizeChanged = false;
					width = surfaceWidth;
					height = surfaceHeight;
				}
				if (!created)
				{
					renderer.onSurfaceCreated(gl, null);
					created = true;
				}
				if (changed)
					renderer.onSurfaceChanged(gl, width, height);
				renderer.onDrawFrame(gl);
				try
				{
					Thread.sleep(FRAME_MILLIS);
				}
				catch (InterruptedException e)
				{
					return;
				}
			}
		}
	}
}
