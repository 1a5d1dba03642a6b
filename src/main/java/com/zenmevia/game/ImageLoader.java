/*
 * Background thread that loads an image list from the first server that returns a non-empty one,
 * then downloads images on request. loadNext stores the levels and raises a flag. run polls that
 * flag every 100 ms, picks an entry from ImageUrlList and calls load. load fetches the image over
 * HTTP, decodes and resizes it to the connection's size, and passes it back through
 * ImageLoaderConnection. The loading flag also cancels: abort clears it and the read loop stops.
 */
package com.zenmevia.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageLoader extends Thread {
	public ImageLoaderConnection conn;
	public ImageUrlList list;
	public int length, bytes, index, levels[];
	/**
	 * Volatile because callers on other threads write these flags while the polling loop reads
	 * them.
	 */
	public volatile boolean loading, random, loadNextImage, running;
	private URL bgUrl;
	public ImageUrl currentUrl;
	private UrlFetcher fetcher;
	
	public ImageLoader(ImageLoaderConnection connection) {
		conn = connection;
		random = true;
		fetcher = new UrlFetcher();

		String urls[] = conn.getImageUrlList();
		for(int i=0;i<urls.length; i++) {
			// Servers are reported to the connection numbered from 1.
			conn.setImageLoaderTryingServer(i+1);
			list = fetcher.fetch(urls[i]);
			// Setting i to urls.length ends the loop at the first non-empty list.
			if(list.size() > 0)
				i = urls.length;
		}
		
		// if no list of images loaded then there must be some network error
		if(list.size() == 0) {
			conn.setImageListLoadError();
		}
		
		this.loadNextImage = false;
	}
	
	public void resetList() {
		list.reset();
	}
	
	
	public void loadNext(int level) {
		loadNext(new int[] {level});
	}
	
	public void loadNext(int[] levels) {
		// levels is written before the volatile flag, so the polling thread sees them once it sees
		// the flag.
		this.levels = levels;
		this.loadNextImage = true;
	}
	
	public void loadResource(int res, String contributor) {
		Bitmap bg = BitmapFactory.decodeResource(conn.getActivity().getResources(), res);
		bg = ImageEditor.resize(bg, conn.getWidth(), conn.getHeight(), false);
		conn.setImageLoaded(bg);
		conn.setImageContributor(contributor);
	}
	
	public int percentLoaded() {
		// Rounds, where getLoadPercentage truncates: 2 of 3 bytes gives 67 here and 66 there; both
		// give 0 when the length is not known.
		return length > 0 ? Math.round(((float)bytes / length) * 100) : 0;
	}
	
	public void abort() {
		this.loading = false;
	}
	
	public void load(ImageUrl iu) {
		try {
			length=0;
			bytes=0;
			loading=true;
			bgUrl = new URL(iu.url);
			HttpGet httpRequest=null;
			try {
				httpRequest = new HttpGet(bgUrl.toURI());
			} catch (Exception x) {
				x.printStackTrace();
			}
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httpRequest);
			HttpEntity entity = response.getEntity();
			// getContentLength is negative when the server sends no length, and both percentage
			// methods then report 0.
			this.length=(int)entity.getContentLength();
			ByteArrayOutputStream img = new ByteArrayOutputStream();
			InputStream is = entity.getContent();

			int r;
			byte[] b = new byte[4096];
			while((r=is.read(b)) > -1) {
				// The cancel flag is checked once per 4096-byte chunk, so abort takes effect at
				// the next read.
				if(!loading) {
					bytes=0;
					length=0;
					return;
				}
				img.write(b, 0, r);
				bytes += r;
			}
			
			byte[] data = img.toByteArray();
			Bitmap bg = BitmapFactory.decodeByteArray(data, 0, data.length);
			bg = ImageEditor.resize(bg, conn.getWidth(), conn.getHeight(), false);
			loading=false;
			conn.setImageContributor(iu.name);
			conn.setImageLoaded(bg);
		} catch(Exception ex) {
			loading=false;
			ex.printStackTrace();
			Log.e("ImageLoader","error loading: " + iu.url);
			// try to load a new image
			this.loadNextImage = true;
		}
	}
	
	public int getLoadPercentage() {
		if(length>0)
			return (int)(((float)this.bytes / this.length) * 100);
		else
			return 0;
	}
	
	@Override
	public void run() {
		running = true;		
		while(running) {
			try {
				sleep(100);
				
				if(loadNextImage) {				
					loadNextImage=false;
					// The flag is cleared first, so a request that arrives while an image is
					// downloading is dropped.
					if(!loading) {
						this.currentUrl = list.getImageUrl(this.levels, this.random);
						load(this.currentUrl);
					}
				}
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public void terminate() {
		this.running = false;
		conn = null;
		fetcher = null;
		list = null;
	}
}
