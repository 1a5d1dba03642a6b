/*
 * Keeps the landscape wallpaper's scene options and bird-hunt tallies as public fields, and moves
 * them to and from SharedPreferences. Each override calls its superclass version first, then
 * handles the landscape fields. loadCustom reads the lock flags from boolean resources, then loads
 * each field; a locked field gets its resource default and an unlocked one gets its stored value.
 * saveCustom writes the tallies and the unlocked fields. loadDefaults resets seven scene fields to
 * their resource defaults unless the control's name appears in the free-controls string resource.
 */
package com.fenrovo.landscapewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fenrovo.glwallpaper.GLWallpaperSettings;

public class LandscapeSettings extends GLWallpaperSettings {

    // Setting attributes
    public int birdHuntShots;
    /**
     * These three tallies and birdHuntShots are stored under the bird_hunt_* keys. They start at 0
     * when nothing is stored, and no lock affects them, so every load reads them and every save
     * writes them.
     */
    public int birdHuntHits;
    public int birdHuntKills;
    public int birdHuntDirectKills;
    
    /**
     * Indicates whether a bird hunt mode
     * must be activated or not
     */
    public boolean birdHuntMode;

    /**
     * Number of birds to draw in the scene
     */
    public int birdCount;

    /**
     * Speed of the clouds
     */
    public int cloudSpeed;

    /**
     * Indicates whether the background
     * must be silhouetted
     */
    public boolean silhouette;

    /**
     * Time of day
     */
    public int timeOfDay;

    /**
     * Density of the stars on the sky
     */
    public int starCount;

    /**
     * Indicates whether the stars of the
     * scene should twinkle or not
     */
    public boolean twinklingStars;

    /**
     * Indicates whether the stars of the
     * scene shoot or not
     */
    public boolean shootingStars;

    /**
     * Indicates the size of the moon
     */
    public int moonSize;

    /**
     * Moon's position along the horizontal
     * axis
     */
    public int moonHorizontal;

    /**
     * Moon's position along the vertical axis
     */
    public int moonVertical;
    
    /**
     * Speed of the rotation of the sun
     */
    public int sunSpinSpeed;
    
    /**
     * Indicates whether the sun must be
     * drawn or not
     */
    public boolean sun;
    
    /**
     * Indicates whether clouds must be drawn
     * in high altitudes
     */
    public boolean highClouds;
    
    /**
     * Indicates whether clouds must be drawn
     * in low altitudes
     */
    public boolean lowClouds;

    /**
     * Each lock flag comes from a boolean resource in loadCustom. While a flag is true, saveCustom
     * skips its field. For every field except the two cloud flags, loadCustom also ignores the
     * stored value and uses the resource default.
     */
    public boolean lockedBirdCount;
    public boolean lockedBirdHuntMode;
    public boolean lockedCloudSpeed;
    public boolean lockedSilhouette;
    
    public boolean lockedStarCount;
    public boolean lockedTwinklingStars;
    public boolean lockedShootingStars;
    
    public boolean lockedMoonSize;
    public boolean lockedMoonHorizontal;
    public boolean lockedMoonVertical;
    
    /**
     * These two locks are checked only in saveCustom. loadCustom reads highClouds and lowClouds
     * from preferences whatever these flags hold.
     */
    public boolean lockedHighClouds;
    public boolean lockedLowClouds;

    /**
     * The load and default methods look up all their resources through the context field inherited
     * from the superclass.
     */
    public LandscapeSettings(Context context) {
        super(context);
    }

    @Override
    public void loadCustom(SharedPreferences preferences) {
    	// The base settings load first, so the landscape fields are read on top of whatever the
    	// superclass restored.
    	super.loadCustom(preferences);

        // The locks must be read before the if/else branches below, which depend on them. They
        // come from resources rather than preferences, so nothing saveCustom writes can change
        // them.
        lockedBirdCount = context.getResources().getBoolean(R.bool.LockedBirdCount);
        lockedBirdHuntMode = context.getResources().getBoolean(R.bool.LockedBirdHuntMode);
        lockedCloudSpeed = context.getResources().getBoolean(R.bool.LockedCloudSpeed);
        lockedSilhouette = context.getResources().getBoolean(R.bool.LockedSilhouette);
        
        lockedHighClouds = context.getResources().getBoolean(R.bool.LockedHighClouds);
        lockedLowClouds = context.getResources().getBoolean(R.bool.LockedLowClouds);
        
        lockedMoonSize = context.getResources().getBoolean(R.bool.LockedMoonSize);
        lockedStarCount = context.getResources().getBoolean(R.bool.LockedStarCount);
        lockedTwinklingStars = context.getResources().getBoolean(R.bool.LockedTwinklingStars);
        lockedShootingStars = context.getResources().getBoolean(R.bool.LockedShootingStars);
        lockedMoonHorizontal = context.getResources().getBoolean(R.bool.LockedMoonHorizontal);
        lockedMoonVertical = context.getResources().getBoolean(R.bool.LockedMoonVertical);

        // On a first run none of these keys exist, so every tally reads as 0.
        birdHuntShots = preferences.getInt("bird_hunt_shots", 0);
        birdHuntHits = preferences.getInt("bird_hunt_hits", 0);
        birdHuntKills = preferences.getInt("bird_hunt_kills", 0);
        birdHuntDirectKills = preferences.getInt("bird_hunt_direct_kills", 0);
		Log.d("landscape", "loaded settings: "+birdHuntShots);
        
        // If lockedBirdCount is true, a stored bird_count is ignored and birdCount becomes
        // BirdCountDefault. If it is false and no key is stored, the same default is used as the
        // fallback. The branches differ only when a value has been stored.
        if (!lockedBirdCount) {
            birdCount = preferences.getInt("bird_count", context.getResources().getInteger(R.integer.BirdCountDefault));
        } else {
            birdCount = context.getResources().getInteger(R.integer.BirdCountDefault);
        }

        if (!lockedBirdHuntMode) {
            birdHuntMode = preferences.getBoolean("bird_hunt_mode", context.getResources().getBoolean(R.bool.BirdHuntModeDefault));
        } else {
            birdHuntMode = context.getResources().getBoolean(R.bool.BirdHuntModeDefault);
        }

        if (!lockedCloudSpeed) {
            cloudSpeed = preferences.getInt("cloud_speed", context.getResources().getInteger(R.integer.CloudSpeedDefault));
        } else {
            cloudSpeed = context.getResources().getInteger(R.integer.CloudSpeedDefault);
        }

        if (!lockedSilhouette) {
            silhouette = preferences.getBoolean("silhouette", context.getResources().getBoolean(R.bool.SilhouetteDefault));
        } else {
            silhouette = context.getResources().getBoolean(R.bool.SilhouetteDefault);
        }
        
        // Time of day has no lock, so the stored value always wins over TimeOfDayDefault.
        timeOfDay = preferences.getInt("time_of_day", context.getResources().getInteger(R.integer.TimeOfDayDefault));

        if (!lockedStarCount) {
            starCount = preferences.getInt("star_count", context.getResources().getInteger(R.integer.StarCountDefault));
        } else {
            starCount = context.getResources().getInteger(R.integer.StarCountDefault);
        }

        if (!lockedShootingStars) {
            shootingStars = preferences.getBoolean("shooting_stars", context.getResources().getBoolean(R.bool.ShootingStarsDefault));
        } else {
            shootingStars = context.getResources().getBoolean(R.bool.ShootingStarsDefault);
        }

        if (!lockedTwinklingStars) {
            twinklingStars = preferences.getBoolean("twinkling_stars", context.getResources().getBoolean(R.bool.TwinklingStarsDefault));
        } else {
            twinklingStars = context.getResources().getBoolean(R.bool.TwinklingStarsDefault);
        }

        if (!lockedMoonSize) {
            moonSize = preferences.getInt("moon_size", context.getResources().getInteger(R.integer.MoonSizeDefault));
        } else {
            moonSize = context.getResources().getInteger(R.integer.MoonSizeDefault);
        }

        if (!lockedMoonHorizontal) {
            moonHorizontal = preferences.getInt("moon_horizontal", context.getResources().getInteger(R.integer.MoonHorizontalDefault));
        } else {
            moonHorizontal = context.getResources().getInteger(R.integer.MoonHorizontalDefault);
        }

        if (!lockedMoonVertical) {
            moonVertical = preferences.getInt("moon_vertical", context.getResources().getInteger(R.integer.MoonVerticalDefault));
        } else {
            moonVertical = context.getResources().getInteger(R.integer.MoonVerticalDefault);
        }

        // Unlike the settings above, these fallbacks are literals (30 and true) rather than
        // resources, and none of these fields has a lock.
        sunSpinSpeed = preferences.getInt("sun_spin_speed", 30);

        sun = preferences.getBoolean("sun", true);

        // Both cloud flags default to true when no value is stored.
        highClouds = preferences.getBoolean("high_clouds", true);
        lowClouds = preferences.getBoolean("low_clouds", true);
    }

    @Override
    public void saveCustom(SharedPreferences.Editor editor) {
    	// The superclass writes its own settings into the same editor first. Committing the editor
    	// is left to the caller.
    	super.saveCustom(editor);

        editor.putInt("bird_hunt_shots", birdHuntShots);
        editor.putInt("bird_hunt_hits", birdHuntHits);
        editor.putInt("bird_hunt_kills", birdHuntKills);
        editor.putInt("bird_hunt_direct_kills", birdHuntDirectKills);        
		Log.d("landscape", "saved settings: "+birdHuntShots);

        // When a setting is locked, its key is not put into the editor, so any stored value stays
        // as it was. loadCustom ignores that stored value while the lock holds.
        if (!lockedBirdCount) {
            editor.putInt("bird_count", birdCount);
        }
        if (!lockedBirdHuntMode) {
            editor.putBoolean("bird_hunt_mode", birdHuntMode);
        }
        if (!lockedCloudSpeed) {
            editor.putInt("cloud_speed", cloudSpeed);
        }
        // Time of day is written unconditionally, matching its unconditional read in loadCustom.
        editor.putInt("time_of_day", timeOfDay);
        if (!lockedSilhouette) {
            editor.putBoolean("silhouette", silhouette);
        }
        if (!lockedStarCount) {
            editor.putInt("star_count", starCount);
        }
        if (!lockedTwinklingStars) {
            editor.putBoolean("twinkling_stars", twinklingStars);
        }
        if (!lockedShootingStars) {
            editor.putBoolean("shooting_stars", shootingStars);
        }
        if (!lockedMoonSize) {
            editor.putInt("moon_size", moonSize);
        }
        if (!lockedMoonHorizontal) {
            editor.putInt("moon_horizontal", moonHorizontal);
        }
        if (!lockedMoonVertical) {
            editor.putInt("moon_vertical", moonVertical);
        }
        // The sun's spin speed and visibility have no lock and are always written.
        editor.putInt("sun_spin_speed", sunSpinSpeed);
        editor.putBoolean("sun", sun);
        // With lockedHighClouds true, nothing is written here. The next loadCustom then reads back
        // the old stored value, or true if none was ever stored.
        if (!lockedHighClouds) {
            editor.putBoolean("high_clouds", highClouds);
        }
        if (!lockedLowClouds) {
            editor.putBoolean("low_clouds", lowClouds);
        }
    }

    @Override
    public void loadDefaults() {
    	// Base defaults are restored first, then the landscape fields below.
    	super.loadDefaults();

        // load defaults only for the controls which are not listed in R.string.freeControls
        if (!context.getResources().getString(R.string.freeControls).contains("sbBirdCount")) {
            // The check is a plain substring search on the whole free-controls string, re-read
            // from resources for every control. For example, if the string contains "sbBirdCount",
            // birdCount keeps its current value instead of being reset.
            birdCount = context.getResources().getInteger(R.integer.BirdCountDefault);
        }
        
        if (!context.getResources().getString(R.string.freeControls).contains("cbBirdHuntMode")) {
            birdHuntMode = context.getResources().getBoolean(R.bool.BirdHuntModeDefault);
        }
        
        // Time of day has no lock, but it can still be exempted from the reset by naming
        // sbTimeOfDay in the free-controls string.
        if (!context.getResources().getString(R.string.freeControls).contains("sbTimeOfDay")) {
            timeOfDay = context.getResources().getInteger(R.integer.TimeOfDayDefault);
    	}
        
        if (!context.getResources().getString(R.string.freeControls).contains("sbStarCount")) {
            starCount = context.getResources().getInteger(R.integer.StarCountDefault);
        }
        
        if (!context.getResources().getString(R.string.freeControls).contains("cbTwinklingStars")) {
            twinklingStars = context.getResources().getBoolean(R.bool.TwinklingStarsDefault);
        }
        
        if (!context.getResources().getString(R.string.freeControls).contains("cbShootingStars")) {
            shootingStars = context.getResources().getBoolean(R.bool.ShootingStarsDefault);
        }
        
        // moonSize is the last field reset here. moonHorizontal, moonVertical, cloudSpeed,
        // silhouette, the sun fields, the cloud flags and the hunt tallies keep their current
        // values when defaults are loaded.
        if (!context.getResources().getString(R.string.freeControls).contains("sbMoonSize")) {
            moonSize = context.getResources().getInteger(R.integer.MoonSizeDefault);
        }
    }
}
