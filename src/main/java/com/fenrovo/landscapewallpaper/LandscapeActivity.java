/*
 * Backs the settings screen for an OpenGL landscape wallpaper preview by binding widgets to a
 * LandscapeSettings object and the running LandscapeEngine. onCreate must call super first,
 * because the base class supplies the settings object and the GL view that this class casts to its
 * landscape types. Each seek bar updates only its label while it is dragged. On release it writes
 * into ls and calls saveSettings, unless settings.unlockSettings is false, in which case it shows
 * a toast and calls setValues to put the widgets back to the stored values. Some handlers also
 * copy the new value into le.ls or le.timer so the preview changes at once. setValues works the
 * other way, copying ls into every widget.
 */
package com.fenrovo.landscapewallpaper;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrovo.glwallpaper.GLWallpaperEngine;
import com.fenrovo.glwallpaper.OpenGLActivity;

import java.util.List;

/**
 * Widget fields are bound in two places: onCreate binds some and populateSpinners binds the rest,
 * so a method that touches both groups needs both to have run.
 */
public class LandscapeActivity extends OpenGLActivity {
	
	public SeekBar sbBirdCount, sbCloudSpeed, sbStarCount, sbMoonSize, sbMoonHorizontal, sbMoonVertical, sbSunSpinSpeed, sbTimeOfDay;
	public TextView txtBirdCount, txtCloudSpeed, txtStarCount, txtMoonSize, txtMoonHorizontal, txtMoonVertical, txtSunSpinSpeed, txtTimeOfDay;
	public LinearLayout llMoonSunSettings, llSkyTimeLightSettings, llBirdHuntStats;
	public Button btnMoonSunSettings, btnSkyTimeLightSettings, btnSwarmLogin, btnSwarmSubmitScore, btnSwarmLeaderboard;
	public CheckBox cbSilhouette, cbLowClouds, cbHighClouds, cbSun, cbBirdHuntMode, cbTwinklingStars, cbShootingStars;
	public LandscapeSettings ls;//loaded from base class already, but casted as landscape settings
	public LandscapeEngine le;//loaded from base class already, but casted as landscape engine
	public Spinner spnTreeModel;
	public boolean enableSwarm = false;
	/**
	 * Labels inside llBirdHuntStats that setBirdHuntStats fills with the saved bird hunt counters.
	 */
	public TextView txtBirdHuntShots, txtBirdHuntHits, txtBirdHuntKills, txtBirdHuntDirectKills;

    @Override
    public void onCreate(Bundle savedInstanceState) {

    	Log.d("landscape", "onCreate()");
    	super.onCreate(savedInstanceState);
        // Throws ClassCastException unless the base class created a LandscapeSettings instance.
        ls = (LandscapeSettings)settings;
		
		txtBirdCount = (TextView) findViewById(R.id.txtBirdCount);
		txtCloudSpeed = (TextView) findViewById(R.id.txtCloudSpeed);
		txtStarCount = (TextView) findViewById(R.id.txtStarCount);
		txtMoonSize = (TextView) findViewById(R.id.txtMoonSize);
		txtMoonHorizontal = (TextView) findViewById(R.id.txtMoonHorizontal);
		txtMoonVertical = (TextView) findViewById(R.id.txtMoonVertical);
		txtSunSpinSpeed = (TextView) findViewById(R.id.txtSunSpinSpeed);
		txtTimeOfDay = (TextView) findViewById(R.id.txtTimeOfDay);
		
		cbSilhouette = (CheckBox) findViewById(R.id.cbSilhouette);
		btnMoonSunSettings = (Button) findViewById(R.id.btnMoonSunSettings);
		llMoonSunSettings = (LinearLayout) findViewById(R.id.llMoonSunSettings);
		
		// Needs super.onCreate to have built glview and its renderer; without this cast, handlers
		// that write into le would hit null.
		le = (LandscapeEngine)glview.renderer.engine;
	}
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    	
    	// ls is only set once onCreate has passed the cast, so the stats refresh is skipped if
    	// that never happened.
    	if(ls != null) {
    		setBirdHuntStats();	
    	}
    }
    
    @Override
	public void populateSpinners()
	{
    	super.populateSpinners();
    	
		btnSkyTimeLightSettings = (Button) findViewById(R.id.btnSkyTimeLightSettings);
		btnSwarmLogin = (Button) findViewById(R.id.btnSwarmLogin);
		btnSwarmSubmitScore = (Button) findViewById(R.id.btnSwarmSubmitScore);
		btnSwarmLeaderboard = (Button) findViewById(R.id.btnSwarmLeaderboard);
		llSkyTimeLightSettings = (LinearLayout) findViewById(R.id.llSkyTimeLightSettings);
		llBirdHuntStats = (LinearLayout) findViewById(R.id.llBirdHuntStats);
		cbHighClouds = (CheckBox) findViewById(R.id.cbHighClouds);
		cbLowClouds = (CheckBox) findViewById(R.id.cbLowClouds);
		cbBirdHuntMode = (CheckBox) findViewById(R.id.cbBirdHuntMode);
		cbShootingStars = (CheckBox) findViewById(R.id.cbShootingStars);
		cbTwinklingStars = (CheckBox) findViewById(R.id.cbTwinklingStars);
		txtBirdHuntShots = (TextView) findViewById(R.id.txtBirdHuntShots);
		txtBirdHuntHits = (TextView) findViewById(R.id.txtBirdHuntHits);
		txtBirdHuntKills = (TextView) findViewById(R.id.txtBirdHuntKills);
		txtBirdHuntDirectKills = (TextView) findViewById(R.id.txtBirdHuntDirectKills);
		
        // The null checks find each seek bar and attach its listener only once, even if
        // populateSpinners runs again.
        if(sbBirdCount == null){//landscape wallpaper
			sbBirdCount = (SeekBar) findViewById(R.id.sbBirdCount);
			sbBirdCount.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {     
	            public void onStopTrackingTouch(SeekBar seekBar) {
	            	// The value is stored and saved only when the finger lifts, so dragging causes
	            	// one save rather than one per step.
	            	ls.birdCount = seekBar.getProgress();
	            	saveSettings();
	            }
	
	            public void onStartTrackingTouch(SeekBar seekBar) {}

	            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	            	txtBirdCount.setText(getString(R.string.birdCount) + ": " + progress);
	            }
	        });            
        }
		
        if(sbCloudSpeed == null){//landscape wallpaper
			sbCloudSpeed = (SeekBar) findViewById(R.id.sbCloudSpeed);
			sbCloudSpeed.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {     
	            public void onStopTrackingTouch(SeekBar seekBar) {
	            	if (settings.unlockSettings) {
		            	ls.cloudSpeed = seekBar.getProgress();
		            	// Copying into the engine's own settings lets the preview change speed
		            	// without reloading.
		            	le.ls.cloudSpeed = ls.cloudSpeed;
	            		saveSettings();
	            	} else {
	            		Toast.makeText(LandscapeActivity.this, getString(R.string.lockedCloudSpeed), Toast.LENGTH_LONG).show();
	            		// ls was never changed, so setValues moves the slider back to the stored
	            		// speed.
	            		setValues();
	            	}
	            }
	
	            public void onStartTrackingTouch(SeekBar seekBar) {}

	            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	            	// This clamp affects only the label; a progress of 0 is still stored as 0 on
	            	// release.
	            	if (progress < 1) progress = 1; //displayed minimum cloud speed is 1
	            	txtCloudSpeed.setText(getString(R.string.cloudSpeed) + ": " + progress);
	            }
	        });            
        }

        if(sbStarCount == null){//landscape wallpaper
			sbStarCount = (SeekBar) findViewById(R.id.sbStarCount);
			sbStarCount.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {     
	            public void onStopTrackingTouch(SeekBar seekBar) {
	            	ls.starCount = seekBar.getProgress();
	            	saveSettings();
	            }
	
	            public void onStartTrackingTouch(SeekBar seekBar) {}

	            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	            	txtStarCount.setText(getString(R.string.starCount) + ": " + progress);
	            }
	        });            
        }
        
        if(sbMoonHorizontal == null){//landscape wallpaper
        	sbMoonHorizontal = (SeekBar) findViewById(R.id.sbMoonHorizontal);
        	sbMoonHorizontal.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {     
	            public void onStopTrackingTouch(SeekBar seekBar) {
	            	if(settings.unlockSettings) {
	            		// setMoonPosition reads both sliders, so releasing either one saves both
	            		// axes.
	            		setMoonPosition();
					} else {
	            		Toast.makeText(LandscapeActivity.this, getString(R.string.lockedMoon), Toast.LENGTH_LONG).show();
	            		setValues();
	            	}
	            }
	
	            public void onStartTrackingTouch(SeekBar seekBar) {}

	            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	            	txtMoonHorizontal.setText(getString(R.string.horizontalPlacement) +": " + progress);
	            }
        	});            
        }

        if(sbMoonVertical == null){//landscape wallpaper
        	sbMoonVertical = (SeekBar) findViewById(R.id.sbMoonVertical);
        	sbMoonVertical.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {     
	            public void onStopTrackingTouch(SeekBar seekBar) {
	            	if(settings.unlockSettings) {
	            		setMoonPosition();
					} else {
	            		Toast.makeText(LandscapeActivity.this, getString(R.string.lockedMoon), Toast.LENGTH_LONG).show();
	            		setValues();
	            	}
	            }
	
	            public void onStartTrackingTouch(SeekBar seekBar) {}

	            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	            	txtMoonVertical.setText(getString(R.string.verticalPlacement) + ": " + progress);
	            }
        	});            
        }

        if(sbMoonSize == null){//landscape wallpaper
			sbMoonSize = (SeekBar) findViewById(R.id.sbMoonSize);
			sbMoonSize.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {     
	            public void onStopTrackingTouch(SeekBar seekBar) {
	                int moonProgress = seekBar.getProgress();
	            	// While locked, any size up to 30 is accepted as usual. A larger one is cut to
	            	// 30, for example 45 is saved as 30, and setValues then moves the slider back
	            	// to 30.
	            	if (!settings.unlockSettings && moonProgress > 30) {
	            		if (moonProgress > 30) {
		                    moonProgress = 30; //maximum size allowed while settings are locked
		                    setMoonSize(moonProgress);
	            		}
	            		Toast.makeText(LandscapeActivity.this, getString(R.string.lockedMoon), Toast.LENGTH_LONG).show();
	            		setValues();
	            	} else {
	            		setMoonSize(moonProgress);
	            	}
	            }
	
	            public void onStartTrackingTouch(SeekBar seekBar) {}

	            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	            	// A size of 0 hides the moon, so the label shows the hidden text instead of a
	            	// number.
	            	if (progress < 1) {
	            		txtMoonSize.setText(getString(R.string.moonHidden));
	            	} else {
		            	txtMoonSize.setText(getString(R.string.moonSize) + ": " + progress + " (0 = hide)");
	            	}
	            }
	        });            
        }

        if(sbSunSpinSpeed == null){//landscape wallpaper
			sbSunSpinSpeed = (SeekBar) findViewById(R.id.sbSunSpinSpeed);
			sbSunSpinSpeed.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {     
	            public void onStopTrackingTouch(SeekBar seekBar) {
	            	ls.sunSpinSpeed = seekBar.getProgress();
	            	saveSettings();
	            }
	
	            public void onStartTrackingTouch(SeekBar seekBar) {}

	            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	            	txtSunSpinSpeed.setText(getString(R.string.sunSpinSpeed) + ": " + progress);
	            }
	        });            
        }

        if(sbTimeOfDay == null){//landscape wallpaper
			sbTimeOfDay = (SeekBar) findViewById(R.id.sbTimeOfDay);
			sbTimeOfDay.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {     
	            public void onStopTrackingTouch(SeekBar seekBar) {
	            	if(settings.unlockSettings) {
	            		// setTimeOfDay also sets the engine timer, so the preview jumps to the
	            		// chosen time.
	            		setTimeOfDay(seekBar.getProgress());
	            	} else {
	            		Toast.makeText(LandscapeActivity.this, getString(R.string.lockedTimeOfDay), Toast.LENGTH_LONG).show();
	            		setValues();
	            	}
	            }
	
	            public void onStartTrackingTouch(SeekBar seekBar) {}

	            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	            	// The label shows at least time 1, but the stored value comes from getProgress
	            	// on release and is not clamped.
	            	if (progress < 1) progress = 1; //displayed minimum time is 1
	            	txtTimeOfDay.setText(getString(R.string.staticTime) + ": " + getTimeString(progress));
	            }
	        });            
        }

		cbSun = (CheckBox) findViewById(R.id.cbSun);
		
		// Locked flags in ls remove a control from the layout. This differs from unlockSettings,
		// which leaves a control visible but refuses changes to it.
		if(ls.lockedSilhouette) cbSilhouette.setVisibility(View.GONE);
		if(ls.lockedBirdCount) { txtBirdCount.setVisibility(View.GONE); sbBirdCount.setVisibility(View.GONE); }
		if(ls.lockedBirdHuntMode) cbBirdHuntMode.setVisibility(View.GONE);
		if(ls.lockedCloudSpeed) { txtCloudSpeed.setVisibility(View.GONE); sbCloudSpeed.setVisibility(View.GONE); }
		if(ls.lockedHighClouds) cbHighClouds.setVisibility(View.GONE);
		if(ls.lockedLowClouds) cbLowClouds.setVisibility(View.GONE);
		if(ls.lockedStarCount) { txtStarCount.setVisibility(View.GONE); sbStarCount.setVisibility(View.GONE); }
		if(ls.lockedTwinklingStars) cbTwinklingStars.setVisibility(View.GONE);
		if(ls.lockedShootingStars) cbShootingStars.setVisibility(View.GONE);
		
		if(ls.lockedMoonSize) { txtMoonSize.setVisibility(View.GONE); sbMoonSize.setVisibility(View.GONE); }
		if(ls.lockedMoonVertical) { txtMoonVertical.setVisibility(View.GONE); sbMoonVertical.setVisibility(View.GONE); }
		if(ls.lockedMoonHorizontal) { txtMoonHorizontal.setVisibility(View.GONE); sbMoonHorizontal.setVisibility(View.GONE); }
		
	}

    public void btnSwarmLoginClick(View v) {
    	
    }
    
    public void btnSwarmSubmitScoreClick(View v) {
    	

    }
	
    public void btnSwarmLeaderboardClick(View v) {
    	
    }
    
    /**
     * Hands the header button and its panel to the base class expandCollapse.
     */
    public void btnMoonSunSettingsClick(View v) {
    	expandCollapse(btnMoonSunSettings, llMoonSunSettings);
    }
    
 
    public void btnSkyTimeLightSettingsClick(View v) {
    	expandCollapse(btnSkyTimeLightSettings, llSkyTimeLightSettings);
    }

	/**
	 * Real time is stored as the value -1, which setValues checks for to tick this box and disable
	 * the slider again.
	 */
	public void cbRealTimeClick(View v) {
		boolean checked = ((CheckBox)findViewById(R.id.cbRealTime)).isChecked();
		if(checked) {
			//disable slider
			sbTimeOfDay.setEnabled(false);
			txtTimeOfDay.setText(getString(R.string.usingRealTime));
			ls.timeOfDay = -1;//store -1 to mean real time
			// The engine clock switch changes the preview at once, without waiting for settings to
			// be reloaded.
			le.clock = GLWallpaperEngine.CLOCK_REAL_TIME;
		} else {
			//enable slider
	        sbTimeOfDay.setEnabled(true);
        	// Unticking goes back to static time at the slider's current position. The value is
        	// also pushed into le.timer so the preview does not stay on the real time.
        	txtTimeOfDay.setText(getString(R.string.staticTime) + ": " + getTimeString(sbTimeOfDay.getProgress()));
        	ls.timeOfDay = sbTimeOfDay.getProgress();
        	le.timer = ls.timeOfDay;
        	le.clock = GLWallpaperEngine.CLOCK_STATIC_TIME;
        }
        saveSettings();
	}    
    
	public void cbLowCloudsClick(View v) {
		boolean checked = ((CheckBox)findViewById(R.id.cbLowClouds)).isChecked();
		ls.lowClouds = checked;
		// Mirrored into the engine's settings so the preview shows or hides this layer at once;
		// the star options below only update ls.
		le.ls.lowClouds = ls.lowClouds;
        saveSettings();
	}
	
	public void cbHighCloudsClick(View v) {
		boolean checked = ((CheckBox)findViewById(R.id.cbHighClouds)).isChecked();
		ls.highClouds = checked;
		le.ls.highClouds = ls.highClouds;
        saveSettings();
	}
	
	public void cbSunClick(View v) {
		ls.sun = cbSun.isChecked();
		le.ls.sun = ls.sun;
		saveSettings();	
	}
	
	public void cbTwinklingStarsClick(View v) {
		ls.twinklingStars = cbTwinklingStars.isChecked();
		saveSettings();
	}
	
	public void cbShootingStarsClick(View v) {
		ls.shootingStars = cbShootingStars.isChecked();
		saveSettings();
	}
	
	/**
	 * The flag is set before setBirdHuntStats runs, so the stats panel appears or hides straight
	 * away.
	 */
	public void cbBirdHuntModeClick(View v) {
		ls.birdHuntMode = cbBirdHuntMode.isChecked();
		setBirdHuntStats();
		saveSettings();
	}

	public void setBirdHuntStats() {
		if (ls.birdHuntMode) {
			// ls.load is called before the counters are read. If load replaces birdHuntMode with
			// the stored flag, the next line sets it back to true, because a caller such as
			// cbBirdHuntModeClick may have set it without saving yet.
			ls.load();
			Log.d("landscape", "Loading stats: " + ls.birdHuntShots);
			ls.birdHuntMode = true;
			llBirdHuntStats.setVisibility(View.VISIBLE);
			txtBirdHuntShots.setText(getText(R.string.birdHuntShots) + ": " + ls.birdHuntShots);
			txtBirdHuntHits.setText(getText(R.string.birdHuntHits) + ": " + ls.birdHuntHits);
			txtBirdHuntKills.setText(getText(R.string.birdHuntKills) + ": " + ls.birdHuntKills);
			txtBirdHuntDirectKills.setText(getText(R.string.birdHuntDirectKills) + ": " + ls.birdHuntDirectKills);
		} else {
			llBirdHuntStats.setVisibility(View.GONE);
		}
	}
	
	public void cbSilhouetteClick(View v) {
		boolean checked = cbSilhouette.isChecked();
		// Unticking is always allowed. Ticking while locked is undone and nothing is saved.
		if(checked && !settings.unlockSettings) {
    		Toast.makeText(this, getString(R.string.lockedSilhouette), Toast.LENGTH_LONG).show();
    		cbSilhouette.setChecked(false);
		}else{
			ls.silhouette = checked;
			saveSettings();	
		}
	}

	/**
	 * Also used by the locked path in the moon size listener, which passes the value already cut
	 * to 30.
	 */
	public void setMoonSize(int progress) {
		ls.moonSize = progress;
		saveSettings();
	}

	public void setMoonPosition() {
    	ls.moonVertical = sbMoonVertical.getProgress();
    	ls.moonHorizontal = sbMoonHorizontal.getProgress();
    	saveSettings();
	}	    	

	/**
	 * progress is read as milliseconds since midnight, the same scale getTimeString formats.
	 */
	public void setTimeOfDay(int progress) {
		ls.timeOfDay = progress;
		le.timer = progress;
		saveSettings();
	}

	@Override
	public void setEGLConfig() {
		//color depth
		if(settings.trueColor) {
			// True colour asks for 8 bits per channel with alpha, otherwise RGB 565 without alpha.
			// Both ask for zero depth and zero stencil bits, and the surface format is set to
			// match the chosen config.
			glview.setEGLConfigChooser(8, 8, 8, 8, 0, 0);
			glview.getHolder().setFormat(PixelFormat.RGBA_8888);
		} else {
			glview.setEGLConfigChooser(5, 6, 5, 0, 0, 0);
			glview.getHolder().setFormat(PixelFormat.RGB_565);
		}
	}
	    
	@Override    
	public void setValues() {
		// Any exception, such as a widget not yet found, is printed and ends the method, so the
		// widgets after the failing line keep their old state.
		try {
			super.setValues();
			
			// setValues is also how the listeners undo locked changes, so every rejected change
			// resets this start time too.
			activityStartTime = SystemClock.uptimeMillis();
			
	        // setProgress fires onProgressChanged when the value changes, and that refreshes each
	        // label with the same text a drag would show.
	        sbCloudSpeed.setProgress(ls.cloudSpeed);
	        sbBirdCount.setProgress(ls.birdCount);
	        sbStarCount.setProgress(ls.starCount);
	        sbMoonSize.setProgress(ls.moonSize);
	        sbMoonHorizontal.setProgress(ls.moonHorizontal);
	        sbMoonVertical.setProgress(ls.moonVertical);
	        sbSunSpinSpeed.setProgress(ls.sunSpinSpeed); 
	        cbBirdHuntMode.setChecked(ls.birdHuntMode);
	        setBirdHuntStats();
	        cbSilhouette.setChecked(ls.silhouette);
	        cbTwinklingStars.setChecked(ls.twinklingStars);
	        cbShootingStars.setChecked(ls.shootingStars);
	        cbSun.setChecked(ls.sun);
			((CheckBox)findViewById(R.id.cbTrueColor)).setChecked(ls.trueColor);
			((CheckBox)findViewById(R.id.cbLowClouds)).setChecked(ls.lowClouds);
			((CheckBox)findViewById(R.id.cbHighClouds)).setChecked(ls.highClouds);
			
			// -1 is the real time value written by cbRealTimeClick.
			if(ls.timeOfDay == -1) {
				((CheckBox)findViewById(R.id.cbRealTime)).setChecked(true);
				sbTimeOfDay.setEnabled(false);
				txtTimeOfDay.setText(getString(R.string.usingRealTime));
			} else {
				((CheckBox)findViewById(R.id.cbRealTime)).setChecked(false);
				// The slider is re-enabled only when the base class isAvailable check allows it,
				// so a slider that check rejects stays disabled.
				if(isAvailable(sbTimeOfDay)) {
					sbTimeOfDay.setEnabled(true);
				}
		        // Set last, so the label is refreshed through onProgressChanged with the formatted
		        // time.
		        sbTimeOfDay.setProgress(ls.timeOfDay);  
			}
			
		} catch (Exception e){
			e.printStackTrace();
		}			
	}

	@Override	
	public String getTimeString(int progress) {
    	int seconds = progress / 1000;
    	int hours = seconds / 60 / 60;
    	int minutes = (seconds - (hours * 60 * 60)) / 60;
    	String strHours = String.valueOf(hours);
    	// Values below 10 get a leading zero so both fields are always at least two digits.
    	if(hours < 10) strHours = "0" + strHours;
    	String strMinutes = String.valueOf(minutes);
    	if(minutes < 10) strMinutes = "0" + strMinutes;
    	return strHours + ":" + strMinutes;	
	}	
	
	@Override
	public boolean isInstalled(String uri) {  
	    PackageManager pm = getPackageManager();  
	    boolean installed = false; 
	    List<PackageInfo> packs = pm.getInstalledPackages(0);  
	    for(int i=0;i<packs.size();i++) {
	    	PackageInfo p = packs.get(i);
	        // A package with a null versionName is never counted as installed, even if its name
	        // matches.
	        if(p.versionName != null && p.packageName.equals(uri)) {
	            installed = true;  
	            break;
	        }
	    }
	    return installed;  
	}	
}
