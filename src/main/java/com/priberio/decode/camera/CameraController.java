/*
 * Chooses a camera implementation once in initDevice and forwards every later call to it, so one
 * CameraController can stand in for either device. Calls made before initDevice find device null
 * and do nothing, and switchFlashlight then returns false.
 */
package com.priberio.decode.camera;

import android.app.Activity;
import android.os.Build;
import android.view.TextureView;

import com.priberio.decode.camera.camera1.Camera1Device;
import com.priberio.decode.camera.configuration.CameraConfiguration;
import com.priberio.decode.camera.camera2.Camera2Device;
import com.priberio.decode.scan.listener.OnScanListener;
import com.priberio.decode.utils.SystemUtil;

public class CameraController implements com.priberio.decode.camera.CameraDevice {
    private CameraDevice device;

    @Override
    public void initDevice(OnScanListener listener) {
        // Camera2Device is used only when the OS is Lollipop or newer and
        // CameraConfiguration.isUseCamera2 is set; if either condition fails, Camera1Device is
        // used.
        if (SystemUtil.getSDKVersion() >= Build.VERSION_CODES.LOLLIPOP && CameraConfiguration.isUseCamera2) {
            device = new Camera2Device();
        }
        else {
            device = new Camera1Device();
        }

        device.initDevice(listener);
    }

    @Override
    public void openDevice(Activity activity, TextureView textureView) {
        if (device != null)
            device.openDevice(activity, textureView);
    }

    @Override
    public void closeDevice() {
        if (device != null) {
            // The flashlight is switched off before the device closes.
            device.switchFlashlight(false);
            device.closeDevice();
        }
    }

    @Override
    public boolean switchFlashlight(boolean status) {
        if (device != null)
            return device.switchFlashlight(status);

        return false;
    }

    @Override
    public void setOnScanListener(OnScanListener onScanListener) {
        if (device != null)
            device.setOnScanListener(onScanListener);
    }
}
