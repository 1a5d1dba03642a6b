/*
 * Holds a fixed-size array of bitmaps that serve as the frames of one sprite layer. The frame
 * count is the array length chosen at construction, which is one by default. Only the
 * single-argument setBitmap records width and height.
 */
package com.zenmevia.game;

import android.graphics.Bitmap;

public class SpriteTemplate
{
	public static int MAX = 5;
	public static int APPLE_GREEN = 0;
	public static int APPLE_YELLOW = 1;
	public static int APPLE_BLUE = 4;
	public static int GLOW_YELLOW = 2;
	public static int ANIMATION_SHOW = 3;
	
	public int width;
	public int height;
	private Bitmap[] bitmaps;
	
	public SpriteTemplate()
	{
		bitmaps = new Bitmap[1];
	}
	
	public SpriteTemplate(int max)
	{
		bitmaps = new Bitmap[max];
	}
	
	/**
	 * The indexed setter stores a frame without updating width or height.
	 */
	public void setBitmap(Bitmap bmp, int counter)
	{
		bitmaps[counter] = bmp;
	}
	
	public void setBitmap(Bitmap bmp)
	{
		width = bmp.getWidth();
		height = bmp.getHeight();
	
		bitmaps[0] = bmp;
	}
	
	public Bitmap getBitmap()
	{
		return bitmaps[0];
	}
	
	public Bitmap getBitmap(int counter)
	{
		return bitmaps[counter];
	}
	
	public int getSize()
	{
		return bitmaps.length;
	}

}
