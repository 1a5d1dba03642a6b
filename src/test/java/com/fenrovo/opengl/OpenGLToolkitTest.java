package com.fenrovo.opengl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenrovo.glwallpaper.GLWallpaperView;
import com.fenrovo.glwallpaper.OpenGLRenderer;

import net.rbgrn.android.glwallpaperservice.StandInGL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/** The OpenGL toolkit as an engine uses it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpenGLToolkitTest
{
	private final Context context = RuntimeEnvironment.getApplication();
	private final GL10 gl = StandInGL.create();

	/** An engine with one panel holding one button, as a subclass would build it. */
	public static class PanelEngine extends OpenGLEngine
	{
		public Button button;
		public int clicks;

		@Override
		public void init(GL10 gl)
		{
			super.init(gl);
			// Adding the panel to panels is what lets drawPanels and touch handling reach it and
			// its button.
			Panel panel = new Panel(gl, this, 2, 2, 0, 0);
			panels.add(panel);
			button = new Button(gl, panel, R.drawable.sun, R.drawable.moon, 1, 1, 0, 0, new ButtonAction()
			{
				@Override
				public void click()
				{
					clicks++;
				}
			});
			initialized = true;
		}

		@Override
		public void draw(GL10 gl)
		{
			super.draw(gl);
			drawPanels(gl);
		}
	}

	private static MotionEvent touch(int action, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		// Both the down time and the event time are now, with no meta state.
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}

	@Test
	public void aButtonIsPressedOnTouchDownAndClickedOnTouchUp()
	{
		GLWallpaperView view = new GLWallpaperView(context);
		view.renderer = new OpenGLRenderer(context, PanelEngine.class);
		// onSurfaceChanged followed by onDrawFrame creates the engine and runs its init, so the
		// button's textures exist before any touch.
		view.renderer.onSurfaceChanged(gl, 800, 800);
		view.renderer.onDrawFrame(gl);
		PanelEngine engine = (PanelEngine) view.renderer.engine;
		assertNotNull(engine.button.btnNormal.texture);

		// The centre of the 800x800 view lands on the button.
		view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 400, 400));
		assertSame(engine.button, engine.btnPressed);
		assertEquals(0, engine.clicks);
		view.onTouchEvent(touch(MotionEvent.ACTION_UP, 400, 400));
		assertEquals(1, engine.clicks);
		// Releasing inside the button clicks once and clears btnPressed.
		assertNull(engine.btnPressed);

		// released outside: no click
		view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 400, 400));
		view.onTouchEvent(touch(MotionEvent.ACTION_UP, 10, 10));
		assertEquals(1, engine.clicks);
	}

	@Test
	public void insideFollowsThePanelsRotation()
	{
		PanelEngine engine = new PanelEngine();
		engine.start(context);
		engine.setSize(gl, 800, 800);
		Panel bar = new Panel(gl, engine, 2f, .5f, 0, 0);
		// Converts a screen distance of 0.8 into panel units through panelZ. That point lies
		// outside the 0.5-high bar but within its 2-wide span once the bar turns 90 degrees.
		float above = .8f / (-engine.panelZ * .415f);
		assertTrue(bar.inside(0, 0));
		assertFalse(bar.inside(0, above));
		bar.setZRot(90);
		assertTrue(bar.inside(0, above));
		// After the turn, the same distance along x falls outside, since the bar's extent there is
		// now its 0.5 height.
		assertFalse(bar.inside(.8f / (-engine.panelZ * .415f), 0));
	}

	@Test
	public void panelViewsAndWebPagesBecomeTextures()
	{
		PanelEngine engine = new PanelEngine();
		engine.start(context);
		engine.setSize(gl, 800, 800);

		PanelView panel = new PanelView(engine);
		TextView text = new TextView(context);
		text.setText("Hello");
		text.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY));
		text.layout(0, 0, 100, 30);
		panel.view = text;
		panel.width = 1;
		panel.height = .3f;
		// With viewReady set, the next draw renders the laid-out view into the plane's texture and
		// drops the view reference.
		panel.viewReady = true;
		engine.panels.add(panel);
		engine.draw(gl);
		assertTrue(panel.viewRendered);
		assertNotNull(panel.plane.texture);
		assertNull(panel.view);

		PanelWebView page = new PanelWebView(engine, "http://127.0.0.1/page.html", 1, 1);
		// The WebView is created through the main looper, so view stays null until the looper is
		// idled.
		assertNull(page.view);
		ShadowLooper.idleMainLooper();
		WebView web = (WebView) page.view;
		assertEquals("http://127.0.0.1/page.html", shadowOf(web).getLastLoadedUrl());
		// Finishing the page load is what marks the web page ready.
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1/page.html");
		assertTrue(page.viewReady);
	}

	@Test
	public void planesSpritesTextAndDrawables()
	{
		PanelEngine engine = new PanelEngine();
		engine.start(context);
		engine.setSize(gl, 800, 400);

		// A 2x1 plane split into 2 columns and 1 row has 3x2 grid points of three floats each, 18
		// in all.
		Plane grid = new Plane(gl, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 2, 1, 2, 1);
		assertEquals(3 * 2 * 3, grid.vertices.length);
		// point (col 2, row 1): the bottom-right corner
		assertEquals(1f, grid.vertices[(3 * 1 + 2) * 3], 0f);
		assertEquals(-.5f, grid.vertices[(3 * 1 + 2) * 3 + 1], 0f);
		float[] uv = grid.generateTextureCoordinates(true);
		// With flipping on, that bottom row gets v 1; with it off, v 0.
		assertEquals(1f, uv[(3 * 1 + 2) * 2 + 1], 0f);
		assertEquals(0f, grid.generateTextureCoordinates(false)[(3 * 1 + 2) * 2 + 1], 0f);
		grid.setSize(4, 2);
		// setSize rescales the vertices, and resetSize brings the width back to the original 2.
		assertEquals(2f, grid.vertices[(3 * 1 + 2) * 3], 0f);
		grid.resetSize();
		assertEquals(2f, grid.width, 0f);
		grid.setColor(Color.argb(128, 255, 0, 0));
		// An alpha of 128 becomes 128/255 as a float.
		assertEquals(128 / 255f, grid.alpha, 1e-4f);

		Plane text = engine.drawText(gl, "Lake", .1f, Color.WHITE, Paint.Align.CENTER);
		assertNotNull(text.texture);
		assertTrue(text.width > text.height);

		Sprite a = new Sprite(), b = new Sprite();
		a.init(engine, grid);
		b.init(engine, text);
		b.z = -5;
		engine.sprites.add(a);
		engine.sprites.add(b);
		engine.tick();
		// After a tick the sprites are sorted so that the one at z -5 comes first.
		assertSame(b, engine.sprites.get(0));
		assertEquals(2, engine.drawables.getModelCount(Sprite.class));
		// The random plane is one of the two models registered for Sprite.
		b.generateRandomPlane();
		assertTrue(b.plane == grid || b.plane == text);
		a.fade = 0;
		a.fadeStep = .4f;
		engine.tick();
		engine.tick();
		engine.tick();
		// Three steps of 0.4 would reach 1.2, but fade stops at 1 and fadeStep resets to 0.
		assertEquals(1f, a.fade, 0f);
		assertEquals(0f, a.fadeStep, 0f);
		float x = a.x;
		a.move(0);
		// With a scroll of 0, move leaves x unchanged.
		assertEquals("no scroll, no move", x, a.x, 0f);
		engine.drawSprites(gl);

		Square square = new Square(2, 1);
		square.setOpacity(.5f);
		square.setColor(Color.BLUE);
		square.draw(gl);
		assertTrue(square.staticColor);
	}

	@Test
	public void digitsTurnAValueIntoFrames()
	{
		Bitmap numbers = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		Digits digits = new Digits(gl, 3, 2, numbers, .1f);
		List<Integer> frames = new ArrayList<>();
		for (int i = 0; i < digits.numbers.length; i++)
		{
			Texture shared = digits.numbers[i].txNumbers;
			// Each Number is replaced by a subclass that records every frame it is set to, keeping
			// the shared texture.
			digits.numbers[i] = new Number(.1f)
			{
				@Override
				public void setNumber(int n)
				{
					frames.add(n);
					super.setNumber(n);
				}
			};
			digits.numbers[i].txNumbers = shared;
		}
		digits.setValue(42.5f);
		digits.draw(gl);
		// 42.5 yields 0, 4, 2 for the whole part padded to three places, frame 11 between the
		// parts, then 5 and 0.
		assertEquals(List.of(0, 4, 2, 11, 5, 0), frames);
		// Digit i sits at x + i * size * spacing, here 5 * 0.1 * spacing for the sixth digit.
		assertEquals(digits.x + 5 * .1f * digits.spacing, digits.numbers[5].x, 1e-5f);
		frames.clear();
		digits.setValue(.7f);
		digits.draw(gl);
		assertEquals(List.of(0, 0, 0, 11, 7, 0), frames);
	}

	@Test
	public void dayFaderRampsBetweenItsKeys()
	{
		DayFader fader = new DayFader();
		fader.add(6, 0, 0, 0, 1);
		fader.add(12, 1, .5f, 0, 1);
		fader.add(24, 0, 0, 1, 0);
		Interval color = new Interval();
		// 9:00 lies halfway between the 6 h and 12 h keys, so red ramps 0 to 1 and gives 0.5, and
		// green ramps 0 to 0.5 and gives 0.25.
		fader.getColor(9 * 3600000, color);
		assertEquals(.5f, color.red, 1e-4f);
		assertEquals(.25f, color.green, 1e-4f);
		// 3:00 lies before the first key, so it ramps from the 24 h key (0, 0, 1, 0) to the 6 h
		// key (0, 0, 0, 1); halfway gives blue 0.5 and alpha 0.5.
		fader.getColor(3 * 3600000, color);
		assertEquals(.5f, color.blue, 1e-4f);
		assertEquals(.5f, color.alpha, 1e-4f);
		// Channel values of 0.5 turn into 127, truncated rather than rounded.
		assertEquals(Color.argb(127, 0, 0, 127), color.getColor());
	}

	@Test
	public void backgroundThreadLoadsWhileRunningAndAfterAPause() throws Exception
	{
		BackgroundThread bt = new BackgroundThread(context);
		bt.load(R.drawable.sun, 32);
		Bitmap bmp = waitForBitmap(bt);
		assertEquals(32, bmp.getWidth());
		// getBitmap hands a finished picture over only once; the next call returns null.
		assertNull(bt.getBitmap());

		bt.pause();
		// The sleeps give the loader thread time to reach the pause and to show that nothing is
		// decoded while it lasts.
		Thread.sleep(50);
		bt.load(R.drawable.moon, 16);
		Thread.sleep(100);
		assertNull("nothing loads while paused", bt.getBitmap());
		bt.unpause();
		assertEquals(16, waitForBitmap(bt).getWidth());

		// a second picture asked for while the first one is decoded comes after it
		synchronized (bt)
		{
			bt.load(R.drawable.sun, 32);
			Thread.sleep(100);
			bt.load(R.drawable.moon, 16);
		}
		Bitmap last = waitForBitmap(bt);
		// If the first picture handed back is the 32-wide one, the 16-wide one is awaited next.
		if (last.getWidth() == 32) last = waitForBitmap(bt);
		assertNotNull("the second picture is loaded too", last);
		assertEquals(16, last.getWidth());
		bt.running = false;
		// Clearing running and then unpausing lets the thread leave its loop, and join waits up to
		// 2 s for it to end.
		bt.unpause();
		bt.join(2000);
		assertFalse(bt.isAlive());
	}

	private static Bitmap waitForBitmap(BackgroundThread bt) throws InterruptedException
	{
		Bitmap bmp = null;
		// Polls every 10 ms for up to 5 s and returns null if no picture arrives in time.
		long deadline = System.currentTimeMillis() + 5000;
		while (bmp == null && System.currentTimeMillis() < deadline)
		{
			Thread.sleep(10);
			bmp = bt.getBitmap();
		}
		return bmp;
	}
}
