/*
 * One image entry: its URL, contributor name, level, and whether it was shown in the current
 * round.
 */
package com.zenmevia.game;

public class ImageUrl {
	public String url, name;
	public boolean showed;
	public int level;
}
