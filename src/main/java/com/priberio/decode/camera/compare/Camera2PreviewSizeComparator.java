/*
 * Compares android.util.Size values by width times height in long arithmetic and returns the sign
 * of the difference, so equal areas such as 1600x900 and 1200x1200 tie.
 */
package com.priberio.decode.camera.compare;

import android.util.Size;

import java.util.Comparator;

public class Camera2PreviewSizeComparator implements Comparator {
    @Override
    public int compare(Object leftSize, Object rightSize) {
        Size left = (Size) leftSize;
        Size right = (Size) rightSize;
        return Long.signum((long) left.getWidth() * ((long) left.getHeight())
                - (long) right.getWidth() * ((long) right.getHeight()));
    }
}
