/*
 * Keeps a remote-config state, caches it in memory and persists it as JSON in default shared
 * preferences, and sends device data to a server through DataUploader. onRefresh reloads the state
 * under lock, then takes one of three paths: an immediate upload, a one-time PeriodicTask schedule
 * with this object as callback, or a listener notification. Each upload in onTick builds a
 * ValueBag from DeviceInfoCollector, the package name and every registered Processor. A successful
 * reply reaches onSuccess, which notifies the StateListeners and then saves it. The preference
 * keys and the upload argument are rebuilt from keyBytes by decodeText on each use.
 */
package com.garleria.ads;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

final class ConfigStore extends RemoteConfig implements DataUploader.ResultCallback, PeriodicTask.Callback {
    /**
     * Step table for decodeText; every decoded string in this class, including the state
     * preference key, is read from a window of it.
     */
    private static final byte[] keyBytes = {(byte) 125, (byte) 220, (byte) 86, (byte) 251, (byte) 2, (byte) 3, (byte) 238, (byte) 10, (byte) 1, (byte) 232, (byte) 8, (byte) 12, (byte) 253, (byte) 249, (byte) 250, (byte) 247, (byte) 251, (byte) 16, (byte) 242, (byte) 3, (byte) 252, (byte) 216, (byte) 24, (byte) 9, (byte) 253, (byte) 249, (byte) 199, (byte) 242, (byte) 253, (byte) 47, (byte) 12, (byte) 246, (byte) 194, (byte) 67, (byte) 234, (byte) 3, (byte) 3, (byte) 241, (byte) 10, (byte) 189, (byte) 56, (byte) 3, (byte) 189, (byte) 0, (byte) 241, (byte) 251, (byte) 8};
    private static int seedValue = 23;
    private Context context;
    private DataUploader uploader;
    private String appId;
    /**
     * Cached state; replaced only while holding lock in onRefresh and getState, and read by
     * onSuccess for its version.
     */
    private PrefStore state;
    private boolean needsSave;
    private final Object lock = new Object();
    /**
     * Set after the first PeriodicTask.schedule so later refreshes do not schedule again from this
     * instance.
     */
    private boolean initialized = false;
    /**
     * Listeners receive each successful response in registration order; a listener added twice is
     * called twice.
     */
    private List<StateListener> stateListeners = new ArrayList<>(2);
    /**
     * Processors may add values to each outgoing event in createEvent, in registration order.
     */
    private List<Processor> initializers = new ArrayList<>(2);
    private boolean pendingNotify = false;

    /**
     * Registers this object as the uploader's callback so upload results reach onSuccess and
     * onFailure; the package name is captured once as appId for every event.
     */
    protected ConfigStore(Context context) {
        this.context = context;
        this.appId = context.getPackageName();
        this.uploader = new DataUploader(context);
        this.uploader.setCallback(this);
    }

    @Override
    public void onRefresh() {
        // The state is reloaded from preferences on every refresh, so a value written by saveState
        // is picked up here.
        synchronized (this.lock) {
            this.state = loadState();
        }
        // Only one branch runs per refresh: a pending save comes before first-time scheduling,
        // which comes before a pending notification.
        if (this.needsSave) {
            onTick();
        } else if (!this.initialized) {
            // PeriodicTask receives this object as its Callback, so its ticks call onTick.
            PeriodicTask.schedule(this.context, this);
            this.initialized = true;
        } else if (this.pendingNotify) {
            notifyStateListeners(this.state);
        }
    }

    /**
     * Fallback state marked local and default, returned when nothing usable is stored or reading
     * it fails.
     */
    private ConfigResponse createDefaultState() {
        ConfigResponse state = new ConfigResponse();
        state.setLocal(true);
        state.setDefault(true);
        return state;
    }

    /**
     * Listeners see the new data before it is saved. The timestamp comes from the version of the
     * previously cached state, not from data, so state must already be loaded by onRefresh or
     * getState when a reply arrives.
     */
    @Override
    public void onSuccess(ConfigResponse data) {
        notifyStateListeners(data);
        saveTimestampIfSet(this.state.getVersion());
        saveState(data);
    }

    @Override
    public void onFailure() {
    }

    /**
     * Builds and uploads one event. The last-run time is recorded only when the upload call
     * returns without throwing. Any exception, including one from createEvent, is logged instead
     * of propagated.
     */
    @Override
    public void onTick() {
        try {
            byte b = keyBytes[43];
            // The three decodeText arguments are derived from keyBytes entries at call time;
            // interning returns a canonical String instance.
            this.uploader.uploadData(createEvent(), decodeText(b, (byte) (b | 19), (byte) (-keyBytes[20])).intern());
            PeriodicTask.setLastRun(this.context, System.currentTimeMillis());
        } catch (Exception e) {
            DebugLog.logError(e);
        }
    }

    /**
     * Returns this so registrations can be chained.
     */
    @Override
    public RemoteConfig addStateListener(StateListener eventListener) {
        this.stateListeners.add(eventListener);
        return this;
    }

    /**
     * Same chaining pattern; the initializer runs on every event that createEvent builds
     * afterwards.
     */
    @Override
    public RemoteConfig addInitializer(Processor initializer) {
        this.initializers.add(initializer);
        return this;
    }

    /**
     * Returns the cached state while one exists and isConsentGiven() reports false. With no cached
     * state, or once consent is reported, the state is reloaded from preferences and cached. All
     * of this happens under lock.
     */
    @Override
    public PrefStore getState() {
        PrefStore prefStore;
        synchronized (this.lock) {
            if (this.state != null && !this.state.isConsentGiven()) {
                prefStore = this.state;
            } else {
                prefStore = loadState();
                this.state = prefStore;
            }
        }
        return prefStore;
    }

    private void notifyStateListeners(PrefStore data) {
        // Each listener is called in its own try, so a failing listener is logged and the rest
        // still run.
        for (StateListener listener : this.stateListeners) {
            try {
                listener.onStateChanged(data);
            } catch (Exception e) {
                DebugLog.logError(e);
            }
        }
    }

    private void saveTimestampIfSet(int epoch) {
        // A zero version counts as unset and leaves the stored timestamp unchanged.
        if (epoch != 0) {
            saveTimestamp(epoch);
        }
    }

    private ConfigResponse loadState() {
        try {
            byte b = keyBytes[17];
            // A missing key falls back to the default argument; a null parse result or any
            // exception yields createDefaultState().
            String dataJson = PreferenceManager.getDefaultSharedPreferences(this.context).getString(decodeText(b, (byte) 39, keyBytes[43]).intern(), "");
            ConfigResponse state = new Gson().fromJson(dataJson, ConfigResponse.class);
            if (state == null) {
                state = createDefaultState();
            }
            return state;
        } catch (Exception e) {
            DebugLog.logError(e);
            return createDefaultState();
        }
    }

    private void saveState(ConfigResponse data) {
        // The saved copy is always flagged local and stamped with the current time in
        // milliseconds. data itself is changed, so listeners notified just before hold the same,
        // now updated, object.
        data.setLocal(true);
        data.setDate(System.currentTimeMillis());
        byte b = keyBytes[17];
        // Uses the same decodeText arguments as loadState, so both read and write the same
        // preference key.
        String prefsKey = decodeText(b, (byte) 39, keyBytes[43]).intern();
        // apply() writes to disk asynchronously, but SharedPreferences updates its in-memory
        // values at once, so a following loadState sees the new JSON.
        PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString(prefsKey, new Gson().toJson(data)).apply();
    }

    private ValueBag createEvent() throws Exception {
        // DeviceInfoCollector supplies the base values; the package name is then added under a
        // decoded key.
        ValueBag event = new DeviceInfoCollector(this.context).collect();
        byte b = keyBytes[10];
        event.putValue(decodeText(b, (byte) (-keyBytes[13]), (byte) (-keyBytes[13] + 4)).intern(), this.appId);
        // A failing Processor is logged and skipped; the event is still returned with whatever
        // earlier processors added.
        for (Processor initializer : this.initializers) {
            try {
                initializer.process(event);
            } catch (Exception e) {
                DebugLog.logError(e);
            }
        }
        return event;
    }

    public void saveTimestamp(int epoch) {
        // The int is stored widened to a long, under a key decoded with a length offset one above
        // keyBytes[11].
        byte b = (byte) (keyBytes[11] + 1);
        PreferenceManager.getDefaultSharedPreferences(this.context).edit().putLong(decodeText(b, keyBytes[43], keyBytes[5]).intern(), (long) epoch).apply();
    }

    // Decodes an obfuscated string from the byte table.
    private static String decodeText(short lengthOffset, int indexOffset, int valueOffset) {
        // Index starts four past indexOffset. The first output byte is 108 minus valueOffset, and
        // each later one adds table[index] + 3.
        int index = indexOffset + 4;
        // Output length is 21 minus lengthOffset, so callers must keep lengthOffset below 21 and
        // the read window inside keyBytes.
        int length = 21 - lengthOffset;
        int value = 108 - valueOffset;
        int i = 0;
        byte[] table = keyBytes;
        byte[] resultBytes = new byte[length];
        int last = length - 1;
        if (table == null) {
            value = value + index++ + 3;
        }
        while (true) {
            // The cast keeps only the low 8 bits, so the running sum may leave byte range without
            // error.
            resultBytes[i] = (byte) value;
            if (i == last) {
                // String(byte[], int) puts each byte in the low half of a char with a zero high
                // byte, so no charset decoding takes place.
                return new String(resultBytes, 0);
            }
            i++;
            // One table entry is read per character after the first, so length - 1 entries are
            // consumed starting at indexOffset + 4.
            byte b = table[index];
            index++;
            value = value + b + 3;
        }
    }
}
