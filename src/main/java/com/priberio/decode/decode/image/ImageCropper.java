/*
 * Crops images stored as one byte per pixel in row-major order into new, smaller row-major arrays,
 * and computes centered rectangles for that cropping. All methods are static and keep no state.
 * Most copy one output row at a time with System.arraycopy into an array of width times height.
 * centerRect yields a Rect that cropRect, cropRectRowStride or extractRect can cut out. No method
 * checks bounds, so a Rect reaching past the source makes arraycopy throw.
 */
package com.priberio.decode.decode.image;

import android.graphics.Rect;

public class ImageCropper {
    private static final String EMPTY = "";

    /**
     * Keeps only the first width*height bytes of data; for 640x480 that is bytes 0 to 307199. Data
     * shorter than this makes arraycopy throw.
     */
    public static byte[] truncateBytes(byte[] data, int width, int height) {
        byte[] result = new byte[(width * height)];
        System.arraycopy(data, 0, result, 0, result.length);
        return result;
    }

    /**
     * A null rect returns the input array itself, not a copy. Source row r starts at (top + r) *
     * dataWidth + left. For example, with dataWidth 100 and a rect from (10,20) to (30,25), it
     * copies 20 bytes from offset 2010, then 2110, and so on for five rows.
     */
    public static byte[] cropRect(byte[] data, int dataWidth, int dataHeight, Rect rect) {
        if (rect == null) {
            return data;
        }
        int width = rect.width();
        int height = rect.height();
        byte[] result = new byte[(width * height)];
        for (int row = 0; row < height; row++) {
            System.arraycopy(data, ((rect.top * dataWidth) + rect.left) + (dataWidth * row), result, row * width, width);
        }
        return result;
    }

    /**
     * Same arithmetic as cropRect, but source rows lie rowStride bytes apart. Rows may therefore
     * carry padding beyond the visible width.
     */
    public static byte[] cropRectRowStride(byte[] data, int rowStride, Rect rect) {
        if (rect == null) {
            return data;
        }
        int width = rect.width();
        int height = rect.height();
        byte[] result = new byte[(width * height)];
        for (int row = 0; row < height; row++) {
            System.arraycopy(data, ((rect.top * rowStride) + rect.left) + (rowStride * row), result, row * width, width);
        }
        return result;
    }

    /**
     * Keeps the top-left square whose side is the smaller dimension. For a 640x480 source it
     * copies the first 480 bytes of each of the first 480 rows, reading from offsets 640*r.
     */
    public static byte[] cropSquare(byte[] data, int width, int height) {
        byte[] result;
        if (width > height) {
            result = new byte[(height * height)];
            for (int row = 0; row < height; row++) {
                System.arraycopy(data, width * row, result, height * row, height);
            }
        } else {
            // When width is not greater than height, whole rows are copied. The result equals the
            // first width*width bytes of data.
            result = new byte[(width * width)];
            for (int row = 0; row < width; row++) {
                System.arraycopy(data, width * row, result, width * row, width);
            }
        }
        return result;
    }

    /**
     * Places a smaller source in the middle of a new zero-filled canvas the size of rect. Only
     * rect's size is used, not its position.
     */
    public static byte[] cropCenter(byte[] data, int srcWidth, int srcHeight, Rect rect) {
        if (rect == null) {
            return data;
        }
        int height = rect.height();
        int width = rect.width();
        // The copy runs only if the source fits inside the rect in both dimensions. Otherwise the
        // input is returned unchanged.
        if (!(srcHeight > height || srcWidth > width)) {
            int halfWidth = width / 2;
            int halfHeight = height / 2;
            // Example: a 4x2 source in an 8x6 rect gives left 4-2=2 and top 3-1=2. Source row r
            // then lands at 2*8+2 + r*8 = 18 + 8r.
            int left = halfWidth - (srcWidth / 2);
            int top = halfHeight - (srcHeight / 2);
            byte[] result = new byte[(width * height)];
            for (int row = 0; row < srcHeight; row++) {
                System.arraycopy(data, (row * srcWidth) + 0, result, (((top * width) + left) + 0) + (row * width), srcWidth);
            }
            return result;
        }
        return data;
    }

    /**
     * Centers a rectWidth x rectHeight box in a width x height area, using integer halves. For
     * 640x480 and 200x100 this gives (220,190,420,290).
     */
    public static Rect centerRect(int width, int height, int rectWidth, int rectHeight) {
        // A box too big for the area is anchored at the origin instead of centered.
        if (height < rectHeight || width < rectWidth) {
            return new Rect(0, 0, rectWidth, rectHeight);
        }
        int halfWidth = width / 2;
        int halfHeight = height / 2;
        int halfRectHeight = rectHeight / 2;
        int left = halfWidth - (rectWidth / 2);
        int top = halfHeight - halfRectHeight;
        return new Rect(left, top, rectWidth + left, rectHeight + top);
    }

    /**
     * Starts at byte rowStride*top + pixelStride*left. For example, rowStride 648, pixelStride 1,
     * top 4 and left 8 give offset 2600. From there it copies width consecutive bytes per row,
     * moving forward one rowStride each time.
     */
    public static byte[] extractRect(Rect rect, int rowStride, int pixelStride, byte[] data) {
        int width = rect.width();
        int height = rect.height();
        int top = rect.top;
        int left = rect.left;
        byte[] result = new byte[(width * height)];
        int offset = (rowStride * top) + (pixelStride * left);
        for (int row = 0; row < height; row++) {
            System.arraycopy(data, offset, result, row * width, width);
            offset += rowStride;
        }
        return result;
    }
}
