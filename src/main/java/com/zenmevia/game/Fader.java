/*
 * Moves an integer from a start value toward a stop value over a duration in milliseconds, one
 * step per fade() call, with the step size taken from the game's frame delay. start() sets up the
 * step and must come first; each fade(tf) adds the step times tf to a float accumulator, clamps at
 * the stop value and updates percent and invertedPercent. The range and part helpers remap the
 * accumulator or percent into sub-intervals for staged animations, using rangeStops supplied by
 * the caller.
 */
package com.zenmevia.game;

import java.io.Serializable;

public class Fader implements Serializable {

	private static final long serialVersionUID = 1L;

	public int startValue, stopValue, value;
	public float percent, invertedPercent;
	
	private float fadeStep;
	public boolean fading;
	private boolean started;
	private float realValue;
	
	public int[] rangeStops;
	
	Game g;
	public int mode;
	public static int FADEMODE_MILLIS = 1;
	public static int FADEMODE_TICKS = 2;
	
	public Fader(Game game) {
		this.g = game;
		this.mode = FADEMODE_MILLIS;
	}
	
	public void start(int from, int to, int totalTimeMillis) {
		this.startValue = from;
		this.realValue = from;
		this.value = from;
		this.stopValue = to;
		// The frame count uses integer division, for example 0 to 255 over 1000 ms with delay 17
		// gives 58 frames and a step of about 4.4; a duration shorter than the frame delay makes
		// the step infinite, so the first fade() jumps to the stop value.
		this.fadeStep = (float)(this.stopValue-this.startValue)/(totalTimeMillis/g.frameDelay);
		this.percent = 0;
		this.invertedPercent = 1;
		this.fading = true;
		this.started = true;
	}
	
	/**
	 * Sets value to 0 rather than the start value and clears started, so faded() is false until
	 * the next start().
	 */
	public void reset() {
		this.value = 0;
		this.fading = false;
		this.started = false;
	}
	
	public void fade(float tf) {		
		if(this.fading) {
			// tf multiplies the step, so a call with 2 advances two frames' worth.
			realValue += (fadeStep * tf);
			// Clamping in the step's direction ends the fade exactly on the stop value even when
			// the step overshoots.
			if( (fadeStep>0 && realValue >= stopValue) || (fadeStep<0 && realValue <= stopValue) ) {
				realValue = stopValue;
				value = stopValue;
				fading = false;						
			}
			else {
				// The float accumulator keeps fractional progress that the truncated integer value
				// drops.
				value = (int) realValue;
			}		
			// Measured in the direction of travel, so percent runs from 0 at the start to 1 at the
			// stop either way.
			if(stopValue < startValue)
				this.percent = ((startValue - realValue) / (startValue - stopValue));
			else
				this.percent = (realValue - startValue) / (stopValue - startValue);
			
			this.invertedPercent = 1 - percent;
		}
	}
	
	public void fade() {
		this.fade(1);
	}
	
	public boolean faded() {
		return started && value == stopValue;
	}
	
	/**
	 * For index above 0 this is the position between rangeStops[index - 1] and rangeStops[index];
	 * index 0 uses 0 as the lower bound. With stops 100 and 200 and realValue 150, index 1 gives
	 * 0.5 and index 0 gives 1.
	 */
	public float rangePercent(int rangeIndex) {
		//TODO doesn't work correctly with negative fadesteps
		if(rangeIndex > 0) {
			if(realValue > rangeStops[rangeIndex - 1] && realValue < rangeStops[rangeIndex]) {
				return ((realValue - rangeStops[rangeIndex - 1]) / (rangeStops[rangeIndex] - rangeStops[rangeIndex - 1]));
			}
			else if(realValue <= rangeStops[rangeIndex - 1]) {
				return 0;
			}
			else {
				return 1;
			}
		}
		else  {
			//TODO doesn't work with negative fadeStep
			if(realValue > 0 && realValue < rangeStops[rangeIndex])
				return (realValue / rangeStops[rangeIndex]);
			else if(realValue <= 0)
				return 0;
			else
				return 1;
		}
	}
	
	public float invertedRangePercent(int rangeIndex) {
		return 1 - this.rangePercent(rangeIndex);
	}
	
	/**
	 * Remaps the range progress again, for example 0.5 with from 0.25 and to 0.75 gives 0.5, and
	 * anything at or past the bounds gives 0 or 1.
	 */
	public float rangePartPercent(int rangeIndex, float from, float to) {
		float r = this.rangePercent(rangeIndex);
		if(r > from && r < to) {
			return ((r - from) / (to - from));
		}
		else if(r <= from){
			return 0;
		}
		else {
			return 1;
		}
	}
	
	public float invertedRangePartPercent(int rangeIndex, float from, float to) {
		return 1 - this.rangePartPercent(rangeIndex, from, to);
	}
	
	/**
	 * Same remapping applied to the overall percent.
	 */
	public float partPercent(float from, float to) {
			if(percent > from && percent < to) {
				return ((percent - from) / (to - from));
			}
			else if(percent <= from){
				return 0;
			}
			else {
				return 1;
			}
	}
	
	public float invertedPartPercent(float from, float to) {
		return 1 - this.partPercent(from, to);
	}
	
}
