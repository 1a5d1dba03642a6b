/*
 * Shared game data: current game and run state, a random source and the frame delay in
 * milliseconds that Fader divides durations by.
 */
package com.zenmevia.game;

import java.io.Serializable;
import java.util.Random;

public class Game implements Serializable {
	private static final long serialVersionUID = 1L;
	public transient GameThread gt;
	public int gameState;
	public int runState;
	public Random random;
	
	public  int frameDelay;
	public Game(GameThread t) {
		this.gt = t;
		random = new Random();
		this.frameDelay = 17;

	}
}
