package com.fenrovo.reflections;

import android.os.SystemClock;

import com.fenrovo.opengl.OpenGLEngine;
import com.fenrovo.opengl.Sprite;

import javax.microedition.khronos.opengles.GL10;

public class Flower extends Sprite 
{
	ReflectionsEngine re;
	
	public double swayAmount;
	public int swayOffset;
	public double swaySpeed;	
	
	public Flower(OpenGLEngine ogle)
	{
		registerEngine(ogle);
		re = (ReflectionsEngine) ogle;
		
		// Render in foreground
		foreground = true;
	}
	
	@Override
	public void tick()
	{
	}
	
	@Override
	public void draw(GL10 gl)
	{
		plane.setColor(re.fgColor);
		
		gl.glLoadIdentity();
		
		// Reset position to (x, y, z)
		gl.glTranslatef(x - re.realOffsetX, y - plane.height * 0.5f, z);

		// Sway with wind
		gl.glRotatef((float) (Math.sin(swayOffset + SystemClock.uptimeMillis() * swaySpeed) * swayAmount), 0, 0, 1);

		// Move pivot point to base of flower
		gl.glTranslatef(0, plane.height * 0.5f, 0);
		
		plane.draw(gl);
	}
}
