/*
 * Scales a bitmap into a new width-by-height ARGB bitmap, keeping its aspect ratio and centring it
 * over a black background unless ignoreAlpha is set.
 */
package com.zenmevia.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

public class ImageEditor {
	public static Bitmap resize(Bitmap bmp, int width, int height, boolean ignoreAlpha) {
		float ratio = (float)height / bmp.getHeight();
		Matrix matrix = new Matrix();
		
		// fit to width when the height-scaled image is only slightly narrower than the target
		if(bmp.getWidth() * ratio < width && bmp.getWidth() * ratio > width * .85f)
			ratio = (float)width / bmp.getWidth();
		
		matrix.postScale(ratio, ratio);
		// The centring offsets are negative when the scaled image overflows, which crops both
		// sides evenly.
		matrix.postTranslate((width - bmp.getWidth() * ratio) /2, 
			(height - bmp.getHeight() * ratio) /2);
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		Paint p = new Paint();
		p.setFilterBitmap(true);
		
		if(!ignoreAlpha) {
			p.setColor(Color.BLACK);
    		p.setStyle(Paint.Style.FILL);
    		c.drawRect(0, 0, width, height, p);
		}
		c.drawBitmap(bmp, matrix, p);
		return b;
	}
}
