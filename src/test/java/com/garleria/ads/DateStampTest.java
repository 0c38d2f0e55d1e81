/*
 * Checks DateStamp's trial arithmetic against a start date moved relative to today, and that a
 * stored remote day count replaces the default.
 */
package com.garleria.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateStampTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theTrialEndsItsDaysAfterTheStartDate() {
        // The first check stores today as the start.
        assertFalse(DateStamp.isPastDays(this.context, 1));
        assertFalse(DateStamp.isTrialOver(this.context));
        // The trial's days come from the resource d, 7 by default.
        DateStamp.recordStartDate(this.context, -6);
        // A start 6 days back is still inside the trial, while the start 8 days back below ends
        // it.
        assertFalse(DateStamp.isTrialOver(this.context));
        DateStamp.recordStartDate(this.context, -8);
        assertTrue(DateStamp.isTrialOver(this.context));
        // With the start 8 days back, isPastDays(9) is false, so it counts against its argument
        // and not against the trial length.
        assertFalse(DateStamp.isPastDays(this.context, 9));
        DateStamp.resetStartDate(this.context);
        // After resetStartDate the trial is running again, so the reset restarts the count.
        assertFalse(DateStamp.isTrialOver(this.context));
    }

    @Test
    public void aStoredRemoteDayCountOverridesTheDefault() throws Exception {
        DateStamp.recordStartDate(this.context, -8);
        // An answer of 30 for every key lifts the trial length above the 8 elapsed days.
        RemoteStates.answerEveryKey(this.context, 30);
        assertFalse(DateStamp.isTrialOver(this.context));
        RemoteStates.answerEveryKey(this.context, 5);
        // isPastDays(30) holds after only 8 days, so the stored 5 is used in place of the 30
        // passed in.
        assertTrue(DateStamp.isPastDays(this.context, 30));
    }
}
