/*
 * Builds the ad unit for a slot id; any failure surfaces as an exception.
 */
package com.garleria.ads;

import android.content.Context;

public interface ItemLoader {
    AdProvider.AdChainBase load(Context context, int id) throws Exception;
}
