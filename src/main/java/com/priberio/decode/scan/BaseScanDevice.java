/*
 * Wraps a lazily created CameraController and forwards each CameraDevice call to it, leaving
 * scan-mode selection to subclasses. initDevice must run first; until then open, close and
 * listener calls do nothing and the flashlight reports off. The flashlight flag caches what the
 * controller returned, so isOpenFlashlight shows the last actual result, not the requested value.
 */
package com.priberio.decode.scan;

import android.app.Activity;
import android.view.TextureView;

import com.priberio.decode.camera.CameraController;
import com.priberio.decode.camera.CameraDevice;
import com.priberio.decode.scan.listener.OnScanListener;

public abstract class BaseScanDevice implements CameraDevice {

    private CameraDevice cameraDevice;
    private boolean flashlightOn = false;

    @Override
    public void initDevice(OnScanListener scanListener) {
        // Only the first call creates and initialises the controller; later calls are ignored,
        // even with a different listener.
        if (cameraDevice == null) {
            cameraDevice = new CameraController();
            cameraDevice.initDevice(scanListener);
        }
    }

    @Override
    public void openDevice(Activity activity, TextureView textureView) {
        if (cameraDevice != null) {
            cameraDevice.openDevice(activity, textureView);
        }
    }

    @Override
    public void closeDevice() {
        if (cameraDevice != null) {
            cameraDevice.closeDevice();
        }
    }

    // 关闭/打开闪光灯
    @Override
    public boolean switchFlashlight(boolean on) {
        if (cameraDevice != null) {
            flashlightOn = cameraDevice.switchFlashlight(on);
        } else {
            flashlightOn = false;
        }
        return flashlightOn;
    }

    @Override
    public void setOnScanListener(OnScanListener onScanListener) {
        if (cameraDevice != null) {
            cameraDevice.setOnScanListener(onScanListener);
        }
    }

    public boolean isOpenFlashlight() {
        return flashlightOn;
    }

    // 0:查询, 1:校验, 2:二维码
    public abstract int setScanMode(int scanMode);
}
