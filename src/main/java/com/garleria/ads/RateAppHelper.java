/*
 * Opens an ACTION_VIEW intent for a URI made of a decoded prefix followed by the app's package
 * name. When no activity can handle the first URI, the ActivityNotFoundException is caught and a
 * second URI, built from another decoded prefix, is started instead. An exception from that second
 * start reaches the caller. openAppPageInNewTask does the same with FLAG_ACTIVITY_NEW_TASK on both
 * intents.
 */
package com.garleria.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class RateAppHelper {
    /**
     * Step table read by decodeText; both URI prefixes are built from it.
     */
    private static final byte[] keyBytes = {(byte) 104, (byte) 7, (byte) 166, (byte) 107, (byte) 15, (byte) 3, (byte) 255, (byte) 6, (byte) 202, (byte) 248, (byte) 3, (byte) 68, (byte) 255, (byte) 248, (byte) 27, (byte) 184, (byte) 60, (byte) 11, (byte) 3, (byte) 251, (byte) 8, (byte) 252, (byte) 204, (byte) 56, (byte) 15, (byte) 1, (byte) 197, (byte) 71, (byte) 4, (byte) 254, (byte) 6, (byte) 246, (byte) 205, (byte) 53, (byte) 18, (byte) 3, (byte) 6, (byte) 191, (byte) 56, (byte) 4, (byte) 18, (byte) 240, (byte) 11, (byte) 6, (byte) 10, (byte) 207, (byte) 45, (byte) 254, (byte) 220, (byte) 247, (byte) 20, (byte) 252, (byte) 253, (byte) 18, (byte) 201, (byte) 248, (byte) 3, (byte) 56, (byte) 4, (byte) 18, (byte) 240, (byte) 11, (byte) 6, (byte) 10, (byte) 207, (byte) 45, (byte) 254, (byte) 220};
    private static int seedValue = 228;

    public static void openAppPage(Context context) {
        String packageName = context.getPackageName();
        try {
            byte b = keyBytes[25];
            // All three decodeText arguments derive from keyBytes[25], so the first prefix depends
            // only on the table.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(decodeText((byte) (b - 1), (byte) (b - 1 | 44), (byte) (b - 1)).intern() + packageName)));
        } catch (ActivityNotFoundException e) {
            // The fallback passes different arguments and so gets a different prefix.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(decodeText(keyBytes[25], keyBytes[6], keyBytes[25]).intern() + packageName)));
        }
    }

    /**
     * setFlags replaces any flags on the intent with FLAG_ACTIVITY_NEW_TASK alone.
     */
    public static void openAppPageInNewTask(Context context) {
        String packageName = context.getPackageName();
        try {
            byte b = keyBytes[25];
            // FLAG_ACTIVITY_NEW_TASK is required when starting from a non-Activity context.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(decodeText((byte) (b - 1), (byte) (b - 1 | 44), (byte) (b - 1)).intern() + packageName)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(decodeText(keyBytes[25], keyBytes[6], keyBytes[25]).intern() + packageName)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    // Decodes an obfuscated string from the byte table.
    private static String decodeText(int valueOffset, short indexOffset, short lengthOffset) {
        byte[] table = keyBytes;
        // The first byte is 109 minus five times valueOffset; length is 26 times lengthOffset plus
        // 20.
        int value = 109 - valueOffset * 5;
        int length = lengthOffset * 26 + 20;
        int i = 0;
        int index = indexOffset + 4;
        byte[] resultBytes = new byte[length];
        if (table == null) {
            value = value + length - 3;
        }
        while (true) {
            resultBytes[i++] = (byte) value;
            if (i == length) {
                // String(byte[], int) fills the low half of each char, with no charset applied.
                return new String(resultBytes, 0);
            }
            index++;
            // index moves before each read, so reading starts at indexOffset + 5. Each later byte
            // adds that entry minus 3, and the window must stay inside keyBytes.
            value = value + table[index] - 3;
        }
    }
}
