/*
 * A layer draws itself each frame at a scroll offset and a loop time, and offers a bitmap as its
 * thumbnail.
 */
package com.garleria.ads;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * One layer of the live wallpaper.
 */
public interface DrawableLayer {
    void draw(Canvas canvas, float offset, double loopTimeMillis);

    /** Re-reads the layer's settings and starts it anew. */
    void reset();

    Bitmap getThumbnail();
}
