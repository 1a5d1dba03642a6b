/*
 * Holds the wallpaper's shared preference flags and moves them between these fields and a
 * SharedPreferences file named by settingsName, which must be set before load or save is called.
 * Both load and save do nothing when the context is null. Each ends by calling an empty hook,
 * loadCustom or saveCustom, so subclasses can read and write their own keys through the same
 * preferences and editor.
 */
package com.fenrovo.opengl;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class Settings{
	public boolean unlockSettings;
	public boolean trueColor;
	public boolean lockedTrueColor;
	public Context context;
	public boolean leftForWallpaperSelection;
	
	public String settingsName;
	
	public Settings(Context c){
		context = c;
	}
	
	public void load(){
		if(context != null){
			lockedTrueColor = this.context.getResources().getBoolean(R.bool.LockedTrueColor);

			Log.d("glwallpaper", "loading settings: "+this.settingsName);
	        SharedPreferences sp = this.context.getSharedPreferences(this.settingsName, Context.MODE_PRIVATE);
	        // A field that is already true is kept, so the stored value can only switch the unlock
	        // on, never off.
	        if(!unlockSettings)
	        	unlockSettings = sp.getBoolean("unlock_settings", false);
	        leftForWallpaperSelection = sp.getBoolean("left_for_wallpaper_selection", false);
	        // When the resource marks true color as locked, the stored choice is ignored and the
	        // resource default always wins.
	        if(!lockedTrueColor)
	        	trueColor = sp.getBoolean("true_color", this.context.getResources().getBoolean(R.bool.TrueColorDefault));
	        else
	        	trueColor = this.context.getResources().getBoolean(R.bool.TrueColorDefault);
	        loadCustom(sp);
		}
	}

	public void loadCustom(SharedPreferences sp){		
	}
	
	public void loadDefaults(){		
	}
	
	public void save(){
		if(context != null){
			Log.d("glwallpaper", "saving settings: "+this.settingsName);
			SharedPreferences sp = context.getSharedPreferences(this.settingsName, Context.MODE_PRIVATE);
			SharedPreferences.Editor e = sp.edit();
	        e.putBoolean("unlock_settings", unlockSettings);
	        e.putBoolean("true_color", trueColor);
	        e.putBoolean("left_for_wallpaper_selection", leftForWallpaperSelection);
	        saveCustom(e);
	        e.commit();
		}
	}
	
	public void saveCustom(SharedPreferences.Editor e){		
	}
}
