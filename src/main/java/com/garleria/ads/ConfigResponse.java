/*
 * Gson fills the private fields straight from JSON by their names, so renaming a field changes the
 * wire and storage format. getInt looks a key up in the values map and falls back to the caller's
 * default, and the setters set flags that are written out with the object.
 */
package com.garleria.ads;

import java.util.HashMap;
import java.util.Map;

/**
 * The config that the server answers and ConfigStore stores, both as JSON through Gson.
 */
final class ConfigResponse implements PrefStore {
    private int version;
    private boolean consent;
    /**
     * The class has an implicit no-arg constructor, so this initializer runs and JSON without
     * values still yields an empty map.
     */
    private Map<String, Integer> values = new HashMap<>();
    private boolean local;
    private boolean isDefault;
    private long date;

    @Override
    public int getInt(String key, int defaultValue) {
        // For values {answer: 42}, getInt("answer", -1) gives 42, while any other key, or a key
        // mapped to null, gives -1.
        Integer value = this.values.get(key);
        return value != null ? value : defaultValue;
    }

    @Override
    public int getVersion() {
        return this.version;
    }

    @Override
    public boolean isConsentGiven() {
        return this.consent;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
