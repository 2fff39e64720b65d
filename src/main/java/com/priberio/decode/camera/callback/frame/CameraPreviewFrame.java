package com.priberio.decode.camera.callback.frame;

import android.graphics.Rect;

/**
 * One Camera2 image: plane 0 (luminance) as copied from the ImageReader, with the image size,
 * crop rectangle and the plane's strides. Rows may be padded past the width (rowStride), which
 * ScanDecoder strips before decoding.
 */
public class CameraPreviewFrame {

    private byte[] data;
    private int width;
    private int height;
    private Rect cropRect;
    private int pixelStride;
    private int rowStride;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * The image's crop rectangle; the whole image when none was set.
     */
    public Rect getCropRect() {
        if (cropRect == null) {
            return new Rect(0, 0, width, height);
        }
        return cropRect;
    }

    public void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
    }

    public int getPixelStride() {
        return pixelStride;
    }

    public void setPixelStride(int pixelStride) {
        this.pixelStride = pixelStride;
    }

    public int getRowStride() {
        return rowStride;
    }

    public void setRowStride(int rowStride) {
        this.rowStride = rowStride;
    }
}
