package com.priberio.decode.decode.info;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * The preview's size on screen and the scanning frame's rectangle in window coordinates, used to
 * crop camera frames to the frame.
 */
public class ScreenInfo {

    private Point previewSize;
    private Rect scanningFrameInfo;

    public Point getPreviewSize() {
        return previewSize;
    }

    public void setPreviewSize(Point previewSize) {
        this.previewSize = previewSize;
    }

    public Rect getScanningFrameInfo() {
        return scanningFrameInfo;
    }

    public void setScanningFrameInfo(Rect scanningFrameInfo) {
        this.scanningFrameInfo = scanningFrameInfo;
    }
}
