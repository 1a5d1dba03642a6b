/*
 * Runs LWPService through WallpaperHost as the wallpaper manager would: bound, engine created,
 * given a 1080 x 1920 surface and made visible. The test then checks the FinalEngine scene that
 * its render thread draws. Settings are changed through save(), which loads the stored
 * FinalSettings, sets unlockSettings, applies the change and saves, as the settings screen does;
 * the running scene then picks the changes up. Tests wait either for the scene's frame counter
 * through frames() or for a condition through waitFor. tearDown destroys the wallpaper unless a
 * test has already done so.
 */
package com.fenrovo.autumnlakefull;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.PixelFormat;

import com.fenrovo.autumnlake.FinalEngine;
import com.fenrovo.autumnlake.FinalSettings;
import com.fenrovo.landscapewallpaper.LandscapeEngine;
import com.fenrovo.opengl.Sprite;
import com.fenrovo.reflections.Flower;
import com.fenrovo.reflections.Grass;
import com.fenrovo.reflections.ReflectionsEngine;

import net.rbgrn.android.glwallpaperservice.GLWallpaperService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.function.Consumer;

/** What the wallpaper does, each run as Android runs it: LWPService bound and shown. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest
{
	private WallpaperHost host;

	/** Saves settings the way the settings screen does. */
	static void save(Consumer<FinalSettings> change)
	{
		// Loading first keeps every field the change does not touch at its stored value.
		FinalSettings fs = new FinalSettings(RuntimeEnvironment.getApplication());
		fs.load();
		fs.unlockSettings = true;
		change.accept(fs);
		fs.save();
	}

	private FinalEngine shown() throws InterruptedException
	{
		host = new WallpaperHost().show(1080, 1920);
		// Five drawn frames make sure the scene is built and running before any check.
		host.frames(5);
		return host.scene();
	}

	@After
	public void tearDown()
	{
		// renderer() is null once the engine has been destroyed, as the hidden-and-destroyed test
		// asserts. Such a host is not destroyed a second time.
		if (host != null && host.renderer() != null)
			host.destroy();
	}

	@Test
	public void drawsTheLakeSceneEveryFrame() throws Exception
	{
		FinalEngine scene = shown();
		long frame = scene.counter;
		host.frames(3);
		assertTrue(scene.counter > frame);
		assertEquals(1, WallpaperHost.count(scene, ReflectionsEngine.Background.class));
		assertEquals(1, WallpaperHost.count(scene, Grass.class));
		// With no saved settings, the scene holds 10 flowers, 5 crows and 20 ripples.
		assertEquals(10, WallpaperHost.count(scene, Flower.class));
		assertEquals(5, WallpaperHost.count(scene, LandscapeEngine.Crow.class));
		assertTrue(scene.frameBufferOES);
		assertNotNull("star field baked", scene.nightSky);
		assertNotNull(scene.waterBuffer.texture);
		assertEquals(20, scene.ripples.length);
	}

	@Test
	public void fixedTimeOrRealTime() throws Exception
	{
		save(fs -> fs.timeOfDay = 9 * 3600000);
		FinalEngine scene = shown();
		assertEquals(9 * 3600000, scene.timer);

		save(fs -> fs.timeOfDay = -1);
		host.frames(2);
		Calendar now = Calendar.getInstance();
		// The expected value is the current time of day, in milliseconds, to the minute. The
		// 120000 ms tolerance covers dropped seconds and a minute boundary crossed between the
		// save and this check.
		int sinceMidnight = (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)) * 60000;
		assertEquals(sinceMidnight, scene.timer, 120000);
	}

	@Test
	public void homeScreenScrollingPansTheScene() throws Exception
	{
		save(fs -> fs.scrollSpeed = 50);
		FinalEngine scene = shown();
		// With scroll speed 50, an x offset of 1 sets the target offsetX to 5 at once. realOffsetX
		// follows the target over later frames, which is why it is waited for.
		host.engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, 0, 0);
		assertEquals(5f, scene.offsetX, 0.001f);
		WallpaperHost.waitFor(() -> scene.realOffsetX > 4.9f);

		save(fs -> fs.swipeScroll = true);
		// With swipe scrolling on, home-screen offsets are ignored, so offset 0 leaves the target
		// at 5.
		host.engine.onOffsetsChanged(0f, 0f, 0.25f, 0f, 0, 0);
		assertEquals("offsets ignored while swiping", 5f, scene.offsetX, 0.001f);
		long t = android.os.SystemClock.uptimeMillis();
		host.touch(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 500, 900, 0));
		host.touch(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, 700, 900, 0));
		// A 200 px move to the right lowers the target: 5 − 0.01 × 200 × 0.5 = 4.
		assertEquals(5f - 0.01f * 200 * 0.5f, scene.offsetX, 0.001f);
	}

	@Test
	public void birdHuntCountsShotsAndSavesThem() throws Exception
	{
		save(fs -> fs.birdHuntMode = true);
		FinalEngine scene = shown();
		Sprite crow;
		// The sprite list is read while holding the scene's lock, as WallpaperHost.count does.
		synchronized (scene)
		{
			crow = scene.sprites.stream().filter(s -> s instanceof LandscapeEngine.Crow).findFirst().get();
		}
		// screenX and screenY are multiplied by the scene's width and height to give the surface
		// pixel that is tapped.
		host.tap(scene.screenX(crow) * scene.width, scene.screenY(crow) * scene.height);
		// One tap on the crow counts as a shot, a hit, a kill and a direct kill, and leaves at
		// least ten feathers.
		assertEquals(1, scene.birdHuntShots);
		assertEquals(1, scene.birdHuntHits);
		assertEquals(1, scene.birdHuntKills);
		assertEquals(1, scene.birdHuntDirectKills);
		assertTrue("feathers made", WallpaperHost.count(scene, LandscapeEngine.Feather.class) >= 10);

		Context context = RuntimeEnvironment.getApplication();
		// The stats reach the preferences after the tap returns, so the test waits for them and
		// then reads them back through a fresh FinalSettings.
		WallpaperHost.waitFor(() -> context.getSharedPreferences(context.getString(R.string.sharedPrefs), 0)
				.getInt("bird_hunt_shots", 0) == 1);
		FinalSettings saved = new FinalSettings(context);
		saved.load();
		assertEquals(1, saved.birdHuntKills);
	}

	@Test
	public void savedSettingsReachTheRunningWallpaper() throws Exception
	{
		FinalEngine scene = shown();
		save(fs -> {
			fs.birdCount = 9;
			fs.moonSize = 60;
			fs.rippleCount = 7;
			fs.flowerCount = 4;
			fs.starCount = 50;
			fs.backgroundModel = 0;
		});
		// Crow, moon, ripple and flower changes are checked without waiting for a frame. The star
		// count and background model are checked only after frames have been drawn.
		assertEquals(9, WallpaperHost.count(scene, LandscapeEngine.Crow.class));
		assertEquals(80f, scene.moon.width, 0.001f);
		assertEquals(7, scene.ripples.length);
		assertEquals(4, WallpaperHost.count(scene, Flower.class));
		host.frames(3);
		assertEquals(50, scene.starCount);
		assertEquals(0, scene.backgroundModel);
	}

	@Test
	public void hiddenPausesShownResumesDestroyedReleases() throws Exception
	{
		FinalEngine scene = shown();
		// The loader thread is kept before the scene is hidden, so the test can later join it.
		Thread loader = scene.bt;
		host.engine.onVisibilityChanged(false);
		assertTrue(scene.bt.paused);
		long frame = scene.counter;
		// 100 ms pass while the scene is hidden, and no frame is drawn.
		Thread.sleep(100);
		assertEquals("no frames while hidden", frame, scene.counter);
		host.engine.onVisibilityChanged(true);
		assertFalse(scene.bt.paused);
		host.frames(2);

		// destroyed while visible
		host.engine.onSurfaceDestroyed(host.holder);
		host.engine.onDestroy();
		host.stopClock();
		// onDestroy clears the engine's renderer.
		assertNull(host.renderer());
		loader.join(2000);
		assertFalse("loader thread ends", loader.isAlive());
		// A save made after the release leaves the old scene at its default 5 crows.
		save(fs -> fs.birdCount = 9);
		assertEquals("released scene no longer listens", 5, WallpaperHost.count(scene, LandscapeEngine.Crow.class));
	}

	@Test
	public void loaderThreadEndsWhenDestroyedWhileHidden() throws Exception
	{
		FinalEngine scene = shown();
		Thread loader = scene.bt;
		host.engine.onVisibilityChanged(false);
		// The scene is hidden first, so the loader thread is paused when the engine is destroyed.
		// The join waits at most 2 seconds.
		Thread.sleep(50);
		host.engine.onSurfaceDestroyed(host.holder);
		host.engine.onDestroy();
		host.stopClock();
		loader.join(2000);
		assertFalse(loader.isAlive());
	}

	@Test
	public void aTapPressesAndReleasesAGlButtonOnTheWallpaper() throws Exception
	{
		FinalEngine scene = shown();
		int[] clicks = { 0 };
		com.fenrovo.opengl.Panel panel = new com.fenrovo.opengl.Panel(null, scene, 2, 2, 0, 0);
		new com.fenrovo.opengl.Button(null, panel, Integer.MIN_VALUE, Integer.MIN_VALUE, 1, 1, 0, 0, new com.fenrovo.opengl.ButtonAction()
		{
			@Override
			public void click()
			{
				clicks[0]++;
			}
		});
		scene.panels.add(panel);
		// The tap lands at the centre of the 1080 x 1920 surface and clicks the button once.
		host.tap(540, 960);
		assertEquals(1, clicks[0]);
	}

	@Test
	public void trueColorAsksForRgba8888() throws Exception
	{
		save(fs -> fs.trueColor = true);
		host = new WallpaperHost().show(1080, 1920);
		// True colour asks EGL for 8 bits per colour channel and sets the surface holder's format
		// to RGBA_8888.
		assertArrayEquals(new int[] { 8, 8, 8, 8, 0, 0 }, ((GLWallpaperService.GLEngine) host.engine).eglConfigSpec);
		assertEquals(PixelFormat.RGBA_8888, (int) ReflectionHelpers.getField(host.holder, "mRequestedFormat"));
	}

	@Test
	public void performanceBelow100SlowsEachFrame() throws Exception
	{
		save(fs -> fs.wallpaperPerformance = 40);
		FinalEngine scene = shown();
		javax.microedition.khronos.opengles.GL10 gl = net.rbgrn.android.glwallpaperservice.StandInGL.create();
		// Hiding the scene stops the render thread's frames, so the timed draw runs alone. With
		// performance at 40, one draw takes at least 60 ms.
		host.engine.onVisibilityChanged(false);
		Thread.sleep(100);
		long start = System.nanoTime();
		scene.draw(gl);
		assertTrue((System.nanoTime() - start) / 1000000 >= 60);
	}
}
