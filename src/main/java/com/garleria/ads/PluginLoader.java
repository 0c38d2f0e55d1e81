/*
 * Chooses and builds an ad chain object for a numeric slot. buildResourceMap pairs each slot with
 * an integer resource and a decoded remote-config name. The value read from the RemoteConfig
 * state, or the resource when absent, selects an AdProvider from loaders. findLoaderClass scans
 * that provider's nested classes for the first one of the base type the slot needs.
 * instantiateLoader builds it by reflection with the Context, and load then tags it with the slot.
 */
package com.garleria.ads;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PluginLoader implements ItemLoader {
    /**
     * Step table for decodeText, read from index 14 - indexOffset onwards.
     */
    private static final byte[] key = new byte[]{(byte) 74, (byte) 12, (byte) 186, (byte) 40, (byte) 15, (byte) 225, (byte) 8, (byte) 233, (byte) 16, (byte) 8, (byte) 232, (byte) 15, (byte) 226, (byte) 25, (byte) 28, (byte) 30};
    private static int seed = 204;

    /**
     * Pairs the integer resource that gives a slot's default provider index with the remote name
     * that can override it.
     */
    private class ResourceEntry {
        public int resourceId;
        public String resourceName;

        private ResourceEntry(int resourceId, String resourceName) {
            this.resourceId = resourceId;
            this.resourceName = resourceName;
        }
    }

    /**
     * Maps provider index to provider; only indexes 1, 2 and 3 hold a provider, and Arrays.asList
     * gives a fixed-size list.
     */
    public List<AdProvider> loaders = Arrays.asList(new AdProvider[]{null, new DialogAds(), new AppodealAdManager(), new AdMobProvider(), null, null, null, null});

    @Override
    public AdProvider.AdChainBase load(Context context, int id) throws Exception {
        // Example: if slot 2 resolves to 3, the provider at index 3 is scanned for a banner chain
        // class.
        int index = resolveProviderIndex(context, id);
        AdProvider adModule = getLoader(index);
        AdProvider.AdChainBase ad = findLoaderClass(context, adModule, id);
        ad.setIndex(id);
        return ad;
    }

    /**
     * Nested classes come back in no guaranteed order, so the first match wins when several fit.
     * Slots 0, 1 and 6 need an interstitial chain that is not also a ChainBase. Slots 2 and 3 need
     * a banner chain, and slot 5 a ChainBase.
     */
    private AdProvider.AdChainBase findLoaderClass(Context context, AdProvider module, int slot) throws Exception {
        for (Class<?> clazz : module.getClass().getDeclaredClasses()) {
            switch (slot) {
                case 0:
                    if (!AdProvider.InterstitialChainBase.class.isAssignableFrom(clazz) || AdProvider.ChainBase.class.isAssignableFrom(clazz)) {
                        break;
                    }
                    return instantiateLoader(context, clazz.getName());
                case 1:
                    if (!AdProvider.InterstitialChainBase.class.isAssignableFrom(clazz) || AdProvider.ChainBase.class.isAssignableFrom(clazz)) {
                        break;
                    }
                    return instantiateLoader(context, clazz.getName());
                case 2:
                    if (!AdProvider.BannerChainBase.class.isAssignableFrom(clazz)) {
                        break;
                    }
                    return instantiateLoader(context, clazz.getName());
                case 3:
                    if (!AdProvider.BannerChainBase.class.isAssignableFrom(clazz)) {
                        break;
                    }
                    return instantiateLoader(context, clazz.getName());
                case 5:
                    if (!AdProvider.ChainBase.class.isAssignableFrom(clazz)) {
                        break;
                    }
                    return instantiateLoader(context, clazz.getName());
                case 6:
                    if (!AdProvider.InterstitialChainBase.class.isAssignableFrom(clazz) || AdProvider.ChainBase.class.isAssignableFrom(clazz)) {
                        break;
                    }
                    return instantiateLoader(context, clazz.getName());
                default:
                    break;
            }
        }
        // Reached when no nested class fits the slot, including slot 4, which has no case.
        throw new IllegalArgumentException();
    }

    private int resolveProviderIndex(Context context, int id) {
        // An id outside 0 to 6 has no map entry, so entry is null and readResourceInt throws
        // NullPointerException.
        return readResourceInt(context, buildResourceMap().get(id));
    }

    private int readResourceInt(Context context, ResourceEntry entry) {
        // The remote value wins over the resource default; with no state the resource alone
        // decides.
        PrefStore prefStore = RemoteConfig.getInstance(context).getState();
        if (prefStore == null) {
            return context.getResources().getInteger(entry.resourceId);
        }
        return prefStore.getInt(entry.resourceName, context.getResources().getInteger(entry.resourceId));
    }

    private Map<Integer, ResourceEntry> buildResourceMap() {
        // The map and its decoded names are rebuilt on every call.
        Map<Integer, ResourceEntry> parameterMap = new HashMap<>();
        parameterMap.put(Integer.valueOf(0), new ResourceEntry(AdConfig.Integers.si1, decodeText((short) 0, (short) 9, (short) 10)));
        parameterMap.put(Integer.valueOf(1), new ResourceEntry(AdConfig.Integers.si2, decodeText((short) 0, (short) 9, (short) 3)));
        parameterMap.put(Integer.valueOf(2), new ResourceEntry(AdConfig.Integers.sb1, decodeText((short) 0, (short) 9, (short) 5)));
        parameterMap.put(Integer.valueOf(3), new ResourceEntry(AdConfig.Integers.sb2, decodeText((short) 0, (short) 9, (byte) key[6])));
        parameterMap.put(Integer.valueOf(5), new ResourceEntry(AdConfig.Integers.ss, decodeText((short) 1, (short) 9, (short) 1)));
        parameterMap.put(Integer.valueOf(4), new ResourceEntry(AdConfig.Integers.ul, decodeText((short) 1, (short) 10, (short) 6)));
        parameterMap.put(Integer.valueOf(6), new ResourceEntry(AdConfig.Integers.adi, decodeText((short) 0, (short) 0, (short) 0)));
        return parameterMap;
    }

    private AdProvider getLoader(int index) throws Exception {
        // Accepts 0 to 7, the size of loaders; anything else throws IllegalArgumentException.
        if (index >= this.loaders.size() || index < 0) {
            throw new IllegalArgumentException();
        }
        return this.loaders.get(index);
    }

    private AdProvider.AdChainBase instantiateLoader(Context context, String className) throws Exception {
        // The class needs a constructor taking only a Context, so a non-static inner class, whose
        // constructor also takes the enclosing instance, is not found.
        return (AdProvider.AdChainBase) Class.forName(className).getDeclaredConstructor(new Class[]{Context.class}).newInstance(new Object[]{context});
    }

    // Decodes an obfuscated string from the byte table.
    private static String decodeText(short lengthOffset, short valueOffset, short indexOffset) {
        // Output length is 3 minus lengthOffset; the first byte is 97 plus twice valueOffset.
        int length = 3 - lengthOffset;
        int index = 13 - indexOffset;
        int value = (valueOffset * 2) + 97;
        int i = 0;
        byte[] table = key;
        byte[] resultBytes = new byte[length];
        int last = length - 1;
        if (table == null) {
            value = last + index - 25;
        }
        while (true) {
            resultBytes[i] = (byte) value;
            if (i == last) {
                // Interned, so equal results share one String instance.
                return new String(resultBytes, 0).intern();
            }
            // index advances before each read, so the first entry used is table[14 - indexOffset];
            // each later byte adds that entry minus 25.
            index++;
            i++;
            value = value + table[index] - 25;
        }
    }
}
