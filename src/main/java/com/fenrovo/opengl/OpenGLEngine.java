/*
 * Holds the state shared by a GL renderer: the sprites, panels, screen size and aspect, and frame
 * timing. It also provides helpers to load and downscale bitmaps, delete textures, render text
 * into a Plane, and map screen percentages and visibility to scene coordinates. start must run
 * first so that the Context and Handler exist. setSize runs init and the settings steps while
 * initialized is false, then installs a perspective projection. draw only calls tick, which times
 * the frame and then ticks and sorts the sprites. That work, along with drawSprites, drawPanels,
 * removeSprites and Drawables.clear, is done under the engine's own monitor.
 */
package com.fenrovo.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLU;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class OpenGLEngine
{
	public Settings settings;

	public int type = 0;

	public int timer = 0;
	public long counter = 0;

	public Random rand = new Random();
	public float realOffsetX;
	public float realOffsetY;
	/**
	 * Far clipping distance given to gluPerspective; the near distance is 1.
	 */
	public float farZ = 500.0f;

	/**
	 * When true, tick re-sorts sprites by their natural ordering, which sets the order drawSprites
	 * draws them in.
	 */
	public boolean sortSprites = true;
	public ArrayList<Sprite> sprites = new ArrayList<Sprite>();
	public ArrayList<Sprite> adds;
	public ArrayList<Sprite> removes;

	public float density = 0;

	/**
	 * Number of ticks averaged before the benchmark fps is logged and accDelay and
	 * benchmarkCounter reset.
	 */
	public int maxBenchmarks = 30;
	public int accDelay;
	public int benchmarkCounter;
	public boolean benchmark;
	public Context context;
	public BackgroundThread bt;
	public Handler handler;
	public boolean orientationChanged;
	public float offsetX;
	public float offsetY;
	/**
	 * Milliseconds since the previous tick divided by 17, so a 17 ms gap gives 1.0.
	 */
	public float tf;
	public long lastUpdate = SystemClock.uptimeMillis();

	public float aspect;

	public boolean initialized;
	public int width;
	public int height;
	/**
	 * Depth at which panels sit; getMaxPanelWidth, getMaxPanelHeight and drawText derive scene
	 * sizes from it.
	 */
	public float panelZ = -10.0F;

	public ArrayList<Panel> panels;

	public boolean orientationLockedPortraitMode;

	public void start(Context c)
	{
		// Resource-based loadBitmap and getOptions read resources through this context, so start
		// has to come before them.
		this.context = c;
		this.bt = new BackgroundThread(this.context);
		this.handler = new Handler(c.getMainLooper());
		this.density = c.getResources().getDisplayMetrics().density;
		Log.i("gl", "density: " + this.density);
	}

	public void registerSettings(Settings s)
	{
		this.settings = s;
	}

	public Drawables drawables;

	public void init(GL10 gl)
	{
		Log.d("opengl", "init");
		this.drawables = new Drawables();
		this.panels = new ArrayList<Panel>();
	}

	public void tick()
	{
		this.counter++;
		// accDelay adds up real milliseconds across ticks for the benchmark average.
		this.accDelay += SystemClock.uptimeMillis() - this.lastUpdate;
		// For example, 34 ms since the last tick gives tf = 2.0.
		this.tf = ((SystemClock.uptimeMillis() - this.lastUpdate) / 17.0F);
		// A gap over 1700 ms (tf above 100) is treated as a single normal frame instead of one
		// huge step.
		if (this.tf > 100.0F)
		{
			this.tf = 1.0F;
		}
		this.lastUpdate = SystemClock.uptimeMillis();

		this.benchmarkCounter += 1;
		if (this.benchmarkCounter == this.maxBenchmarks)
		{
			if (this.benchmark)
			{
				// Average frame time is accDelay / benchmarkCounter; 30 ticks over 510 ms gives 17
				// ms, which is about 58.8 fps.
				Log.d("gl", "benchmark fps: " + 1000.0F / ((float) this.accDelay / this.benchmarkCounter));
			}
			this.benchmarkCounter = 0;
			this.accDelay = 0;
		}

		// Ticking and sorting share one lock with drawSprites and removeSprites, so those never
		// change or walk the list at the same moment.
		synchronized (this)
		{
			for (Sprite s : this.sprites)
			{
				s.tick();
			}

			if (this.sortSprites)
			{
				Collections.sort(this.sprites);
			}
		}
	}

	public void draw(GL10 gl)
	{
		// Advances timing and sprite state only; nothing is drawn here.
		tick();
	}

	public void drawSprites(GL10 gl)
	{
		synchronized (this)
		{
			for (Sprite s : this.sprites)
			{
				s.draw(gl);
			}
		}
	}

	public void drawPanels(GL10 gl)
	{
		synchronized (this)
		{
			for (Panel p : this.panels)
			{
				// A PanelView first renders its view, but only once viewReady is set; every panel
				// is then drawn.
				if ((p instanceof PanelView))
				{
					if (((PanelView) p).viewReady)
					{
						((PanelView) p).renderView(gl);
					}
				}
				p.draw(gl);
			}
		}
	}

	public void setSize(GL10 gl, int w, int h)
	{
		// Any change in width or height counts as an orientation change, including the first call
		// from 0x0.
		if ((w == this.width) && (h == this.height))
		{
			this.orientationChanged = false;
		}
		else
		{
			this.orientationChanged = true;
		}
		this.width = w;
		this.height = h;
		// The cast avoids integer division; 1080x1920 gives 0.5625.
		this.aspect = ((float) this.width / this.height);
		// init, loadSettings and applySettings run on every call while initialized stays false.
		if (!this.initialized)
		{
			init(gl);
			loadSettings();
			applySettings();
		}
		// Sets a 45-degree perspective from 1 to farZ, then leaves the modelview matrix selected
		// and reset for drawing.
		gl.glViewport(0, 0, this.width, this.height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		GLU.gluPerspective(gl, 45.0F, (float) this.width / this.height, 1.0F, this.farZ);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	public void loadSettings()
	{
		if (this.settings != null)
		{
			this.settings.load();
			// If unlockSettings is false after loading, the defaults overwrite what was loaded.
			if (!this.settings.unlockSettings)
			{
				this.settings.loadDefaults();
			}
		}
	}

	public void applySettings()
	{
	}

	public void clearTexture(GL10 gl, Texture t)
	{
		clearTexture(gl, t.textureId);
	}

	public void clearTextureIfPresent(GL10 gl, Plane p)
	{
		if ((p != null) && (p.texture != null))
		{
			clearTexture(gl, p.texture.textureId);
		}
	}

	public void clearTexture(GL10 gl, int textureId)
	{
		// glDeleteTextures reads ids from a direct, native-order buffer, so the single id is
		// wrapped in one. The absolute put leaves the position at 0.
		IntBuffer buffer = ByteBuffer.allocateDirect(4).order(ByteOrder.nativeOrder()).asIntBuffer();
		buffer.put(0, textureId);
		gl.glDeleteTextures(1, buffer);
		buffer.clear();
	}

	public Bitmap loadBitmap(int resourceId)
	{
		return loadBitmap(resourceId, -1);
	}

	public Bitmap loadBitmap(String path)
	{
		return loadBitmap(path, -1);
	}

	public Bitmap loadBitmap(int resourceId, int maxSize)
	{
		return loadBitmap(null, resourceId, maxSize);
	}

	public Bitmap loadBitmap(int resourceId, int maxSize, Bitmap.Config bmpConfig)
	{
		return loadBitmap(null, resourceId, maxSize, bmpConfig);
	}

	public Bitmap loadBitmap(String path, int maxSize)
	{
		return loadBitmap(path, -1, maxSize);
	}

	public Bitmap loadBitmap(String path, int maxSize, Bitmap.Config bmpConfig)
	{
		return loadBitmap(path, -1, maxSize, bmpConfig);
	}

	public Bitmap loadBitmap(String path, int resourceId, int maxSize)
	{
		return loadBitmap(path, resourceId, maxSize, null);
	}

	/**
	 * path takes precedence over resourceId. maxSize -1 means the size is chosen from the image
	 * width. The method returns null if decoding yields nothing or any exception is thrown.
	 */
	public Bitmap loadBitmap(String path, int resourceId, int maxSize, Bitmap.Config bmpConfig)
	{
		try
		{
			BitmapFactory.Options o = getOptions(path, resourceId, maxSize);

			if (bmpConfig != null)
			{
				o.inPreferredConfig = bmpConfig;
			}

			Bitmap bitmap;
			if (path != null)
			{
				Log.i("gl", "loading bmp: " + path);
				bitmap = BitmapFactory.decodeFile(path, o);
			}
			else
			{
				bitmap = BitmapFactory.decodeResource(this.context.getResources(),
						resourceId, o);
			}
			if (bitmap == null)
			{
				return null;
			}

			if (maxSize == -1)
			{

				// A 700-pixel-wide image gives 1024. A 1500-pixel one gives 2048, which is capped
				// to 1280 when the screen's longer side is at least 1280, and to 1024 otherwise.
				maxSize = getNextPOT(bitmap.getWidth());
				if (maxSize > 1024)
				{
					if (Math.max(this.width, this.height) >= 1280)
					{
						maxSize = 1280;
					}
					else
					{
						maxSize = 1024;
					}
				}
			}

			if (maxSize > -2)
			{
				// Any width other than maxSize is rescaled to a maxSize by maxSize square, so
				// non-square images are stretched; a maxSize of -2 or below skips this step.
				if ((bitmap.getWidth() > maxSize) || (bitmap.getWidth() < maxSize))
				{
					bitmap = Bitmap.createScaledBitmap(bitmap, maxSize, maxSize, true);
				}
			}
			return bitmap;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	public BitmapFactory.Options getOptions(String path, int maxSize)
	{
		return getOptions(path, -1, maxSize);
	}

	public BitmapFactory.Options getOptions(int resourceId, int maxSize)
	{
		return getOptions(null, resourceId, maxSize);
	}

	public BitmapFactory.Options getOptions(String path, int resourceId, int maxSize)
	{
		BitmapFactory.Options o = new BitmapFactory.Options();
		// The first decode reads only the bounds, filling outWidth without allocating pixels.
		o.inJustDecodeBounds = true;
		o.inScaled = false;

		if (path != null)
		{
			BitmapFactory.decodeFile(path, o);
		}
		else if (resourceId > -1)
		{
			BitmapFactory.decodeResource(this.context.getResources(), resourceId, o);
		}

		// A maxSize below 1 becomes the next power of two at or above the width; for example, 600
		// becomes 1024, giving a sample size of 1.
		if (maxSize < 1)
		{
			maxSize = getNextPOT(o.outWidth);
		}

		if (o.outWidth <= maxSize)
		{
			o.inSampleSize = 1;
		}
		else
		{
			// The division truncates: a 3000-pixel width with maxSize 1024 gives 2 (2.93 rounded
			// down).
			o.inSampleSize = ((int) ((float) o.outWidth / maxSize));
		}

		// The estimate assumes a square maxSize bitmap at 4 bytes per pixel.
		long bmpSize = maxSize * maxSize * 4;

		long maxMem = Runtime.getRuntime().maxMemory();

		Log.d("gl", "max memory:   " + maxMem);
		Log.d("gl", "estimate bmp: " + bmpSize);

		if (bmpSize > maxMem)
		{
			Log.d("gl", "too large for memory - trying to reduce");
			// The method calls itself with half of maxSize until the estimate fits. Only the call
			// that fits clears inJustDecodeBounds, so the options returned are ready for a full
			// decode.
			o = getOptions(path, resourceId, maxSize / 2);
		}
		else
		{
			o.inJustDecodeBounds = false;
		}

		return o;
	}

	/**
	 * Returns the smallest power of two from 1 to 4096 that is at least num; for example, 300
	 * gives 512, and anything above 2048 gives 4096.
	 */
	public int getNextPOT(float num)
	{
		return num <= 1.0F ? 1 : num <= 2.0F ? 2 : num <= 4.0F ? 4 : num <= 8.0F ? 8
				: num <= 16.0F ? 16 : num <= 32.0F ? 32 : num <= 64.0F ? 64 : num <= 128.0F ? 128
						: num <= 256.0F ? 256 : num <= 512.0F ? 512 : num <= 1024.0F ? 1024
								: num <= 2048.0F ? 2048 : 4096;
	}

	public int getMaxSize()
	{
		int m;
		// For the screen's longer side, 512 or less gives 512, 600 gives 1024, and 1500 gives
		// 2048.
		int screen = Math.max(this.width, this.height);

		m = screen > 512 ? 1024 : 512;
		m = screen > 1024 ? 2048 : m;
		m = screen > 2048 ? 4096 : m;
		return m;
	}

	public float getY(float percent, float z, Plane p)
	{
		return getY(percent, z, p.height);
	}

	/**
	 * Places an object so that percent 0 puts its lower edge at the bottom of the view at depth z,
	 * using 0.415 per unit of |z|. With z = -10 and height 2: percent 0 gives 1 - 4.15 = -3.15,
	 * and percent 1 gives 5.15.
	 */
	public float getY(float percent, float z, float objectHeight)
	{
		float middle = objectHeight / 2.0F;
		float bottom = Math.abs(z) * -0.415F;
		float offset = Math.abs(z) * percent * 2.0F * 0.415F;
		return middle + bottom + offset;
	}

	public float getX(float percent, float z, Plane p)
	{
		return getX(percent, z, p.width);
	}

	/**
	 * Same mapping as getY for the horizontal axis, with the half-extent scaled by aspect.
	 */
	public float getX(float percent, float z, float objectWidth)
	{
		float middle = objectWidth / 2.0F;
		float left = Math.abs(z) * -0.415F * this.aspect;
		float offset = Math.abs(z) * percent * 2.0F * 0.415F * this.aspect;
		return middle + left + offset;
	}

	public boolean isVisible(Sprite s)
	{
		// A sprite without a plane is tested as a point.
		return s.plane != null ? isVisible(s.x, s.y, s.z, s.plane.width, s.plane.height)
				: isVisible(s.x, s.y, s.z, 0.0F, 0.0F);
	}

	public void setOffset(float newX, float newY)
	{
	}

	public void touch(float x, float y)
	{
	}

	public void doubleTap(float rawX, float rawY)
	{
	}

	public static final int ACTION_DOWN = 1;
	public static final int ACTION_UP = 2;
	public static final int ACTION_MOVE = 3;
	public Button btnPressed;

	public void down(float rawX, float rawY)
	{
		// Maps a 0..1 input to -1..1, flipping y; for example, (0.25, 0.25) becomes (-0.5, 0.5).
		float x = -1.0F + rawX * 2.0F;
		float y = 1.0F - rawY * 2.0F;
		checkClick(x, y, ACTION_DOWN);
	}

	public void swipe(float rawX, float rawY)
	{
		float x = -1.0F + rawX * 2.0F;
		float y = 1.0F - rawY * 2.0F;
	}

	public void up(float rawX, float rawY)
	{
		float x = -1.0F + rawX * 2.0F;
		float y = 1.0F - rawY * 2.0F;

		checkClick(x, y, ACTION_UP);

		// The pressed button is cleared after every release, whatever the panels did with it.
		this.btnPressed = null;
	}

	public void checkClick(float x, float y, int action)
	{
		for (Panel p : this.panels)
		{
			p.checkClick(x, y, action);
		}
	}

	public boolean isVisible(float spriteX, float spriteY, float spriteZ, float width,
			float height)
	{
		return isVisible(spriteX, spriteY, spriteZ, width, height, this.realOffsetX,
				this.realOffsetY);
	}

	public boolean isVisible(float spriteX, float spriteY, float spriteZ, float width,
			float height, float offsetX, float offsetY)
	{
		// Only negative z lies in front of the camera, so z at or above 0 is never visible.
		if (spriteZ >= 0.0F)
		{
			return false;
		}

		// Each edge, after subtracting the offset, is compared with the half-extent at that depth.
		// With z = -10, aspect 1 and a sprite 1 wide, the half-width is 4.15, so the sprite counts
		// as visible for x between -4.65 and 4.65.
		boolean v = spriteX - offsetX + width * 0.5F > this.aspect * spriteZ * 0.415F;
		v = (v) && (spriteX - offsetX - width * 0.5F < -spriteZ * this.aspect * 0.415F);
		v = (v) && (spriteY - offsetY - height * 0.5F < -spriteZ * 0.415F);
		v = (v) && (spriteY - offsetY + height * 0.5F > spriteZ * 0.415F);

		return v;
	}

	/**
	 * isInstance also matches subclasses. Matches are collected first because removing during the
	 * for-each would throw ConcurrentModificationException.
	 */
	public void removeSprites(Class<? extends Sprite> c)
	{
		synchronized (this)
		{
			ArrayList<Sprite> removeList = new ArrayList<Sprite>();

			for (Sprite s : this.sprites)
			{
				if (c.isInstance(s))
				{
					removeList.add(s);
				}
			}
			this.sprites.removeAll(removeList);
			removeList.clear();
		}
	}

	public float getMaxPanelWidth()
	{
		// Full visible width at panelZ; the default -10 with aspect 0.5625 gives 10 * 0.415 * 2 *
		// 0.5625 = 4.66875.
		return -this.panelZ * 0.415F * 2.0F * this.aspect;
	}

	public float getMaxPanelHeight()
	{
		// With the default panelZ of -10 this is 8.3.
		return -this.panelZ * 0.415F * 2.0F;
	}

	public Plane drawText(GL10 gl, String text, float textSize, int textColor, Paint.Align a)
	{
		Paint p = new Paint();
		p.setColor(-13408751);
		p.setStyle(Paint.Style.FILL_AND_STROKE);
		p.setAntiAlias(true);
		p.setColor(textColor);
		// textSize is a fraction of the screen height; 0.05 on a 1920-pixel height gives 96 px.
		p.setTextSize(this.height * textSize);

		return drawText(gl, text, p, a);
	}

	public Plane drawText(GL10 gl, String text, Paint p, Paint.Align a)
	{
		Paint.FontMetrics fm = p.getFontMetrics();

		float fontHeight = fm.bottom - fm.top;
		Log.d("lyxfallan", "font height: " + fontHeight);

		Rect r = new Rect();
		p.getTextBounds(text, 0, text.length(), r);

		// Texture sides are powers of two; for example, a 40 px font and 300 px of text give a 512
		// by 64 texture.
		int textureHeight = getNextPOT(fontHeight);
		int textureWidth = getNextPOT(r.width());

		// textureScale is at least 1, because the texture height is never below the font height.
		float textureScale = textureHeight / fontHeight;

		Bitmap bmp = Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_4444);
		Canvas c = new Canvas(bmp);

		if (a == Paint.Align.CENTER)
		{
			// The baseline is centred vertically: fontHeight 40 with textureHeight 64 puts it at
			// 64 - 12 = 52.
			c.drawText(text, textureWidth / 2.0F - r.width() / 2.0F, textureHeight
					+ (fontHeight - textureHeight) * 0.5F, p);
		}
		else if (a == Paint.Align.RIGHT)
		{
			c.drawText(text, textureWidth - r.width(), textureHeight + (fontHeight - textureHeight)
					* 0.5F, p);
		}
		else
		{
			c.drawText(text, 0.0F, textureHeight + (fontHeight - textureHeight) * 0.5F, p);
		}

		float wh = (float) textureWidth / textureHeight;

		// Converts font pixels to scene units at panel depth: 40 px on an 800-pixel screen with
		// panelZ -10 gives 0.5.
		float modifiedHeight = fontHeight / this.height * -this.panelZ;

		// With height 0.5, a 512 by 64 texture (wh 8) and scale 1.6, the plane is 0.8 high and 6.4
		// wide.
		return new Plane(gl, bmp, modifiedHeight * wh * textureScale, modifiedHeight
				* textureScale, 1, 1);
	}

	/**
	 * Registers planes by Sprite class. add, exists and clear compare the exact class, while
	 * getPlanes, getModelCount and getRandom also match subclasses through isAssignableFrom.
	 */
	public class Drawables
	{
		public ArrayList<ClassPlane> classPlanes = new ArrayList<ClassPlane>();

		public void add(Class<? extends Sprite> c, Plane p)
		{
			// Duplicates are detected by identity of both class and plane, so the same pair is
			// stored only once.
			if (!exists(c, p))
			{
				ClassPlane cp = new ClassPlane();
				cp.c = c;
				cp.p = p;
				this.classPlanes.add(cp);
			}
		}

		public Plane[] getPlanes(Class<? extends Sprite> c)
		{
			// Matches are counted first so the array is sized exactly, then filled in registration
			// order.
			int modelCount = getModelCount(c);
			Plane[] planes = new Plane[modelCount];
			int i = 0;

			for (ClassPlane cp : this.classPlanes)
			{
				if (c.isAssignableFrom(cp.c))
				{
					planes[i] = cp.p;
					i++;
				}
			}

			return planes;
		}

		public int getModelCount(Class<? extends Sprite> c)
		{
			int i = 0;

			for (ClassPlane cp : this.classPlanes)
			{
				if (c.isAssignableFrom(cp.c))
				{
					i++;
				}
			}

			return i;
		}

		public Plane getRandom(Class<? extends Sprite> c)
		{
			int modelCount = getModelCount(c);
			// Picks one matching plane uniformly at random; with no match, nextInt(0) throws
			// IllegalArgumentException.
			int r = OpenGLEngine.this.rand.nextInt(modelCount);
			int i = 0;

			for (ClassPlane cp : this.classPlanes)
			{
				if (c.isAssignableFrom(cp.c))
				{
					if (i == r)
					{
						return cp.p;
					}
					i++;
				}
			}

			return null;
		}

		public boolean exists(Class<? extends Sprite> c, Plane p)
		{
			for (ClassPlane cp : this.classPlanes)
			{
				if ((cp.c == c) && (cp.p == p))
				{
					return true;
				}
			}
			return false;
		}

		/**
		 * Deletes the GL texture of every plane registered under exactly class c and drops those
		 * entries, holding the engine lock so this cannot interleave with the other locked engine
		 * methods.
		 */
		public void clear(GL10 gl, Class<? extends Sprite> c)
		{
			synchronized (OpenGLEngine.this)
			{
				ArrayList<ClassPlane> removeList = new ArrayList<ClassPlane>();

				for (ClassPlane cp : this.classPlanes)
				{
					if (cp.c == c)
					{
						OpenGLEngine.this.clearTexture(gl, cp.p.texture);
						removeList.add(cp);
					}
				}
				this.classPlanes.removeAll(removeList);
				removeList.clear();
			}
		}
	}

	/**
	 * Pairs a Sprite class with one Plane for the Drawables registry.
	 */
	public class ClassPlane
	{
		Class<? extends Sprite> c;
		Plane p;
	}
}
