/*
 * Holds state shared by the game loop: the activity, screen density, scores, status flags and a
 * frame time factor. The view sets itself through setGameView, and the Game through setGame. tick
 * must run once per frame after setGame, because it divides by the game's frame delay.
 */
package com.zenmevia.game;

import android.app.Activity;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import java.util.Random;

public class GameThread extends Thread {
	public Game g;
	public Activity ga;
	public int bonus, score, hiScore, level;
	public boolean loading, ready, running, testMode;
	public GameView gv;
	public Random rnd;
	public int licenseStatus, licenseTries, gameType, gameFlavor;
	public float tf, density;
	public long millis, lastUpdate, waitTime, updateStartTime;
	
	public GameThread(Activity activity) {
		ga = activity;		
		// get screen dpi for screen resolution independence in drawing
		DisplayMetrics metrics = new DisplayMetrics();
		ga.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Screen scale factor; GameView multiplies its 10-pixel gesture thresholds by it so they
		// cover the same physical distance on any screen.
		density  = metrics.density;
		running = true;
	}
	
	// pass the Game class to a local reference
	public void setGame(Game game) {
		g = game;
	}
	
	public void init() {
		rnd = new Random();
		running = true;
	}
	
	public void run() {}
	
	public void tick() {
		millis = SystemClock.uptimeMillis();
		if(lastUpdate > 0) {
			waitTime = millis - lastUpdate;
			// tf is the elapsed time in units of frame delay: with frameDelay 20 and 40 ms since
			// the last tick, tf is 2.0.
			tf =  (float)waitTime / g.frameDelay;
		} else {
			// The first tick has no earlier timestamp, so it uses a neutral factor of 1.
			tf = 1.0f;
		}
		
		lastUpdate = SystemClock.uptimeMillis();
	}
	
	public float percent(float n, float t) {
		return n / t; 
	}
		
	public void setGameView(GameView v) {
		gv = v;
	}
	
	public void terminate() {
		running = false;
		gv = null;
	}
}
