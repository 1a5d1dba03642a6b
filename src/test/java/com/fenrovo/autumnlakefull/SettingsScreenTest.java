/*
 * Drives LWPActivity, the settings screen, under Robolectric as its user would: clicks, seek-bar
 * drags, spinner choices and lifecycle moves. Each test opens the screen through open(), which
 * also gives the preview renderer a 480 x 800 surface and draws one frame. A setting may reach
 * SharedPreferences and the preview engine after the click has returned. Checks on either
 * therefore go through saved(), which idles the main looper until the condition holds or 20
 * seconds pass, and then asserts it. The prefs field reads the same preferences file the screen
 * writes, so a test can also seed values before it opens the screen.
 */
package com.fenrovo.autumnlakefull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.fenrovo.autumnlake.FinalEngine;
import com.fenrovo.glwallpaper.GLWallpaperEngine;
import com.fenrovo.glwallpaper.GLWallpaperView;
import com.fenrovo.landscapewallpaper.LandscapeEngine;

import net.rbgrn.android.glwallpaperservice.StandInGL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

/** What the settings screen does, each run as its user runs it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest
{
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Mode 0 is Context.MODE_PRIVATE. The file name comes from the same string resource that the
	 * screen uses.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences(app.getString(R.string.sharedPrefs), 0);

	/** Opens the screen as the launcher does; its preview draws a frame with the stand-in GL. */
	private LWPActivity open(ActivityController<? extends LWPActivity> controller)
	{
		// ActivityController.setup takes the screen through create, start, post-create, resume and
		// visible.
		LWPActivity activity = controller.setup().get();
		GL10 gl = StandInGL.create();
		// The surface size is set before the first frame is drawn. The preview is never sent
		// onSurfaceCreated here.
		activity.glview.renderer.onSurfaceChanged(gl, 480, 800);
		activity.glview.renderer.onDrawFrame(gl);
		return activity;
	}

	private LWPActivity open()
	{
		return open(Robolectric.buildActivity(LWPActivity.class));
	}

	/** Moves a seek bar and lets go. */
	private static void slide(SeekBar bar, int progress)
	{
		// The shadow returns the listener that the activity registered on the bar. Calling
		// onStartTrackingTouch and onStopTrackingTouch around setProgress imitates a real drag;
		// without them, setProgress alone would only report a change with fromUser false.
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(bar);
		bar.setProgress(progress);
		listener.onStopTrackingTouch(bar);
	}

	private static void saved(BooleanSupplier condition) throws InterruptedException
	{
		WallpaperHost.waitFor(condition);
		// WallpaperHost.waitFor returns without complaint when its deadline passes, so this
		// assertion is what fails a condition that never came true.
		assertTrue(condition.getAsBoolean());
	}

	private static boolean shown(View v)
	{
		return v.getVisibility() == View.VISIBLE;
	}

	@Test
	public void opensWithTheSavedSettingsOverALivePreview()
	{
		// time_of_day is held in milliseconds since midnight: 9 × 3600000 + 1800000 = 34200000,
		// which the label shows as 09:30. commit() writes synchronously, so open() sees these
		// values.
		prefs.edit().putInt("bird_count", 7).putInt("moon_size", 35).putInt("time_of_day", 9 * 3600000 + 1800000)
				.putBoolean("silhouette", true).putInt("wave_size", 64).commit();
		LWPActivity activity = open();
		assertEquals(7, activity.sbBirdCount.getProgress());
		assertEquals("Birds: 7", activity.txtBirdCount.getText().toString());
		assertEquals("Moon size: 35 (0 = hide)", activity.txtMoonSize.getText().toString());
		assertEquals("Time of day: 09:30", activity.txtTimeOfDay.getText().toString());
		assertTrue(activity.cbSilhouette.isChecked());
		assertEquals(64, activity.sbWaveSize.getProgress());
		// The preview engine is built from the saved bird_count, so it holds exactly seven crow
		// sprites.
		assertEquals(7, WallpaperHost.count(activity.engine, LandscapeEngine.Crow.class));

		// a touch on the settings area reaches the preview
		long t = SystemClock.uptimeMillis();
		// The touch is sent to the scroll view at (120, 440), and the preview records it as its
		// last finger-down point. This checks that the settings area passes touches on to the
		// preview.
		activity.findViewById(R.id.scrollView).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 120, 440, 0));
		assertEquals(120f, activity.glview.lastXDown, 0f);
		assertEquals(440f, activity.glview.lastYDown, 0f);
	}

	@Test
	public void everyControlSavesItsSettingAndThePreviewAppliesIt() throws Exception
	{
		// A running wallpaper is started before the screen opens, so the test can check that saved
		// settings reach it as well as the preview.
		WallpaperHost wallpaper = new WallpaperHost().show(1080, 1920);
		LWPActivity activity = open();
		FinalEngine preview = activity.engine;
		Object[][] seekBars = {
				{ activity.sbWallpaperPerformance, "wallpaper_performance" }, { activity.sbScrollSpeed, "scroll_speed" },
				{ activity.sbScrollDelay, "scroll_delay" }, { activity.sbTimeOfDay, "time_of_day" },
				{ activity.sbCloudSpeed, "cloud_speed" }, { activity.sbBirdCount, "bird_count" },
				{ activity.sbStarCount, "star_count" }, { activity.sbMoonSize, "moon_size" },
				{ activity.sbMoonHorizontal, "moon_horizontal" }, { activity.sbMoonVertical, "moon_vertical" },
				{ activity.sbSunSpinSpeed, "sun_spin_speed" }, { activity.sbWaveSize, "wave_size" },
				{ activity.sbRippleCount, "ripple_count" }, { activity.sbBackgroundDistance, "background_distance" },
				{ activity.sbFlowerCount, "flower_count" }, { activity.sbFlowerSize, "flower_size" } };
		// Every one of the sixteen bars is moved to 13. Each lambda captures its own row, so it
		// waits for that bar's key.
		for (Object[] row : seekBars)
		{
			slide((SeekBar) row[0], 13);
			saved(() -> prefs.getInt((String) row[1], 0) == 13);
		}
		// The engine is checked only after all sixteen saves. Moon width is checked as a derived
		// value, not as the raw 13. timer == 13 shows that a time_of_day of 13 ms is applied
		// unscaled.
		saved(() -> WallpaperHost.count(preview, LandscapeEngine.Crow.class) == 13 && preview.moon.width == 33 && preview.ripples.length == 13
				&& preview.ws.scrollSpeed == 13 && preview.rs.waveSize == 13 && preview.timer == 13);
		// and so does the running wallpaper
		assertEquals(13, WallpaperHost.count(wallpaper.scene(), LandscapeEngine.Crow.class));
		assertEquals(13, wallpaper.scene().ripples.length);
		// The wallpaper is destroyed here, which also stops its clock thread, before the check
		// boxes run.
		wallpaper.destroy();

		Object[][] checkBoxes = {
				{ activity.cbSilhouette, "silhouette" }, { activity.cbHighClouds, "high_clouds" },
				{ activity.cbLowClouds, "low_clouds" }, { activity.cbSun, "sun" },
				{ activity.cbTwinklingStars, "twinkling_stars" }, { activity.cbShootingStars, "shooting_stars" },
				{ activity.cbBirdHuntMode, "bird_hunt_mode" }, { activity.cbShowFlowers, "show_flowers" },
				{ activity.cbShowForeground, "show_foreground" }, { activity.cbSwipeScroll, "swipe_scroll" } };
		for (Object[] row : checkBoxes)
		{
			CheckBox box = (CheckBox) row[0];
			box.performClick();
			// The default is the opposite of the box's new state, so a missing key never counts as
			// saved. The wait ends only when the stored value matches the box.
			saved(() -> prefs.getBoolean((String) row[1], !box.isChecked()) == box.isChecked());
		}
		// After one click each, high clouds and flowers are off and swipe scrolling is on. So on
		// opening, the first two were on and swipe scrolling was off.
		saved(() -> !preview.ls.highClouds && !preview.rs.showFlowers && preview.rs.swipeScroll);

		// the screen ignores spinner selections for 600 ms after it opens
		ShadowSystemClock.advanceBy(Duration.ofMillis(700));
		activity.spnBackgroundModel.setSelection(1);
		// Spinner position 1 is stored and applied as background model 0.
		saved(() -> prefs.getInt("background_model", -1) == 0 && preview.rs.backgroundModel == 0);
		// The engine's own backgroundModel is asserted only after a draw, because the setting
		// reaches rs.backgroundModel first.
		preview.draw(StandInGL.create());
		assertEquals(0, preview.backgroundModel);
	}

	@Test
	public void seekBarLabels()
	{
		LWPActivity activity = open();
		slide(activity.sbMoonSize, 40);
		assertEquals("Moon size: 40 (0 = hide)", activity.txtMoonSize.getText().toString());
		slide(activity.sbMoonSize, 0);
		// Progress 0 replaces the numeric label with the moonHidden string.
		assertEquals(app.getString(R.string.moonHidden), activity.txtMoonSize.getText().toString());
		// 12 × 3600000 + 1800000 = 45000000 ms, which is 12:30.
		slide(activity.sbTimeOfDay, 12 * 3600000 + 1800000);
		// The sky colour c1 is read only after tick has recomputed it for the new time.
		activity.engine.tick();
		int halfPastNoon = activity.engine.c1.getColor();
		// the slider's end is 23:59, and the sky takes that time's colours
		slide(activity.sbTimeOfDay, activity.sbTimeOfDay.getMax());
		assertEquals("Time of day: 23:59", activity.txtTimeOfDay.getText().toString());
		activity.engine.tick();
		assertNotEquals(halfPastNoon, activity.engine.c1.getColor());
		slide(activity.sbCloudSpeed, 0);
		// Cloud speed progress 0 is labelled as 1.
		assertEquals("Cloud speed: 1", activity.txtCloudSpeed.getText().toString());
	}

	@Test
	public void sectionsOpenAndClose()
	{
		LWPActivity activity = open();
		View[][] sections = {
				{ activity.btnWallpaperSettings, activity.llWallpaperSettings },
				{ activity.btnSkyTimeLightSettings, activity.llSkyTimeLightSettings },
				{ activity.btnMoonSunSettings, activity.llMoonSunSettings },
				{ activity.btnMainSettings, activity.llMainSettings } };
		for (View[] section : sections)
		{
			// Every section starts collapsed. Its button expands it on one click and collapses it
			// on the next.
			assertFalse(shown(section[1]));
			section[0].performClick();
			assertTrue(shown(section[1]));
			section[0].performClick();
			assertFalse(shown(section[1]));
		}
	}

	@Test
	public void setWallpaperOpensTheChooserAndClosesOnReturn()
	{
		ActivityController<LWPActivity> controller = Robolectric.buildActivity(LWPActivity.class);
		LWPActivity activity = open(controller);
		assertTrue(shown(activity.btnSetWallpaper));
		activity.btnSetWallpaper.performClick();
		// Robolectric records the chooser intent instead of starting it, and
		// getNextStartedActivity returns that intent.
		assertEquals("Please select 'Lake Live Wallpaper' from the list.", ShadowToast.getTextOfLatestToast());
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, chooser.getAction());

		// back with this wallpaper active
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
		WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, LWPService.class));
		// Coming back through restart and resume, the screen sees its wallpaper active and
		// finishes itself.
		controller.pause().stop().restart().start().resume();
		assertTrue(activity.isFinishing());

		// while it is active, the button is hidden
		LWPActivity again = open();
		assertFalse(shown(again.btnSetWallpaper));
		assertFalse(again.isFinishing());
	}

	@Test
	public void aToastSaysSoWhereThereIsNoChooser()
	{
		LWPActivity activity = open();
		// With checkActivities(true), startActivity throws ActivityNotFoundException for an intent
		// that nothing resolves, as on a device without a wallpaper chooser.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity.btnSetWallpaper.performClick();
		assertEquals(app.getString(R.string.liveWallpaperNotSupported), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreWallpapersAndTheFullVersion()
	{
		LWPActivity activity = open();
		activity.findViewById(R.id.btnMoreWallpapers).performClick();
		Intent search = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, search.getAction());
		// The button opens a market: search URI through ACTION_VIEW.
		assertTrue(search.getData().toString().startsWith("market://search?q="));

		// The settings are already unlocked: the unlock button is hidden, the unlocked text is
		// shown, and both the screen's settings and the preview's settings carry the flag.
		assertFalse(shown(activity.btnUnlockSettings));
		assertEquals(app.getString(R.string.settingsUnlockedText),
				((android.widget.TextView) activity.findViewById(R.id.txtUnlockSettings)).getText().toString());
		assertTrue(activity.settings.unlockSettings);
		assertTrue(activity.engine.settings.unlockSettings);
	}

	@Test
	public void realTimeOnAndOff() throws Exception
	{
		LWPActivity activity = open();
		CheckBox realTime = activity.findViewById(R.id.cbRealTime);
		realTime.performClick();
		// Checking real time disables the slider, shows the real-time label, switches the
		// preview's clock at once, and saves time_of_day as -1.
		assertFalse(activity.sbTimeOfDay.isEnabled());
		assertEquals(app.getString(R.string.usingRealTime), activity.txtTimeOfDay.getText().toString());
		assertEquals(GLWallpaperEngine.CLOCK_REAL_TIME, activity.engine.clock);
		saved(() -> prefs.getInt("time_of_day", 0) == -1);

		// The slider is moved while it is disabled: 13 × 3600000 + 5 × 60000 = 47100000 ms.
		// Unchecking real time then returns to static time at that value and saves it.
		activity.sbTimeOfDay.setProgress(13 * 3600000 + 5 * 60000);
		realTime.performClick();
		assertTrue(activity.sbTimeOfDay.isEnabled());
		assertEquals("Time of day: 13:05", activity.txtTimeOfDay.getText().toString());
		assertEquals(GLWallpaperEngine.CLOCK_STATIC_TIME, activity.engine.clock);
		assertEquals(13 * 3600000 + 5 * 60000, activity.engine.timer);
		saved(() -> prefs.getInt("time_of_day", 0) == 13 * 3600000 + 5 * 60000);
	}

	@Test
	public void silhouetteAndTrueColor() throws Exception
	{
		LWPActivity activity = open();
		activity.cbSilhouette.performClick();
		saved(() -> prefs.getBoolean("silhouette", false) && activity.engine.ls.silhouette);
		// Only after a draw is the foreground colour checked, and with the silhouette on it must
		// be opaque black.
		activity.engine.draw(StandInGL.create());
		assertEquals(0xff000000, activity.engine.fgColor);

		GLWallpaperView before = activity.glview;
		// The true-colour box replaces the GL view with a new instance. The new view has an engine
		// and sits as the first child of frameLayout.
		activity.cbTrueColor.performClick();
		assertNotSame(before, activity.glview);
		assertNotNull(activity.glview.renderer.engine);
		assertEquals(activity.glview, ((android.view.ViewGroup) activity.findViewById(R.id.frameLayout)).getChildAt(0));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.trueColorSelectedMessage)));
		saved(() -> prefs.getBoolean("true_color", false));
	}

	@Test
	public void birdHuntStatsShowOnlyInHuntMode() throws Exception
	{
		// The stats are written before the screen opens, so its labels read them.
		prefs.edit().putInt("bird_hunt_shots", 12).putInt("bird_hunt_kills", 4).commit();
		LWPActivity activity = open();
		assertFalse(shown(activity.llBirdHuntStats));
		// Checking hunt mode shows the stats panel with the stored counts. Unchecking it hides the
		// panel again.
		activity.cbBirdHuntMode.performClick();
		assertTrue(shown(activity.llBirdHuntStats));
		assertEquals("Shots: 12", activity.txtBirdHuntShots.getText().toString());
		assertEquals("Kills: 4", activity.txtBirdHuntKills.getText().toString());
		saved(() -> prefs.getBoolean("bird_hunt_mode", false) && activity.engine.ls.birdHuntMode);
		activity.cbBirdHuntMode.performClick();
		assertFalse(shown(activity.llBirdHuntStats));
	}

	/** The screen of a version whose resources lock the silhouette and the moon size. */
	public static class LockedActivity extends LWPActivity
	{
		/**
		 * The wrapper is built on the first call and then reused, so every lookup goes through the
		 * same locked resources.
		 */
		private Resources locked;

		@Override
		public Resources getResources()
		{
			if (locked == null)
				locked = WallpaperHost.locking(super.getResources(), R.bool.LockedSilhouette, R.bool.LockedMoonSize);
			return locked;
		}
	}

	@Test
	public void aControlWhoseResourceIsLockedIsHidden()
	{
		// LockedSilhouette and LockedMoonSize read as true, which hides only their controls. The
		// moon's vertical slider and the hunt-mode box stay visible.
		LWPActivity activity = open(Robolectric.buildActivity(LockedActivity.class));
		assertFalse(shown(activity.cbSilhouette));
		assertFalse(shown(activity.sbMoonSize));
		assertFalse(shown(activity.txtMoonSize));
		assertTrue(shown(activity.sbMoonVertical));
		assertTrue(shown(activity.cbBirdHuntMode));
	}
}
