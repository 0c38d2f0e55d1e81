/*
 * Resets the integer under the "dsoc" key in default shared preferences to zero each time this
 * action runs; apply() writes asynchronously.
 */
package com.garleria.ads;

import android.content.Context;
import android.preference.PreferenceManager;

public class ClearCounterTask implements ContextAction {
    @Override
    public void run(Context context) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("dsoc", 0).apply();
    }
}
