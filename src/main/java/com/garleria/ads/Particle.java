/*
 * Holds one sprite's mutable position next to its fixed bitmap, speed and start point. Callers
 * move it through the setters and call reset to put it back at the start.
 */
package com.garleria.ads;

import android.graphics.Bitmap;

/**
 * A falling sprite: its bitmap, speed, position and the starting place that reset returns it to.
 */
public class Particle {
    private final Bitmap bitmap;
    private final float speed;
    private final int startX;
    private final int startY;
    private float x;
    private float y;

    /**
     * The int x and y become the start point, while the live position is float so that small
     * per-frame steps can accumulate.
     */
    public Particle(Bitmap bitmap, float speed, int x, int y) {
        this.bitmap = bitmap;
        this.speed = speed;
        this.startX = x;
        this.startY = y;
        // Called from the constructor so that a new particle starts at the same place that reset
        // later restores.
        reset();
    }

    public void reset() {
        this.x = this.startX;
        this.y = this.startY;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public float getSpeed() {
        return this.speed;
    }

    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }
}
