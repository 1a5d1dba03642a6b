/*
 * Extends the landscape settings with scene options (flowers, foreground, models, distances, wave
 * size, balloon and ripple counts) that are read from and written to SharedPreferences alongside
 * the parent's. Some options can be locked by boolean resources: loadCustom reads the lock flags
 * first and, for a locked option, takes the resource default instead of the stored value, while
 * saveCustom skips writing it. loadDefaults resets an option to its resource default unless its
 * control name appears in the freeControls resource string. Each override calls the parent method
 * first, so parent state is handled before these fields.
 */
package com.fenrovo.reflections;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrovo.landscapewallpaper.LandscapeSettings;

public class ReflectionsSettings extends LandscapeSettings {

	public int waveSize;
	
	/**
	 * Scene options; the eight below that have a matching locked flag can be pinned to their
	 * resource defaults.
	 */
	public boolean showFlowers;
	public boolean showForeground;
	public int flowerModels;
	public int flowerSize;
	public int flowerCount;
	public int backgroundModel;
	public int foregroundModel;
	public int backgroundDistance;
	public int foregroundDistance;
	public int balloonCount;
	public int rippleCount;
	
	/**
	 * Lock flags are refreshed from boolean resources on every loadCustom call; a locked option is
	 * forced to its resource default on load and is not written by saveCustom.
	 */
	public boolean lockedShowForeground;
	public boolean lockedShowFlowers;
	public boolean lockedFlowerModels;
	public boolean lockedFlowerCount;
	public boolean lockedFlowerSize;
	public boolean lockedBackgroundModel;
	public boolean lockedForegroundModel;
	public boolean lockedBackgroundDistance;

	public ReflectionsSettings(Context context) {
		super(context);
	}

	@Override
	public void loadCustom(SharedPreferences settings) {
		super.loadCustom(settings);
		
		// The lock flags must be read before the branches below, because each branch uses them to
		// choose between the stored preference and the resource default.
		lockedFlowerModels = context.getResources().getBoolean(R.bool.LockedFlowerModels);
		lockedFlowerCount = context.getResources().getBoolean(R.bool.LockedFlowerCount);
		lockedFlowerSize = context.getResources().getBoolean(R.bool.LockedFlowerSize);
		lockedBackgroundModel = context.getResources().getBoolean(R.bool.LockedBackgroundModel);
		lockedForegroundModel = context.getResources().getBoolean(R.bool.LockedForegroundModel);
		lockedShowForeground = context.getResources().getBoolean(R.bool.LockedShowForeground);
		lockedShowFlowers = context.getResources().getBoolean(R.bool.LockedShowFlowers);
		lockedBackgroundDistance = context.getResources().getBoolean(R.bool.LockedBackgroundDistance);
		
		// Unlocked means the stored value is used, falling back to the resource default when the
		// key is absent; locked means the resource default wins even over a stored value, e.g. a
		// stored false for show_flowers is ignored when LockedShowFlowers is true.
		if (!lockedShowFlowers)
			showFlowers = settings.getBoolean("show_flowers", context.getResources().getBoolean(R.bool.ShowFlowersDefault));
		else
			showFlowers = context.getResources().getBoolean(R.bool.ShowFlowersDefault);
		
		if (!lockedShowForeground)
			showForeground = settings.getBoolean("show_foreground", context.getResources().getBoolean(R.bool.ShowForegroundDefault));
		else
			showForeground = context.getResources().getBoolean(R.bool.ShowForegroundDefault);
		
		if (!lockedFlowerModels)
			flowerModels = settings.getInt("flower_models", context.getResources().getInteger(R.integer.FlowerModelsDefault));
		else
			flowerModels = context.getResources().getInteger(R.integer.FlowerModelsDefault);
		
		if (!lockedFlowerSize)
			flowerSize = settings.getInt("flower_size", context.getResources().getInteger(R.integer.FlowerSizeDefault));
		else
			flowerSize = context.getResources().getInteger(R.integer.FlowerSizeDefault);
		
		if (!lockedFlowerCount)
			flowerCount = settings.getInt("flower_count", context.getResources().getInteger(R.integer.FlowerCountDefault));
		else
			flowerCount = context.getResources().getInteger(R.integer.FlowerCountDefault);
		
		if (!lockedBackgroundModel)
			backgroundModel = settings.getInt("background_model", context.getResources().getInteger(R.integer.BackgroundModelDefault));
		else
			backgroundModel = context.getResources().getInteger(R.integer.BackgroundModelDefault);
		
		if (!lockedForegroundModel)
			foregroundModel = settings.getInt("foreground_model", context.getResources().getInteger(R.integer.ForegroundModelDefault));
		else
			foregroundModel = context.getResources().getInteger(R.integer.ForegroundModelDefault);
		
		if (!lockedBackgroundDistance)
			backgroundDistance = settings.getInt("background_distance", context.getResources().getInteger(R.integer.BackgroundDistanceDefault));
		else
			backgroundDistance = context.getResources().getInteger(R.integer.BackgroundDistanceDefault);
		
		// These options have no lock flag and are read from preferences, using the resource
		// default when the key is missing.
		waveSize = settings.getInt("wave_size", context.getResources().getInteger(R.integer.WaveSizeDefault));
		// Foreground distance has no resource default; a missing key yields 100.
		foregroundDistance  = settings.getInt("foreground_distance", 100);
		balloonCount = settings.getInt("balloon_count", context.getResources().getInteger(R.integer.BalloonCountDefault));
		flowerCount = settings.getInt("flower_count", context.getResources().getInteger(R.integer.FlowerCountDefault));
		rippleCount = settings.getInt("ripple_count", context.getResources().getInteger(R.integer.RippleCountDefault));
	}

	@Override	
	public void saveCustom(SharedPreferences.Editor editor) {
		super.saveCustom(editor);

		// Wave size, foreground distance, balloon count and ripple count are written on every
		// save.
		editor.putInt("wave_size", waveSize);

		// Locked options are left out of the editor, so any value stored earlier under that key
		// stays in the preferences unchanged.
		if (!lockedBackgroundDistance)
			editor.putInt("background_distance", backgroundDistance);
		
		editor.putInt("foreground_distance", foregroundDistance);
		
		editor.putInt("balloon_count", balloonCount);
		
		editor.putInt("ripple_count", rippleCount);

		if (!lockedShowFlowers)
			editor.putBoolean("show_flowers", showFlowers);

		if (!lockedShowForeground)
			editor.putBoolean("show_foreground", showForeground);

		if (!lockedFlowerModels)
			editor.putInt("flower_models", flowerModels);

		if (!lockedFlowerCount)
			editor.putInt("flower_count", flowerCount);

		if (!lockedFlowerSize)
			editor.putInt("flower_size", flowerSize);
		
		if (!lockedBackgroundModel)
			editor.putInt("background_model", backgroundModel);
		
		if (!lockedForegroundModel)
			editor.putInt("foreground_model", foregroundModel);
	}

	@Override
	public void loadDefaults() {
		// The parent resets its own fields first; this override resets only the eight lockable
		// options, leaving wave size, foreground distance, balloon and ripple counts as they are.
		super.loadDefaults();
		
		// freeControls is checked by substring match: when a control name appears anywhere in it
		// the option keeps its current value, otherwise it returns to its resource default, so if
		// freeControls contains "cbShowFlowers" showFlowers is not reset.
		if (!context.getResources().getString(R.string.freeControls).contains("cbShowFlowers"))
			showFlowers = context.getResources().getBoolean(R.bool.ShowFlowersDefault);

		if (!context.getResources().getString(R.string.freeControls).contains("cbShowForeground"))
			showForeground = context.getResources().getBoolean(R.bool.ShowForegroundDefault);
		
		if (!context.getResources().getString(R.string.freeControls).contains("spnFlowerModels"))
			flowerModels = context.getResources().getInteger(R.integer.FlowerModelsDefault);
		
		if (!context.getResources().getString(R.string.freeControls).contains("sbFlowerSize"))
			flowerSize = context.getResources().getInteger(R.integer.FlowerSizeDefault);
		
		if (!context.getResources().getString(R.string.freeControls).contains("sbFlowerCount"))
			flowerCount = context.getResources().getInteger(R.integer.FlowerCountDefault);
		
		if (!context.getResources().getString(R.string.freeControls).contains("spnBackgroundModel"))
			backgroundModel = context.getResources().getInteger(R.integer.BackgroundModelDefault);
		
		if (!context.getResources().getString(R.string.freeControls).contains("spnForegroundModel"))
			foregroundModel = context.getResources().getInteger(R.integer.ForegroundModelDefault);
		
		if (!context.getResources().getString(R.string.freeControls).contains("sbBackgroundDistance"))
			backgroundDistance = context.getResources().getInteger(R.integer.BackgroundDistanceDefault);
	}
}
