/*
 * Mutable holder for one camera frame: its pixel bytes, width, height, format code, rotation and
 * crop rectangle. Fields are set and read only through plain accessors, with no checks. The byte
 * array and Rect references are stored and returned as given, so the holder shares them with
 * whoever set them.
 */
package com.priberio.decode.camera.callback.info;

import android.graphics.Rect;

public class Camera2Info {
    private Rect cropRect;
    private byte[] data;
    private int width;
    private int height;
    /**
     * Format and rotation are plain ints whose meaning comes from the caller; nothing here checks
     * their range.
     */
    private int format;
    private int rotation;

    public final int getWidth() {
        return this.width;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final Rect getCropRect() {
        return this.cropRect;
    }

    public final void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
    }

    public final int getRotation() {
        return this.rotation;
    }

    public final void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public final int getFormat() {
        return this.format;
    }

    public final void setFormat(int format) {
        this.format = format;
    }

    public final byte[] getData() {
        return this.data;
    }

    public final void setData(byte[] data) {
        this.data = data;
    }
}
