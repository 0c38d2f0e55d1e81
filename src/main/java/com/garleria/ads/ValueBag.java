/*
 * Extends CustomValueStore with a private map filled by putValue, where a later put replaces an
 * earlier value for the same key.
 */
package com.garleria.ads;

import java.util.HashMap;
import java.util.Map;

public class ValueBag extends CustomValueStore {
    private Map<String, Object> internalValues = new HashMap<>(0);

    public void putValue(String key, Object value) {
        this.internalValues.put(key, value);
    }
}
