/*
 * Orders SizeInfo objects by the pixel area of their Size, smallest first, so lists of them can be
 * sorted or searched for a maximum.
 */
package com.priberio.decode.camera.compare;

import android.util.Size;

import com.priberio.decode.camera.model.SizeInfo;

import java.util.Comparator;

public class Camera2CompareSizeInfoSizesByArea implements Comparator {
    @Override
    public int compare(Object leftInfo, Object rightInfo) {
        SizeInfo leftSizeInfo = (SizeInfo) leftInfo;
        SizeInfo rightSizeInfo = (SizeInfo) rightInfo;
        Size left = leftSizeInfo.getSize();
        Size right = rightSizeInfo.getSize();
        // Widening to long before multiplying keeps large products from overflowing int, and
        // signum reduces the difference to -1, 0 or 1; for example, 1920x1080 against 1280x720
        // gives 1.
        return Long.signum((long) left.getWidth() * ((long) left.getHeight())
                - (long) right.getWidth() * ((long) right.getHeight()));
    }
}
