/*
 * A read-only view of a config state, implemented by the parsed server answer and by test states.
 */
package com.garleria.ads;

/**
 * A config state: integer values by key, a version and a consent flag.
 */
public interface PrefStore {
    int getInt(String key, int defaultValue);

    int getVersion();

    boolean isConsentGiven();
}
