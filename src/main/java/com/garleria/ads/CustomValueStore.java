package com.garleria.ads;

/**
 * Base of the value bags that are sent as events.
 */
public abstract class CustomValueStore {
}
