/*
 * Drives a live wallpaper activity subclass under Robolectric to check its download, info-message
 * and small helper methods. Each test builds a fresh DownloadingActivity through open(). The
 * download test serves a picture from LocalServer and waits until downloadComplete records the
 * saved path, then inspects the file and checks that older versions are removed. The main looper
 * is idled after each call that updates the info views, because the visibility and text assertions
 * only hold once that posted work has run.
 */
package com.fenrovo.glwallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import com.fenrovo.autumnlakefull.LWPActivity;
import com.fenrovo.autumnlakefull.WallpaperHost;
import com.zenmevia.game.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** OpenGLActivity's helpers, as a subclass calls them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpenGLActivityTest
{
	/** A screen that downloads pictures for its wallpaper. */
	public static class DownloadingActivity extends LWPActivity
	{
		/**
		 * Set by the download callback and polled from the test thread through
		 * WallpaperHost.waitFor, hence volatile; it stays null when no download finishes.
		 */
		public volatile String completed;

		@Override
		public void downloadComplete(String filePath)
		{
			completed = filePath;
		}
	}

	private DownloadingActivity open()
	{
		// setup() runs the activity through its creation lifecycle, so glview, llInfo and the
		// other views exist before a test touches them.
		return Robolectric.buildActivity(DownloadingActivity.class).setup().get();
	}

	@Test
	public void downloadsShrinksAndSavesAPicture() throws Exception
	{
		DownloadingActivity activity = open();
		try (LocalServer server = new LocalServer())
		{
			server.files.put("/sky.png", LocalServer.png(1024, 256, 0xff336699));
			// The arguments are the source URL, the file name to save under, and the info text
			// shown while downloading.
			activity.new DownloadImageTask().execute(server.url("/sky.png"), "sky_2.png", "Downloading...");
			WallpaperHost.waitFor(() -> activity.completed != null);
		}
		File saved = new File(activity.getLwpRoot(), "sky_2.png");
		assertEquals(saved.getAbsolutePath(), activity.completed);
		// The served picture is 1024x256, yet both sides of the loaded file equal the engine's max
		// size, so the save step scales it to that square.
		Bitmap bmp = activity.glview.renderer.engine.loadBitmap(saved.getAbsolutePath());
		int max = activity.glview.renderer.engine.getMaxSize();
		assertEquals(max, bmp.getWidth());
		assertEquals(max, bmp.getHeight());
		// The info panel is hidden through the main looper, so it is drained before checking that
		// llInfo is GONE.
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, activity.llInfo.getVisibility());

		// older versions of the same picture are cleaned away
		File old = new File(activity.getLwpRoot(), "sky_1.png");
		File other = new File(activity.getLwpRoot(), "lake_1.png");
		// createNewFile returns false for a file that already exists, so the && also fails the
		// test on leftovers from an earlier run.
		assertTrue(old.createNewFile() && other.createNewFile());
		// Only sky_1.png shares its prefix with the kept name and is expected to go; lake_1.png
		// and the new sky_2.png must stay.
		activity.cleanPreviousVersions("sky_2.png");
		assertFalse(old.exists());
		assertTrue(saved.exists());
		assertTrue(other.exists());
	}

	@Test
	public void aBadUrlShowsADownloadError() throws Exception
	{
		DownloadingActivity activity = open();
		// Nothing is expected to listen on port 1 of the loopback address, so the connection fails
		// and the error text replaces the progress message.
		activity.downloadPicture("http://127.0.0.1:1/none.png", "none_1.png", "Downloading...");
		ShadowLooper.idleMainLooper();
		assertEquals("download error", activity.txtInfo.getText().toString());
		assertNull(activity.completed);
	}

	@Test
	public void infoMessagesAndSmallHelpers()
	{
		DownloadingActivity activity = open();
		activity.showInfoMessage("Working", true);
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, activity.llInfo.getVisibility());
		assertEquals(View.VISIBLE, activity.pbInfo.getVisibility());
		assertEquals("Working", activity.txtInfo.getText().toString());
		activity.showInfoMessage("Done");
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, activity.pbInfo.getVisibility());
		activity.hideInfoMessage();
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, activity.llInfo.getVisibility());

		assertTrue(activity.isInstalled(activity.getPackageName()));
		assertFalse(activity.isInstalled("no.such.app"));
		// 7 h 5 min plus 999 ms formats as "07:05", so the leftover milliseconds are dropped
		// rather than rounded up.
		assertEquals("07:05", activity.getTimeString(7 * 3600000 + 5 * 60000 + 999));
		assertArrayEquals(new String[] { "Sun", "Stars" },
				activity.getStringArray(new int[] { R.string.sun, R.string.starCount }));
	}
}
