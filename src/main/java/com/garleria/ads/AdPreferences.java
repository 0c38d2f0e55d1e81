/*
 * Wraps a context to write ad settings into the default shared preferences; each call opens the
 * preferences anew and writes asynchronously through apply.
 */
package com.garleria.ads;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The stored ad settings.
 */
public final class AdPreferences {
    private final Context context;

    public AdPreferences(Context context) {
        this.context = context;
    }

    public void resetDisplayCounter() {
        // The "dsoc" counter that ClearCounterTask zeroes too.
        PreferenceManager.getDefaultSharedPreferences(this.context).edit().putInt("dsoc", 0).apply();
    }
}
