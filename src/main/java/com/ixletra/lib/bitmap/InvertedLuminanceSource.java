/*
 * Wraps another luminance source and serves its rows with every value flipped, so dark becomes
 * light.
 */
package com.ixletra.lib.bitmap;

public final class InvertedLuminanceSource extends LuminanceSource {
    private LuminanceSource source;

    @Override
    public final byte[] getRow(int row, byte[] cache) {
        // The wrapped source may fill and return the caller's cache, which is then inverted in
        // place; a value of 16 becomes 255 - 16 = 239.
        byte[] result = source.getRow(row, cache);
        int width = getWidth();
        for (int x = 0; x < width; x++)
            result[x] = (byte) (255 - (result[x] & 0xff));

        return result;
    }

    protected InvertedLuminanceSource(LuminanceSource source) {
        super(source.getWidth(), source.getHeight());
        this.source = source;
    }
}
