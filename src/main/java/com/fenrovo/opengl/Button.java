/*
 * Clickable panel that draws one of up to three state images beneath the panel's own overlay plane
 * and runs a ButtonAction on release. A press inside the button marks it as the engine's pressed
 * button. A release inside fires the action only if this button is still the pressed one, so a
 * press that began on another button does not trigger it.
 */
package com.fenrovo.opengl;

import android.graphics.Bitmap;

import javax.microedition.khronos.opengles.GL10;

public class Button extends Panel
{
	public ButtonAction action;
	public boolean checked;
	public Plane btnNormal;
	public Plane btnHighlighted;
	public Plane btnChecked;
	
	public Button(Panel parent)
	{
		super(parent);
	}
	
	public Button(GL10 gl, OpenGLEngine engine, int idNormal, int idHighlighted, float w, float h, float x, float y, ButtonAction action)
	{
		super(engine);
		// Integer.MIN_VALUE marks an image as absent, so that state plane stays null.
		init(gl, engine, null, idNormal, idHighlighted, Integer.MIN_VALUE, Integer.MIN_VALUE, w, h, x, y, action);
	}
	
	public Button(GL10 gl, Panel parent, int idNormal, int idHighlighted, float w, float h, float x, float y, ButtonAction action)
	{
		super(parent);
		init(gl, null, parent, idNormal, idHighlighted, Integer.MIN_VALUE, Integer.MIN_VALUE, w, h, x, y, action);
	}
	
	public Button(GL10 gl, Panel parent, int idNormal, int idHighlighted, int idOverlay, float w, float h, float x, float y, ButtonAction action)
	{
		super(parent);
		init(gl, null, parent, idNormal, idHighlighted, Integer.MIN_VALUE, idOverlay, w, h, x, y, action);
	}

	public Button(GL10 gl, Panel parent, int idNormal, int idHighlighted, int idChecked, int idOverlay, float w, float h, float x, float y, ButtonAction action)
	{
		super(parent);
		init(gl, null, parent, idNormal, idHighlighted, idChecked, idOverlay, w, h, x, y, action);
	}

	protected void init(GL10 gl, OpenGLEngine engine, Panel parent, int idNormal, int idHighlighted, int idChecked, int idOverlay, float w, float h, float x, float y, ButtonAction action)
	{
		// The overlay id goes to the panel as its own plane; the state planes use this.engine
		// because the parent-based constructors pass a null engine.
		super.init(gl, engine, parent, idOverlay, w, h, x, y);
		
		this.action = action;
		// action must be non-null; it is told which button owns it here.
		this.action.setButton(this);
		
		if( idNormal > Integer.MIN_VALUE ) btnNormal = new Plane(gl, new Image(idNormal, w, h, Bitmap.Config.ARGB_8888), this.engine);
		if( idHighlighted > Integer.MIN_VALUE ) btnHighlighted = new Plane(gl, new Image(idHighlighted, w, h, Bitmap.Config.ARGB_8888), this.engine);
		if( idChecked > Integer.MIN_VALUE ) btnChecked = new Plane(gl, new Image(idChecked, w, h, Bitmap.Config.ARGB_8888), this.engine);
	}

	public void click()
	{
		action.click();
	}
	
	@Override
	public void justDraw(GL10 gl)
	{
		// Sizes are reapplied each frame so the planes follow the panel's current size.
		if( btnNormal != null ) btnNormal.setSize(getWidth(), getHeight());
		if( btnHighlighted != null ) btnHighlighted.setSize(getWidth(), getHeight());
		if( btnChecked != null ) btnChecked.setSize(getWidth(), getHeight());
		
		
		// Highlight wins while pressed; otherwise checked shows only when a normal image also
		// exists, and no state image is drawn without btnNormal.
		if( this == engine.btnPressed && btnHighlighted != null )
		{
			btnHighlighted.draw(gl);
		}
		else if( btnNormal != null )
		{
			if( checked && btnChecked != null ) 
				btnChecked.draw(gl);
			else 
				btnNormal.draw(gl);
		}

		if( plane != null ) plane.draw(gl);
	}


	@Override
	public void checkClick(float rawX, float rawY, int motionAction)
	{
		// Disabled buttons and touches outside are ignored, and other motion actions do nothing.
		if( enabled && inside(rawX, rawY) )
    	{
    		if( motionAction == OpenGLEngine.ACTION_DOWN )
    		{
    			engine.btnPressed = this;
    		}
    		else if( motionAction == OpenGLEngine.ACTION_UP )
    		{
    			if( engine.btnPressed == this ) 
    			{
    				click();
    			}
    		}
    	}
	}
}
