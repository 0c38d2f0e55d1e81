/*
 * Decodes one drawable and scales it to a fixed size once, at construction. Every frame then draws
 * that same bitmap at the horizontal offset it is given, ignoring the loop time.
 */
package com.garleria.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A wallpaper image scaled to the layer's size and drawn at the x offset it is handed.
 */
public class BitmapLayer implements DrawableLayer {
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public BitmapLayer(Context context, int resId, int width, int height) {
        Bitmap decoded = BitmapFactory.decodeResource(context.getResources(), resId);
        this.bitmap = Bitmap.createScaledBitmap(decoded, width, height, true);
        // createScaledBitmap can return the source bitmap itself when its size already matches;
        // recycling it in that case would free the bitmap this layer keeps.
        if (this.bitmap != decoded) {
            decoded.recycle();
        }
    }

    @Override
    public void draw(Canvas canvas, float offset, double loopTimeMillis) {
        canvas.drawBitmap(this.bitmap, offset, 0, this.paint);
    }

    @Override
    public void reset() {
        // An image layer has no settings to re-read.
    }

    @Override
    public Bitmap getThumbnail() {
        // Returns the drawn bitmap itself, so recycling the thumbnail would break later draws.
        return this.bitmap;
    }
}
