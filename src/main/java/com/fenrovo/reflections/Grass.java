/*
 * Grass sprite that tints its plane with the engine's foreground color and hands rendering to the
 * engine's fillDraw. Only the plane constructor sets foreground, and nothing is drawn while plane
 * is null.
 */
package com.fenrovo.reflections;

import com.fenrovo.opengl.OpenGLEngine;
import com.fenrovo.opengl.Plane;
import com.fenrovo.opengl.Sprite;

import javax.microedition.khronos.opengles.GL10;

public class Grass extends Sprite 
{
	ReflectionsEngine re;
	
	public Grass(OpenGLEngine ogle)
	{
		registerEngine(ogle);
		re = (ReflectionsEngine) ogle;
	}
	
	public Grass(OpenGLEngine ogle, Plane plane)
	{
		init (ogle, plane);
		re = (ReflectionsEngine) ogle;
		
		// Render in foreground
		foreground = true;
	}
	
	@Override
	public void draw(GL10 gl)
	{
		if (plane != null)
		{
			plane.setColor(re.fgColor);
			re.fillDraw(gl, this);
		}
	}	
}
