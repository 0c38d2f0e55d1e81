/*
 * Exposes the config API as an abstract class, while getInstance builds and caches one ConfigStore
 * for the application context.
 */
package com.garleria.ads;

import android.content.Context;

/**
 * The remote config of the application: refresh uploads a device event, answers reach the state
 * listeners and are stored.
 */
public abstract class RemoteConfig {
    private static ConfigStore instance;
    private static Context owner;

    /**
     * synchronized so that concurrent first calls build only one store.
     */
    public static synchronized RemoteConfig getInstance(Context context) {
        // One store per application.
        Context application = context.getApplicationContext();
        // A different application context replaces the cached store, so only the most recent
        // application's store is kept.
        if (instance == null || owner != application) {
            instance = new ConfigStore(application);
            owner = application;
        }
        return instance;
    }

    public abstract void onRefresh();

    public abstract RemoteConfig addStateListener(StateListener eventListener);

    /**
     * Both adders return the config itself, so calls can be chained.
     */
    public abstract RemoteConfig addInitializer(Processor initializer);

    public abstract PrefStore getState();

    public abstract void saveTimestamp(int epoch);
}
