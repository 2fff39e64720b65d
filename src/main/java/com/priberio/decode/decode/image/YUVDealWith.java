/*
 * Copies rectangular regions out of single-plane byte images stored row by row with a given
 * stride, one byte per pixel, and computes centered rectangles for cropping. Most methods allocate
 * a new array. A null Rect, and in centerCrop an oversize crop, return the input array itself.
 */
package com.priberio.decode.decode.image;

import android.graphics.Rect;

public class YUVDealWith {
    private static final String TAG = YUVDealWith.class.getSimpleName();

    /**
     * 裁剪原始数据前面的
     */
    public static byte[] copyPrefix(byte[] mYUVData, int maxWidth, int maxHeight) {
        // Keeps the first maxWidth*maxHeight bytes, so 640x480 keeps 307200 bytes. The input must
        // be at least that long or arraycopy throws.
        int stride = maxWidth * maxHeight;
        byte[] tmpBuffer = new byte[stride];
        System.arraycopy(mYUVData, 0, tmpBuffer, 0, stride);
        return tmpBuffer;
    }

    /**
     * 裁剪一片区域
     */
    public static byte[] cropRect(byte[] bytes, int stride, Rect rect) {
        if (rect == null) {
            return bytes;
        }
        return cropRectCopy(bytes, stride, rect);
    }

    /**
     * 裁剪一片区域到新数组
     */
    public static byte[] cropRectCopy(byte[] bytes, int stride, Rect rect) {
        if (rect == null) {
            return bytes;
        }
        int height = rect.height();
        int width = rect.width();
        byte crop[] = new byte[width * height];
        int offset = 0;
        // The start offset is top*stride+left. For example, stride 640 and Rect(100,50,300,150)
        // start at 32100 and copy 100 rows of 200 bytes into a 20000-byte array.
        int src_offset = rect.top * stride + rect.left;
        for (int i = 0; i < height; i++) {
            System.arraycopy(bytes, src_offset, crop, offset, width);
            src_offset += stride;
            offset += width;
        }
        return crop;
    }

    /**
     * 裁剪左上角的正方形区域
     */
    public static byte[] squareCrop(byte[] bytes, int stride, int squareSize) {
        // With stride above squareSize, the top-left squareSize square is taken. Otherwise a
        // stride-by-stride square is copied, so the input needs at least stride*stride bytes.
        if (stride > squareSize) {
            byte crop[] = new byte[squareSize * squareSize];
            int offset = 0;
            int src_offset = 0;
            for (int i = 0; i < squareSize; i++) {
                System.arraycopy(bytes, src_offset, crop, offset, squareSize);
                src_offset += stride;
                offset += squareSize;
            }
            return crop;
        } else {
            byte tmpBuffer[] = new byte[stride * stride];
            int offset = 0;
            int src_offset = 0;
            for (int i = 0; i < stride; i++) {
                System.arraycopy(bytes, src_offset, tmpBuffer, offset, stride);
                src_offset += stride;
                offset += stride;
            }
            return tmpBuffer;
        }
    }

    /**
     * 裁剪
     *
     * @param bytes         字节数组
     * @param cropDiameter  裁剪直径
     * @param previewHeight 裁剪高度
     * @param rect          截取框
     * @return 裁剪后的字节数组
     */
    public static byte[] centerCrop(byte[] bytes, int cropDiameter, int previewHeight, Rect rect) {
        if (rect == null) {
            return bytes;
        }
        int nh = rect.height();
        int nw = rect.width();

        if (previewHeight <= nh && cropDiameter <= nw) {
            int cNW = nw / 2;
            int cNH = nh / 2;

            int cD = cropDiameter / 2;
            int YLeft = cNW - cD;

            byte tmpBuffer[] = new byte[nw * nh];

            int srcOffset = 0;
            // Reads the source as packed rows of cropDiameter bytes and writes them centered into
            // a zero-filled nw*nh buffer. For example, a 400x300 rect with diameter 200 and height
            // 100 gives YLeft 100 and a first destination offset of 100+(150-50)*400=40100.
            int dstOffset = YLeft + (cNH - previewHeight / 2) * nw;

            int cropWidth = cropDiameter;
            int cropHeight = previewHeight;

            for (int i = 0; i < cropHeight; i++) {
                System.arraycopy(bytes, srcOffset, tmpBuffer, dstOffset, cropWidth);

                srcOffset += cropWidth;
                dstOffset += nw;
            }
            return tmpBuffer;
        } else {
            return bytes;
        }
    }


    public static Rect centerRect(int rawW, int rawH, int targetW, int targetH) {
        // If the target is larger than the raw size in either dimension, a target-sized Rect at
        // the origin is returned without centering.
        if (rawH < targetH || rawW < targetW) {
            return new Rect(0, 0, targetW, targetH);
        }
        int rawCenterW = rawW / 2;
        int rawCenterH = rawH / 2;

        int targetCenterW = targetW / 2;
        int targetCenterH = targetH / 2;

        // For example, raw 1280x720 and target 400x400 give left 440 and top 160, so the result is
        // Rect(440,160,840,560).
        int left = rawCenterW - targetCenterW;
        int top = rawCenterH - targetCenterH;
        return new Rect(left, top, left + targetW, top + targetH);
    }

    /**
     * 裁剪
     *
     * @param stride      步长
     * @param pixelStride 像素步长
     */
    public static byte[] cropRectStrided(Rect rect, int stride, int pixelStride, byte[] data) {

        int width = rect.width();
        int height = rect.height();
        int dy = rect.top;
        int dx = rect.left;

        byte[] tmpBuffer = new byte[width * height];

        // pixelStride only scales the starting column. Each row then copies width contiguous bytes
        // and advances by stride.
        int srcOffset = pixelStride * dx + dy * stride;
        int dstOffset = 0;

        for (int i = 0; i < height; i++) {
            System.arraycopy(data, srcOffset, tmpBuffer, dstOffset, width);

            srcOffset += stride;
            dstOffset += width;
        }

        return tmpBuffer;
    }
}
