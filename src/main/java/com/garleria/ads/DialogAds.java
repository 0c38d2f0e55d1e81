/*
 * An ad provider with a single interstitial ad unit kind, built through its public (Context)
 * constructor.
 */
package com.garleria.ads;

import android.content.Context;

/**
 * Stand-in for the in-app dialog ad service, which is not rebuilt here: its ad units hold only what
 * PluginLoader uses.
 */
public class DialogAds implements AdProvider {

    public static class Interstitial extends AdProvider.InterstitialChainBase {
        public Interstitial(Context context) {
            super(context);
        }
    }
}
