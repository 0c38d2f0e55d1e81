/*
 * Builds a fresh event on every call from the build constants and the current display size in
 * pixels.
 */
package com.garleria.ads;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * The device facts that start each config event.
 */
final class DeviceInfoCollector {
    private final Context context;

    DeviceInfoCollector(Context context) {
        this.context = context;
    }

    ValueBag collect() {
        ValueBag event = new ValueBag();
        event.putValue("manufacturer", Build.MANUFACTURER);
        event.putValue("model", Build.MODEL);
        event.putValue("sdk", Build.VERSION.SDK_INT);
        DisplayMetrics screen = this.context.getResources().getDisplayMetrics();
        // Width comes first, so a 1080 by 1920 display gives the string 1080x1920; the metrics
        // follow the current configuration.
        event.putValue("screen", screen.widthPixels + "x" + screen.heightPixels);
        return event;
    }
}
