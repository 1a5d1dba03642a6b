/*
 * Plugs this scene's helper and settings into the reflections engine: the helper at construction,
 * the settings after the base start, and the base init only while not initialized.
 */
package com.fenrovo.autumnlake;

import android.content.Context;

import com.fenrovo.reflections.ReflectionsEngine;

import javax.microedition.khronos.opengles.GL10;

public class FinalEngine extends ReflectionsEngine
{
	public FinalSettings fs;
	
	public FinalEngine()
	{
		registerHelper(new FinalHelper());
    }

	public void start(Context c)
	{
		super.start(c);
		fs = new FinalSettings(context);
		registerSettings(fs);
	}
	
	public void init(GL10 gl)
	{
		if(!initialized)
			super.init(gl);
	}
}
