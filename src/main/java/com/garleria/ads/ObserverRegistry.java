/*
 * Adds a target as an observer and removes it again.
 */
package com.garleria.ads;

public interface ObserverRegistry {
    void addObserver(AdMarker target);

    void removeObserver(AdMarker target);
}
