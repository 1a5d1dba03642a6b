/*
 * Configures the reflections activity with FinalEngine as its engine class and a market link to
 * the full version before base creation, then keeps a typed engine reference.
 */
package com.fenrovo.autumnlake;

import android.os.Bundle;

import com.fenrovo.reflections.ReflectionsActivity;

public class GLActivity extends ReflectionsActivity
{
	public FinalEngine engine;
	public FinalSettings fs;
	
    public void onCreate(Bundle savedInstanceState)
    {
		engineClass = FinalEngine.class;
		fullVersionURL = "market://details?id=com.fenrovo.autumnlakefull";
		super.onCreate(savedInstanceState);
		engine = (FinalEngine)le;
    }

    public void populateSpinners()
    { 
        super.populateSpinners();
	}
    
    public void setValues()
    {
    	super.setValues();
    }
}
