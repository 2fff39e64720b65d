package com.priberio.decode.camera.callback.frame;

/**
 * One Camera1 preview frame (NV21): its bytes and size. PreviewFrameHandler reuses one instance,
 * so each frame overwrites the last.
 */
public class CameraFrame {

    private byte[] data;
    private int width;
    private int height;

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
}
