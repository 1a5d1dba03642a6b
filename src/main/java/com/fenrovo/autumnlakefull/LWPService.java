/*
 * Wallpaper service whose init only selects FinalEngine as its engine class.
 */
package com.fenrovo.autumnlakefull;

import com.fenrovo.autumnlake.FinalEngine;
import com.fenrovo.glwallpaper.GLLWPService;

public class LWPService extends GLLWPService
{
    @Override
    public void init()
    {
        engineClass = FinalEngine.class;
    }
}
