/*
 * Draws a number as a row of glyph quads from a 4 by 4 texture atlas. The row holds length integer
 * digits, then, when decimals is positive, one separator slot and decimals fractional digits.
 */
package com.fenrovo.opengl;

import android.graphics.Bitmap;

import javax.microedition.khronos.opengles.GL10;

public class Digits 
{
	public float x = -0.49f;
	public float y = 0.67f;
	public float z = -2;
	public int length;
	public int decimals;
	public float spacing = 1.1f;
	public float size;
	public float value = 0;
	
	public Number[] numbers;

	public Digits(GL10 gl, int length, int decimals, Bitmap bmp, float size)
	{
		this.length = length;
		this.decimals = decimals;
		this.size = size;
		
		if( this.decimals > 0 ) this.numbers = new Number[this.length + this.decimals + 1];
		else this.numbers = new Number[this.length];

		Texture txNumbers = new Texture(gl, bmp, 4, 4);
		for( int i = 0; i < this.numbers.length; i++ )
		{
			this.numbers[i] = new Number(this.size);
			this.numbers[i].txNumbers = txNumbers;
		}
	}
	
	public void draw(GL10 gl)
	{
		float numbervalue = value;
		
		for( int i = 0; i < numbers.length; i++ )
		{
			int idx = 0;
			if( i < length )
			{
				idx = length - i - 1;
				
				// Peels digits from the highest power down; for example, length 3 and value 42.5
				// give 0, 4 and 2, leaving 0.5 for the fraction.
				int fact = (int)Math.pow(10, idx);
				idx = (int)(numbervalue / fact);
				numbervalue -= idx * fact;
				numbers[i].setNumber(idx);
			}
			else if( i == length )
			{
				// The slot at index length gets glyph 11, between the integer and fractional
				// digits.
				numbers[i].setNumber(11);
			}
			else if( i > length )
			{
				// The 0.001 nudge stops float error from turning a digit down by one, for example
				// 0.7 * 10 coming out just under 7.
				idx = (int)(numbervalue * Math.pow(10, i - length) + 0.001);
				numbervalue -= idx / Math.pow(10, i - length);
				numbers[i].setNumber(idx);
			}

			// Slots step right from x by size * spacing.
			numbers[i].x = x + i * size * spacing;
			numbers[i].y = y;
			numbers[i].z = z;
			
			numbers[i].draw(gl);
		}
	}

	public void setValue(float value)
	{
		this.value = value;
	}
}
