/*
 * Holds one preview frame's raw bytes with its width and height. Fields stay null and zero until
 * set, and the array reference is stored and returned as given.
 */
package com.priberio.decode.camera.callback.info;

public class CameraOneInfo {
    private byte[] data;
    private int width;
    private int height;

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

    public final byte[] getData() {
        return this.data;
    }

    public final void setData(byte[] data) {
        this.data = data;
    }
}
