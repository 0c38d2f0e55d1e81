package com.garleria.ads;

import android.content.Context;
import android.os.Build;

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
        event.putValue("screen", this.context.getResources().getDisplayMetrics().widthPixels + "x" + this.context.getResources().getDisplayMetrics().heightPixels);
        return event;
    }
}
