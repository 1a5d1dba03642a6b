/*
 * Fills in the base GL activity's service name and an unlocked FinalSettings instance, then hands
 * control to the base onCreate.
 */
package com.fenrovo.autumnlakefull;

import android.os.Bundle;

import com.fenrovo.autumnlake.FinalSettings;
import com.fenrovo.autumnlake.GLActivity;

public class LWPActivity extends GLActivity
{
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        serviceName = "com.fenrovo.autumnlakefull.LWPService";
        settings = new FinalSettings( this );
        fs = (FinalSettings)settings;
        fs.unlockSettings = true;

        // Called last so the fields above are already set when the base onCreate runs.
        super.onCreate( savedInstanceState );
    }
}
