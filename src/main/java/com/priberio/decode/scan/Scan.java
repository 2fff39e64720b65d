/*
 * Forwards camera operations to a CameraAgent that initDevice creates lazily as a CameraManage;
 * before initDevice, every other forwarded call does nothing. It also caches the flashlight state
 * returned by the agent, resets it to false when the device closes, and leaves decode mode
 * selection to subclasses through setScanMode.
 */
package com.priberio.decode.scan;

import android.app.Activity;
import android.view.TextureView;

import com.priberio.decode.camera.CameraAgent;
import com.priberio.decode.camera.CameraManage;
import com.priberio.decode.scan.listener.OnScanListener;
import com.priberio.decode.scan.listener.ScanHelperCallback;
import com.priberio.decode.scan.scaninterface.ScanInterface;

public abstract class Scan implements CameraAgent, ScanInterface {

    private CameraAgent mCameraAgent;
    /**
     * 闪光灯状态
     */
    private boolean mFlashlightState = false;

    @Override
    public void initDevice(OnScanListener onScanListener, ScanHelperCallback scanHelperCallback) {
        // Later calls reuse the existing agent and only pass the new listeners to its initDevice.
        if (mCameraAgent == null) {
            mCameraAgent = new CameraManage();
        }
        mCameraAgent.initDevice(onScanListener,scanHelperCallback);
    }

    @Override
    public void openDevice(Activity activity, TextureView textureView) {
        if (mCameraAgent != null) {
            mCameraAgent.openDevice(activity, textureView);
        }
    }

    @Override
    public void closeDevice() {
        if (mCameraAgent != null) {
            mCameraAgent.closeDevice();
        }
        // Reset even when no agent exists, so isOpenFlashlight reads false after every close.
        mFlashlightState = false;
    }

    @Override
    public boolean switchFlashlight(boolean status) {
        if (mCameraAgent != null) {
            // Stores what the agent reports rather than the requested status. Without an agent,
            // the state is false whatever was asked.
            mFlashlightState = mCameraAgent.switchFlashlight(status);
        } else {
            mFlashlightState = false;
        }
        return mFlashlightState;
    }

    @Override
    public void setOnScanListener(OnScanListener onScanListener, ScanHelperCallback scanHelperCallback) {
        if (mCameraAgent != null) {
            mCameraAgent.setOnScanListener(onScanListener, scanHelperCallback);
        }
    }

    @Override
    public void zoomCamera() {
        if (mCameraAgent != null) {
            mCameraAgent.zoomCamera();
        }
    }

    @Override
    public void refocus(float xPercent, float yPercent) {
        if (mCameraAgent != null) {
            mCameraAgent.refocus(xPercent,yPercent);
        }
    }

    /**
     * 获取闪光灯状态
     */
    public boolean isOpenFlashlight() {
        return mFlashlightState;
    }

    public abstract int setScanMode(int scanMode);
}
