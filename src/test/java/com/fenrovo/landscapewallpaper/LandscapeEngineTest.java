package com.fenrovo.landscapewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;

import com.fenrovo.autumnlake.FinalEngine;
import com.fenrovo.autumnlakefull.WallpaperHost;
import com.fenrovo.glwallpaper.GLWallpaperEngine;
import com.fenrovo.opengl.Plane;
import com.fenrovo.opengl.Sprite;
import com.fenrovo.reflections.Flower;

import net.rbgrn.android.glwallpaperservice.StandInGL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/** The rules the wallpaper rests on: sky colours, clock modes and the bird hunt. */
@RunWith(RobolectricTestRunner.class)
public class LandscapeEngineTest
{
	private FinalEngine scene;

	@Before
	public void setUp()
	{
		scene = new FinalEngine();
		scene.start(RuntimeEnvironment.getApplication());
		scene.setSize(StandInGL.create(), 1080, 1920);
	}

	private LandscapeEngine.Crow crow()
	{
		// Returns the first crow in sprite order, or null when the scene holds none.
		for (Sprite s : scene.sprites)
			if (s instanceof LandscapeEngine.Crow) return (LandscapeEngine.Crow) s;
		return null;
	}

	@Test
	public void skyCornersFollowTheDayFaderRamps()
	{
		// 08:30 lies halfway between the 05:00 and 12:00 keys of dayFader1
		scene.timer = 8 * 3600000 + 1800000;
		scene.tick();
		assertEquals(.1f, scene.c1.red, 1e-4f);
		assertEquals(.2f, scene.c1.green, 1e-4f);
		assertEquals(.7f, scene.c1.blue, 1e-4f);
		// At this time the c4 corner carries the same colour as c1.
		assertEquals(scene.c1.getColor(), scene.c4.getColor());
		// before the first key, the ramp comes from the last key of the day
		scene.timer = 2 * 3600000 + 1800000;
		scene.tick();
		assertEquals(.35f, scene.c1.blue, 1e-4f);
		assertEquals(.25f, scene.c2.red, 1e-4f);
		assertEquals(.75f, scene.c2.blue, 1e-4f);
	}

	@Test
	public void clockModes()
	{
		scene.ls.timeOfDay = 3600000;
		// A non-negative timeOfDay selects the static clock, which pins timer to that value on the
		// tick.
		scene.applySettings();
		assertEquals(GLWallpaperEngine.CLOCK_STATIC_TIME, scene.clock);
		scene.tick();
		assertEquals(3600000, scene.timer);

		scene.ls.timeOfDay = -1;
		scene.applySettings();
		assertEquals(GLWallpaperEngine.CLOCK_REAL_TIME, scene.clock);
		// a whole day after the last midnight seen, the count starts over from the new midnight
		scene.lastMidnight = System.currentTimeMillis() - 86400000L - 5000;
		scene.tick();
		assertTrue(scene.timeSinceMidnight < 86400000L);
		// A 1000 ms tolerance allows for the two values being taken at slightly different moments.
		assertEquals(scene.timeSinceMidnight, scene.timer, 1000);

		scene.clock = GLWallpaperEngine.CLOCK_TIME_LAPSE;
		// Thirty seconds before the end of the day, one time-lapse tick passes 24 h; the expected
		// 0 shows the timer restarts at midnight instead of carrying the excess.
		scene.timer = 86400000 - 30000;
		scene.tick();
		assertEquals(0, scene.timer);
	}

	@Test
	public void huntDistanceDecidesShotHitAndKill()
	{
		LandscapeEngine.Crow c = crow();
		// too far from any crow: no shot
		scene.shoot(scene.screenX(c) + .3f, scene.screenY(c));
		assertEquals(0, scene.birdHuntShots);

		// At distance 0.16 a shot is counted but not a hit.
		scene.hitCrow(c, .16f);
		assertEquals(1, scene.birdHuntShots);
		assertEquals(0, scene.birdHuntHits);

		// damage 17 of 20: a third of the feathers, and the crow lives on
		scene.hitCrow(c, .05f);
		// Of the crow's life of 20, a damage of 17 leaves 3.
		assertEquals(3f, c.life, 1e-3f);
		assertEquals(5, WallpaperHost.count(scene, LandscapeEngine.Feather.class));
		assertEquals(0, scene.birdHuntKills);
		// the second hit kills, with at least 10 feathers, but not directly
		scene.hitCrow(c, .05f);
		assertEquals(15, WallpaperHost.count(scene, LandscapeEngine.Feather.class));
		assertEquals(1, scene.birdHuntKills);
		assertEquals(0, scene.birdHuntDirectKills);
		// The kill starts the crow's deadTimer at 300.
		assertEquals(300, c.deadTimer);

		LandscapeEngine.Crow other = null;
		for (Sprite s : scene.sprites)
			if (s instanceof LandscapeEngine.Crow && s != c) other = (LandscapeEngine.Crow) s;
		// Distance 0 on a fresh crow counts as a direct kill.
		scene.hitCrow(other, 0f);
		assertEquals(2, scene.birdHuntKills);
		assertEquals(1, scene.birdHuntDirectKills);
		// Across the five calls, the shoot call and four hitCrow calls, four shots and three hits
		// are counted.
		assertEquals(4, scene.birdHuntShots);
		assertEquals(3, scene.birdHuntHits);
	}

	@Test
	public void feathersAreCappedAt100()
	{
		// A direct hit fills the scene with feathers for the pool checks.
		scene.hitCrow(crow(), 0f);
		int made = WallpaperHost.count(scene, LandscapeEngine.Feather.class);
		LandscapeEngine.Feather lowest = null;
		for (Sprite s : scene.sprites)
			if (s instanceof LandscapeEngine.Feather && (lowest == null || ((LandscapeEngine.Feather) s).life < lowest.life))
				lowest = (LandscapeEngine.Feather) s;
		// At the cap, getFreeFeather hands back the feather with the least life instead of adding
		// a sprite, so the count stays at made.
		scene.featherCount = LandscapeEngine.maxFeathers;
		assertSame(lowest, scene.getFreeFeather());
		assertEquals(made, WallpaperHost.count(scene, LandscapeEngine.Feather.class));

		scene.featherCount = 0;
		// Below the cap, a new feather sprite is added.
		scene.getFreeFeather();
		assertEquals(made + 1, WallpaperHost.count(scene, LandscapeEngine.Feather.class));
	}

	@Test
	public void aSpentFeatherSwitchesOffOnce()
	{
		scene.tf = 1;
		LandscapeEngine.Feather f = scene.getFreeFeather();
		// in view, its life runs out
		f.active = true;
		f.init(-5, scene.realOffsetX, 0);
		f.life = .5f;
		f.tick();
		assertFalse(f.active);
		// When a spent feather switches off, featherCount drops back to 0.
		assertEquals(0, scene.featherCount);
		// its life runs out as it comes too close: counted off once
		f.active = true;
		f.init(-1, scene.realOffsetX, 0);
		f.life = .5f;
		f.tick();
		// The second spent feather must not be counted off twice, so featherCount stays at 0 and
		// does not go negative.
		assertEquals(0, scene.featherCount);
	}

	@Test
	public void huntCountsAreSavedEvery10SecondsAndNeverRolledBack()
	{
		Context context = RuntimeEnvironment.getApplication();
		scene.ls.birdHuntMode = true;
		scene.tick();
		scene.birdHuntShots = 3;
		ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
		scene.tick();
		int saved = context.getSharedPreferences(context.getString(R.string.sharedPrefs), 0).getInt("bird_hunt_shots", 0);
		// Five seconds after the first hunt tick, nothing has been written yet.
		assertEquals(0, saved);
		// The total wait is now 10.001 s, just past the save interval.
		ShadowSystemClock.advanceBy(Duration.ofMillis(5001));
		scene.tick();
		saved = context.getSharedPreferences(context.getString(R.string.sharedPrefs), 0).getInt("bird_hunt_shots", 0);
		assertEquals(3, saved);
		// lastBirdHuntSave holds the elapsed-realtime clock at the moment of the save.
		assertEquals(SystemClock.elapsedRealtime(), scene.lastBirdHuntSave);

		// a reload keeps the higher count of this session ...
		scene.birdHuntShots = 5;
		// The reload keeps the larger of the session count 5 and the stored count 3.
		scene.loadSettings();
		assertEquals(5, scene.birdHuntShots);
		// ... and adopts a higher stored one
		context.getSharedPreferences(context.getString(R.string.sharedPrefs), 0).edit().putInt("bird_hunt_shots", 8).commit();
		// Writing 8 to the preferences raises the engine's count without a reload, so a preference
		// change merges higher stored counts.
		assertEquals(8, scene.birdHuntShots);
		assertNotEquals(0, scene.ls.birdHuntShots);
	}

	@Test
	public void flowersAreDrawnOnlyWhileShown()
	{
		// The first draw plants the flowers that the counting plane replaces.
		scene.draw(StandInGL.create());
		int[] draws = { 0 };
		Plane counting = new Plane(StandInGL.create(), null, 1, 1)
		{
			@Override
			public void draw(javax.microedition.khronos.opengles.GL10 gl)
			{
				draws[0]++;
			}
		};
		// Each flower's plane is swapped for one that only counts its draw calls.
		for (Sprite s : scene.sprites)
			if (s instanceof com.fenrovo.reflections.Flower) s.plane = counting;
		scene.rs.showFlowers = false;
		scene.drawForegroundSprites(StandInGL.create());
		assertEquals(0, draws[0]);
		scene.rs.showFlowers = true;
		scene.drawForegroundSprites(StandInGL.create());
		// Ten flowers, each drawn once.
		assertEquals(10, draws[0]);
	}

	@Test
	public void anotherFlowerModelIsPlantedAfresh()
	{
		GL10 gl = StandInGL.create();
		scene.draw(gl);
		// Asking for a different flower model count makes the next draw replant all flowers.
		scene.rs.flowerModels = scene.flowerModels + 1;
		scene.draw(gl);
		List<Plane> planes = Arrays.asList(scene.drawables.getPlanes(Flower.class));
		int flowers = 0;
		for (Sprite s : scene.sprites)
			if (s instanceof Flower)
			{
				flowers++;
				assertTrue("planted from the new model's planes", planes.contains(s.plane));
			}
		assertEquals(10, flowers);
	}

	@Test
	public void withoutFramebufferObjectsTheLakeStillDraws()
	{
		GL10 standIn = StandInGL.create();
		GL10 noFbo = (GL10) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { GL10.class, GL11.class },
				(proxy, method, args) -> method.getName().equals("glGetString") ? "" : method.invoke(standIn, args));
		FinalEngine bare = new FinalEngine();
		bare.start(RuntimeEnvironment.getApplication());
		bare.setSize(noFbo, 1080, 1920);
		bare.draw(noFbo);
		bare.draw(noFbo);
		assertFalse(bare.frameBufferOES);
		assertEquals(10, WallpaperHost.count(bare, Flower.class));
	}

	@Test
	public void snowFallsAndStartsOverOutOfView()
	{
		Snow snow = new Snow(scene);
		assertEquals(1000, snow.points.length);
		int visible = -1;
		// Stops at the first visible point; the test assumes at least one exists.
		for (int i = 0; i < snow.points.length && visible < 0; i++)
			if (snow.isVisible(i)) visible = i;
		Snow.Point p = snow.points[visible];
		float y = p.y, z = p.z;
		snow.tick();
		// One tick moves the point by exactly yDir and zDir.
		assertEquals(y + p.yDir, p.y, 1e-5f);
		assertEquals(z + p.zDir, p.z, 1e-5f);

		// z = 1 places the point outside the view, so the next tick regenerates it with a negative
		// z.
		p.z = 1;
		snow.tick();
		assertTrue("regenerated in view", p.z < 0);
		snow.draw(StandInGL.create());
	}
}
