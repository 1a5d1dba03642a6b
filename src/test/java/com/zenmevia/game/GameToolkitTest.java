/*
 * Runs the canvas game toolkit under Robolectric with native graphics, so bitmaps hold real
 * pixels. setUp wires a GameThread, its Game and a GameView the way the game does. touch() sends
 * MotionEvents straight to the view, and the tests read back the fields the view sets. Sprite
 * timing follows the shadowed uptime clock, which the tests advance by hand.
 */
package com.zenmevia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The canvas game toolkit as a game uses it: touches, windows, faders, sprites and images. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameToolkitTest
{
	private GameThread gt;
	private GameView gv;

	@Before
	public void setUp()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		gt = new GameThread(activity);
		gt.setGame(new Game(gt));
		gt.init();
		gt.ready = true;
		gv = new GameView(gt);
		gt.setGameView(gv);
		// The view is never attached to a window here, so its surface callback is called by hand
		// with the view's own holder.
		gv.surfaceCreated(gv.getHolder());
		// a device has been up for a while: the view ignores touches just after a window closed at time 0
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
	}

	/**
	 * Down time and event time are both the shadowed uptime, so the clock advances in the tests
	 * alone set how far apart touches are.
	 */
	private boolean touch(int action, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		return gv.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void aButtonGivesItsCommandOnReleaseOverIt()
	{
		Button play = new Button(480, 800);
		play.setText("Play");
		play.setPosition(100, 100);
		play.setWidth(200);
		play.setHeight(60);
		play.setCommand(7);
		gv.components.add(play);

		// With the position at 100,100 and a 200 by 60 size, both (150,120) and (160,130) fall on
		// the button.
		touch(MotionEvent.ACTION_DOWN, 150, 120);
		assertSame(play, gv.lastTouchedText);
		assertTrue(play.isHighlighted());
		touch(MotionEvent.ACTION_UP, 160, 130);
		assertEquals(7, gv.command);
		assertFalse(play.isHighlighted());

		// released elsewhere: no command
		touch(MotionEvent.ACTION_DOWN, 150, 120);
		touch(MotionEvent.ACTION_UP, 10, 10);
		assertEquals(0, gv.command);
		assertTrue(gv.exitOnTouch);

		// sized by its text alone; a copy wraps its info text as the original does
		Button label = new Button(480, 800);
		label.setText("Play");
		assertTrue(label.getWidth() > 20);
		label.setWidth(100);
		label.setInfo("a longer line of text that wraps below the label");
		label.setInfoTextScaleX(2);
		assertEquals(label.getHeight(), label.clone().getHeight(), 0f);
	}

	@Test
	public void aWindowRunsATappedActionAndScrolls()
	{
		Window menu = new Window(gv, 50, 50, 200, 100);
		// A one-element array lets the anonymous actions count runs, since a captured local can't
		// be reassigned.
		int[] runs = { 0 };
		menu.setTextScaleX(1);
		menu.setTextSize(30);
		for (int i = 0; i < 6; i++)
			menu.addButton("Item " + i, new ButtonAction()
			{
				@Override
				public void action()
				{
					runs[0]++;
				}
			});
		menu.active = true;
		gv.windows.add(menu);
		Button first = menu.findFirstButton();

		// Button coordinates are relative to the window, so its 50,50 offset is added; the point
		// is 5 px in and halfway down the first button.
		float x = 50 + first.getX() + 5, y = 50 + first.getY() + first.getHeight() / 2;
		touch(MotionEvent.ACTION_DOWN, x, y);
		assertSame(menu, gv.lastTouchedWindow);
		touch(MotionEvent.ACTION_UP, x, y);
		assertEquals(1, runs[0]);
		assertNull(gv.lastTouchedWindow);

		// a drag over the window scrolls it, and a tap after a drag runs nothing
		assertTrue(menu.getContentHeight() > menu.getWindowHeight());
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		touch(MotionEvent.ACTION_DOWN, x, y);
		// A 40 px upward move starts the scroll, and the release at the moved point ends a drag
		// rather than a tap.
		touch(MotionEvent.ACTION_MOVE, x, y - 40);
		assertTrue(menu.isScrolling);
		touch(MotionEvent.ACTION_UP, x, y - 40);
		assertEquals(1, runs[0]);
		assertTrue(menu.scrollFader.fading);

		// a touch outside closes it
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		// (400,700) lies outside the window, so the down alone closes it.
		touch(MotionEvent.ACTION_DOWN, 400, 700);
		assertFalse(menu.active);
		assertTrue(gv.closedWindow);
	}

	@Test
	public void faderStepsFromStartToStop()
	{
		Fader up = new Fader(gt.g);
		// The expected values imply a step of 10 per fade(), so five steps give 50, half way;
		// fade(10) from there ends at 100 and stops fading.
		up.start(0, 100, 170);
		for (int i = 0; i < 5; i++)
			up.fade();
		assertEquals(50, up.value);
		assertEquals(.5f, up.percent, 1e-4f);
		assertFalse(up.faded());
		up.fade(10);
		assertEquals(100, up.value);
		assertTrue(up.faded());
		assertFalse(up.fading);

		Fader down = new Fader(gt.g);
		down.start(100, 0, 170);
		// Four steps down from 100 give 60, 40% of the way, so invertedPercent is .6.
		down.fade(4);
		assertEquals(60, down.value);
		assertEquals(.4f, down.percent, 1e-4f);
		assertEquals(.6f, down.invertedPercent, 1e-4f);
		down.rangeStops = new int[] { 50, 100 };
		// The expected .2 matches (60 − 50) / (100 − 50) for the range from stop 50 to stop 100.
		assertEquals(.2f, down.rangePercent(1), 1e-4f);
		assertEquals(1f, down.rangePercent(0), 0f);

		// from and to other values than zero
		up.start(20, 100, 170);
		up.fade();
		assertEquals(.1f, up.percent, 1e-4f);
		down.start(100, 20, 170);
		down.fade(10);
		assertEquals(1f, down.percent, 1e-4f);
	}

	@Test
	public void aSpriteCyclesThroughItsFrames()
	{
		SpriteTemplate frames = new SpriteTemplate(4);
		Bitmap[] bitmaps = new Bitmap[4];
		for (int i = 0; i < 4; i++)
		{
			bitmaps[i] = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
			frames.setBitmap(bitmaps[i], i);
		}
		frames.width = 10;
		Sprite sprite = new Sprite(gt);
		sprite.setForeground(frames);
		// Four frames over a 400 ms cycle give 100 ms a frame: frame 0 at 1 ms, frame 1 at 151 ms,
		// index 1 reversed is frame 2, 501 ms wraps to 101 ms and frame 1, and at 1101 ms the 1000
		// ms life time is over.
		sprite.fgCycleTime = 400;
		sprite.active = true;
		sprite.lifeTime = 1000;
		ShadowSystemClock.advanceBy(Duration.ofMillis(1));
		sprite.animate();
		assertSame(bitmaps[0], sprite.getForeground());
		ShadowSystemClock.advanceBy(Duration.ofMillis(150));
		sprite.animate();
		assertSame(bitmaps[1], sprite.getForeground());
		sprite.fgReversed = true;
		assertSame(bitmaps[2], sprite.getForeground());
		ShadowSystemClock.advanceBy(Duration.ofMillis(350));
		sprite.animate();
		assertEquals("wraps after a cycle", 1, sprite.fgIndex);
		ShadowSystemClock.advanceBy(Duration.ofMillis(600));
		sprite.animate();
		assertFalse("ends after its life time", sprite.active);
	}

	@Test
	public void resizeFitsAnImageIntoTheScreen()
	{
		Bitmap wide = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
		wide.eraseColor(Color.RED);
		// A 100 by 50 image scaled to the 200-high screen is 400 wide, so it fills the width and
		// loses 100 px on each side.
		Bitmap fitted = ImageEditor.resize(wide, 200, 200, false);
		assertEquals(200, fitted.getWidth());
		assertEquals(Color.RED, fitted.getPixel(100, 100));
		assertEquals(Color.RED, fitted.getPixel(5, 100));
		// scaled to the height, the image is cut at the sides
		assertEquals(Color.RED, fitted.getPixel(100, 5));

		Bitmap tall = Bitmap.createBitmap(50, 100, Bitmap.Config.ARGB_8888);
		tall.eraseColor(Color.GREEN);
		// A 50 by 100 image scaled to the height is only 100 wide, so x 5 is off the image: black,
		// or 0 when the last argument is true.
		fitted = ImageEditor.resize(tall, 200, 200, false);
		assertEquals(Color.BLACK, fitted.getPixel(5, 100));
		assertEquals(Color.GREEN, fitted.getPixel(100, 100));
		assertEquals(0, ImageEditor.resize(tall, 200, 200, true).getPixel(5, 100));
		// nearly as wide as the screen: fitted to the width instead
		Bitmap almost = Bitmap.createBitmap(90, 100, Bitmap.Config.ARGB_8888);
		almost.eraseColor(Color.BLUE);
		// Scaled to the height this image would be 180 of 200 wide; fitted to the width instead,
		// even x 2 is covered.
		fitted = ImageEditor.resize(almost, 200, 200, true);
		assertEquals(Color.BLUE, fitted.getPixel(2, 100));
	}

	@Test
	public void utilities()
	{
		// Half of 255 truncates to 127 on red and blue; a fraction past 1 gives the end colour.
		assertEquals(Color.argb(255, 127, 0, 127), Util.colorTransition(Color.RED, Color.BLUE, .5f));
		assertEquals(Color.BLUE, Util.colorTransition(Color.RED, Color.BLUE, 3f));
		// Channels multiply as fractions of 255: 255 × 128 / 255 = 128.
		assertEquals(Color.argb(255, 128, 0, 0), Util.colorMultiply(Color.RED, Color.argb(255, 128, 128, 128)));
		char[] text = "Score: ----".toCharArray();
		// 42 is written zero-padded into 4 places from index 7.
		Util.insert(text, 7, 42, 4);
		assertEquals("Score: 0042", new String(text));
		// (5 − 4) / (8 − 4) = .25; 1 is below the range and gives 0; the inverted form is 1 − .25.
		assertEquals(.25f, Util.rangePercent(5, 4, 8), 0f);
		assertEquals(0f, Util.rangePercent(1, 4, 8), 0f);
		assertEquals(.75f, Util.invertedRangePercent(5, 4, 8), 0f);
		assertEquals(5f, Util.dist(0, 0, 3, 4), 0f);
		// sqrt(1 + 4 + 4) = 3.
		assertEquals(3f, Util.dist(0, 0, 0, 1, 2, 2), 0f);
	}
}
