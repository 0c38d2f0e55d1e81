package com.garleria.ads;

/**
 * A target that ListenerDispatcher registers under its keys.
 */
public interface AdMarker {
}
