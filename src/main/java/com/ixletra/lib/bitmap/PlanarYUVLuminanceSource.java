package com.ixletra.lib.bitmap;

/**
 * 覆盖了基类中的getRow()矩阵，直接从 YUV data中获取想要的灰度值
 */
public final class PlanarYUVLuminanceSource extends LuminanceSource {
    private final byte[] yuvData;
    private final int dataWidth;
    private final int dataHeight;
    private final int left;
    private final int top;

    /**
     * The crop always starts at the top-left corner because left and top are 0. It throws when the
     * crop is larger than the frame.
     */
    public PlanarYUVLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int width, int height) {
        super(width, height);
        if (width > dataWidth || height > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }

        this.yuvData = yuvData;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = 0;
        this.top = 0;

    }

    /**
     * Returns a row of luminance data.
     *
     * @param row   The row to fetch, which must be in [0,getHeight())
     * @param cache If not null, the resulting row will be written here
     * @return the requested row
     */
    @Override
    public final byte[] getRow(int row, byte[] cache) {
        if (row < 0 || row >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + row);
        }
        int width = getWidth();
        // The cache is reused only when it holds at least width bytes, so callers must use the
        // returned array.
        if (cache == null || cache.length < width) {
            cache = new byte[width];
        }
        // The Y plane is row-major with stride dataWidth, so row 3 of a 640-wide frame starts at
        // byte 1920.
        int offset = (row + top) * dataWidth + left;
        System.arraycopy(yuvData, offset, cache, 0, width);
        return cache;
    }

    /**
     * Converts the Y plane to Y800（灰度）, which is the same as a perfectly greyscale RGB image.
     *
     * @return A pixel array describing the greyscale crop area.
     */
    public final int[] renderThumbnail() {
        int width = getWidth();
        int height = getHeight();
        int pixels[] = new int[width * height];
        byte yBuffer[] = yuvData;
        int inputOffset = top * dataWidth + left;
        for (int y = 0, outputOffset = 0; y < height; y++, outputOffset += width, inputOffset += dataWidth) {
            for (int x = 0; x < width; x++) {
                int grey = yBuffer[inputOffset + x] & 0xff;
                // Multiplying by 0x010101 copies grey into R, G and B with full alpha, so 0x80
                // becomes 0xFF808080.
                pixels[outputOffset + x] = 0xFF000000 | grey * 0x00010101;
            }
        }
        return pixels;
    }
}
