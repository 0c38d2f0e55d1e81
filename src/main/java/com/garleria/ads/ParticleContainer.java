/*
 * Builds and draws a stack of up to four parallax layers for a wallpaper. setup reads one type per
 * layer from integer resources. Type 1 gives a BitmapLayer from the next wallpaper image, type 2 a
 * ParticleLayer, and any other value no layer, with each layer wider than the last. draw paints
 * the layers in list order, with horizontal offsets that grow with position and come from
 * setMovementScale. setup, draw and update share lock, so layers are not rebuilt in the middle of
 * a frame.
 */
package com.garleria.ads;

import android.content.Context;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

public class ParticleContainer {
    private int baseWidth;
    private int height;
    List<Integer> imageIds;
    private float forwardOffset;
    private float backwardOffset;
    /**
     * Next entry of layerImageIds for a bitmap layer; recycleLayers sets it back to zero.
     */
    private int nextImageIndex = 0;
    List<DrawableLayer> layers = new ArrayList<>(4);
    List<Integer> layerImageIds;
    List<Integer> layerTypes = new ArrayList<>(4);
    final Object lock = new Object();

    public void setup(Context context, int baseWidth, int height) {
        synchronized (this.lock) {
            // Old layers and types must be cleared first: loadLayerTypes appends, and add(i, ...)
            // below assumes empty lists.
            recycleLayers();
            this.height = height;
            this.baseWidth = baseWidth;
            this.imageIds = ResourceIds.getImageIds();
            this.layerImageIds = ResourceIds.getWallpaperLayerIds();
            loadLayerTypes(context);
            for (int i = 0; i < 4; i++) {
                // Widths grow by 0.4 base widths per layer; with baseWidth 1000 the layers are
                // 1400, 1800, 2200 and 2600 pixels wide.
                float layerWidth = this.baseWidth * (i * 0.4f + 1.4f);
                // add(i, ...) needs i layers already present, so a skipped type is only valid
                // after every created layer.
                switch (this.layerTypes.get(i)) {
                    case 1:
                        // Bitmap layers take wallpaper images in order, so the second type-1 layer
                        // gets the second image.
                        this.layers.add(i, new BitmapLayer(context, this.layerImageIds.get(this.nextImageIndex), (int) layerWidth, this.height));
                        this.nextImageIndex++;
                        break;
                    case 2:
                        // The layer position i is passed to the particle layer as its scale level.
                        this.layers.add(i, new ParticleLayer(context, this.imageIds, i, (int) layerWidth, this.height));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void loadLayerTypes(Context context) {
        // The four values are appended in order, so layerTypes.get(i) matches layer position i in
        // setup.
        this.layerTypes.add(context.getResources().getInteger(R.integer.particles_layer_1));
        this.layerTypes.add(context.getResources().getInteger(R.integer.particles_layer_2));
        this.layerTypes.add(context.getResources().getInteger(R.integer.particles_layer_3));
        this.layerTypes.add(context.getResources().getInteger(R.integer.particles_layer_4));
    }

    private void recycleLayers() {
        for (DrawableLayer layer : this.layers) {
            // Only thumbnails that exist and are not yet recycled get recycled.
            if (!(layer.getThumbnail() == null || layer.getThumbnail().isRecycled())) {
                layer.getThumbnail().recycle();
            }
        }
        // Clearing the types and resetting the image index lets setup rebuild from the first
        // image.
        this.layers.clear();
        this.layerTypes.clear();
        this.nextImageIndex = 0;
    }

    public void draw(Canvas canvas, boolean swipeImages, double loopTimeMillis) {
        synchronized (this.lock) {
            int i = 0;
            // i is the position in the layers list and scales each layer's offset.
            for (DrawableLayer layer : this.layers) {
                // Particle layers get forwardOffset times (position + 1) in both branches, so
                // forwardOffset 50 at position 2 gives 150. Other layers move the opposite way by
                // backwardOffset times (position + 1).
                if (swipeImages && (layer instanceof ParticleLayer)) {
                    float factor = 1.0f + i;
                    layer.draw(canvas, this.forwardOffset * factor, loopTimeMillis);
                } else if (layer instanceof ParticleLayer) {
                    layer.draw(canvas, this.forwardOffset * (1.0f + i), loopTimeMillis);
                } else {
                    layer.draw(canvas, -(this.backwardOffset * (1.0f + i)), loopTimeMillis);
                }
                i++;
            }
        }
    }

    public void setMovementScale(float scale) {
        // Needs at least one layer. Example: a thumbnail 1400 wide, baseWidth 1000 and scale 0.5
        // give backwardOffset 200 and forwardOffset 500.
        this.backwardOffset = (this.layers.get(0).getThumbnail().getWidth() - this.baseWidth) * scale;
        this.forwardOffset = this.baseWidth * scale;
    }

    public void update() {
        synchronized (this.lock) {
            for (DrawableLayer layer : this.layers) {
                if (layer != null) {
                    // Each layer reloads its own state.
                    layer.reset();
                }
            }
        }
    }
}
