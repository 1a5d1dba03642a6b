/*
 * Builds a day colour curve from consecutive intervals and interpolates the colour for a time
 * given in milliseconds.
 */
package com.fenrovo.opengl;

import java.util.ArrayList;

public class DayFader 
{
	/**
	 * One hour in milliseconds; add multiplies hours by it.
	 */
	public int step = 1 * 60 * 60 * 1000;
	
	public ArrayList<Interval> intervals;
	public Interval prev;
	public Interval interval;
	
	public DayFader()
	{
		intervals = new ArrayList<Interval>();
		prev = new Interval();
		interval = new Interval();
	}
	
	public void add(float endHour, float red, float green, float blue, float alpha)
	{
		int start = 0;
		// Each interval starts where the previous one ended; for example, add(6, …) then add(12,
		// …) gives [0, 21,600,000) and [21,600,000, 43,200,000).
		if( intervals.size() > 0 ) start = intervals.get(intervals.size() - 1).end;
		
		intervals.add(new Interval(
				start, 
				(int)(step * endHour),
				red,
				green,
				blue,
				alpha));
	}
	
	public void setValue(int time)
	{
		// Starting from the last interval makes the first interval fade in from the day's final
		// colour.
		if( intervals.size() > 0 ) prev = intervals.get(intervals.size()-1);
		else prev.reset();
		
		for( Interval intv: intervals )
		{
			// Half-open ranges mean a zero-length interval never matches and never divides by
			// zero; a time outside every interval leaves the previous colour unchanged.
			if( time >= intv.start && time < intv.end )
			{
				float fact = (float)(time - intv.start) / (intv.end - intv.start);
				
				float red = prev.red   + (intv.red   - prev.red)   * fact;
				float green = prev.green + (intv.green - prev.green) * fact;
				float blue = prev.blue  + (intv.blue  - prev.blue)  * fact;
				float alpha = prev.alpha + (intv.alpha - prev.alpha) * fact;
				interval.red = red;
				interval.green = green;
				interval.blue = blue;
				interval.alpha = alpha;
			}
			
			prev = intv;
		}
	}
	
	public void getColor(int time, Interval color)
	{
		setValue(time);

		color.red = interval.red;
		color.green = interval.green;
		color.blue = interval.blue;
		color.alpha = interval.alpha;
	}
}
