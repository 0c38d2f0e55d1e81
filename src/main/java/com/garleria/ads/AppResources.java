/*
 * Wraps drawable ids of the wallpaper in instance fields, so each new WallpaperResourceIds object
 * reads the ids when it is constructed.
 */
package com.garleria.ads;

public final class AppResources {

    /**
     * Drawable ids of the live wallpaper: wallpaper_layer* are the image layers, image* the
     * particle sprites.
     */
    public static final class WallpaperResourceIds {
        public int wallpaper_layer1 = R.drawable.wallpaper_layer1;
        public int image1 = R.drawable.image1;
        public int image2 = R.drawable.image2;
    }
}
