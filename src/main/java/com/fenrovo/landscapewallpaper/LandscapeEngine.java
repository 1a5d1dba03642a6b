/*
 * Runs an OpenGL ES landscape wallpaper. Each tick advances a time-of-day clock in milliseconds
 * after midnight, samples DayFader color ramps at that time, tints the four corners of a sky
 * gradient quad from them, and scrolls two tiled cloud layers. Each draw renders, in a fixed
 * order, a star field baked once into a framebuffer texture, the moon, animated stars, the
 * gradient, the sun and clouds, then the sprites. Crows fly across the view and wrap around; in
 * bird-hunt mode a touch becomes a shot that damages the nearest crow and releases Feather sprites
 * from a capped pool. registerSettings must run before tick or draw, because nearly every step
 * reads ls.
 */
package com.fenrovo.landscapewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLU;
import android.os.SystemClock;
import android.util.Log;

import com.fenrovo.glwallpaper.GLWallpaperEngine;
import com.fenrovo.opengl.DayFader;
import com.fenrovo.opengl.Interval;
import com.fenrovo.opengl.OpenGLEngine;
import com.fenrovo.opengl.Plane;
import com.fenrovo.opengl.Settings;
import com.fenrovo.opengl.Sprite;
import com.fenrovo.opengl.Square;
import com.fenrovo.opengl.Texture;
import com.zenmevia.game.Util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.Calendar;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11ExtensionPack;

public class LandscapeEngine extends GLWallpaperEngine {
	/**
	 * Foreground tint, recomputed at the start of every draw and applied to feathers.
	 */
	public int fgColor;
	/**
	 * SystemClock.elapsedRealtime() snapshot taken each tick; drives the hunt-stats save interval
	 * and feather tumbling.
	 */
	public long millis;

	public Square square;
	public Texture landscapeTexture;

	/**
	 * Added to sunLow to give the lowest screen fraction the sun's arc reaches in drawSun.
	 */
	public float horizonLevel;

	/**
	 * Cap on featherCount; once it is reached, getFreeFeather recycles an existing feather instead
	 * of allocating one.
	 */
	public static int maxFeathers = 100;
	/**
	 * Vertical screen fractions passed to getY for the top and bottom of the sun's arc.
	 */
	public float sunHigh = 1.0f;
	public float sunLow = 0.0f;
	/**
	 * Crow.init picks z between -birdsNearZ and -birdsFarZ, and y between the screen fractions
	 * birdsMinY and birdsMaxY.
	 */
	public float birdsMaxY = 1.0f, birdsMinY = 0.5f, birdsFarZ = 30, birdsNearZ = 9;
	/**
	 * featherSize is the feather plane's height; its width is half of that.
	 */
	public float birdSize = 0.5f, featherSize = 24f / 100f;
	public boolean enableLandscapeDraw = true;
	/**
	 * featherCount rises in Feather.init and falls when a feather deactivates. birdCount is the
	 * last applied ls.birdCount, kept so setBirdCount rebuilds only on change.
	 */
	public int featherCount, birdCount;
	/**
	 * Last moon size applied by setMoonSize, compared with ls.moonSize in applySettings.
	 */
	public int moonSize;
	
	/**
	 * Cleared by applySettings when the star count changes, so the next draw rebakes the night
	 * sky.
	 */
	public boolean createdNightSky = false;

	public Plane sun;
	public Plane sunShine;
	public Plane moon;
	public Plane nightSky;
	public Plane star;
	public Plane highClouds, lowClouds;
	/**
	 * Each layer is drawn as two tiles one tile length apart, so while they scroll one of them
	 * always covers the gap left by the other.
	 */
	public Cloud highClouds1, highClouds2, lowClouds1, lowClouds2;
	/**
	 * The ten animated stars, separate from the baked field. starCount records the ls.starCount
	 * the baked field was built with.
	 */
	public Star[] stars;
	public int starCount;
	public LandscapeSettings ls;
	/**
	 * Crow animation frames, indexed by Crow.getAnim.
	 */
	public Texture[] txCrows;
	public Texture txParticle;
	public float[] origCloudVertices;
	
	/**
	 * Holds one framebuffer name generated in init. frameBufferOES is true only if the extension
	 * string lists it and generating the name did not throw.
	 */
	public IntBuffer myFBO;
	public boolean frameBufferOES = false;
	public boolean npotTextures = false;
	
	/**
	 * In-memory hunt counters, copied to and from ls by loadSettings and saveBirdHuntStats.
	 */
	public int birdHuntShots;
	public int birdHuntHits;
	public int birdHuntKills;
	public int birdHuntDirectKills;
	
	/**
	 * Value of millis at the last save attempt, so tick can space attempts 10 seconds apart.
	 */
	public long lastBirdHuntSave;

	public boolean loadTreeModel;

	/**
	 * High-cloud and low-cloud tint ramps; drawClouds reads each one's interval color.
	 */
	public DayFader highCloudFader = new DayFader();
	public DayFader lowCloudFader = new DayFader();

	/**
	 * Milliseconds after midnight; drawSun maps the span between them onto the sun's arc from 0 to
	 * 1.
	 */
	public int sunRise = 18000000/* 5am */, sunSet = 75600000/* 9pm */;

	/**
	 * c1 to c4 receive the colors sampled from dayFader1 to dayFader4 each tick and become the
	 * four corner colors of the sky square.
	 */
	public Interval c1 = new Interval();
	public DayFader dayFader1;
	public Interval c2 = new Interval();
	public DayFader dayFader2;
	public Interval c3 = new Interval();
	public DayFader dayFader3;
	public Interval c4 = new Interval();
	public DayFader dayFader4;
	public DayFader sunShineFader;

	/**
	 * Fills each DayFader with keyframes in ascending order of the first argument, which runs up
	 * to 24 like an hour of the day; the other four arguments are color components. dayFader1 and
	 * dayFader4 hold identical keys, so two corners of the sky square always match, and dayFader2
	 * and dayFader3 differ only in the third component at 16 and 18.
	 */
	public LandscapeEngine() {
		this.highCloudFader.add(3, 1, .7f, 0f, .5f);
		this.highCloudFader.add(5, 1, .5f, 0f, .6f);
		this.highCloudFader.add(9, .8f, .3f, .4f, .5f);
		this.highCloudFader.add(12, 1, 1, 1, 0);
		this.highCloudFader.add(16, .3f, .2f, .1f, .96f);
		this.highCloudFader.add(18, .5f, 0, .3f, .9f);
		this.highCloudFader.add(20, .8f, .1f, .9f, .4f);
		this.highCloudFader.add(24, 0, 0, .1f, 0);

		this.lowCloudFader.add(5, .7f, .4f, .5f, .4f);
		this.lowCloudFader.add(12, 1f, 1f, 1f, 1f);
		this.lowCloudFader.add(15.5f, 1f, 1f, 1f, 1f);
		this.lowCloudFader.add(16, 1f, .8f, .6f, .6f);
		this.lowCloudFader.add(18, 1f, .5f, .9f, .5f);
		this.lowCloudFader.add(22, 1f, .6f, .3f, .4f);
		this.lowCloudFader.add(24, 0f, 1f, 1f, .3f);

		this.dayFader1 = new DayFader();
		this.dayFader1.add(5, 0, 0, .4f, 1);
		this.dayFader1.add(12f, .2f, .4f, 1f, 1);
		this.dayFader1.add(13f, 0, 0, .8f, 1);
		this.dayFader1.add(18, .2f, .3f, .7f, 1);
		this.dayFader1.add(24, 0, 0, .3f, 1);

		this.dayFader4 = new DayFader();
		this.dayFader4.add(5, 0, 0, .4f, 1);
		this.dayFader4.add(12f, .2f, .4f, 1f, 1);
		this.dayFader4.add(13f, 0, 0, .8f, 1);
		this.dayFader4.add(18, .2f, .3f, .7f, 1);
		this.dayFader4.add(24, 0, 0, .3f, 1);

		this.dayFader2 = new DayFader();
		this.dayFader2.add(5, .5f, 0, .7f, 1);
		this.dayFader2.add(12, .8f, .8f, .93f, 1);
		this.dayFader2.add(15, .6f, .7f, 1f, 1);
		this.dayFader2.add(16, 1f, .6f, .4f, 1);
		this.dayFader2.add(18, 1f, .5f, .2f, 1);
		this.dayFader2.add(20, 1f, 0, .2f, 1);
		this.dayFader2.add(24, 0, 0, .8f, 1);

		this.dayFader3 = new DayFader();
		this.dayFader3.add(5, .5f, 0, .7f, 1);
		this.dayFader3.add(12, .8f, .8f, .93f, 1);
		this.dayFader3.add(15, .6f, .7f, 1f, 1);
		this.dayFader3.add(16, 1f, .6f, .3f, 1);
		this.dayFader3.add(18, 1f, .5f, .1f, 1);
		this.dayFader3.add(20, 1f, 0, .2f, 1);
		this.dayFader3.add(24, 0, 0, .8f, 1);

		this.sunShineFader = new DayFader();
		this.sunShineFader.add(5, 1f, 0, 0, 1);
		this.sunShineFader.add(6, 1f, 1f, 0, 1);
		this.sunShineFader.add(12, 1f, 1f, 1f, 0);
		this.sunShineFader.add(18, 1f, 1f, 0, 1);
		this.sunShineFader.add(20, 1f, 0, 0, 1);
		this.sunShineFader.add(24, 1f, 0, 0, 0);
	}

	@Override
	public void start(Context c) {
		// timer is milliseconds after midnight: 7 × 3,600,000 = 25,200,000. Fixed or advancing
		// clock modes start from this value until applySettings sets another.
		super.start(c);

		this.timer = 25200000;// 7am
	}

	@Override
	public void registerSettings(Settings settings) {
		super.registerSettings(settings);
		this.ls = (LandscapeSettings) settings;
	}

	@Override
	public void init(GL10 gl) {
		// Guarded so that a repeated call does not regenerate textures or the framebuffer.
		// initialized is set only at the very end, so an exception partway through leaves it false
		// and the next call starts over.
		if (!initialized) {
			super.init(gl);
			Log.d("landscape", "LandscapeEngine.init");
			
			// The extension check comes before any framebuffer call. When it fails, createNightSky
			// returns early, nightSky stays null, and drawSky skips the baked field.
			this.frameBufferOES  = gl.glGetString(GL10.GL_EXTENSIONS).contains("GL_OES_framebuffer_object");
			
			if(this.frameBufferOES){
				// If the cast to GL11ExtensionPack or the generate call throws, the engine falls
				// back to no baked night sky.
				try {
					this.myFBO = IntBuffer.allocate(1);
					((GL11ExtensionPack) gl).glGenFramebuffersOES(1, this.myFBO);
				} catch (Exception e) {
					this.frameBufferOES = false;
				}
			}

			// Initial sky quad of 800 × 1500 at z -400. setSize replaces it with 400 × aspect by
			// 400 when the orientation changes.
			float w = 400 * 2;
			float h = w * 1.875f;
			this.square = new Square(w, h);
			this.square.z = -400;

			this.highClouds1 = new Cloud();
			this.highClouds2 = new Cloud();
			this.lowClouds1 = new Cloud();
			this.lowClouds2 = new Cloud();

			// Frame order defines the flap cycle that getAnim steps through; txCrows gets one
			// texture per entry.
			int[] crows = new int[] {
					R.drawable.crow1,
					R.drawable.crow2,
					R.drawable.crow3,
					R.drawable.crow3,
					R.drawable.crow4,
					R.drawable.crow5,
					R.drawable.crow6,
					R.drawable.crow7,
					R.drawable.crow8,
					R.drawable.crow9,
					R.drawable.crow10,
					R.drawable.crow11,
					R.drawable.crow12,
					R.drawable.crow13,
					R.drawable.crow14,
					R.drawable.crow15,
					R.drawable.crow16,
					R.drawable.crow17,
					R.drawable.crow18,
					R.drawable.crow19,
					R.drawable.crow20,
			};
			this.txCrows = new Texture[crows.length];

			// One shared plane, registered under Crow.class. Every crow frame takes its texture
			// coordinates from this plane, so all frames map onto it the same way.
			Plane crowPlane = new Plane(gl, null, this.birdSize, this.birdSize, 1, 1);
			this.drawables.add(Crow.class, crowPlane);

			Texture t;
			Bitmap bmp;
			// Each bitmap is recycled right after upload, to free its heap memory once the texture
			// exists.
			for (int i = 0; i < this.txCrows.length; i++) {
				bmp = loadBitmap(crows[i], -2, Bitmap.Config.ARGB_4444);
				t = new Texture(gl, bmp);
				t.setTextureCoordinates(crowPlane.generateTextureCoordinates(true));
				this.txCrows[i] = t;
				bmp.recycle();
			}

			// The null checks keep a plane that already exists from being reloaded.
			if (this.sun == null) {
				bmp = loadBitmap(R.drawable.sun, -2);
				this.sun = new Plane(gl, bmp, 100, 100, 1, 1);
				bmp.recycle();
			}

			if (this.sunShine == null) {
				bmp = loadBitmap(R.drawable.sunshine, -2);
				this.sunShine = new Plane(gl, bmp, 400, 400, 1, 1);
				bmp.recycle();
			}

			if (this.moon == null) {
				bmp = loadBitmap(R.drawable.moon, -2, Bitmap.Config.ARGB_4444);
				this.moon = new Plane(gl, bmp, 40, 40, 1, 1);
				bmp.recycle();
			}

			if (this.highClouds == null) {
				bmp = loadBitmap(R.drawable.clouds2, -2, Bitmap.Config.ARGB_4444);
				this.highClouds = new Plane(gl, bmp, 400, 400, 1, 1);
				// Tile 1 starts at x 0 and tile 2 one width (400) to its left, so rightward
				// scrolling never exposes a gap.
				this.highClouds1.x = 0;
				this.highClouds2.x = -400;
				bmp.recycle();
			}

			if (this.lowClouds == null) {
				bmp = loadBitmap(R.drawable.c3, -2, Bitmap.Config.ARGB_4444);
				this.lowClouds = new Plane(gl, bmp, 200, 400, 1, 1);
				// Low-cloud tiles are stacked 400 apart along y, matching the wrap distance used
				// in tick.
				this.lowClouds1.y = -100;
				this.lowClouds2.y = -500;
				if(bmp != null) bmp.recycle();
			}
			
			bmp = loadBitmap(R.drawable.feather, -2, Bitmap.Config.ARGB_4444);
			this.drawables.add(Feather.class, new Plane(gl, bmp, this.featherSize / 2f, this.featherSize, 1, 1));
			bmp.recycle();

			float starSize = .1f;
			bmp = loadBitmap(R.drawable.star, -2, Bitmap.Config.ARGB_4444);
			this.star = new Plane(gl, bmp, starSize, starSize, 1, 1);
			bmp.recycle();

			// The ten animated stars each get a random position, delay and lifetime from
			// Star.init.
			this.stars = new Star[10];
			Star star;
			for (int i = 0; i < this.stars.length; i++) {
				star = new Star(this);
				star.init();

				this.stars[i] = star;
			}


			// createNightSky later resets the clear color to fully transparent black after baking.
			gl.glClearColor(0, 0, 0, 0.5f);

			gl.glShadeModel(GL10.GL_SMOOTH); // Enable Smooth Shading

			gl.glClearDepthf(1.0f); // Depth Buffer Setup


			// With depth testing off, layering depends only on draw order, so the sequence of
			// calls in draw decides what covers what.
			gl.glDisable(GL10.GL_DEPTH_TEST); // Disables Depth Testing

			gl.glEnable(GL10.GL_ALPHA_TEST);
			gl.glDepthFunc(GL10.GL_LEQUAL); // The Type Of Depth Testing To Do
			gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, // Really Nice
					// Perspective
					// Calculations
					GL10.GL_NICEST);
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			
			this.initialized = true;
		}
	}

	@Override
	public void tick() {
		super.tick();
		
		this.millis = SystemClock.elapsedRealtime();
		// Saves hunt stats at most once every 10,000 ms of elapsed realtime.
		if(this.ls.birdHuntMode && this.millis - this.lastBirdHuntSave > 1000 * 10) saveBirdHuntStats();

		// update time
		switch (this.clock) {
		case CLOCK_REAL_TIME:
			this.timeSinceMidnight = System.currentTimeMillis() - this.lastMidnight;
			// Once a full day (86,400,000 ms) has passed, lastMidnight is recomputed from Calendar
			// so the count restarts near 0.
			if (this.timeSinceMidnight >= 86400000L) {
				setLastMidnight();
				this.timeSinceMidnight = System.currentTimeMillis() - this.lastMidnight;
			}
			this.timer = (int) this.timeSinceMidnight;
			break;
		case CLOCK_TIME_LAPSE:
			// At 60,000 ms per tick, a simulated day takes 1,440 ticks before timer wraps to 0.
			this.timer += 1000 * 60;
			if (this.timer > 86400000) {
				this.timer = 0;
			}
		}
		
		
		// The low-cloud fader is not sampled here; drawClouds samples it instead.
		this.highCloudFader.setValue(this.timer);
		this.sunShineFader.setValue(this.timer);


		this.dayFader1.getColor(this.timer, this.c1);
		this.dayFader2.getColor(this.timer, this.c2);
		this.dayFader3.getColor(this.timer, this.c3);
		this.dayFader4.getColor(this.timer, this.c4);

		if (this.c1 != null) {
			// Corners 0 to 3 take c1 to c4. copyColorsToBuffer runs after all four changes so they
			// are pushed together.
			this.square.changeColor(0, this.c1.red, this.c1.green, this.c1.blue, this.c1.alpha);
			this.square.changeColor(1, this.c2.red, this.c2.green, this.c2.blue, this.c2.alpha);
			this.square.changeColor(2, this.c3.red, this.c3.green, this.c3.blue, this.c3.alpha);
			this.square.changeColor(3, this.c4.red, this.c4.green, this.c4.blue, this.c4.alpha);

			this.square.copyColorsToBuffer();
		}


		// A tile past x 400 jumps to 399.9999 behind the other, leaving a tiny overlap. Example:
		// with highClouds1 at 400.2 and highClouds2 at 0.2, highClouds1 becomes -399.7999.
		if (this.highClouds1.x > 400) {
			this.highClouds1.x = this.highClouds2.x - 399.9999f;
		}
		if (this.highClouds2.x > 400) {
			this.highClouds2.x = this.highClouds1.x - 399.9999f;
		}

		// Low tiles wrap once past y 300 and land 400 below the other tile.
		if (this.lowClouds1.y > 300) {
			this.lowClouds1.y = this.lowClouds2.y - 400;
		}
		if (this.lowClouds2.y > 300) {
			this.lowClouds2.y = this.lowClouds1.y - 400;
		}

		// cloudSpeed acts as a percentage. At 100, the high clouds move .45 per tick and the low
		// clouds .88.
		this.highClouds1.x += (this.ls.cloudSpeed / 100f) * .45f;
		this.highClouds2.x += (this.ls.cloudSpeed / 100f) * .45f;
		this.lowClouds1.y += (this.ls.cloudSpeed / 100f) * .88f;
		this.lowClouds2.y += (this.ls.cloudSpeed / 100f) * .88f;
	}

	@Override
	public void draw(GL10 gl) {
		// Black in silhouette mode. Otherwise white between 11:00 (39,600,000 ms) and 15:00, and
		// outside that window a half blend of dayFader3's current color with white.
		this.fgColor = 0xff000000;
		if (!this.ls.silhouette) {
			if (this.timer < 11 * 60 * 60 * 1000 || this.timer > 15 * 60 * 60 * 1000) {
				this.fgColor = Util.colorTransition(this.dayFader3.interval.getColor(), 0xffffffff, .5f);
			} else {
				this.fgColor = 0xffffffff;
			}
		}
		
		super.draw(gl);
		// Baked lazily here because the bake needs a live GL context and loaded settings.
		if (!this.createdNightSky) createNightSky(gl);
		
		
		// This order matters because depth testing is off: each layer paints over the previous
		// ones.
		if (this.enableLandscapeDraw) {
			drawInit(gl);
			drawSky(gl);
			drawSun(gl);
			drawClouds(gl);
			drawSprites(gl);
		}
	}
	
	/**
	 * Renders ls.starCount random stars once into a 1024 × 1024 texture through the framebuffer
	 * object, so drawSky can show the whole field as a single quad. The flag is set first, so an
	 * early return is not retried every frame, and starCount is recorded so applySettings can
	 * detect a change.
	 */
	public void createNightSky(GL10 gl){
		if(!this.createdNightSky){
			this.createdNightSky = true;
			
			this.starCount = this.ls.starCount;
			
			if (!this.frameBufferOES) return;
			// The old texture name is deleted before any rebuild. With zero stars no new plane is
			// built, and drawSky's ls.starCount check then keeps nightSky from being drawn.
			if (this.nightSky != null) clearTexture(gl, this.nightSky.texture);
			if (this.ls.starCount <= 0) return;
			
			// The blank bitmap only gives the plane a 1024 × 1024 texture, which becomes the color
			// attachment the stars are drawn into.
			Bitmap bmp = Bitmap.createBitmap(1024,1024, Bitmap.Config.RGB_565);
			this.nightSky = new Plane(gl, bmp, 500, 500, 1, 1);
			bmp.recycle();
			
			((GL11ExtensionPack) gl).glBindFramebufferOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, this.myFBO.get(0));
			((GL11ExtensionPack) gl).glFramebufferTexture2DOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES,
					GL11ExtensionPack.GL_COLOR_ATTACHMENT0_OES,
					GL10.GL_TEXTURE_2D,
					this.nightSky.texture.textureId,
					0);

			// Projection is saved and the viewport set to the texture size. Both are restored
			// after the loop.
			gl.glMatrixMode(GL10.GL_PROJECTION);
			gl.glPushMatrix();
			gl.glLoadIdentity();
			gl.glViewport(0, 0, 1024, 1024);
			
			// Aspect 1.0 because the target texture is square.
			GLU.gluPerspective(gl, 45.0f, 1.0f, 1.0f, this.farZ);
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
			gl.glClearColor(0, 0, 0, 1);
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			gl.glEnable(GL10.GL_ALPHA_TEST);
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glLoadIdentity();
			
			float x, y, z, r,g,b,a;
			for (int i = 0; i < this.ls.starCount; i++) {
				// z runs from -30 to -85, and the x and y spread scales with -z, so stars fill a
				// frustum-shaped volume. Example: at z -50, x spans ±.5 × 50 × .415 × 2 = ±20.75.
				z = -(this.rand.nextFloat() * 55) - 30;
				x = (this.rand.nextFloat() - .5f) * -z * (.415f) * 2;
				y = (this.rand.nextFloat() - .5f) * -z * (.415f) * 2;
				
				gl.glLoadIdentity();
				gl.glTranslatef(x, y, z);
				// Each component lies between .8 and 1, and alpha between .5 and 1, giving
				// slightly tinted stars of varying strength.
				r = (this.rand.nextFloat() * .2f) + .8f;
				g = (this.rand.nextFloat() * .2f) + .8f;
				b = (this.rand.nextFloat() * .2f) + .8f;
				a = (this.rand.nextFloat() * .5f) + .5f;

				this.star.red = r;
				this.star.green = g;
				this.star.blue = b;
				this.star.alpha = a;
				this.star.resetSize();
				this.star.draw(gl);
			}
			
			// Restores the projection and the full-screen viewport, then unbinds the framebuffer
			// so later drawing goes to the screen.
			gl.glMatrixMode(GL10.GL_PROJECTION);
		    gl.glPopMatrix();
			gl.glViewport(0, 0, this.width, this.height);
			gl.glMatrixMode(GL10.GL_MODELVIEW);
		    
			((GL11ExtensionPack) gl).glBindFramebufferOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, 0);
			
			// Overrides the .5 alpha clear color set in init.
			gl.glClearColor(0, 0, 0, 0);
		}
	}
	
	public void drawInit(GL10 gl) {
		// Runs first in every landscape frame, so each layer starts from a cleared buffer.
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		gl.glEnable(GL10.GL_DITHER);
	}

	public void drawSky(GL10 gl) {
		// The inner term is timer's distance from noon as a fraction of half a day (43,200,000
		// ms): 0 at noon, .5 at 6:00 or 18:00, 1 at midnight. Util.rangePercent then uses .5 and 1
		// as its bounds.
		float nightSkyAlpha = Util.rangePercent(Math.abs(this.timer - 4.32E07f) / 4.32E07f,
				.5f, 1f);
		if (this.ls.starCount > 0 && this.nightSky != null && nightSkyAlpha > 0) {
			
			// Blending is off so the opaque baked texture replaces the cleared background. The
			// quad is sized to fill the view at farZ - 1, widened by aspect when the screen is in
			// landscape.
			gl.glDisable(GL10.GL_BLEND);
			float z = this.farZ - 1;
			
			if(this.width > this.height)
				this.nightSky.setSize(aspect * z * (.415f) * 2, aspect * z * (.415f) * 2);
			else
				this.nightSky.setSize(z * (.415f) * 2, z * (.415f) * 2);
			// Scaling the color by nightSkyAlpha dims the baked field toward daytime.
			this.nightSky.setColor(nightSkyAlpha, nightSkyAlpha, nightSkyAlpha, 1);
			gl.glLoadIdentity();
			gl.glTranslatef(0, 0, -z);
			this.nightSky.draw(gl);
	
		} else {
			// Zero when the field is skipped, so the gradient drawn below stays fully opaque.
			nightSkyAlpha = 0;
		}
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		drawMoon(gl);
		
		for (Star star : this.stars) {
			star.tick();
			star.draw(gl);
		}
				
		gl.glLoadIdentity();
		gl.glTranslatef(this.square.x, this.square.y, this.square.z);
		// The gradient covers the night sky, moon and stars. Its opacity of 1 - nightSkyAlpha
		// makes it fade out toward midnight and let them show through.
		this.square.setOpacity(1f - nightSkyAlpha);
		this.square.draw(gl);
	}

	/**
	 * Draws only when ls.moonSize is positive. Placement comes from the moonHorizontal and
	 * moonVertical settings, each minus 100, at z -370; setMoonSize sets the plane to moonSize +
	 * 20.
	 */
	public void drawMoon(GL10 gl){
		if (this.ls.moonSize > 0) {
			gl.glLoadIdentity();
			gl.glTranslatef(this.ls.moonHorizontal - 100, this.ls.moonVertical - 100, -370f);

			this.moon.setColor(1, .95f, .8f, 1);
	
			this.moon.draw(gl);
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}
	}
	
	/**
	 * Sizes are tied to the sky square's width. sunPercent locates timer between sunRise and
	 * sunSet, and that fraction sets the sun's x position.
	 */
	public void drawSun(GL10 gl){
		if (this.ls.sun) {
			float sunSize = this.square.width * .35f;
			this.sun.setSize(sunSize, sunSize);
			this.sunShine.setSize(this.square.width * 1.1f, this.square.width * 1.1f);

			gl.glLoadIdentity();
			float sunPercent = Util.rangePercent(this.timer, this.sunRise, this.sunSet);
			float sx = getX(sunPercent, this.square.z, 0);
			float low = getY(this.horizonLevel + this.sunLow, this.square.z, this.sun) - this.sun.height;
			float high = getY(this.sunHigh, this.square.z, this.sun) - this.sun.height;
			// A sine arc: at sunPercent .5, sin gives 1 and sy equals high; at 0 or 1, sy equals
			// low.
			float sy = (float) (low + ((high - low) * Math.sin(sunPercent * Math.PI)));

			gl.glTranslatef(sx, sy, this.square.z);
			// The glow layer takes its tint from sunShineFader, sampled in tick.
			this.sunShine.setColor(this.sunShineFader.interval.getColor());
			this.sunShine.draw(gl);

			// second sun layer
			gl.glRotatef(
					(float) (SystemClock.uptimeMillis() * .035 * (this.ls.sunSpinSpeed / 100f) % 360.0),
					0, 0, 1);
			// The first spinning layer is drawn at half alpha. Its angle grows with uptime scaled
			// by the sunSpinSpeed percentage, and % 360 keeps it bounded.
			this.sun.alpha = .5f;
			this.sun.draw(gl);

			// third sun layer
			gl.glLoadIdentity();
			gl.glTranslatef(sx, sy, this.square.z);
			// Each axis pulses between .6 and 1.0 of sunSize (.8 ± .2) at slightly different
			// rates. This layer spins in the opposite direction.
			this.sun.setSize(
					(.8f * sunSize) + ((float) Math.sin(SystemClock.uptimeMillis() * .0006) * (.2f * sunSize)),
					(.8f * sunSize) + ((float) Math.sin(SystemClock.uptimeMillis() * .0005f) * (.2f * sunSize)));
			gl.glRotatef(
					360f - (float) (SystemClock.uptimeMillis() * .018 * (this.ls.sunSpinSpeed / 100f) % 360.0),
					0, 0, 1);
			this.sun.draw(gl);
		}
	}
	
	/**
	 * Each layer is drawn twice with the same tilt, once per tile, with only the scroll offset
	 * changing. High clouds are tilted 65° about x and scroll along x; low clouds are tilted 68°
	 * and rolled -20°, and scroll along their own y.
	 */
	public void drawClouds(GL10 gl){
		if (this.highClouds1 != null && this.highClouds2 != null && this.highClouds != null && ls.highClouds) {
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glLoadIdentity();

			gl.glTranslatef(-0, 25, -30);
			gl.glRotatef(65, 1, 0, 0);
			gl.glTranslatef(this.highClouds1.x, -50, 0);

			this.highClouds.setColor(this.highCloudFader.interval.red,
					this.highCloudFader.interval.green, this.highCloudFader.interval.blue,
					this.highCloudFader.interval.alpha);
			this.highClouds.draw(gl);

			gl.glLoadIdentity();
			gl.glTranslatef(-0, 25, -30);
			gl.glRotatef(65, 1, 0, 0);
			gl.glTranslatef(this.highClouds2.x, -50, 0);
			this.highClouds.draw(gl);
		}

		if (this.lowClouds1 != null && this.lowClouds2 != null && this.lowClouds != null && ls.lowClouds) {
			gl.glLoadIdentity();
			gl.glTranslatef(0, 7, -30);
			gl.glRotatef(68, 1, 0, 0);
			gl.glRotatef(-20, 0, 0, 1);
			gl.glTranslatef(0, this.lowClouds1.y, 0);

			// The low-cloud fader is sampled here on every draw instead of in tick.
			this.lowCloudFader.setValue(this.timer);
			this.lowClouds.setColor(this.lowCloudFader.interval.red,
					this.lowCloudFader.interval.green, this.lowCloudFader.interval.blue,
					this.lowCloudFader.interval.alpha);
			this.lowClouds.draw(gl);

			gl.glLoadIdentity();
			gl.glTranslatef(0, 7, -30);
			gl.glRotatef(68, 1, 0, 0);
			gl.glRotatef(-20, 0, 0, 1);
			gl.glTranslatef(0, this.lowClouds2.y, 0);
			this.lowClouds.draw(gl);
		}
	}
	
	/**
	 * Tiles a plane horizontally. First it shifts sprite.x by whole plane widths toward
	 * realOffsetX until the tile is visible, then draws copies to the left and right until one
	 * falls off-screen. The loops adjust only x, so the sprite's y and z must place it in view.
	 */
	public void fillDraw(GL10 gl, Sprite sprite){
		while (!isVisible(sprite.x, sprite.y, sprite.z, sprite.plane.width,
				sprite.plane.height)) {
			if (sprite.x < this.realOffsetX)
				sprite.x += sprite.plane.width;
			else
				sprite.x -= sprite.plane.width;
		}
		gl.glLoadIdentity();
		gl.glTranslatef(sprite.x - this.realOffsetX, sprite.y,
				sprite.z);
		sprite.plane.draw(gl);

		int dir, counter;
		for (int i = 0; i < 2; i++) {
			dir = -1;
			if (i == 1) dir = 1;
			// Starts at 1 because the centre copy has already been drawn.
			counter = 1;

			while (isVisible(sprite.x + (counter * sprite.plane.width * dir),
					sprite.y, sprite.z, sprite.plane.width,
					sprite.plane.height)) {
				gl.glLoadIdentity();
				gl.glTranslatef(
						sprite.x - this.realOffsetX + counter
								* sprite.plane.width * dir, sprite.y,
								sprite.z);
				sprite.plane.draw(gl);
				counter++;
			}
		}
	}
	
	/**
	 * Lays tiles along a slope from (farZ, farY) to (nearZ, nearY). Plane height becomes the
	 * distance between those points and width keeps the original aspect; visibility and the tile
	 * steps are judged at the far end.
	 */
	public void fillDrawPerspective(GL10 gl, Sprite sprite, float farZ, float farY, float nearZ, float nearY){
		float wAspect = (sprite.plane.origWidth / sprite.plane.origHeight);
		float zRange = (Math.abs(farZ)) - (Math.abs(nearZ));

		float h = Util.dist(farZ, farY, nearZ, nearY);
		sprite.plane.setSize(h * wAspect, h);

		while (!isVisible(sprite.x, farY, -(Math.abs(farZ)),
				sprite.plane.width, sprite.plane.height)) {
			if (sprite.x < this.realOffsetX)
				sprite.x += sprite.plane.width;
			else
				sprite.x -= sprite.plane.width;
		}

		int counter;
		// Slope angle in degrees. Example: farY 0, nearY -1, farZ -10, nearZ -2 gives atan2(1, 8)
		// ≈ 7.1°, so tiles are rotated by 82.9° about x.
		double angle = Math.atan2(farY - nearY, -farZ - (-nearZ)) * 180 / Math.PI;
		for (int i = 0; i < 2; i++) {
			int dir = -1;
			if (i == 1) dir = 1;
			counter = 0;
			
			while (isVisible(sprite.x + (counter * sprite.plane.width * dir),
					farY, -(Math.abs(farZ)), sprite.plane.width,
					sprite.plane.height)) {
				gl.glLoadIdentity();

				gl.glTranslatef(sprite.x - this.realOffsetX + counter
						* sprite.plane.width * dir, farY,
						-(Math.abs(farZ)));
				gl.glRotatef(90f - (float) angle, 1, 0, 0);
				// Shifts the tile half its height along its tilted axis, after the rotation.
				gl.glTranslatef(0, -sprite.plane.height * .5f, 0);

				sprite.plane.draw(gl);
				counter++;
			}
		}
		
	}
	
	@Override
	public void setSize(GL10 gl, int w, int h) {
		super.setSize(gl, w, h);
		
		// The replacement square gets its corner colors again on the next tick, because tick
		// recolors it every frame.
		if (this.orientationChanged) {
			this.square = new Square(400 * this.aspect, 400);
			this.square.z = -400;

			// resize the clouds for the new orientation
			this.lowClouds.setSize(400, 400);
			this.lowClouds.setSize(400, 400);
		}
	}

	@Override
	public void loadSettings() {
		// Stored counters are adopted only when the stored shot count is higher, so reloading
		// preferences never rolls back progress made in this session.
		super.loadSettings();
		
		if(this.ls.birdHuntMode){
			if(this.ls.birdHuntShots > this.birdHuntShots){
					this.birdHuntShots      = this.ls.birdHuntShots;
					this.birdHuntHits          = this.ls.birdHuntHits;
					this.birdHuntKills         = this.ls.birdHuntKills;
					this.birdHuntDirectKills   = this.ls.birdHuntDirectKills;
					Log.d("landscape", "loading stats: " + birdHuntShots);
				}
		}
	}
	
	@Override
	public void applySettings() {
		super.applySettings();
		
		// The moon is resized only when the setting differs from the last applied size.
		if (this.ls.moonSize != this.moonSize) setMoonSize();

		// A timeOfDay of -1 selects the wall clock. Any other value fixes timer there, which tick
		// leaves unchanged.
		if (this.ls.timeOfDay == -1) {
			this.clock = CLOCK_REAL_TIME;
		} else {
			this.timer = this.ls.timeOfDay;
			this.clock = CLOCK_STATIC_TIME;
		}
		
		if(this.starCount != this.ls.starCount) this.createdNightSky = false;

		// Birds are created only after init, because crows need txCrows for their frames.
		if(this.initialized)
			setBirdCount();
	}

	public void saveBirdHuntStats(){
		// Mirrors loadSettings: preferences are written only when the in-memory shot count is
		// higher.
		if(!this.initialized || !this.ls.birdHuntMode) return;
		
        // Updated even when nothing is written, so tick still waits another 10 seconds before
        // trying again.
        this.lastBirdHuntSave = this.millis;
        Log.d("landscape", "saving stats");
        if(this.birdHuntShots > this.ls.birdHuntShots){
                Log.d("landscape", "shots: " + birdHuntShots);
                this.ls.birdHuntShots       = this.birdHuntShots;
                this.ls.birdHuntHits         = this.birdHuntHits;
                this.ls.birdHuntKills        = this.birdHuntKills;
                this.ls.birdHuntDirectKills  = this.birdHuntDirectKills;
                this.ls.save();
        }
	}
	
	@Override
	public void setLastMidnight() {
		Calendar cal = Calendar.getInstance();

		Log.d("twintrees", " H: " + cal.get(Calendar.HOUR_OF_DAY));
		Log.d("twintrees", " M: " + cal.get(Calendar.MINUTE));
		Log.d("twintrees", " S: " + cal.get(Calendar.SECOND));
		Log.d("twintrees", "MS: " + cal.get(Calendar.MILLISECOND));

		// Example: 07:30:15.250 gives 7 × 3,600,000 + 30 × 60,000 + 15 × 1,000 + 250 = 27,015,250
		// ms. lastMidnight is then now minus that.
		this.timeSinceMidnight = cal.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000;
		this.timeSinceMidnight += cal.get(Calendar.MINUTE) * 60 * 1000;
		this.timeSinceMidnight += cal.get(Calendar.SECOND) * 1000;
		this.timeSinceMidnight += cal.get(Calendar.MILLISECOND);

		this.lastMidnight = System.currentTimeMillis() - this.timeSinceMidnight;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Reload before apply, so applySettings compares against fresh values.
		loadSettings();
		applySettings();
	}

	public void setMoonSize() {
		// Before the moon exists this does nothing and leaves moonSize unchanged, so applySettings
		// retries on the next call.
		if (this.moon != null) {
			this.moon.setSize(this.ls.moonSize + 20, this.ls.moonSize + 20);
			this.moonSize = this.ls.moonSize;
		}
	}

	public void setBirdCount() {
		if (this.txCrows != null) {
			// Only a changed count rebuilds the flock: every Crow sprite is removed, then the new
			// ones are added while locked on the engine, the same lock shoot and getFreeFeather
			// hold while iterating sprites.
			if (this.birdCount != this.ls.birdCount) {
				Log.d("landscape", "birds: " + this.ls.birdCount);
				this.birdCount = this.ls.birdCount;

				removeSprites(Crow.class);
				synchronized(this){
					for (int i = 0; i < this.ls.birdCount; i++) {
						Crow c = new Crow(this);
						c.init();
						this.sprites.add(c);
					}
				}
			}
		}
	}

	
	@Override
	public void clearTexture(GL10 gl, Texture t){
		clearTexture(gl, t.textureId);
	}
	
	@Override
	public void swipe(float speedX, float speedY) {
		// Vertical swipe speed is dropped, so the scene only pans sideways.
		super.swipe(speedX, 0);
	}

	@Override
	public void clearTexture(GL10 gl, int textureId) {
		// glDeleteTextures takes a buffer, so the single texture name is placed in a direct,
		// native-order buffer.
		IntBuffer textureNameBuffer = ByteBuffer.allocateDirect(4).order(ByteOrder.nativeOrder()).asIntBuffer();
		textureNameBuffer.put(0, textureId);
		gl.glDeleteTextures(1, textureNameBuffer);
		textureNameBuffer.clear();
	}
	
	@Override
	public void setOffset(float xOffset, float yOffset) {
		// The vertical offset is forced to 0, so the scene never pans up or down.
		super.setOffset(xOffset, 0);
	}

	@Override
	public void touch(float x, float y) {
		Log.d("landscape", "touch, bhm: " + ls.birdHuntMode);
		super.touch(x, y);
		// Touches turn into shots only in bird-hunt mode.
		if(ls.birdHuntMode)
			shoot(x, y);
		
	}
	
	/**
	 * Picks the crow nearest the touch in the 0-to-1 screen space of screenX and screenY, while
	 * holding the sprite lock. A touch more than .2 away is ignored; between .15 and .2, hitCrow
	 * counts a shot but not a hit.
	 */
	public void shoot(float x, float y){
		Crow c = null;
		synchronized(this){
			for(Sprite s : this.sprites){
				if(s instanceof Crow){
					if(c == null)
						c = (Crow)s;
					
					if(Util.dist(x, y, screenX(c), screenY(c)) > Util.dist(x, y, screenX(s), screenY(s)))
						c = (Crow)s;
				}
			}
		}
		
		if(c != null){
			float d = Util.dist(x, y, screenX(c), screenY(c));
			if(d < .2f) hitCrow(c, d);
		}
	}

	public void hitCrow(Crow c, float hit){
		this.birdHuntShots++;
		
		if(hit < .15){
			this.birdHuntHits++;
			
			// kill or feather depending on distance
			float life = c.life;
			// Damage falls off with distance: a hit of .05 gives (1 - .45 + .3) × 20 = 17, and a
			// hit of 0 gives 26, which exceeds maxLife. A one-shot kill of a full 20-life crow
			// therefore needs a hit of .0333 or less.
			float dmg = ((1 - (9 * hit) + .3f) * 20);
			// Feathers are clamped between 1 and the remaining life; a non-lethal hit keeps only a
			// third (truncated). Example: full life 20 and dmg 17 give 17 × .33 = 5 feathers and
			// leave life 3. A second dmg-17 hit gives 3, raised to 10 on the kill.
			int feathers = Math.max(Math.min((int)dmg, (int)c.life), 1);
			if(feathers < c.life) feathers *= .33f;
			c.life -= dmg;
			
			if(c.life <= 0 && feathers < 10) 
				feathers = 10;
			
			Log.d("landscape", "hit: " + dmg + ", c.life: " + c.life + ", feathers: " + feathers);
			for(int k=0; k<feathers; k++){
				Feather f = getFreeFeather();
				f.active = true;
				f.init(c.z, c.x, c.y);
			}
			
			// A kill counts as direct only if the crow still had full life before this shot. The
			// dead crow waits 300 ticks and is parked 1000 to the right, so when it resumes it is
			// off-screen and re-initializes.
			if(c.life <= 0){
				if(life == Crow.maxLife) this.birdHuntDirectKills++;
				this.birdHuntKills++;
				c.deadTimer = 300;
				c.x = this.realOffsetX + 1000;
			}
		}
	}
	
	public Feather getFreeFeather(){
		// At the cap, the feather with the lowest life is returned, active or not. Below it, an
		// inactive feather is reused, or a new one is added to sprites. The caller activates the
		// result, and Feather.init increments featherCount.
		if(this.featherCount >= maxFeathers){
			synchronized (this){
				Feather oldest = null;
				for(Sprite s : this.sprites){
					if(s instanceof Feather){
						Feather f = (Feather)s;
						
						if(oldest == null)
							oldest = f;
						
						if(f.life < oldest.life)
							oldest = f;
					}
				}
				return oldest;
			}
		}else{
			synchronized (this){
				for(Sprite s : this.sprites){
					if(s instanceof Feather && !s.active) return (Feather) s;
				}
			}
			Feather f = new Feather(this);
			synchronized (this) {
				sprites.add(f);
			}
			return f;
		}
	}
	
	public float screenX(Sprite s){
		float x = (s.x - this.realOffsetX);
		// Divides by aspect × .415 × -z to map view-relative x to -1..1, then shifts it to 0..1. A
		// sprite at realOffsetX returns .5.
		return (x / this.aspect / .415f / -s.z + 1) / 2f;
	}
	
	public float screenY(Sprite s){
		float y = (s.y - this.realOffsetY);
		// y is negated, so positive world y maps below .5 and 0 is the top edge.
		return (-y / .415f / -s.z + 1) / 2f;
	}

	/**
	 * One animated star. It waits a random delay, lives for a random time, then restarts at a new
	 * random place; all stars share the engine's star plane and restyle it on every draw.
	 */
	public class Star extends Sprite {
		public int color;
		public float life, wait, startLife;
		public boolean shooting;
		public float xDir, yDir, zDir;


		public Star(OpenGLEngine engine) {
			registerEngine(engine);
		}

		public void init() {
			this.active = true;
			if(LandscapeEngine.this.ls.shootingStars){
				// rand.nextInt(100) > 80 is true for 19 of the 100 values, so about 19% of stars
				// are shooting stars.
				this.shooting = LandscapeEngine.this.rand.nextInt(100) > 80;
			}else{
				this.shooting = false;
			}
			
			// The base angle lies between -90 and -135, with a coin flip subtracting another 135.
			this.zRot = LandscapeEngine.this.rand.nextFloat() * -45;
			this.zRot -= 90;
			if(LandscapeEngine.this.rand.nextBoolean())
				this.zRot -= 135;
			
			// Delay of 0 to 500 and life of 25 to 75, both counted down by tf; shooting stars live
			// 1.5 times as long.
			this.wait = LandscapeEngine.this.rand.nextFloat() * 500f;
			this.life = (LandscapeEngine.this.rand.nextFloat() * 50) + 25;

			if (this.shooting) {
				this.xDir = (LandscapeEngine.this.rand.nextFloat() * .2f) + .1f;
				this.yDir = (LandscapeEngine.this.rand.nextFloat() * -.2f);
				this.zDir = (LandscapeEngine.this.rand.nextFloat() * .4f);

				if (LandscapeEngine.this.rand.nextBoolean()) this.xDir *= -1;
				this.life *= 1.5;
			}
			this.startLife = this.life;

			this.z = -(LandscapeEngine.this.rand.nextFloat() * 55) - 30;
			this.x = (LandscapeEngine.this.rand.nextFloat() - .5f) * -this.z * (.415f) * 2 * aspect;
			this.y = (LandscapeEngine.this.rand.nextFloat() - .5f) * -this.z * (.415f) * 2;
			// Each channel, alpha included, is drawn from 200 to 254.
			this.color = Color.argb(LandscapeEngine.this.rand.nextInt(55) + 200,
					LandscapeEngine.this.rand.nextInt(55) + 200,
					LandscapeEngine.this.rand.nextInt(55) + 200,
					LandscapeEngine.this.rand.nextInt(55) + 200);
		}

		@Override
		public void tick() {
			if (this.active) {
				if (this.wait > 0) {
					this.wait -= LandscapeEngine.this.tf;
				} else {
					this.life -= LandscapeEngine.this.tf;
					if (this.life <= 0) {
						init();
					}
				}
			}
		}

		@Override
		public void draw(GL10 gl) {
			// Shooting and twinkling stars each draw only while their setting is on and their wait
			// is over.
			if (this.wait <= 0 &&
					((this.shooting && LandscapeEngine.this.ls.shootingStars)
							||
							(!this.shooting && LandscapeEngine.this.ls.twinklingStars))) {
				gl.glLoadIdentity();
				gl.glTranslatef(this.x, this.y, this.z);

				if(this.shooting){
					// The shared star plane is stretched to .6 width and 25× height for a streak,
					// or reset for a plain star, on every draw. Otherwise the previous star's size
					// would carry over.
					LandscapeEngine.this.star.setSize(
							LandscapeEngine.this.star.origWidth * .6f,
							LandscapeEngine.this.star.origHeight * 25f);

					gl.glRotatef(this.zRot, 0, 0, 1);
					// The streak slides up to 15 units along its rotated axis as life runs out.
					gl.glTranslatef(0, (1 - (this.life / this.startLife)) * 15f, 0);
				}
				else{
					LandscapeEngine.this.star.resetSize();
				}

				float alpha = 1f;
				// life counts down, so the first 20% of it fades in and the last 20% fades out.
				if (this.life < this.startLife * .2f)
					alpha = Util.rangePercent(this.life, 0, this.startLife * .2f);
				else if (this.life > this.startLife * .8f)
					alpha = Util.invertedRangePercent(this.life, this.startLife * .8f, this.startLife);

				LandscapeEngine.this.star.setColor(this.color);
				LandscapeEngine.this.star.alpha *= alpha;
				LandscapeEngine.this.star.draw(gl);
			}
		}
	}

	/**
	 * Plain position holder for one cloud tile, written by init and tick.
	 */
	public class Cloud {
		public float x, y, z;
	}

	/**
	 * A feather released by a hit. It drifts, tumbles and fades, easing its velocity toward a
	 * target direction, and deactivates when it gets too close, leaves the view or runs out of
	 * life.
	 */
	public class Feather extends Sprite {
		public static final int maxLife = 200;
		
		public float xDir, yDir, zDir;
		public float xNewDir, yNewDir, zNewDir;
		public float life;

		public float rotate;
		public double sway;
		public int swayOffset;
		public double swaySpeed;

		public Feather(OpenGLEngine engine) {
			registerEngine(engine);
			this.foreground = true;
		}

		@Override
		public void tick() {
			if (this.active) {
				super.tick();
				
				this.sway = Math.sin(LandscapeEngine.this.millis * this.swaySpeed * .01);
				
				// As life crosses 50 there is a 1-in-14 chance to steer off; changeDir also raises
				// life to 2000.
				if(this.life > 50 && this.life - LandscapeEngine.this.tf < 50 &&
				LandscapeEngine.this.rand.nextInt(14) == 10) changeDir();
				
				this.life -= LandscapeEngine.this.tf;
				
				if(this.life <= 0){
					this.active = false;
					LandscapeEngine.this.featherCount--;
					return;
				}

				// Velocity eases toward the target direction by 1/20 of the gap each tick.
				float dx = (this.xNewDir - this.xDir);
				float dy = (this.yNewDir - this.yDir);
				float dz = (this.zNewDir - this.zDir);
				this.xDir += dx / 20f;
				this.yDir += dy / 20f;
				this.zDir += dz / 20f;

				this.x += (this.xDir * LandscapeEngine.this.tf);
				this.y += (this.yDir * LandscapeEngine.this.tf);
				this.z += (this.zDir * LandscapeEngine.this.tf);

				// z above -2 counts as too close to the camera.
				if (this.z > -2 || !LandscapeEngine.this.isVisible(this)) {
					this.active = false;
					LandscapeEngine.this.featherCount--;
				}
			}
		}

		/**
		 * Steers toward a point at z -1 in the screen half the feather is on: the left half if x
		 * is left of realOffsetX, otherwise the right. The x speed is the normalized x component
		 * of that x–z distance times .02.
		 */
		public void changeDir(){
			this.life = 2000;
			float z = -1;
			
			float x;
			
			if(this.x < LandscapeEngine.this.realOffsetX){
				x = LandscapeEngine.this.realOffsetX + this.engine.getX(LandscapeEngine.this.rand.nextFloat() * .5f, z, 0);
			}else{
				x = LandscapeEngine.this.realOffsetX + this.engine.getX((LandscapeEngine.this.rand.nextFloat() * .5f) + .5f, z, 0);
			}

			float h = Util.dist(this.x, this.z, x, z);
			this.xNewDir = (x - this.x) / h * .02f;
			this.zNewDir = .025f;
			this.yNewDir = -.0043f;
		}
		
		public void init(float z, float x, float y) {
			generateRandomPlane();
			
			LandscapeEngine.this.featherCount++;

			// Life of 180 to 229 ticks. rotate fixes the feather's spin in its own plane.
			this.life = LandscapeEngine.this.rand.nextInt(50) + 180;
			this.rotate = LandscapeEngine.this.rand.nextFloat() * 360f;
			this.z = z;
			this.x = x;
			this.y = y;

			// Rejection sampling: components drawn from ±.025 are kept only when the speed lies
			// between .011 and .022.
			do{
				this.xDir = (LandscapeEngine.this.rand.nextFloat() * .05f) - .025f;
				this.yDir = (LandscapeEngine.this.rand.nextFloat() * .05f) - .025f;
				this.zDir = (LandscapeEngine.this.rand.nextFloat() * .05f) - .025f;
			}while(Util.dist(0, 0, 0, xDir, yDir, zDir) > .022f ||
			Util.dist(0, 0, 0, xDir, yDir, zDir) < .011f);
			// The initial target drifts the feather downward and toward the camera.
			this.xNewDir = 0;
			this.yNewDir = -.005f;
			this.zNewDir = .007f;

			this.swayOffset = LandscapeEngine.this.rand.nextInt(1000000);
			this.swaySpeed = (LandscapeEngine.this.rand.nextDouble() * .1) + .1;
		}

		@Override
		public void draw(GL10 gl) {
			if (this.plane != null && this.active) {
				gl.glLoadIdentity();

				gl.glTranslatef(this.x - LandscapeEngine.this.realOffsetX, this.y, this.z + .05f);
				// Tumbles about x and then about y by the same angle, with a .05 z offset moving
				// the pivot off the plane.
				gl.glRotatef((float)((LandscapeEngine.this.millis + this.swayOffset) * 
						this.swaySpeed) % 360,
						1,  0, 0);
				gl.glTranslatef(0, 0, -.05f);
				gl.glRotatef((float)((LandscapeEngine.this.millis + this.swayOffset) * 
						this.swaySpeed) % 360,
						0,  1, 0);
				gl.glRotatef(this.rotate, 0, 0, 1);

				this.plane.setColor(LandscapeEngine.this.fgColor);
				// Fades out over the last 50 of life, and again as -z shrinks from 2.4 to 2 near
				// the camera.
				this.plane.alpha = Util.invertedRangePercent(this.life, 50, 0);
				this.plane.alpha *= Util.invertedRangePercent(-this.z, 2.4f, 2);
				this.plane.draw(gl);
			} else {
				// An inactive feather or one without a plane only picks a new plane here.
				generateRandomPlane();
			}
		}
	}

	/**
	 * A black crow that flies leftward across the view, flapping through txCrows. It re-enters
	 * when off-screen and sits out a delay after being killed.
	 */
	public class Crow extends Sprite {
		public static final float maxLife = 20;
		
		public int anim;
		public int animOffset;
		
		float life;
		int deadTimer = 0;

		public Crow(OpenGLEngine engine) {
			registerEngine(engine);
			this.foreground = true;
		}

		public void init() {
			generateRandomPlane();
			
			this.life = maxLife;
			
			this.plane.setSize(LandscapeEngine.this.birdSize,
					LandscapeEngine.this.birdSize);

			// Depth lies between -birdsNearZ and -birdsFarZ. x starts at the right edge (getX of
			// 1) plus realOffsetX, and y is random between the birdsMinY and birdsMaxY bands.
			float dist = Math.abs(LandscapeEngine.this.birdsFarZ) - Math.abs(LandscapeEngine.this.birdsNearZ);
			float pos = (LandscapeEngine.this.rand.nextFloat() * dist);
			this.z = -Math.abs(LandscapeEngine.this.birdsNearZ) - pos;

			this.x = this.engine.getX(1, this.z, this.plane) + LandscapeEngine.this.realOffsetX;
			float hZone1 = this.engine.getY(LandscapeEngine.this.birdsMaxY, this.z, this.plane.height) - this.plane.height;
			float hZone2 = this.engine.getY(LandscapeEngine.this.birdsMinY, this.z, this.plane.height);
			float hRange = hZone1 - hZone2;
			float yOff = LandscapeEngine.this.rand.nextFloat() * hRange;
			this.y = hZone2 + yOff;

			// A random frame offset keeps crows from flapping in step.
			this.animOffset = LandscapeEngine.this.rand.nextInt(LandscapeEngine.this.txCrows.length);
		}

		@Override
		public void tick() {
			// A dead crow only counts down and is not drawn until deadTimer reaches 0.
			if(this.deadTimer > 0){
				this.deadTimer--;
			}else{
				// Flies left at birdSize × .03 per tf.
				this.x -= LandscapeEngine.this.birdSize * .03f * LandscapeEngine.this.tf;
				this.anim = (int) (SystemClock.uptimeMillis() * .028 % (LandscapeEngine.this.txCrows.length - 1));
	
				// if it's off-screen, re-init in another position
				if (!LandscapeEngine.this.isVisible(this.x, this.y, this.z, this.plane.width,
						this.plane.height)) {
					init();
	
					// When realOffsetX leads offsetX by more than .1, the crow re-enters from just
					// past the left edge instead of the right.
					if (LandscapeEngine.this.realOffsetX > LandscapeEngine.this.offsetX
							&& LandscapeEngine.this.realOffsetX - LandscapeEngine.this.offsetX > .1f) {
						this.x = this.engine.getX(0, this.z, this.plane) - this.plane.width + LandscapeEngine.this.realOffsetX;
					}
				}
			}
		}

		public int getAnim() {
			// Both terms are below txCrows.length, so a single subtraction is enough to wrap the
			// sum into the frame range.
			int anim = this.anim + this.animOffset;
			while (anim >= LandscapeEngine.this.txCrows.length)
				anim -= LandscapeEngine.this.txCrows.length;

			return anim;
		}

		@Override
		public void draw(GL10 gl) {
			if(this.deadTimer == 0){
				float offsetY = 0;
				gl.glLoadIdentity();
				// The first third of the frames raises the crow by up to .36 of its height.
				if (getAnim() < LandscapeEngine.this.txCrows.length / 3f) {
					offsetY = (getAnim() / (LandscapeEngine.this.txCrows.length / 3f)) * this.plane.height * .36f;
				}
	
				float offsetZ = 0;
				float flap = .35f;
				// Rises with the frame's distance from frame 10: frames 0 and 20 give 1, frame 10
				// gives 0. The offset is added to y.
				float freq = Math.abs(getAnim() - 10) / 10f;
				offsetZ = freq * (this.plane.height * flap);
	
				gl.glTranslatef(this.x - LandscapeEngine.this.realOffsetX, this.y + offsetZ, this.z);
				this.plane.texture = LandscapeEngine.this.txCrows[getAnim()];
				this.plane.setColor(0xff000000);
				this.plane.draw(gl);
			}
		}
	}
}
