/*
 * Static helpers for colour blending, 2D and 3D distances, clamped range fractions and writing
 * zero-padded numbers into a char buffer without building strings.
 */
package com.zenmevia.game;

import android.graphics.Color;

public class Util {

	/**
	 * Clamps amount to 0..1 and interpolates each ARGB channel linearly, truncating: red 0 to red
	 * 255 at 0.5 gives 127.
	 */
	public static int colorTransition(int c1, int c2, float amount){
		if (amount > 1) amount = 1;
		if (amount < 0) amount = 0;
		return Color.argb(
				(int)(Color.alpha(c1) + (Color.alpha(c2) - Color.alpha(c1)) * amount),
				(int)(Color.red(c1) + (Color.red(c2) - Color.red(c1)) * amount),
				(int)(Color.green(c1) + (Color.green(c2) - Color.green(c1)) * amount),
				(int)(Color.blue(c1) + (Color.blue(c2) - Color.blue(c1)) * amount));
	}

	/**
	 * Writes number as digits characters into text[pos..pos+digits), left-padded with '0': 42 with
	 * 4 digits gives "0042", as each position divides by the next power of ten and subtracts the
	 * digit it wrote. A position whose quotient reaches 10 keeps its old character.
	 */
	public static void insert(char[] text, int pos, int number, int digits) {
		for (int i = pos; i < pos+digits; i++){
			if ((number/Math.pow(10, digits-1-(i-pos)))<1){
				text[i]='0';
			} else if ((number/Math.pow(10, digits-1-(i-pos)))<10){
				text[i]=Character.forDigit((int) (number/Math.pow(10, digits-1-(i-pos))), 10);
				number -= ((int)(number/Math.pow(10, digits-1-(i-pos))) * Math.pow(10, digits-1-(i-pos)));
			}
		}
		
	}

	/**
	 * Multiplies channels as fractions of 255 and truncates, so 128 times 128 gives 64.
	 */
	public static int colorMultiply(int color1, int color2) {
		return Color.argb(
				(int)((Color.alpha(color1)/255f)*(Color.alpha(color2)/255f)*255),
				(int)((Color.red(color1)/255f)*(Color.red(color2)/255f)*255),
				(int)((Color.green(color1)/255f)*(Color.green(color2)/255f)*255),
				(int)((Color.blue(color1)/255f)*(Color.blue(color2)/255f)*255));
	}

	public static float dist(float x, float y, float x2, float y2) {
		return (float)Math.sqrt((x-x2)*(x-x2)+(y-y2)*(y-y2));
	}
	
	public static float dist(float x, float y, float z, float x2, float y2, float z2) {
		return (float)Math.sqrt((x-x2)*(x-x2)+(y-y2)*(y-y2)+(z-z2)*(z-z2));
	}

	public static float invertedRangePercent(float index, float min, float max) {
		return 1f-rangePercent(index, min, max);
	}

	/**
	 * Fraction of the way index lies from min to max, clamped to 0..1: 15 in 10..20 gives 0.5 and
	 * 25 gives 1.
	 */
	public static float rangePercent(float index, float min, float max) {
		return Math.min(1,Math.max(0, (index - min) / (max - min)));
	}
}
