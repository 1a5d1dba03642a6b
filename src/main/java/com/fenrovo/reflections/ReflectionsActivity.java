/*
 * Settings screen that ties sliders, drop-down lists and check boxes to the fields of a
 * ReflectionsSettings object and saves each change. onCreate stores the settings and engine
 * references that every handler uses. populateSpinners looks up the views and attaches listeners,
 * guarded so each listener is attached only once. It then hides the controls whose locked flag is
 * set. setValues copies the stored values back into the widgets, and it is also used to undo a
 * change that was refused.
 */
package com.fenrovo.reflections;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrovo.landscapewallpaper.LandscapeActivity;

public class ReflectionsActivity extends LandscapeActivity {
	public TextView txtWaveSize;
	public SeekBar sbWaveSize;
	public TextView txtRippleCount;
	public SeekBar sbRippleCount;
	public TextView txtBackgroundDistance;
	public SeekBar sbBackgroundDistance;
	
	public TextView txtFlowerCount;
	public SeekBar sbFlowerCount;
	public TextView txtFlowerSize;
	public SeekBar sbFlowerSize;
	public TextView txtFlowerModels;
	public Spinner spnFlowerModels;
	public TextView txtBackgroundModel;
	public Spinner spnBackgroundModel;
	public TextView txtForegroundModel;
	public Spinner spnForegroundModel;

	public CheckBox cbShowForeground;
	public CheckBox cbShowFlowers;
	
	/**
	 * Same object as the inherited settings field, held under the subclass type so the handlers
	 * can reach the fields specific to this screen.
	 */
	public ReflectionsSettings rs;
	/**
	 * Engine taken from the GL view's renderer; its helper provides the spinner entries, and its
	 * own rs receives the wave size directly.
	 */
	public ReflectionsEngine re;
	

	public Button btnMainSettings;
	public LinearLayout llMainSettings;
	

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Assigned before super.onCreate, so rs is already set for any overridden method the
    	// superclass calls while it creates the activity.
    	rs = (ReflectionsSettings) settings;
        super.onCreate(savedInstanceState);
        // Read only after super.onCreate, because glview is dereferenced here; populateSpinners
        // and setValues both use re, so they depend on this assignment.
        re = (ReflectionsEngine) glview.renderer.engine;
    }

    @Override
    public void populateSpinners() {
    	super.populateSpinners();

    	// Text views and buttons are looked up again on every call, but listeners are attached
    	// only while the matching widget field is still null.
    	btnMainSettings = (Button) findViewById(R.id.btnMainSettings);
    	llMainSettings = (LinearLayout) findViewById(R.id.llMainSettings);

    	cbShowFlowers = (CheckBox)findViewById(R.id.cbShowFlowers);
    	cbShowForeground = (CheckBox)findViewById(R.id.cbShowForeground);

    	txtWaveSize = (TextView)findViewById(R.id.txtWaveSize);
    	// A non-null sbWaveSize means the listener is already attached, so a later call does not
    	// find the view again or add a second listener.
    	if (sbWaveSize == null) {
    		sbWaveSize = (SeekBar)findViewById(R.id.sbWaveSize);
    		sbWaveSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
    			@Override
    			public void onStopTrackingTouch(SeekBar seekBar) {
    				// Wave size is saved only when settings are unlocked; otherwise a toast is
    				// shown and setValues moves the slider back to the stored value.
    				if (settings.unlockSettings) {
    					rs.waveSize = seekBar.getProgress();
    					// Also copied into the engine's settings so the renderer gets the new wave
    					// size without waiting for a reload.
    					re.rs.waveSize = rs.waveSize;
    					rs.save();
    				} else {
    					Toast.makeText(ReflectionsActivity.this, getString(R.string.lockedSettings), Toast.LENGTH_LONG).show();
    					setValues();
    				}
    			}
    			@Override
    			public void onStartTrackingTouch(SeekBar seekBar) {
    			}
    			@Override
    			public void onProgressChanged(SeekBar seekBar, int progress,
    					boolean fromUser) {
    				// Runs on every progress change, including setProgress from setValues, so the
    				// label keeps up with both user drags and restored values.
    				txtWaveSize.setText(getString(R.string.waveSize) + ": " + progress);
    			}
    		});
    	}
    	
    	txtRippleCount = (TextView)findViewById(R.id.txtRippleCount);
    	if (sbRippleCount == null) {
    		sbRippleCount = (SeekBar)findViewById(R.id.sbRippleCount);
    		sbRippleCount.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
    			@Override
    			public void onStopTrackingTouch(SeekBar seekBar) {
					// The ripple count is gated by the inherited isAvailable check on this slider
					// rather than by unlockSettings, and it is not copied into the engine.
					if (isAvailable(sbRippleCount)) {
						rs.rippleCount = seekBar.getProgress();
						rs.save();
    				} else {
    					Toast.makeText(ReflectionsActivity.this, getString(R.string.lockedSettings), Toast.LENGTH_LONG).show();
    					setValues();
    				}
    			}
    			@Override
    			public void onStartTrackingTouch(SeekBar seekBar) {
    			}
    			@Override
    			public void onProgressChanged(SeekBar seekBar, int progress,
    					boolean fromUser) {
    				txtRippleCount.setText(getString(R.string.rippleCount) + ": " + progress);
    			}
    		});
    	}

    	txtBackgroundDistance = (TextView)findViewById(R.id.txtBackgroundDistance);
    	if (sbBackgroundDistance == null) {
    		sbBackgroundDistance = (SeekBar)findViewById(R.id.sbBackgroundDistance);
    		sbBackgroundDistance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
    			@Override
    			public void onStopTrackingTouch(SeekBar seekBar) {
    				// No lock check here: the value is stored when the drag ends and saved through
    				// the inherited saveSettings instead of rs.save().
    				rs.backgroundDistance = seekBar.getProgress();
    				saveSettings();
    			}
    			@Override
    			public void onStartTrackingTouch(SeekBar seekBar) {
    			}
    			@Override
    			public void onProgressChanged(SeekBar seekBar, int progress,
    					boolean fromUser) {
    				txtBackgroundDistance.setText(getString(R.string.backgroundDistance) + ": " + progress);
    			}
    		});
    	}
    	
    	txtFlowerCount = (TextView)findViewById(R.id.txtFlowerCount);
    	if (sbFlowerCount == null) {
    		sbFlowerCount = (SeekBar)findViewById(R.id.sbFlowerCount);
    		sbFlowerCount.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
    			@Override
    			public void onStopTrackingTouch(SeekBar seekBar) {
    				rs.flowerCount = seekBar.getProgress();
    				saveSettings();
    			}
    			@Override
    			public void onStartTrackingTouch(SeekBar seekBar) {
    			}
    			@Override
    			public void onProgressChanged(SeekBar seekBar, int progress,
    					boolean fromUser) {
    				txtFlowerCount.setText(getString(R.string.flowerCount) + ": " + progress);
    			}
    		});
    	}

    	txtFlowerModels = (TextView)findViewById(R.id.txtFlowerModels);
    	if (spnFlowerModels == null) {
	        spnFlowerModels = (Spinner)findViewById(R.id.spnFlowerModels);
	        spnFlowerModels.setPrompt("Select Foreground");
	        spnFlowerModels.setAdapter(new ArrayAdapter(ReflectionsActivity.this,
	        		android.R.layout.simple_dropdown_item_1line, re.helper.getFlowerStrings()));
	        spnFlowerModels.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	        	@Override
	        	public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
	        		// Ignores selections made within 600 ms of activityStartTime, which skips the
	        		// callback a Spinner sends when it first lays out. Example: with a start time
	        		// of 10000 and an uptime of 10400, 10400 minus 600 is 9800, which is below
	        		// 10000, so the selection is dropped. At an uptime of 10700, 10100 is not
	        		// below 10000, so it is kept.
	        		if (activityStartTime > SystemClock.uptimeMillis() - 600) {
	        			Log.d("flowers", "spinner auto select");
	        			return;
	        		}
	        		// Limits the position to the last valid index. Example: with 3 flower entries,
	        		// a position of 5 becomes 2.
	        		if (position >= re.helper.getFlowerStrings().length) {
	        			position = re.helper.getFlowerStrings().length-1;
	        		}
	        		// The flower choice is stored as the list index, which setValues later passes
	        		// straight to setSelection.
	        		rs.flowerModels = position;
	        		saveSettings();
	        	}
	        	@Override
	        	public void onNothingSelected(AdapterView<?> parentView) {
	        	}
	        });
    	}

    	txtFlowerSize = (TextView)findViewById(R.id.txtFlowerSize);
    	if (sbFlowerSize == null) {
    		sbFlowerSize = (SeekBar)findViewById(R.id.sbFlowerSize);
    		sbFlowerSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
    			@Override
    			public void onStopTrackingTouch(SeekBar seekBar) {
    				rs.flowerSize = seekBar.getProgress();
    				saveSettings();
    			}
    			@Override
    			public void onStartTrackingTouch(SeekBar seekBar) {
    			}
    			@Override
    			public void onProgressChanged(SeekBar seekBar, int progress,
    					boolean fromUser) {
    				txtFlowerSize.setText(getString(R.string.flowerSize) + ": " + progress);
    			}
    		});
    	}

    	txtBackgroundModel = (TextView)findViewById(R.id.txtBackgroundModel);
    	if (spnBackgroundModel == null) {
	        spnBackgroundModel = (Spinner)findViewById(R.id.spnBackgroundModel);
	        spnBackgroundModel.setPrompt("Select Background");
	        spnBackgroundModel.setAdapter(new ArrayAdapter(ReflectionsActivity.this,
	        		android.R.layout.simple_dropdown_item_1line, re.helper.getBackgroundStrings()));
	        spnBackgroundModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	        	@Override
	        	public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
	        		if (activityStartTime > SystemClock.uptimeMillis() - 600) {
	        			Log.d("reflections", "spinner auto select");
	        			return;
	        		}
	        		if (position >= re.helper.getBackgroundStrings().length) {
	        			position = re.helper.getBackgroundStrings().length-1;
	        		}
	        		// The background is stored as the helper's imageId, not as the position, so
	        		// setValues relies on helper.setBackgroundSelection to turn that id back into
	        		// a list position.
	        		rs.backgroundModel = re.helper.getBackgroundImageFromIndex(position).imageId;
	        		saveSettings();
	        	}
	        	@Override
	        	public void onNothingSelected(AdapterView<?> parentView) {
	        	}
	        });
    	}

    	txtForegroundModel = (TextView)findViewById(R.id.txtForegroundModel);
    	if (spnForegroundModel == null) {
	        spnForegroundModel = (Spinner)findViewById(R.id.spnForegroundModel);
	        spnForegroundModel.setPrompt("Select Foreground");
	        spnForegroundModel.setAdapter(new ArrayAdapter(ReflectionsActivity.this,
	        		android.R.layout.simple_dropdown_item_1line, re.helper.getForegroundStrings()));
	        spnForegroundModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	        	@Override
	        	public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
	        		if (activityStartTime > SystemClock.uptimeMillis() - 600) {
	        			Log.d("flowers", "spinner auto select");
	        			return;
	        		}
	        		if (position >= re.helper.getForegroundStrings().length) {
	        			position = re.helper.getForegroundStrings().length-1;
	        		}
	        		// The foreground, like the flowers, is stored as the list index and restored
	        		// with setSelection.
	        		rs.foregroundModel = position;
	        		saveSettings();
	        	}
	        	@Override
	        	public void onNothingSelected(AdapterView<?> parentView) {
	        	}
	        });
    	}
    	
    	// Locked options are hidden with GONE, so they take up no space in the layout; their
    	// listeners stay attached.
    	if (rs.lockedFlowerModels) {
        	txtFlowerModels.setVisibility(View.GONE);
        	spnFlowerModels.setVisibility(View.GONE);
    	}

    	if (rs.lockedBackgroundModel) {
        	txtBackgroundModel.setVisibility(View.GONE);
        	spnBackgroundModel.setVisibility(View.GONE);
    	}

    	if (rs.lockedForegroundModel) {
        	txtForegroundModel.setVisibility(View.GONE);
        	spnForegroundModel.setVisibility(View.GONE);
    	}
		
		if (rs.lockedFlowerCount) {
        	txtFlowerCount.setVisibility(View.GONE);
        	sbFlowerCount.setVisibility(View.GONE);
		}

		if (rs.lockedFlowerSize) {
        	txtFlowerSize.setVisibility(View.GONE);
        	sbFlowerSize.setVisibility(View.GONE);
		}

		if (rs.lockedBackgroundDistance) {
        	txtBackgroundDistance.setVisibility(View.GONE);
        	sbBackgroundDistance.setVisibility(View.GONE);
		}

    	if (rs.lockedShowForeground) {
	    	// Each check box has no separate label, so only the box itself is hidden.
	    	cbShowForeground.setVisibility(CheckBox.GONE);
    	}
    	
    	if (rs.lockedShowFlowers) {
	    	cbShowFlowers.setVisibility(CheckBox.GONE);
    	}
    	
		// When settings are not unlocked, the main settings panel is toggled once, so its final
		// state depends on the state it started in.
		if (!rs.unlockSettings) {
			expandCollapse(btnMainSettings, llMainSettings);
		}
    }

    /**
     * Public, returns nothing and takes a View, which is the form Android requires for a click
     * handler set by name in a layout.
     */
    public void cbShowForegroundClick(View v) {
    	rs.showForeground = cbShowForeground.isChecked();
    	saveSettings();
    }

    /**
     * Stores the box's state when it is clicked, like the foreground handler.
     */
    public void cbShowFlowersClick(View v) {
    	rs.showFlowers = cbShowFlowers.isChecked();
    	saveSettings();
    }

    /**
     * Lets the user open or close the main settings panel that populateSpinners may have toggled
     * on start.
     */
    public void btnMainSettingsClick(View v) {
    	expandCollapse(btnMainSettings, llMainSettings);
    }

    @Override
    public void setValues() {
    	// Dereferences every widget field, so populateSpinners must have run first. setProgress
    	// calls each onProgressChanged, which refreshes the labels. The spinner calls can trigger
    	// onItemSelected, and that callback saves the value unless it falls inside the 600 ms
    	// start window.
    	super.setValues();
    	cbShowFlowers.setChecked(rs.showFlowers);
    	cbShowForeground.setChecked(rs.showForeground);
    	// The background lookup goes through the helper because rs.backgroundModel holds an image
    	// id, not an index.
    	re.helper.setBackgroundSelection(spnBackgroundModel, rs.backgroundModel);
    	spnForegroundModel.setSelection(rs.foregroundModel);
    	spnFlowerModels.setSelection(rs.flowerModels);
    	sbWaveSize.setProgress(rs.waveSize);
    	sbRippleCount.setProgress(rs.rippleCount);
    	sbBackgroundDistance.setProgress(rs.backgroundDistance);
    	sbFlowerCount.setProgress(rs.flowerCount);
    	sbFlowerSize.setProgress(rs.flowerSize);
    }
}
