/*
 * Mutable ball record; the constructor runs reset, so a new ball starts inactive, unexploded, with
 * radius 5.
 */
package com.zenmevia.game;

public class Ball {

	public float x;
	public float y;
	public float radius;
	public boolean exploding;
	public boolean active;
	public float dirY;
	public float dirX;
	public int color;
	public long explodeTime;

	public Ball() {
		reset();
	}

	public void reset() {
		radius = 5;
		exploding = false;
		active = false;
		explodeTime = 0;
	}
}
