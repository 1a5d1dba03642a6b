/*
 * Callback that runs when a button is used; setButton records the owning button.
 */
package com.zenmevia.game;

public abstract class ButtonAction {
	public Button source;
	public void setButton(Button b) {
		source = b;
	}
	public abstract void action();
}
