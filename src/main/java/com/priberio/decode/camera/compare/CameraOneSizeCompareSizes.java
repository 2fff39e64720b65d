/*
 * Orders CameraOneSizeInfo entries by the area of their Camera.Size. Long.signum reduces the
 * result to -1, 0 or 1, so the comparator can drive sorting or maximum searches.
 */
package com.priberio.decode.camera.compare;

import com.priberio.decode.camera.model.CameraOneSizeInfo;

import java.util.Comparator;

public class CameraOneSizeCompareSizes implements Comparator {
    @Override
    public int compare(Object leftSize, Object rightSize) {
        CameraOneSizeInfo leftInfo = (CameraOneSizeInfo)leftSize;
        CameraOneSizeInfo rightInfo = (CameraOneSizeInfo)rightSize;
        return Long.signum((long) leftInfo.getSize().width * ((long)(leftInfo.getSize()).height) - (long)((rightInfo.getSize().width) * ((long)(rightInfo.getSize()).height)));
    }
}
