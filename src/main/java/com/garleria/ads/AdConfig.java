/*
 * Groups resource ids of integer resources as static fields of a nested class; the integer values
 * themselves live in the resources and are read through these ids.
 */
package com.garleria.ads;

public final class AdConfig {

    /**
     * Resource ids of the ad integers: the trial days, the upload interval and each ad slot's
     * provider.
     */
    public static final class Integers {
        /**
         * The fields are not final, so code can point any of them at another integer resource at
         * run time.
         */
        public static int d = R.integer.d;
        public static int interval = R.integer.interval;
        public static int si1 = R.integer.si1;
        public static int si2 = R.integer.si2;
        public static int sb1 = R.integer.sb1;
        public static int sb2 = R.integer.sb2;
        public static int ss = R.integer.ss;
        public static int ul = R.integer.ul;
        public static int adi = R.integer.adi;
    }
}
