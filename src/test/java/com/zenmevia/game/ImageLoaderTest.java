/*
 * Runs ImageLoader, UrlFetcher and ImageUrlList against LocalServer on 127.0.0.1. Caller stands in
 * for the game: it asks for a 60 by 40 image, hands over the server list, and records each server
 * tried and what the loader gives back. Constructing an ImageLoader already fetches the list,
 * trying the servers in order. start() and loadNext() then load an image on another thread, so the
 * test polls for the result.
 */
package com.zenmevia.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** ImageLoader reads image lists from a list of servers and loads images over HTTP for its caller. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest
{
	static class Caller implements ImageLoaderConnection
	{
		final String[] servers;
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Integer> tried = new ArrayList<>();
		/**
		 * Volatile because the loader sets these from its own thread while the test polls them.
		 */
		volatile Bitmap loaded;
		volatile String contributor;
		boolean listError;

		Caller(String... servers)
		{
			this.servers = servers;
		}

		public void setImageLoaded(Bitmap bg) { loaded = bg; }
		public void setImageContributor(String c) { contributor = c; }
		public void setImageListLoadError() { listError = true; }
		public int getWidth() { return 60; }
		public int getHeight() { return 40; }
		public Activity getActivity() { return activity; }
		public int getGameType() { return GameType.PAID; }
		public int getGameFlavor() { return 0; }
		public String[] getImageUrlList() { return servers; }
		/**
		 * Servers are numbered from 1, as the expected [1, 2] shows.
		 */
		public void setImageLoaderTryingServer(int num) { tried.add(num); }
	}

	@Test
	public void loadsAnImageFromTheFirstServerThatGivesAList() throws Exception
	{
		try (LocalServer server = new LocalServer())
		{
			// The /empty index answers 404. /good gets 000.bajs appended, and its one line gives
			// image lake, contributor Ann and level 1.
			server.files.put("/good/000.bajs", "lake,Ann,1\n".getBytes(StandardCharsets.UTF_8));
			server.files.put("/good/lake.jpg", LocalServer.png(30, 40, 0xff3366cc));
			Caller caller = new Caller(server.url("/empty"), server.url("/good"));
			ImageLoader loader = new ImageLoader(caller);
			assertEquals(List.of(1, 2), caller.tried);
			assertFalse(caller.listError);
			// "lake" has no extension, so it resolves to lake.jpg under the list's directory.
			assertEquals(server.url("/good/lake.jpg"), loader.list.get(0).url);

			loader.start();
			loader.loadNext(1);
			// The image loads on the loader's thread, so the test waits up to 10 s; terminate()
			// comes before the asserts, so the thread is ended either way.
			long deadline = System.currentTimeMillis() + 10000;
			while (caller.loaded == null && System.currentTimeMillis() < deadline)
				Thread.sleep(20);
			loader.terminate();
			assertNotNull(caller.loaded);
			assertEquals(60, caller.loaded.getWidth());
			assertEquals(40, caller.loaded.getHeight());
			// The 30 by 40 image fitted into 60 by 40 keeps its height and leaves x 1 off the
			// image, so that pixel is black.
			assertEquals(0xff3366cc, caller.loaded.getPixel(30, 20));
			assertEquals(0xff000000, caller.loaded.getPixel(1, 20));
			assertEquals("Ann", caller.contributor);
			assertTrue(loader.currentUrl.showed);
		}
	}

	@Test
	public void reportsAnErrorWhenNoServerGivesAList() throws Exception
	{
		try (LocalServer server = new LocalServer())
		{
			// Both index URLs answer 404: /a/ becomes /a/000.bajs and list.txt is kept as given.
			Caller caller = new Caller(server.url("/a/"), server.url("/b/list.txt"));
			new ImageLoader(caller);
			assertArrayEquals(new Object[] { 1, 2 }, caller.tried.toArray());
			assertTrue(caller.listError);
		}
	}

	@Test
	public void listParsing() throws Exception
	{
		try (LocalServer server = new LocalServer())
		{
			// Of these nine lines the test expects four entries, the first three in file order.
			// CRLF endings are read, a name without an extension gets .jpg, the blank line adds
			// nothing and an absolute URL is kept as is.
			server.files.put("/lists/index.txt", ("one.png,Ann,1\r\n" + "two,Bob,2\n" + "\n"
					+ "http://127.0.0.1/abs/three.jpg,Cy,1\n" + "one.png,Again,3\n" + "four.png,NoLevel\n"
					+ "five.png,Dee,x\n" + "Oak.png,Eve,1\n" + "Oak.png,Eve,1\n").getBytes(StandardCharsets.UTF_8));
			ImageUrlList list = new UrlFetcher().fetch(server.url("/lists/index.txt"));
			assertEquals(4, list.size());
			assertEquals(server.url("/lists/one.png"), list.get(0).url);
			assertEquals(1, list.get(0).level);
			assertEquals(server.url("/lists/two.jpg"), list.get(1).url);
			assertEquals("Bob", list.get(1).name);
			assertEquals("http://127.0.0.1/abs/three.jpg", list.get(2).url);
		}
		// A directory URL gets 000.bajs, with or without its slash, and a URL naming a file is
		// kept; baseUrl cuts to the directory with a trailing slash.
		assertEquals("http://h/dir/000.bajs", UrlFetcher.fixIndexUrl("http://h/dir"));
		assertEquals("http://h/dir/000.bajs", UrlFetcher.fixIndexUrl("http://h/dir/"));
		assertEquals("http://h/dir/list.txt", UrlFetcher.fixIndexUrl("http://h/dir/list.txt"));
		assertEquals("http://h/dir/", UrlFetcher.baseUrl("http://h/dir"));
		assertEquals("http://h/dir/", UrlFetcher.baseUrl("http://h/dir/list.txt"));
		// Nothing listens on port 1, so the failed connection yields an empty list rather than an
		// exception.
		assertEquals(0, new UrlFetcher().fetch("http://127.0.0.1:1/nothing").size());
	}

	@Test
	public void photoSearchListsEachFullSizePictureWithItsUploader() throws Exception
	{
		try (LocalServer server = new LocalServer())
		{
			String first = "<img src=\"http://farm1.example/11/a1_t.jpg\" alt=\"Red leaves by Anna\" />\n";
			server.files.put("/search/", (first + "<img src=\"http://farm2.example/22/b2_t.jpg\" alt=\"Lake at dawn by Bo\" />\n"
					+ first).getBytes(StandardCharsets.UTF_8));
			// With the HTTP proxy pointed at the local server, the search request reaches it
			// whatever host it names; the page is served at /search/ for that request.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(java.net.URI.create(server.url("/")).getPort()));
			ImageUrlList list = new UrlFetcher().flickr_fetch();
			assertEquals(2, list.size());
			// The _t thumbnail name becomes the full-size name, the uploader is the text after
			// "by", and the repeated first image is listed once.
			assertEquals("http://farm1.example/11/a1.jpg", list.get(0).url);
			assertEquals("Anna", list.get(0).name);
			assertEquals("http://farm2.example/22/b2.jpg", list.get(1).url);
			assertEquals("Bo", list.get(1).name);
		}
		finally
		{
			// Cleared so that later tests connect directly.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	@Test
	public void imageUrlListChoosesByLevelAndStartsOver()
	{
		ImageUrlList list = new ImageUrlList();
		for (int i = 0; i < 4; i++)
		{
			ImageUrl iu = new ImageUrl();
			iu.url = "u" + i;
			// Levels alternate 0, 1, 0, 1, so level 1 holds u1 and u3.
			iu.level = i % 2;
			list.add(iu);
		}
		assertEquals("u1", list.getNextImageUrl(1).url);
		assertEquals("u3", list.getNextImageUrl(1).url);
		// all of level 1 shown: start over with that level only
		assertEquals("u1", list.getNextImageUrl(1).url);
		// After the restart handed out u1, u3 is clear again, and u0 was never shown.
		assertFalse(list.get(3).showed);
		assertFalse(list.get(0).showed);
		ImageUrl random = list.getRandomImageUrl(new int[] { 0, 1 });
		assertTrue(random.showed);
		list.reset();
		assertFalse(list.get(1).showed);
	}
}
