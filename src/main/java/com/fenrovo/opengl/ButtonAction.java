/*
 * Click callback that a Button runs; the button binds itself through setButton.
 */
package com.fenrovo.opengl;

public abstract class ButtonAction 
{
	public Button button;
	
	public void setButton(Button button)
	{
		this.button = button;
	}
	
	public abstract void click();
}
