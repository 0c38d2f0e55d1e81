/*
 * Logs exceptions at error level under one fixed tag; a null message prints as the text null.
 */
package com.garleria.ads;

import android.util.Log;

final class DebugLog {
    private static final String TAG = "garleria.ads";

    static void logError(Exception e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
