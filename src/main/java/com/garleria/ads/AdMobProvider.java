/*
 * An ad provider with three ad unit kinds: an interstitial, a banner and a Chain that is itself an
 * interstitial. Each kind has a public (Context) constructor that only hands the context on to its
 * base.
 */
package com.garleria.ads;

import android.content.Context;

/**
 * Stand-in for the AdMob ad network, which is not rebuilt here: its ad units hold only what
 * PluginLoader uses.
 */
public class AdMobProvider implements AdProvider {

    public static class Interstitial extends AdProvider.InterstitialChainBase {
        public Interstitial(Context context) {
            super(context);
        }
    }

    public static class Banner extends AdProvider.BannerChainBase {
        public Banner(Context context) {
            super(context);
        }
    }

    public static class Chain extends AdProvider.ChainBase {
        public Chain(Context context) {
            super(context);
        }
    }
}
