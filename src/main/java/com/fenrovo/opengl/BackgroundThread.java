/*
 * Decodes a background bitmap on its own thread, which the constructor starts. A caller posts a
 * request with load; the loop notices the volatile bmpLoad flag within about 10 ms, decodes the
 * file or resource, and stores the result for getBitmap to take once. pause stops the polling and
 * parks the loop in wait until unpause notifies it; clearing running makes the outer loop exit at
 * its next check.
 */
package com.fenrovo.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.util.Log;

/**
 * Thread for loading the background bitmap in the background.
 */
public class BackgroundThread extends Thread
{
	public Context context;
	public volatile boolean running;
	public volatile boolean paused;
	public int bmpHeight;
	public int bmpWidth;
	public int bmpOrientation;

	private Bitmap bmp;
	private String bmpPath;
	private int bmpResourceId;
	private int bmpMaxSize;
	private volatile boolean bmpLoad;
	
	public BackgroundThread(Context context)
	{
		this.context = context;
		this.running = true;
		this.paused = false;
		this.bmp = null;
		
		start();
	}
	
	@Override
	public void run()
	{
		while( running )
		{
			while( running && !paused )
			{
				if( bmpLoad )
				{
					// The flag is cleared before decoding, so a load call made during decoding is
					// picked up on a later pass.
					bmpLoad = false;
					bmp = loadBitmap(bmpPath, bmpResourceId, bmpMaxSize);
				}

				try 
				{
					sleep(10);
				} 
				catch( Exception ex ) 
				{
					ex.printStackTrace();
				}
			}

			synchronized(this)
			{
				try
				{
					Log.d("backgroundthread", "waiting...");
					// paused is rechecked under the lock, so an unpause that ran after the inner
					// loop exited does not leave the thread waiting.
					if( running && paused ) wait();
				}
				catch( Exception ex )
				{
					ex.printStackTrace();
				}
			}
		}
	}
	
	public Bitmap getBitmap()
	{
		synchronized(this)
		{
			// Hands the bitmap over once; a second call, or one made before loading finishes,
			// returns null.
			Bitmap tmpbmp = bmp;
			bmp = null;
			return tmpbmp;
		}
	}
	
	public void load(int resourceId, int maxSize)
	{
		load(resourceId, null, maxSize);
	}
	
	public void load(String path, int maxSize)
	{
		load(-1, path, maxSize);
	}
	
	private void load(int resourceId, String path, int maxSize)
	{
		this.bmpResourceId = resourceId;
		this.bmpPath = path;
		this.bmpMaxSize = maxSize;
		// bmpLoad is written last; because it is volatile, it publishes the parameters written
		// before it to the loader thread.
		this.bmpLoad = true;
	}
	
	private Bitmap loadBitmap( String path, int resid, int maxSize )
	{
		try
		{
			synchronized(this)
			{
				BitmapFactory.Options options = getOptions(path, resid, maxSize);

				Bitmap bmp;
				if( path != null ) 
				{
					Log.i("wallpaper", "bgthread - loading bmp: " + path);
					bmp = BitmapFactory.decodeFile(path, options);
				}
				else bmp = BitmapFactory.decodeResource(context.getResources(), resid, options);
				
				if( bmp == null ) return null;

				// These are the dimensions after subsampling, recorded before the square rescale.
				bmpWidth = bmp.getWidth();
				bmpHeight = bmp.getHeight();

				// Scales to maxSize by maxSize whatever the aspect ratio, even when getOptions
				// halved the size for memory.
				bmp = Bitmap.createScaledBitmap(bmp, maxSize, maxSize, true);

				if( path == null || path.equals("") )
				{
					bmpOrientation = 0;
				}
				else
				{
					ExifInterface exif = new ExifInterface(path);
					// Resources get orientation 0; files use the EXIF orientation tag, which is 0
					// when absent.
					bmpOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
				}
				return bmp;
			}
			
		}
		catch (Exception ex) 
		{
			ex.printStackTrace();
			return null;
		}
	}
	
	private BitmapFactory.Options getOptions(String path, int resid, int maxSize)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		
		// The bounds-only decode fills outWidth; with no path and resid below 0 it stays 0 and the
		// sample size becomes 1.
		if( path != null ) BitmapFactory.decodeFile(path, options);
		else if( resid > -1 ) BitmapFactory.decodeResource(context.getResources(), resid, options);
			
		// The sample size is the width ratio truncated; for example, 3000 wide at maxSize 1024
		// gives 2.
		if( options.outWidth <= maxSize ) options.inSampleSize = 1;
		else options.inSampleSize = (int)((float)options.outWidth / maxSize);
		
		// compare with max memory
		double bmpSize = maxSize * maxSize * 4 * 1.5;
		long maxMem = Runtime.getRuntime().maxMemory();
		Log.d("glwallpaper", "max memory:   " + maxMem);
		Log.d("glwallpaper", "estimate bmp: " + bmpSize);
		// The estimate is maxSize squared at 4 bytes per pixel plus half again, so 1024 gives
		// 6,291,456 bytes; above the heap limit the options are rebuilt for half the size.
		if( bmpSize > maxMem )
		{
			Log.d("glwallpaper", "too large - reducing...");
			options = getOptions(path, resid, maxSize / 2);
		}
		else
		{
			// Only accepted options leave bounds-only mode, so the caller's decode returns pixels.
			options.inJustDecodeBounds = false;
		}

		return options;
	}

	
	public void pause()
	{
		Log.d("backgroundthread", "paused");
		paused = true;
	}
	
	public void unpause()
	{
		synchronized(this)
		{
			Log.d("backgroundthread", "un-paused");
			// notify wakes the loader only if it is in wait; paused is cleared under the same lock
			// that run checks it under.
			if( paused ) 
			{
				paused = false;
				
				try 
				{
					notify();
				} 
				catch( Exception ex ) 
				{
					ex.printStackTrace();
				}
			}
		}
	}
}
