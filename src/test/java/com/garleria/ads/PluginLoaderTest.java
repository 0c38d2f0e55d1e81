/*
 * Checks which ad unit class PluginLoader builds for each slot under the default resources, that a
 * stored remote value switches the provider, and which slots fail.
 */
package com.garleria.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loadsTheFittingUnitOfEachSlotsProvider() throws Exception {
        // Indexed by slot; the null at slot 4 marks the slot that fails and is tested separately.
        Class<?>[] expected = {DialogAds.Interstitial.class, AppodealAdManager.Interstitial.class,
                AppodealAdManager.Banner.class, AdMobProvider.Banner.class, null,
                AdMobProvider.Chain.class, AdMobProvider.Interstitial.class};
        // Each loaded unit must also carry its slot number in index.
        for (int slot : new int[]{0, 1, 2, 3, 5, 6}) {
            AdProvider.AdChainBase ad = new PluginLoader().load(this.context, slot);
            assertEquals(expected[slot], ad.getClass());
            assertEquals(slot, ad.index);
        }
    }

    @Test
    public void aStoredRemoteValueSwitchesTheProvider() throws Exception {
        // With every key answering 3, slot 0 now yields AdMob's interstitial instead of the dialog
        // one.
        RemoteStates.answerEveryKey(this.context, 3);
        assertEquals(AdMobProvider.Interstitial.class, new PluginLoader().load(this.context, 0).getClass());
    }

    @Test
    public void slotsThatFitNothingFail() throws Exception {
        // Slot 4 fits no kind; slot 7 has no entry.
        assertThrows(IllegalArgumentException.class, () -> new PluginLoader().load(this.context, 4));
        // The two failures throw different exception types, so a caller catching one will not
        // catch the other.
        assertThrows(NullPointerException.class, () -> new PluginLoader().load(this.context, 7));
        // A provider index past the list.
        RemoteStates.answerEveryKey(this.context, 8);
        // With every key answering 8, slot 0's provider lookup falls outside the list and load
        // throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new PluginLoader().load(this.context, 0));
    }
}
