/*
 * Orders legacy Camera.Size entries by pixel area, computed in long; CameraOneManager uses it to
 * sort supported preview sizes and to pick the largest.
 */
package com.priberio.decode.camera.compare;

import android.hardware.Camera;

import java.util.Comparator;

public class CameraOnePreviewSizeComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        Camera.Size lhs = (Camera.Size) o1;
        Camera.Size rhs = (Camera.Size) o2;
        return Long.signum((long) lhs.width * ((long) lhs.height)
                - (long) rhs.width * ((long) rhs.height));
    }
}
