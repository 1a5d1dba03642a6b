package com.fenrovo.autumnlakefull;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fenrovo.autumnlake.FinalEngine;
import com.fenrovo.landscapewallpaper.LandscapeEngine;
import com.fenrovo.opengl.Interval;
import com.fenrovo.opengl.Sprite;
import com.fenrovo.reflections.Flower;

import net.rbgrn.android.glwallpaperservice.StandInGL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * Starts the app as its user would, with Robolectric as the Android host: the settings screen with
 * its preview, then the live wallpaper on a phone-sized surface. Not a test: it asserts nothing
 * and the normal test run leaves it out; the README's start command runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner
{
	@Test
	public void run() throws Exception
	{
		// the launcher opens the settings screen
		ActivityController<LWPActivity> screen = Robolectric.buildActivity(LWPActivity.class).setup();
		LWPActivity activity = screen.get();
		View decor = activity.getWindow().getDecorView();
		// Android's GLSurfaceView reaches no GL here: its renderer draws with the stand-in GL
		GL10 gl = StandInGL.create();
		activity.glview.renderer.onSurfaceCreated(gl, null);
		activity.glview.renderer.onSurfaceChanged(gl, decor.getWidth(), decor.getHeight());
		for (int i = 0; i < 3; i++)
			activity.glview.renderer.onDrawFrame(gl);
		System.out.println("settings screen: " + activity.txtTimeOfDay.getText() + ", " + activity.txtBirdCount.getText()
				+ ", " + activity.txtMoonSize.getText() + "; preview holds " + activity.engine.sprites.size() + " sprites");

		// the user opens a section, turns bird hunt mode on and the clock to real time
		activity.btnSkyTimeLightSettings.performClick();
		activity.cbBirdHuntMode.performClick();
		activity.findViewById(R.id.cbRealTime).performClick();
		SharedPreferences prefs = activity.getSharedPreferences(activity.getString(R.string.sharedPrefs), 0);
		WallpaperHost.waitFor(() -> prefs.getBoolean("bird_hunt_mode", false) && prefs.getInt("time_of_day", 0) == -1);
		File png = new File("target/screenshot.png");
		decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, decor.getWidth(), decor.getHeight());
		decor.jumpDrawablesToCurrentState();
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream(png))
		{
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());

		// the wallpaper manager binds the wallpaper and gives it a surface
		WallpaperHost wallpaper = new WallpaperHost().show(1080, 1920);
		FinalEngine scene = wallpaper.scene();
		for (int second = 1; second <= 6; second++)
		{
			if (second == 2)
			{
				// the home screen is scrolled across once
				for (int step = 0; step <= 10; step++)
					wallpaper.engine.onOffsetsChanged(step / 10f, 0, 0.25f, 0, 0, 0);
			}
			if (second == 4)
			{
				Sprite crow = firstCrow(scene);
				if (crow != null)
					wallpaper.tap(scene.screenX(crow) * scene.width, scene.screenY(crow) * scene.height);
			}
			Thread.sleep(1000);
			System.out.println(state(second, scene));
		}
		wallpaper.destroy();
		screen.pause().stop().destroy();
		System.out.println("wallpaper hidden and destroyed, settings screen closed");
	}

	private static Sprite firstCrow(FinalEngine scene)
	{
		synchronized (scene)
		{
			for (Sprite s : scene.sprites)
				if (s instanceof LandscapeEngine.Crow)
					return s;
		}
		return null;
	}

	private static String state(int second, FinalEngine scene)
	{
		int crows = WallpaperHost.count(scene, LandscapeEngine.Crow.class);
		int flowers = WallpaperHost.count(scene, Flower.class);
		return String.format("%ds: frame %d, time %s, sky corners %s %s %s %s, offset %.2f target %.2f, crows %d, flowers %d, ripples %d,"
				+ " hunt shots %d hits %d kills %d direct kills %d", second, scene.counter, time(scene.timer),
				hex(scene.c1), hex(scene.c2), hex(scene.c3), hex(scene.c4), scene.realOffsetX, scene.offsetX, crows, flowers,
				scene.ripples.length, scene.birdHuntShots, scene.birdHuntHits, scene.birdHuntKills, scene.birdHuntDirectKills);
	}

	private static String time(int millis)
	{
		return String.format("%02d:%02d:%02d", millis / 3600000, millis / 60000 % 60, millis / 1000 % 60);
	}

	private static String hex(Interval c)
	{
		return String.format("#%08x", c.getColor());
	}
}
