/*
 * Places one Plane in an OpenGLEngine scene and draws it at its coordinates minus the engine's
 * scroll offset, easing a fade value on each tick. init must run before move, draw or
 * generateRandomPlane, because those read engine and plane. init also registers the plane under
 * this class in the engine's drawables, so sprites of the same class can pick among them. Sprites
 * sort by z.
 */
package com.fenrovo.opengl;

import javax.microedition.khronos.opengles.GL10;

public class Sprite implements Comparable<Sprite>{
	public OpenGLEngine engine;
	public Plane plane;
	public Image image;
	public float x, y, z = 0.0f, xRot, yRot, zRot;
	public boolean visible, foreground;
	public float fade = 1.0f, fadeStep = 0.0f;

	public boolean active = true;
	
	public void init(OpenGLEngine ogle, Plane p){
		this.registerEngine(ogle);
		this.engine.drawables.add(this.getClass(), p);
		plane = p;
	}

	public void registerEngine(OpenGLEngine ogle) {
		this.engine = ogle;		
	}
	
	public void tick() {
		if(this.fadeStep != 0.0f)
			this.fade();
	}

	public void move(float dir){
		this.x -= this.engine.aspect * dir * 0.5f * this.z + plane.width * dir;
	}

	@Override
	public int compareTo(Sprite another) {
		// A null argument compares as smaller, so this sprite sorts after it.
		int zdif = 1;
		if(another != null)
			try{ zdif = (this.z < another.z) ? -1 : ((this.z > another.z) ? 1 : 0); }catch(Exception e) {}
		return zdif;
	}

	public void copy(Sprite s) {
		s.x = x;
		s.y = y;
		s.z = z;
		s.plane = plane;
		s.visible = visible;
	}
	
	public void generateRandomPlane(){
		this.plane = this.engine.drawables.getRandom(this.getClass());
	}

	public void draw(GL10 gl) {
        gl.glLoadIdentity();
		
        gl.glTranslatef(x - this.engine.realOffsetX, y - this.engine.realOffsetY, z);
		
        plane.draw(gl);
	}

	public void fade() {
		// Starting at 0.5 with a step of 0.25 gives 0.75, then 1.0, then 1.25, which is clamped to
		// 1 and ends the fade.
		this.fade += this.fadeStep;
		if((this.fadeStep > 0) && (this.fade > 1.0f)){
			this.fade = 1.0f;
			this.fadeStep = 0.0f;
		}else if((this.fadeStep < 0) && (this.fade < 0.0f)){
			this.fade = 0.0f;
			this.fadeStep = 0.0f;
		}
	}
	

	public float getX(float percent){
		// Maps a fraction of the width to an x coordinate, where 0 is the left edge and 1 the
		// right: with x 10, width 4 and percent 0.25 the result is 9.
		return x - plane.width * 0.5f + plane.width * percent;
	}
	
	public float getY(float percent){
		return y - plane.height * 0.5f + plane.height * percent;
	}
}
