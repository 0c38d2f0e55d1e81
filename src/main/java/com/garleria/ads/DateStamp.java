/*
 * Tracks a start date in default shared preferences under "ccc" and decides whether a number of
 * days has passed since it. getAdjustedDate records now as the start when none exists. It reads
 * the day count from the RemoteConfig state under a decoded key, with a caller default, and adds
 * it to the stored start. isPastDays and isTrialOver compare that target with the current time.
 */
package com.garleria.ads;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Calendar;

public final class DateStamp {
    /**
     * Step table for decodeText; the one call in this class passes zeros, giving a one-character
     * string that reads no entry.
     */
    private static final byte[] keyBytes = {(byte) 65, (byte) 250, (byte) 13, (byte) 83};
    private static int seed = 238;

    public static void resetStartDate(Context context) {
        // A zero delta stores the current moment.
        recordStartDate(context, 0);
    }

    public static void recordStartDate(Context context, int daysDelta) {
        Calendar now = Calendar.getInstance();
        // Calendar field 6 is DAY_OF_YEAR; adding to it carries into the year, so a delta of -3 on
        // January 2 lands on December 30 of the previous year.
        now.add(6, daysDelta);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("ccc", now.getTimeInMillis()).apply();
    }

    private static boolean hasStartDate(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).contains("ccc");
    }

    public static Calendar now() {
        return Calendar.getInstance();
    }

    public static Calendar getAdjustedDate(Context context, int daysDefault) {
        int daysToUse;
        Calendar now = Calendar.getInstance();
        // Ensures a start date exists before it is read, so the first call on a device starts the
        // count from now.
        if (!hasStartDate(context)) {
            resetStartDate(context);
        }
        try {
            // Any failure reading the remote state, including a null state, falls back to
            // daysDefault.
            daysToUse = RemoteConfig.getInstance(context).getState().getInt(decodeText((byte) 0, 0, (byte) 0).intern(), daysDefault);
        } catch (Exception e) {
            daysToUse = daysDefault;
        }
        // Example: a start stored at noon on day 10 and daysToUse 7 give noon on day 17.
        now.setTimeInMillis(PreferenceManager.getDefaultSharedPreferences(context).getLong("ccc", 0));
        now.add(6, daysToUse);
        return now;
    }

    public static boolean isTrialOver(Context context) {
        // The trial length comes from the integer resource whose ID is Config.TimingValues.d, and
        // the remote state can override it.
        return isPastDays(context, context.getResources().getInteger(Config.TimingValues.d));
    }

    public static boolean isPastDays(Context context, int daysDefault) {
        Calendar targetDate = getAdjustedDate(context, daysDefault);
        // A target at epoch zero never counts as past; otherwise the target must be strictly
        // before now.
        return targetDate.getTimeInMillis() != 0 && targetDate.compareTo(now()) < 0;
    }

    // Decodes an obfuscated string from the byte table.
    private static String decodeText(byte indexOffset, int lengthOffset, byte valueOffset) {
        int i = 0;
        // Index begins at 2 * indexOffset + 4 and value at 100 - 2 * valueOffset. Length is 1 - 3
        // * lengthOffset, so lengthOffset must be zero or negative.
        int index = indexOffset * 2 + 4;
        int length = 1 - lengthOffset * 3;
        int value = 100 - valueOffset * 2;
        byte[] table = keyBytes;
        byte[] resultBytes = new byte[length];
        int last = length - 1;
        if (table == null) {
            index++;
            value = last + value;
        }
        while (true) {
            resultBytes[i] = (byte) value;
            if (i == last) {
                return new String(resultBytes, 0);
            }
            i++;
            byte b = table[index];
            index++;
            // Later characters add table entries with no extra constant.
            value += b;
        }
    }
}
