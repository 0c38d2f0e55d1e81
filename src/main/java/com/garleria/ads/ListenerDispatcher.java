/*
 * Routes AdMarker targets to AdListenerRegistry objects through integer keys. addListener maps
 * keys to registries, and setKeys maps a target to its keys. addObserver and removeObserver pass
 * the target to every registry under each of its keys. setKeys must run for a target before either
 * observer call, because a missing entry makes the key loop throw NullPointerException.
 */
package com.garleria.ads;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerDispatcher implements ObserverRegistry {
    /**
     * Each key's list is a CopyOnWriteArrayList, so dispatch iterates a snapshot that a concurrent
     * addListener does not disturb.
     */
    private ConcurrentMap<Integer, List<AdListenerRegistry>> listenersByKey = new ConcurrentHashMap<>();
    private ConcurrentMap<AdMarker, List<Integer>> keysByTarget = new ConcurrentHashMap<>();
    private List<AdMarker> pendingTargets = new ArrayList<>(5);

    /**
     * computeIfAbsent creates a key's list at most once, even under concurrent calls.
     */
    public void addListener(Integer key, AdListenerRegistry listener) {
        // A key may hold several registries.
        this.listenersByKey.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void setKeys(AdMarker target, List<Integer> keys) {
        // Replaces any keys set earlier for the target; the list is stored as given, so later
        // changes by the caller show up here.
        this.keysByTarget.put(target, keys);
    }

    @Override
    public void addObserver(AdMarker target) {
        // Keys are visited in list order; a duplicated key notifies its registries twice.
        for (Integer key : this.keysByTarget.get(target)) {
            List<AdListenerRegistry> listeners = this.listenersByKey.get(key);
            // A key with no registries is skipped.
            if (listeners != null) {
                for (AdListenerRegistry listener : listeners) {
                    if (listener != null) {
                        listener.registerListener(key, target);
                    }
                }
            }
        }
    }

    @Override
    public void removeObserver(AdMarker target) {
        for (Integer key : this.keysByTarget.get(target)) {
            List<AdListenerRegistry> listeners = this.listenersByKey.get(key);
            if (listeners != null) {
                for (AdListenerRegistry listener : listeners) {
                    if (listener != null) {
                        // Mirrors addObserver, passing the same key and target pairs to
                        // unregisterListener.
                        listener.unregisterListener(key, target);
                    }
                }
            }
        }
    }
}
