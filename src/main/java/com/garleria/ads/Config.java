/*
 * Holds static copies of AdConfig.Integers.d and interval; DateStamp passes d to
 * getResources().getInteger as a resource ID.
 */
package com.garleria.ads;

public final class Config {

    public static final class TimingValues {
        public static int d = AdConfig.Integers.d;
        public static int interval = AdConfig.Integers.interval;
    }
}
