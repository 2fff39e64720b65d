package com.ixletra.lib.bitmap;

/**
 * A greyscale picture of a given size, read a row at a time.
 */
public abstract class LuminanceSource {

    private final int width;
    private final int height;

    protected LuminanceSource(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * One row of luminance values (0-255 as unsigned bytes); cache is reused when it is large
     * enough, so callers use the returned array.
     */
    public abstract byte[] getRow(int row, byte[] cache);

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }
}
