package com.fenrovo.opengl;

import java.util.ArrayList;

public class DayFader 
{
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
	
	public void add(float endFraction, float red, float green, float blue, float alpha)
	{
		int start = 0;
		if( intervals.size() > 0 ) start = intervals.get(intervals.size() - 1).end;
		
		intervals.add(new Interval(
				start, 
				(int)(step * endFraction),
				red,
				green,
				blue,
				alpha));
	}
	
	public void setValue(int fraction)
	{
		if( intervals.size() > 0 ) prev = intervals.get(intervals.size()-1);
		else prev.reset();
		
		for( Interval intv: intervals )
		{
			if( fraction >= intv.start && fraction < intv.end )
			{
				float fact = (float)(fraction - intv.start) / (intv.end - intv.start);
				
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
	
	public void getColor(int fraction, Interval tmp)
	{
		setValue(fraction);

		tmp.red = interval.red;
		tmp.green = interval.green;
		tmp.blue = interval.blue;
		tmp.alpha = interval.alpha;
	}
}
