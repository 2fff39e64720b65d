package com.priberio.decode.scan.preview;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.TextureView;
import android.widget.ImageView;

import com.priberio.decode.decode.info.ScreenInfo;

/**
 * Builds ScreenInfo from the laid-out views: the scanning frame's rectangle in the window and the
 * preview's size.
 */
public class PreviewAssistant {

    /**
     * Returns null when either view is missing. Views not laid out yet give empty sizes.
     */
    public ScreenInfo getScreenInfo(ImageView frameView, TextureView textureView) {
        if (frameView == null || textureView == null) {
            return null;
        }
        int[] location = new int[2];
        frameView.getLocationInWindow(location);
        Rect frameRect = new Rect(location[0], location[1],
                location[0] + frameView.getWidth(), location[1] + frameView.getHeight());
        ScreenInfo screenInfo = new ScreenInfo();
        screenInfo.setPreviewSize(new Point(textureView.getWidth(), textureView.getHeight()));
        screenInfo.setScanningFrameInfo(frameRect);
        return screenInfo;
    }
}
