/*
 * A single-method interface, so a lambda can serve as one, as the tests show.
 */
package com.garleria.ads;

/**
 * Adds its own values to each device event before the upload.
 */
public interface Processor {
    void process(ValueBag event);
}
