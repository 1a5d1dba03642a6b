package com.fenrovo.glwallpaper;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.SystemClock;

import com.fenrovo.autumnlake.FinalEngine;
import com.fenrovo.autumnlake.FinalSettings;
import com.fenrovo.autumnlakefull.WallpaperHost;

import net.rbgrn.android.glwallpaperservice.StandInGL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Scroll easing, locked settings and the defaults of settings that are not free. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsTest
{
	private final Context app = RuntimeEnvironment.getApplication();

	private SharedPreferences prefs()
	{
		return app.getSharedPreferences(app.getString(R.string.sharedPrefs), 0);
	}

	/** The app's context, but with the given Locked* resources true. */
	private Context locking(int... lockedIds)
	{
		Resources resources = WallpaperHost.locking(app.getResources(), lockedIds);
		// Only getResources is overridden; preferences and every other service still come from the
		// real application.
		return new ContextWrapper(app)
		{
			@Override
			public Resources getResources()
			{
				return resources;
			}
		};
	}

	private FinalEngine scene()
	{
		FinalEngine scene = new FinalEngine();
		scene.start(app);
		scene.setSize(StandInGL.create(), 1080, 1920);
		return scene;
	}

	private void tickOneFrame(FinalEngine scene, int frames)
	{
		// lastUpdate is moved back 17 ms for each requested frame, so the tick sees that much
		// elapsed time.
		scene.lastUpdate = SystemClock.uptimeMillis() - 17 * frames;
		scene.tick();
	}

	@Test
	public void scrollEasingFollowsScrollDelayAndNeverOvershoots()
	{
		FinalEngine scene = scene();
		scene.ws.scrollDelay = 0;
		scene.offsetX = 10;
		tickOneFrame(scene, 1);
		// With no delay, one frame moves realOffsetX a fifth of the way to the target: from 0
		// toward 10 it lands on 2.
		assertEquals(2f, scene.realOffsetX, 1e-4f);

		scene.ws.scrollDelay = 100;
		scene.realOffsetX = 0;
		tickOneFrame(scene, 1);
		// A delay of 100 scales the step by 1 - 100/101, so the offset becomes 10 * (1/101) * 0.2,
		// about 0.0198.
		assertEquals(10 * (1f - 100 / 101f) * .2f, scene.realOffsetX, 1e-4f);

		scene.ws.scrollDelay = 0;
		scene.realOffsetX = 0;
		tickOneFrame(scene, 50);
		// Fifty frames at a fifth of the gap each would carry the offset far past 10, yet it stops
		// exactly on the target.
		assertEquals(10f, scene.realOffsetX, 1e-4f);
	}

	@Test
	public void scrollSpeedAndSwipeScroll()
	{
		FinalEngine scene = scene();
		scene.rs.scrollSpeed = 30;
		scene.setOffset(0.5f, 0.7f);
		// With scrollSpeed 30, an offset of 0.5 is expected to become 1.5.
		assertEquals(1.5f, scene.offsetX, 1e-4f);
		scene.swipe(100, 40);
		assertEquals("swipes ignored while swipe scroll is off", 1.5f, scene.offsetX, 1e-4f);

		scene.rs.swipeScroll = true;
		scene.swipe(100, 40);
		// A swipe of 100 at speed 30 moves the offset left by 0.01 * 100 * 0.3 = 0.3, leaving 1.2.
		assertEquals(1.5f - 0.01f * 100 * .3f, scene.offsetX, 1e-4f);
		scene.setOffset(1f, 0f);
		assertEquals("offsets ignored while swipe scroll is on", 1.2f, scene.offsetX, 1e-4f);
	}

	@Test
	public void aLockedSettingTakesItsDefaultAndIsNotSaved()
	{
		// commit writes synchronously, so the stored values are in place before FinalSettings
		// loads them.
		prefs().edit().putInt("scroll_speed", 80).putInt("moon_size", 70).putBoolean("silhouette", true).commit();
		FinalSettings fs = new FinalSettings(locking(R.bool.LockedScrollSpeed, R.bool.LockedMoonSize, R.bool.LockedSilhouette));
		fs.load();
		assertEquals(app.getResources().getInteger(R.integer.ScrollSpeedDefault), fs.scrollSpeed);
		assertEquals(app.getResources().getInteger(R.integer.MoonSizeDefault), fs.moonSize);
		assertEquals(false, fs.silhouette);

		fs.scrollSpeed = 90;
		fs.moonSize = 90;
		fs.silhouette = false;
		fs.scrollDelay = 33;
		fs.save();
		// The locked keys keep the stored 80, 70 and true instead of the new 90, 90 and false,
		// while the free scroll_delay is written as 33.
		assertEquals(80, prefs().getInt("scroll_speed", 0));
		assertEquals(70, prefs().getInt("moon_size", 0));
		assertEquals(true, prefs().getBoolean("silhouette", false));
		assertEquals(33, prefs().getInt("scroll_delay", 0));
	}

	@Test
	public void whileLockedOnlyFreeControlsKeepTheirSavedValues()
	{
		prefs().edit().putInt("bird_count", 12).putInt("scroll_speed", 70).putInt("moon_size", 80)
				.putInt("scroll_delay", 90).putInt("flower_size", 10).commit();
		FinalEngine scene = scene();
		// With unlock_settings unset, only bird count and scroll speed take their stored values;
		// moon size, scroll delay and flower size fall back to their resource defaults.
		assertEquals(false, scene.settings.unlockSettings);
		assertEquals(12, scene.ls.birdCount);
		assertEquals(70, scene.ws.scrollSpeed);
		assertEquals(app.getResources().getInteger(R.integer.MoonSizeDefault), scene.ls.moonSize);
		assertEquals(app.getResources().getInteger(R.integer.ScrollDelayDefault), scene.ws.scrollDelay);
		assertEquals(app.getResources().getInteger(R.integer.FlowerSizeDefault), scene.rs.flowerSize);

		// No reload is called, so the new moon size reaches the running engine through the
		// preference change itself.
		prefs().edit().putBoolean("unlock_settings", true).commit();
		assertEquals(80, scene.ls.moonSize);
	}
}
