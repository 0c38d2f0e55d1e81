/*
 * Checks that ListenerDispatcher, once given a target's keys, registers and unregisters that
 * target with every registry added under each key.
 */
package com.garleria.ads;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ListenerDispatcherTest {

    /**
     * Records each call as text so the test can compare the exact order and arguments.
     */
    private static final class Registry implements AdListenerRegistry {
        final List<String> calls = new ArrayList<>();

        @Override
        public void registerListener(Integer key, AdMarker target) {
            this.calls.add("register " + key + " " + target);
        }

        @Override
        public void unregisterListener(Integer key, AdMarker target) {
            this.calls.add("unregister " + key + " " + target);
        }
    }

    @Test
    public void forwardsATargetToEveryRegistryOfEachOfItsKeys() {
        ListenerDispatcher dispatcher = new ListenerDispatcher();
        Registry first = new Registry();
        Registry second = new Registry();
        Registry other = new Registry();
        // Two registries share key 1, so both must receive the target; key 2 has a registry of its
        // own.
        dispatcher.addListener(1, first);
        dispatcher.addListener(1, second);
        dispatcher.addListener(2, other);
        AdMarker target = new AdMarker() {
            @Override
            public String toString() {
                return "target";
            }
        };
        // Key 3 has no registry and is skipped.
        dispatcher.setKeys(target, List.of(1, 2, 3));

        dispatcher.addObserver(target);
        dispatcher.removeObserver(target);
        // Each registry must see exactly one register and then one unregister, only for its own
        // key.
        assertEquals(List.of("register 1 target", "unregister 1 target"), first.calls);
        assertEquals(List.of("register 1 target", "unregister 1 target"), second.calls);
        assertEquals(List.of("register 2 target", "unregister 2 target"), other.calls);
    }
}
