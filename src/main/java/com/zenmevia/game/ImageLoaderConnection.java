/*
 * Callbacks through which ImageLoader reports results and errors and gets its target size, the
 * activity and the server URLs.
 */
package com.zenmevia.game;

import android.app.Activity;
import android.graphics.Bitmap;

public interface ImageLoaderConnection {
	void setImageLoaded(Bitmap bg);
	void setImageContributor(String contributor);
	void setImageListLoadError();
	int getWidth();
	int getHeight();
	Activity getActivity();
	int getGameType();
	int getGameFlavor();
	String[] getImageUrlList();
	void setImageLoaderTryingServer(int num);
}
