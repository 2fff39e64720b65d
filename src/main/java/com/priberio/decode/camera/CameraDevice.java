package com.priberio.decode.camera;

import android.app.Activity;
import android.view.TextureView;

import com.priberio.decode.scan.listener.OnScanListener;

/**
 * A scanning camera: shows its preview on a TextureView and hands frames to the decoder, which
 * reports to the OnScanListener.
 */
public interface CameraDevice {

    void initDevice(OnScanListener scanListener);

    void openDevice(Activity activity, TextureView textureView);

    void closeDevice();

    /**
     * @return whether the flashlight is on afterwards
     */
    boolean switchFlashlight(boolean on);

    void setOnScanListener(OnScanListener onScanListener);
}
