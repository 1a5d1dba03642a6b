/*
 * Integer codes for the game's distribution type: free, paid or in-app billing.
 */
package com.zenmevia.game;

public class GameType {
	public static final int FREE = 1;
	public static final int PAID = 2;
	public static final int IN_APP_BILLING = 3;
}
