/*
 * A registry that a target is added to and removed from under an Integer key.
 */
package com.garleria.ads;

public interface AdListenerRegistry {
    void registerListener(Integer key, AdMarker target);

    void unregisterListener(Integer key, AdMarker target);
}
