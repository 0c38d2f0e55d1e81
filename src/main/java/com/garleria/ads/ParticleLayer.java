/*
 * Animates falling sprites for one layer. Count, drift direction, speed, size variation and scale
 * come from default shared preferences, with integer-resource defaults. spawnParticles then
 * creates that many Particle objects, each with a randomly chosen, scaled bitmap, a random speed
 * and a start point above the top edge. Every draw first moves each particle by speed times
 * elapsed time, drifting sideways by directionFactor and falling at twice the speed, and resets
 * those below bottomLimit. It then paints them shifted left by the layer offset.
 */
package com.garleria.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParticleLayer implements DrawableLayer {
    public static final Object LOCK = new Object();
    public final List<Particle> objects;
    public float currentOffset;
    public List<Integer> imageIds;
    protected int objectCount;
    private float directionFactor;
    protected int speedRange;
    private int velocity;
    protected float speedStep;
    private int sizeVariation;
    private float objectScale;
    private Context context;
    private Paint paint;
    private int scaleLevel;
    public int spawnWidth;
    public int bottomLimit;

    public ParticleLayer(Context context, List<Integer> imageIds, int scaleLevel, int spawnWidth, int height) {
        this.objects = new ArrayList<>();
        this.imageIds = new ArrayList<>();
        this.context = context;
        // Preferences load before spawning, which needs objectCount and the size values; imageIds,
        // scaleLevel and spawnWidth are also set before spawnParticles runs.
        loadPreferences();
        this.imageIds = imageIds;
        this.scaleLevel = scaleLevel;
        this.paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        this.spawnWidth = spawnWidth;
        this.bottomLimit = height;
        spawnParticles();
    }

    protected void loadPreferences() {
        // The stored amount is doubled; a setting of 25 gives 50 particles.
        this.objectCount = PreferenceManager.getDefaultSharedPreferences(this.context).getInt("seekbar_amount_objects", this.context.getResources().getInteger(R.integer.value_amount_objects)) * 2;
        // Maps the setting onto a sideways factor: 0 gives -1, 50 gives 0 and 100 gives 1.
        this.directionFactor = PreferenceManager.getDefaultSharedPreferences(this.context).getInt("seekbar_translate_direction", this.context.getResources().getInteger(R.integer.value_translate_direction)) / 50.0f - 1.0f;
        this.velocity = PreferenceManager.getDefaultSharedPreferences(this.context).getInt("seekbar_velocity_objects", this.context.getResources().getInteger(R.integer.value_velocity_objects));
        this.speedRange = this.velocity + 20;
        // Integer division happens before the float conversion; velocity 35 gives speedRange 55
        // and speedStep 5.0.
        this.speedStep = this.speedRange / 10;
        this.sizeVariation = PreferenceManager.getDefaultSharedPreferences(this.context).getInt("seekbar_size_variation", this.context.getResources().getInteger(R.integer.value_size_variation));
        // Integer division turns the setting into a maximum divisor; 0 to 19 give 1, 20 gives 2,
        // 40 gives 3.
        this.sizeVariation = (this.sizeVariation + 20) / 20;
        // A setting of 50 gives scale 1.0, and 0 gives 0.5.
        this.objectScale = PreferenceManager.getDefaultSharedPreferences(this.context).getInt("seekbar_object_size", this.context.getResources().getInteger(R.integer.value_object_size)) / 100.0f + 0.5f;
    }

    @Override
    public void reset() {
        // Particle bitmaps are recycled before clearing. Settings are reloaded so changed
        // preferences take effect, and a new set is spawned.
        for (Particle particle : this.objects) {
            particle.getBitmap().recycle();
        }
        this.objects.clear();
        loadPreferences();
        spawnParticles();
    }

    @Override
    public Bitmap getThumbnail() {
        // Decodes a new bitmap of the first image on each call; callers such as ParticleContainer
        // recycle it themselves.
        return BitmapFactory.decodeResource(this.context.getResources(), this.imageIds.get(0));
    }

    private void spawnParticles() {
        Random rn = new Random();
        for (int i = 0; i < this.objectCount; i++) {
            // Speed is a random integer from speedStep to speedRange divided by ten, so step 5 and
            // range 55 give 0.5 to 5.5. x falls in 0..spawnWidth-1 and y in -399..0.
            this.objects.add(new Particle(createRandomBitmap(rn), randomInRange(rn, (int) this.speedStep, this.speedRange) / 10.0f, rn.nextInt(this.spawnWidth), -rn.nextInt(400)));
        }
    }

    protected Bitmap createRandomBitmap(Random rn) {
        Bitmap b = pickRandomBitmap(rn);
        // The scaled sprite is shrunk again by a random whole divisor from 1 to sizeVariation.
        int scaleFactor = randomInRange(rn, 1, this.sizeVariation);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(b, b.getWidth() / scaleFactor, b.getHeight() / scaleFactor, false);
        b.recycle();
        return scaledBitmap;
    }

    private Bitmap pickRandomBitmap(Random rn) {
        // Inclusive bounds give every image an equal chance; imageIds must not be empty.
        int index = randomInRange(rn, 0, this.imageIds.size() - 1);
        Bitmap b = BitmapFactory.decodeResource(this.context.getResources(), this.imageIds.get(index));
        Log.d("ParticleLayer: ", this.context.getResources().getResourceEntryName(this.imageIds.get(index)));
        return scaleBitmap(b);
    }

    private Bitmap scaleBitmap(Bitmap b) {
        // Both sides scale by objectScale times scaleLevel over three; a 90-pixel image at scale
        // 1.0 and level 2 becomes 60 pixels.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(b, (int) (b.getWidth() * this.objectScale * this.scaleLevel / 3.0f), (int) (b.getHeight() * this.objectScale * this.scaleLevel / 3.0f), false);
        b.recycle();
        return scaledBitmap;
    }

    public static int randomInRange(Random rn, int min, int max) {
        // Both bounds are inclusive, so (rn, 1, 3) returns 1, 2 or 3; max must not be below min.
        return rn.nextInt((max - min) + 1) + min;
    }

    private void moveParticles(double deltaTime) {
        for (int i = 0; i < this.objectCount; i++) {
            Particle p = this.objects.get(i);
            float x = p.getX();
            float y = p.getY();
            // Example: speed 2.0 and deltaTime 16 give frameSpeed 32; with directionFactor 0.5 the
            // particle moves 16 right and 64 down.
            double frameSpeed = p.getSpeed() * deltaTime;
            p.setX((float) (x + this.directionFactor * frameSpeed));
            p.setY((float) (y + 2.0d * frameSpeed));
            // Particle.reset handles a particle once it falls past the bottom limit.
            if (p.getY() > this.bottomLimit) {
                p.reset();
            }
        }
    }

    @Override
    public void draw(Canvas canvas, float stackedOffset, double loopTimeMillis) {
        // Positions advance before drawing, so each frame shows the state after loopTimeMillis.
        moveParticles(loopTimeMillis);
        // The offset is kept in the public currentOffset; a larger offset shifts every sprite
        // further left.
        this.currentOffset = stackedOffset;
        for (int i = 0; i < this.objects.size(); i++) {
            // save and restore bracket each translate so offsets do not pile up across particles.
            canvas.save();
            Particle obj = this.objects.get(i);
            canvas.translate(obj.getX() - stackedOffset, obj.getY());
            // The translation already places the sprite, so it is drawn at the origin.
            canvas.drawBitmap(obj.getBitmap(), 0, 0, this.paint);
            canvas.restore();
        }
    }
}
