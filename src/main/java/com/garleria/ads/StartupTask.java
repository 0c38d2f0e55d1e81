/*
 * Resets the display counter through AdPreferences each time this action runs.
 */
package com.garleria.ads;

import android.content.Context;

public final class StartupTask implements ContextAction {
    @Override
    public void run(Context context) throws Exception {
        new AdPreferences(context).resetDisplayCounter();
    }
}
