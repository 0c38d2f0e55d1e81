/*
 * Checks that StartupTask and ClearCounterTask each zero the dsoc counter, running both through
 * their common ContextAction interface.
 */
package com.garleria.ads;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CounterTaskTest {

    @Test
    public void bothActionsZeroTheDisplayCounter() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        for (ContextAction action : new ContextAction[]{new StartupTask(), new ClearCounterTask()}) {
            // commit writes synchronously, so 5 is in place before each action runs; setting it
            // again before every action keeps one action's zero from masking the other's.
            preferences.edit().putInt("dsoc", 5).commit();
            action.run(context);
            // A default of -1 makes a missing key fail the check instead of passing as zero.
            assertEquals(0, preferences.getInt("dsoc", -1));
        }
    }
}
