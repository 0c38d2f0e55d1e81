/*
 * Uses reflection to replace the private state field of the cached ConfigStore with a state that
 * answers the same value for every key, version 1 and no consent.
 */
package com.garleria.ads;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * Makes the application's remote config report a stored state whose keys the test need not know.
 */
final class RemoteStates {
    static void answerEveryKey(Context context, int value) throws Exception {
        PrefStore state = new PrefStore() {
            @Override
            public int getInt(String key, int defaultValue) {
                return value;
            }

            @Override
            public int getVersion() {
                return 1;
            }

            @Override
            public boolean isConsentGiven() {
                return false;
            }
        };
        Field field = ConfigStore.class.getDeclaredField("state");
        field.setAccessible(true);
        // getInstance returns the store cached for this application, so later getInstance calls in
        // the same test see the injected state.
        field.set(RemoteConfig.getInstance(context), state);
    }
}
