/*
 * An ad provider with two ad unit kinds, an interstitial and a banner, each built through a public
 * (Context) constructor; it has no ChainBase kind.
 */
package com.garleria.ads;

import android.content.Context;

/**
 * Stand-in for the Appodeal ad network, which is not rebuilt here: its ad units hold only what
 * PluginLoader uses.
 */
public class AppodealAdManager implements AdProvider {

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
}
