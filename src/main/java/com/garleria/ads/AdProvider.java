/*
 * Declares the ad network contract and the class hierarchy of ad units. Every unit keeps the
 * context it was built with and a slot index that is set after construction. Interstitial and
 * banner units share one base, and ChainBase narrows the interstitial kind so that a slot can ask
 * for it specifically.
 */
package com.garleria.ads;

import android.content.Context;

/**
 * An ad network. It declares a static nested class with a (Context) constructor for each kind of
 * ad unit that it serves; PluginLoader picks the one that fits a slot.
 */
public interface AdProvider {

    /** An ad unit, created for one slot. */
    abstract class AdChainBase {
        protected final Context context;
        /**
         * Zero until setIndex is called; it is not final because it is assigned after the unit is
         * constructed.
         */
        protected int index;

        protected AdChainBase(Context context) {
            this.context = context;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }

    abstract class InterstitialChainBase extends AdChainBase {
        protected InterstitialChainBase(Context context) {
            super(context);
        }
    }

    abstract class BannerChainBase extends AdChainBase {
        protected BannerChainBase(Context context) {
            super(context);
        }
    }

    /** An interstitial kind of its own, for the slot that asks for a ChainBase. */
    abstract class ChainBase extends InterstitialChainBase {
        protected ChainBase(Context context) {
            super(context);
        }
    }
}
