/*
 * One coloured time span for DayFader: start and end in milliseconds, with colour components from
 * 0 to 1.
 */
package com.fenrovo.opengl;

import android.graphics.Color;

public class Interval 
{
	int start;
	int end;
	public float red;
	public float green;
	public float blue;
	public float alpha;
	
	public Interval next;
	public Interval prev;
	
	public Interval()
	{
		reset();
	}
	
	public Interval(int start, int end, float red, float green, float blue, float alpha)
	{
		this.start = start;
		this.end = end;
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}
	
	public void reset()
	{
		red = 0;
		green = 0;
		blue = 0;
		alpha = 0;
		start = 0;
		end = 0;		
	}
	
	public int getColor()
	{
		// Components are scaled to 0-255 and truncated, so 0.5 becomes 127.
		return Color.argb((int)(alpha * 255), (int)(red * 255), (int)(green * 255), (int)(blue * 255));
	}
}
