/*
 * Renders ParticleContainer frames into a bitmap under native graphics and checks background
 * pixels, sprite motion, scroll offsets and changes to the settings. It reads layers and sprites
 * through fields that it reaches from the same package.
 */
package com.garleria.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    /**
     * Expected pixel color of the background layer away from any sprite.
     */
    private static final int WALLPAPER_COLOR = 0xFF1A237E;
    private final Context context = RuntimeEnvironment.getApplication();
    private final ParticleContainer container = new ParticleContainer();
    private final Bitmap frame = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);

    @Test
    public void drawsTheWallpaperAndFallingSprites() {
        this.container.setup(this.context, 1080, 1920);
        // The default layers are 1, 2, 2 and none.
        assertEquals(3, this.container.layers.size());
        // The first sprite of the first particle layer is placed at a known spot so that its
        // pixels can be checked.
        Particle sprite = ((ParticleLayer) this.container.layers.get(1)).objects.get(0);
        sprite.setX(500);
        sprite.setY(1500);

        this.container.draw(new Canvas(this.frame), false, 0);
        assertEquals(WALLPAPER_COLOR, this.frame.getPixel(100, 100));
        // Pixel (502, 1502) lies just inside the sprite drawn at (500, 1500), so it differs from
        // the background.
        assertNotEquals(WALLPAPER_COLOR, this.frame.getPixel(502, 1502));
        // A loop time of 10 moves the sprite down, so the redrawn frame shows background at that
        // spot again.
        this.container.draw(new Canvas(this.frame), false, 10);
        assertTrue(sprite.getY() > 1500);
        assertEquals(WALLPAPER_COLOR, this.frame.getPixel(502, 1502));
    }

    @Test
    public void layersFollowTheScrollAndTheSettings() {
        this.container.setup(this.context, 1080, 1920);
        ParticleLayer falling = (ParticleLayer) this.container.layers.get(1);
        // A sprite past the bottom goes back to its start above the top.
        Particle sprite = falling.objects.get(0);
        // 1919 is the last row of the 1920-high frame, so a single step carries the sprite past
        // the bottom.
        sprite.setY(1919);
        this.container.setMovementScale(0.5f);
        this.container.draw(new Canvas(this.frame), true, 100);
        assertTrue(sprite.getY() <= 0);
        // The particle layer at index 1 moves by twice the offset, 1080 * 0.5.
        assertEquals(1080f, falling.currentOffset, 0.01f);

        // commit writes synchronously, so update sees the new amount.
        PreferenceManager.getDefaultSharedPreferences(this.context).edit().putInt("seekbar_amount_objects", 3).commit();
        this.container.update();
        // A setting of 3 must yield 6 sprites in each particle layer.
        assertEquals(6, falling.objects.size());
        assertEquals(6, ((ParticleLayer) this.container.layers.get(2)).objects.size());
    }

    @Test
    public void listsThePlaceholderIds() {
        // One wallpaper layer id and two sprite image ids, all taken from the generated R class.
        assertEquals(List.of(R.drawable.wallpaper_layer1), ResourceIds.getWallpaperLayerIds());
        // In no set order.
        assertEquals(Set.of(R.drawable.image1, R.drawable.image2), new HashSet<>(ResourceIds.getImageIds()));
    }
}
