/*
 * Loading and saving of preferences defer entirely to the reflections settings; these overrides
 * are where scene-specific values would be read and written.
 */
package com.fenrovo.autumnlake;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrovo.reflections.ReflectionsSettings;

public class FinalSettings extends ReflectionsSettings
{
	public FinalSettings(Context context)
	{
		super(context);
	}

	public void loadCustom(SharedPreferences settings)
	{
		super.loadCustom(settings);
	}

	public void saveCustom(SharedPreferences.Editor editor)
	{
		super.saveCustom(editor);
	}
}
