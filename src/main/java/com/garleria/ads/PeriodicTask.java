/*
 * Schedules a repeating callback on a daemon thread. Ticks are spaced by the configured interval,
 * and the first one is delayed only by whatever is left of the interval since the stored last run.
 * That time is written only through setLastRun, so callers must record each run for the delay to
 * count.
 */
package com.garleria.ads;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Ticks a callback off the main thread: at once when the last run is older than the interval
 * (integer resource Config.TimingValues.interval, in minutes), then every interval.
 */
final class PeriodicTask {
    private static final String LAST_RUN_KEY = "periodic_task_last_run";

    interface Callback {
        void onTick();
    }

    static void schedule(Context context, Callback callback) {
        long interval = TimeUnit.MINUTES.toMillis(context.getResources().getInteger(Config.TimingValues.interval));
        long lastRun = PreferenceManager.getDefaultSharedPreferences(context).getLong(LAST_RUN_KEY, 0);
        // A 60-minute interval and a last run 20 minutes ago give a 40-minute delay; with no
        // stored run the value reads 0, so the delay clamps to 0.
        long delay = Math.max(0, lastRun + interval - System.currentTimeMillis());
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "PeriodicTask");
            // A daemon thread does not keep the JVM alive.
            thread.setDaemon(true);
            return thread;
        });
        // Each call creates a new executor, so calling schedule twice runs two independent tick
        // series; scheduleAtFixedRate stops repeating if onTick throws.
        executor.scheduleAtFixedRate(callback::onTick, delay, interval, TimeUnit.MILLISECONDS);
    }

    static void setLastRun(Context context, long time) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(LAST_RUN_KEY, time).apply();
    }
}
