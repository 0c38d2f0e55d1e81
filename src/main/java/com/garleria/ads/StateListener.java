/*
 * Called with the current state when the config answers; a lambda can serve as one.
 */
package com.garleria.ads;

public interface StateListener {
    void onStateChanged(PrefStore state);
}
