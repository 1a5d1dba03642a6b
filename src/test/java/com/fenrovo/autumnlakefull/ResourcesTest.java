/*
 * Checks that the resources packed by aapt keep the ids compiled into the R classes, and that
 * every resource the main sources name can be found at run time. Two tests scan the text of
 * src/main/java for references of the form R.type.name, look each name up in the app's R by
 * reflection, and then ask the Robolectric application, or a settings screen it opens, for that
 * resource. The first test reads target/aapt/R.txt, so that file must exist before the tests run.
 * All paths are relative to the working directory.
 */
package com.fenrovo.autumnlakefull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The packed resources keep the committed R ids, and every view and value the code reads is there. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest
{
	/**
	 * The R classes of these packages must agree with the app's R on every symbol they also
	 * declare. A package whose R lacks the symbol, or that has no R class for that type, is
	 * skipped.
	 */
	private static final String[] R_PACKAGES = { "com.fenrovo.autumnlakefull", "com.fenrovo.autumnlake",
			"com.fenrovo.reflections", "com.fenrovo.landscapewallpaper", "com.fenrovo.glwallpaper",
			"com.fenrovo.opengl", "com.zenmevia.game" };

	@Test
	public void aaptGivesEveryResourceItsCommittedId() throws Exception
	{
		// Each line is split on single spaces: parts[1] is the resource type, parts[2] the name,
		// and parts[3] the id, which Integer.decode reads in its 0x hex form.
		List<String> symbols = Files.readAllLines(Paths.get("target/aapt/R.txt"));
		// The lower bound on the line count makes an empty or truncated file fail instead of
		// passing with no checks.
		assertTrue(symbols.size() > 200);
		for (String line : symbols)
		{
			String[] parts = line.split(" ");
			int id = Integer.decode(parts[3]);
			// The app's own R must name every symbol. A missing one throws here and fails the
			// test, unlike the packages checked below.
			Field field = Class.forName("com.fenrovo.autumnlakefull.R$" + parts[1]).getField(parts[2]);
			assertEquals(line, id, field.getInt(null));
			for (String pkg : R_PACKAGES)
			{
				try
				{
					assertEquals(pkg + " " + line, id, Class.forName(pkg + ".R$" + parts[1]).getField(parts[2]).getInt(null));
				}
				catch (NoSuchFieldException | ClassNotFoundException absent)
				{
					// that package's R does not name it
				}
			}
		}
	}

	@Test
	public void everyValueTheCodeReadsResolves() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		for (String type : new String[] { "string", "bool", "integer", "drawable" })
		{
			// The regex runs over all the sources joined together, and \w+ stops at the first
			// non-word character. A qualified reference such as
			// com.fenrovo.glwallpaper.R.string.sharedPrefs also matches.
			Matcher uses = Pattern.compile("R\\." + type + "\\.(\\w+)").matcher(sources());
			while (uses.find())
			{
				// Every match is looked up in the app's R, even one written against another
				// package's R. A name that R does not have throws NoSuchFieldException.
				int id = R.class.getClassLoader().loadClass("com.fenrovo.autumnlakefull.R$" + type).getField(uses.group(1)).getInt(null);
				if (type.equals("string")) assertNotNull(context.getString(id));
				// Bool and integer values cannot be null, so these calls have no result to check;
				// they throw Resources.NotFoundException when the id has no value.
				if (type.equals("bool")) context.getResources().getBoolean(id);
				if (type.equals("integer")) context.getResources().getInteger(id);
				if (type.equals("drawable")) assertNotNull(uses.group(1), context.getDrawable(id));
			}
		}
		// The app and the glwallpaper library must resolve to the same shared-preferences file
		// name.
		assertEquals(context.getString(R.string.sharedPrefs), context.getString(com.fenrovo.glwallpaper.R.string.sharedPrefs));
	}

	@Test
	public void theSettingsScreenHoldsEveryViewTheCodeLooksUp() throws Exception
	{
		Activity activity = Robolectric.buildActivity(LWPActivity.class).setup().get();
		Matcher uses = Pattern.compile("R\\.id\\.(\\w+)").matcher(sources());
		int count = 0;
		while (uses.find())
		{
			// Every id referenced anywhere in the main sources must be a view in the settings
			// screen's layout. An id used only in some other layout would fail here.
			assertNotNull(uses.group(1), activity.findViewById(R.id.class.getField(uses.group(1)).getInt(null)));
			count++;
		}
		// The lower bound catches a broken pattern or a source walk that found no files.
		assertTrue(count > 80);
	}

	private static String sources() throws Exception
	{
		StringBuilder all = new StringBuilder();
		// The try-with-resources block closes the stream from Files.walk. R.java is skipped, so
		// only references made in code are collected.
		try (var files = Files.walk(Paths.get("src/main/java")))
		{
			// The cast to Iterable lets the stream's iterator drive a for-each loop.
			for (var f : (Iterable<java.nio.file.Path>) files.filter(p -> p.toString().endsWith(".java")
					&& !p.getFileName().toString().equals("R.java"))::iterator)
				all.append(Files.readString(f));
		}
		return all.toString();
	}
}
