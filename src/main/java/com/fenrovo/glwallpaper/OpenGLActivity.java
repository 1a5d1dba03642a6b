/*
 * Runs a settings screen for a live wallpaper, with an OpenGL preview view, and can open the
 * system live wallpaper chooser. onCreate loads the shared settings and builds the GL view. Each
 * onResume that does not finish the activity looks up the views, hides locked options, applies the
 * lock state, copies settings into the widgets and unpauses the engine's bt; onPause pauses it
 * again. Widget changes write into the settings object and save it through a background task.
 * While locked, controls whose ids are listed in a string resource are moved into a free section
 * and other controls are disabled. Helpers download an image, scale it and store it as PNG on
 * external storage, reporting progress through an info panel updated on the main thread.
 */
package com.fenrovo.glwallpaper;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrovo.opengl.OpenGLEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class OpenGLActivity extends Activity implements View.OnTouchListener {

	/**
	 * Nothing in this class assigns it, so it must already be non-null when onCreate runs, because
	 * load() is called on it first.
	 */
	public GLWallpaperSettings settings;
	public GLWallpaperView glview;
	public String fullVersionURL;
	/**
	 * Compared with the active wallpaper's service name in wallpaperIsActive.
	 */
	public String serviceName;
	/**
	 * Screen density factor for turning dp into pixels; for example, 20 dp at density 1.5 gives 30
	 * px in populateSpinners.
	 */
	public float density;
	public Handler handler;
	public ProgressBar pbInfo;
	public TextView txtInfo;
	public LinearLayout llInfo;
	/**
	 * Uptime in milliseconds, reset by setValues on each resume that keeps the activity open.
	 */
	public long activityStartTime;

	// views
	public LinearLayout llMainLayout;
	public LinearLayout llFreeSettings;
	public TextView txtFreeSettings;
	public TextView txtPremiumSettings;
	public Button btnUnlockSettings;
	public Button btnSetWallpaper;
	public CheckBox cbTrueColor;
	public TextView txtWallpaperPerformance;
	public TextView txtScrollSpeed;
	public TextView txtScrollDelay;
	public CheckBox cbSwipeScroll;
	public Button btnWallpaperSettings;
	public LinearLayout llWallpaperSettings;
	public SeekBar sbWallpaperPerformance;
	public SeekBar sbScrollSpeed;
	public SeekBar sbScrollDelay;

	public int width;
	public int height;
	public int type;
	/**
	 * View ids of controls usable without unlocking; moveFreeControls fills it on first use.
	 */
	public int[] freeControls;
	public boolean billingSupported;
	/**
	 * Set just before the chooser opens, so onResume can tell the user is returning from it.
	 */
	public boolean leftForWallpaperSelection;

	public Class<? extends OpenGLEngine> engineClass;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("glwallpaper", "onCreate()");

		super.onCreate(savedInstanceState);

		// Settings must be loaded before setEGLConfig reads trueColor to choose the colour depth.
		settings.load();

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// These are the window's layout parameters, not measured pixel sizes.
		width = getWindow().getAttributes().width;
		height = getWindow().getAttributes().height;
		setContentView(R.layout.main);

		density = getResources().getDisplayMetrics().density;

		// create OpenGL view
		glview = (GLWallpaperView) findViewById(R.id.glview);
		// The config is applied before init, the same order cbTrueColorClick uses when it rebuilds
		// the view.
		setEGLConfig();
		glview.init(this);

		handler = new Handler();

		View scrollView = findViewById(R.id.scrollView);
		// Touches on the scroll view are passed to the GL view through onTouch.
		scrollView.setOnTouchListener(this);
	}

	public int[] getFreeControls() {
		// The resource holds comma-separated id names, and each is resolved to a view id; a name
		// with no matching id resolves to 0.
		String[] sFreeControls = getResources().getString(R.string.freeControls).split(",");
		int[] fc = new int[sFreeControls.length];

		for (int i = 0; i < sFreeControls.length; i++) {
			fc[i] = getResources().getIdentifier(sFreeControls[i], "id", getPackageName());
		}

		return fc;
	}

	public void moveFreeControls(ViewGroup vg) {
		// move free controls from 'Paid Settings' section to
		// 'Free Settings' section and disable (grey out) all non-free controls
		int n = vg.getChildCount();
		boolean hasFreeControls = false;
		final ArrayList<View> viewsToMove = new ArrayList<View>();

		if (freeControls == null) {
			freeControls = getFreeControls();
		}

		for (int i = 0; i < n; i++) {
			View child = vg.getChildAt(i);
			if (child != null) {
				// Spinner is a ViewGroup but is handled here as a single control.
				if (child instanceof ViewGroup && !(child instanceof Spinner)) {
					if (isFree(child)) {
						viewsToMove.add(child);
						hasFreeControls = true;
					} else {
						moveFreeControls((ViewGroup) child);
					}
				} else {
					if (child instanceof Spinner) {
						Log.d("fireworks", "spinner!");
					}
					if (isFree(child)) {
						viewsToMove.add(child);
						hasFreeControls = true;
					} else if (!(child instanceof Button) || child instanceof CheckBox) {
						child.setEnabled(false);
					}
				}
			}
		}

		// The moves happen after the scan, because removing children while iterating by index
		// would shift later children and skip them.
		for (View v : viewsToMove) {
			((ViewGroup) v.getParent()).removeView(v);
			llFreeSettings.addView(v);
		}

		// Each recursive call shows the headings if it moved anything at its own level.
		if (hasFreeControls) {
			txtFreeSettings.setVisibility(View.VISIBLE);
			txtPremiumSettings.setVisibility(View.VISIBLE);
		}
	}

	public boolean isFree(View v) {
		boolean isFree = false;

		// freeControls must be loaded before this runs, and isAvailable relies on that too;
		// moveFreeControls loads it.
		for (int id : freeControls) {
			if (v != null && v.getId() == id) {
				isFree = true;
				break;
			}
		}

		return isFree;
	}

	public boolean isAvailable(View v) {
		return settings.unlockSettings || isFree(v);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("wallpaper", "onResume()");

		// Coming back from the chooser with this wallpaper now active closes the screen. The flag
		// is cleared on both branches, so a later resume is handled normally.
		if (leftForWallpaperSelection && wallpaperIsActive()) {
			leftForWallpaperSelection = false;
			finish();
		} else {
			leftForWallpaperSelection = false;

			// The lock state is applied before setValues, so on a locked screen the widgets show
			// the defaults that lockSettings just loaded.
			populateSpinners();

			if (settings.unlockSettings) {
				unlockSettings();
			} else {
				lockSettings();
			}

			if (wallpaperIsActive()) {
				btnSetWallpaper.setVisibility(View.GONE);
			}

			setValues();

			// unpause app
			glview.renderer.engine.bt.unpause();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// pause app
		glview.renderer.engine.bt.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("glwallpaper", "OpenGLActivity.onDestroy()");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("wallpaper", "onRestart()");
	}

	public boolean wallpaperIsActive() {
		// True only when a live wallpaper is set and its service name equals serviceName; a static
		// wallpaper gives null info.
		WallpaperManager wm = WallpaperManager.getInstance(this);
		WallpaperInfo wi = wm.getWallpaperInfo();
		return (wi != null && wi.getServiceName() != null && wi.getServiceName().equals(serviceName));
	}

	public void populateSpinners() {
		llMainLayout = (LinearLayout) findViewById(R.id.llMainLayout);
		llFreeSettings = (LinearLayout) findViewById(R.id.llFreeSettings);
		txtFreeSettings = (TextView) findViewById(R.id.txtFreeSettings);
		txtPremiumSettings = (TextView) findViewById(R.id.txtPremiumSettings);
		btnUnlockSettings = (Button) findViewById(R.id.btnUnlockSettings);
		btnSetWallpaper = (Button) findViewById(R.id.btnSetWallpaper);
		cbTrueColor = (CheckBox) findViewById(R.id.cbTrueColor);
		llInfo = (LinearLayout) findViewById(R.id.llInfo);
		pbInfo = (ProgressBar) findViewById(R.id.pbInfo);
		txtInfo = (TextView) findViewById(R.id.txtInfo);

		txtWallpaperPerformance = (TextView) findViewById(R.id.txtWallpaperPerformance);
		txtScrollSpeed = (TextView) findViewById(R.id.txtScrollSpeed);
		txtScrollDelay = (TextView) findViewById(R.id.txtScrollDelay);
		cbSwipeScroll = (CheckBox) findViewById(R.id.cbSwipeScroll);
		llWallpaperSettings = (LinearLayout) findViewById(R.id.llWallpaperSettings);
		btnWallpaperSettings = (Button) findViewById(R.id.btnWallpaperSettings);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A bottom margin equal to the display height leaves a full screen of blank space below
		// this text, so the content above can be scrolled off the screen.
		lp.setMargins(0, (int) (20 * density), 0, getWindowManager().getDefaultDisplay().getHeight());
		TextView txtScrollDown = (TextView) findViewById(R.id.txtScrollDown);
		txtScrollDown.setLayoutParams(lp);

		// SCROLL SPEED
		if (sbScrollSpeed == null) {
			// scroll speed
			sbScrollSpeed = (SeekBar) findViewById(R.id.sbScrollSpeed);
			sbScrollSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// The raw progress, which can be 0, is stored and saved only when the drag
					// ends.
					settings.scrollSpeed = seekBar.getProgress();
					saveSettings();
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// The label never shows less than 1: progress 0 shows "1" and 5 shows "5".
					int val = progress < 1 ? 1 : progress;
					txtScrollSpeed.setText(getString(R.string.scrollSpeed) + ": " + val);
				}
			});
		}

		// SCROLL DELAY
		if (sbScrollDelay == null) {
			sbScrollDelay = (SeekBar) findViewById(R.id.sbScrollDelay);
			sbScrollDelay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					settings.scrollDelay = seekBar.getProgress();
					saveSettings();
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					int val = progress < 1 ? 1 : progress;
					txtScrollDelay.setText(getString(R.string.scrollDelay) + ": " + val);
				}
			});
		}

		// WALLPAPER PERFORMANCE
		if (sbWallpaperPerformance == null) {
			sbWallpaperPerformance = (SeekBar) findViewById(R.id.sbWallpaperPerformance);
			sbWallpaperPerformance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					settings.wallpaperPerformance = seekBar.getProgress();
					saveSettings();
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					int val = progress < 1 ? 1 : progress;
					txtWallpaperPerformance.setText(getString(R.string.wallpaperPerformance) + ": " + val);
				}
			});
		}

		// Locked options are hidden, not just disabled.
		if (settings.lockedWallpaperPerformance) {
			txtWallpaperPerformance.setVisibility(View.GONE);
			sbWallpaperPerformance.setVisibility(View.GONE);
		}

		if (settings.lockedScrollSpeed) {
			txtScrollSpeed.setVisibility(View.GONE);
			sbScrollSpeed.setVisibility(View.GONE);
		}

		if (settings.lockedScrollDelay) {
			txtScrollDelay.setVisibility(View.GONE);
			sbScrollDelay.setVisibility(View.GONE);
		}

		if (settings.lockedSwipeScroll) {
			cbSwipeScroll.setVisibility(View.GONE);
		}
	}

	public void btnUnlockSettingsClick(View v) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(fullVersionURL));
		startActivity(i);
	}

	public void btnMoreWallpapersClick(View v) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("market://search?q=examplestudio+wallpaper&c=apps&sort=0"));
		startActivity(i);
	}

	public void btnSetWallpaperClick(View v) {
		Log.d("wallpaper", "locale: " + getResources().getConfiguration().locale.getLanguage());
		Toast.makeText(this, getString(R.string.pleaseSelect) + " '" + getString(R.string.name) + "' " + getString(R.string.fromTheList) + ".", Toast.LENGTH_LONG).show();

		Intent intent = new Intent();
		intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);

		try {
			// Set before startActivity so that it is already true when onResume runs after the
			// chooser. If the chooser cannot be started, the toast below reports it.
			leftForWallpaperSelection = true;
			startActivity(intent);
		} catch (Exception ex) {
			Toast.makeText(this, getString(R.string.liveWallpaperNotSupported), Toast.LENGTH_LONG).show();
		}
	}

	public void btnWallpaperSettingsClick(View v) {
		expandCollapse(btnWallpaperSettings, llWallpaperSettings);
	}

	public void cbTrueColorClick(View v) {
		settings.trueColor = cbTrueColor.isChecked();
		saveSettings();

		if (settings.trueColor) {
			Toast.makeText(this, getString(R.string.trueColorSelectedMessage) + " '" + getString(R.string.name) + "'", Toast.LENGTH_LONG).show();
		}

		// recreate glview
		FrameLayout fl = (FrameLayout) findViewById(R.id.frameLayout);
		fl.removeView(glview);
		glview = new GLWallpaperView(this);
		saveSettings();

		setEGLConfig();
		glview.init(this);
		fl.addView(glview, 0);
	}

	public void cbSwipeScrollClick(View v) {
		settings.swipeScroll = cbSwipeScroll.isChecked();
		saveSettings();
	}

	public void setEGLConfig() {
		if (settings.trueColor) {
			// 32-bit
			glview.setEGLConfigChooser(8, 8, 8, 8, 0, 0);
			glview.getHolder().setFormat(PixelFormat.RGBA_8888);
		} else {
			// 16-bit: 565
			glview.setEGLConfigChooser(5, 6, 5, 0, 0, 0);
			glview.getHolder().setFormat(PixelFormat.RGB_565);
		}
	}

	public void setValues() {
		activityStartTime = SystemClock.uptimeMillis();
		cbTrueColor.setChecked(settings.trueColor);
		cbSwipeScroll.setChecked(settings.swipeScroll);

		// setProgress fires onProgressChanged, so the labels refresh, but it does not fire
		// onStopTrackingTouch, so nothing is saved here.
		sbWallpaperPerformance.setProgress(settings.wallpaperPerformance);
		sbScrollSpeed.setProgress(settings.scrollSpeed);
		sbScrollDelay.setProgress(settings.scrollDelay);
	}

	public class SaveSettingsTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// save() runs on a worker thread, so saveSettings returns at once; each call starts a
			// new task.
			settings.save();
			return null;
		}

		protected void onPostExecute(String result) {
			Log.d("glwallpaper", "SaveSettingsTask.onPostExecute");
		}
	}

	public void saveSettings() {
		new SaveSettingsTask().execute();
	}

	public void unlockSettings() {
		settings.unlockSettings = true;
		// The engine holds its own settings object, so the flag is set in both.
		glview.renderer.engine.settings.unlockSettings = true;
		((Button) findViewById(R.id.btnUnlockSettings)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.txtUnlockSettings)).setText(getString(R.string.settingsUnlockedText));
	}

	public void lockSettings() {
		moveFreeControls(llMainLayout);

		// Defaults are loaded first and the flag is forced afterwards, so loadDefaults cannot
		// leave it set.
		settings.loadDefaults();
		settings.unlockSettings = false;
		glview.renderer.engine.settings.unlockSettings = false;
		((Button) findViewById(R.id.btnUnlockSettings)).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.txtUnlockSettings)).setText(getString(R.string.settingsLockedText));
	}

	public void showInfoMessage(final String message) {
		showInfoMessage(message, false);
	}

	public void showInfoMessage(final String message, final boolean showProgress) {
		// Posting to the handler created in onCreate runs the update on the main thread, so
		// background code such as downloadPicture can call this.
		handler.post(new Runnable() {
			public void run() {
				llInfo.setVisibility(View.VISIBLE);
				txtInfo.setVisibility(View.VISIBLE);
				txtInfo.setText(message);

				if (showProgress) {
					pbInfo.setVisibility(View.VISIBLE);
				} else {
					pbInfo.setVisibility(View.GONE);
				}
			}
		});
	}

	public void hideInfoMessage() {
		handler.post(new Runnable() {
			public void run() {
				llInfo.setVisibility(View.GONE);
				txtInfo.setVisibility(View.GONE);
				pbInfo.setVisibility(View.GONE);
			}
		});
	}

	public String getTimeString(int progress) {
		// Progress is in milliseconds. For example, 3725000 gives time 3725 s, hour 1 and minute
		// 2, so the result is "01:02". Seconds are dropped, and 100 hours or more gives three hour
		// digits.
		int time = progress / 1000;
		int hour = time / 60 / 60;
		int minute = (time - hour * 60 * 60) / 60;
		String h = String.valueOf(hour);
		if (hour < 10) {
			h = "0" + h;
		}
		String m = String.valueOf(minute);
		if (minute < 10) {
			m = "0" + m;
		}
		return h + ":" + m;
	}

	public boolean isInstalled(String packageName) {
		// check whether application with given package name is installed
		boolean isInstalled = false;
		// A package whose versionName is null is skipped even if its name matches.
		List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < packs.size(); i++) {
			PackageInfo p = packs.get(i);
			if (p.versionName != null) {
				if (p.packageName.equals(packageName)) {
					isInstalled = true;
					break;
				}
			}
		}
		return isInstalled;
	}

	public String[] getStringArray(int[] stringResources) {
		ArrayList<String> strings = new ArrayList<String>();
		for (int r : stringResources) {
			strings.add(getString(r));
		}
		String[] s = new String[strings.size()];
		return strings.toArray(s);
	}

	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// Reads the DATA column of the first row, so the query is expected to return at least one
		// row.
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	public void downloadComplete(final String filePath) {
		// override to do something on completion
	}

	/**
	 * Blocks on network and file I/O and is called from DownloadImageTask.doInBackground; every
	 * exception ends in the catch block, which shows the error in the info panel.
	 */
	public void downloadPicture(final String imgUrl, final String dstFileName, final String downloadMessage) {
		try {
			// fetch file from url and save to the wallpaper dir
			Log.d("fireworks", "Downloading " + imgUrl + "...");
			showInfoMessage(downloadMessage, true);

			URL url = new URL(imgUrl);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			// Connecting is limited to 10 seconds.
			connection.setConnectTimeout(10000);
			connection.connect();
			InputStream is = connection.getInputStream();
			// decodeStream returns null for data it cannot decode; getWidth then throws, and
			// control goes to the catch block.
			Bitmap bmp = BitmapFactory.decodeStream(is);
			is.close();
			Log.d("fireworks", "download done");

			// Only the width is compared, and the image is scaled to a square of maxSize on both
			// sides; for example, 2048×1024 with a maximum of 1024 becomes 1024×1024.
			if (bmp.getWidth() > glview.renderer.engine.getMaxSize()) {
				showInfoMessage("Resizing image...", true);
				bmp = Bitmap.createScaledBitmap(bmp, glview.renderer.engine.getMaxSize(), glview.renderer.engine.getMaxSize(), true);
			}

			showInfoMessage("Saving image...", true);
			File f = new File(getLwpRoot(), dstFileName);
			FileOutputStream fos = new FileOutputStream(f);
			Log.d("fireworks", "writing image to device: " + f.getAbsolutePath());
			// PNG is lossless, so the quality value of 100 has no effect.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();

			hideInfoMessage();
			downloadComplete(f.getAbsolutePath());
		} catch (Exception ex) {
			Log.d("fireworks", "error!");
			// The panel stays visible, showing the error text, with the progress bar hidden.
			handler.post(new Runnable() {
				public void run() {
					txtInfo.setText("download error");
					pbInfo.setVisibility(View.GONE);
				}
			});
			ex.printStackTrace();
		}
	}

	public String getLwpRoot() {
		// get sdcard dir
		File root = Environment.getExternalStorageDirectory();
		Log.d("fireworks", "root: " + root.getPath());

		// create directories on sd card
		File lwpDir = new File(root.getPath() + "/examplestudio");
		// mkdirs runs on every call and its result is not checked; the path is returned either
		// way.
		lwpDir.mkdirs();

		return lwpDir.getAbsolutePath();
	}

	public void cleanPreviousVersions(String fileName) {
		// delete files whose filenames contain string before token '_'
		// in given filename
		String baseName = fileName.split("_")[0];
		File root = new File(getLwpRoot());
		File[] files = root.listFiles();
		if (files == null) return;
		for (File f : files) {
			if (!f.getName().equals(fileName) && f.getName().contains(baseName)) {
				f.delete();
			}
		}
	}

	/**
	 * Toggles v between shown and gone and swaps the button's left icon to match.
	 */
	public void expandCollapse(Button btn, View v) {
		if (v.getVisibility() == View.GONE) {
			Drawable img = getResources().getDrawable(R.drawable.expanded);
			v.setVisibility(View.VISIBLE);
			btn.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
		} else {
			Drawable img = getResources().getDrawable(R.drawable.collapsed);
			v.setVisibility(View.GONE);
			btn.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.d("glwallpaper", "touched: " + event.toString());
		return false;
	}

	public boolean xxonTouch(View v, MotionEvent event) {
		Log.d("wallpaper", "touch");
		return false;
	}

	public boolean onTouch(View v, MotionEvent event) {
		Log.d("glwallpaper", "onTouch: " + event.getX() + "x" + event.getY());
		glview.onTouchEvent(event);
		// Returning false leaves the event to the scroll view too, so it still scrolls after the
		// GL view has seen the touch.
		return false;
	}

	/**
	 * Moves downloadPicture onto a worker thread. Download errors are caught inside
	 * downloadPicture, so they do not reach doInBackground.
	 */
	public class DownloadImageTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// params[0] contains url from which image is downloaded
			// params[1] contains target filename of the downloaded image
			// (without path)
			// params[2] contains download message
			downloadPicture(params[0], params[1], params[2]);

			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			Log.d("glwallpaper", "DownloadImageTask.onPostExecute");
		}
	}
}
