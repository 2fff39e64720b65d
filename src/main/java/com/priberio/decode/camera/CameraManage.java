/*
 * Picks one camera backend at initialization and forwards every camera call to it. initDevice must
 * run first. Until it sets the delegate, every other method does nothing, and switchFlashlight
 * returns false.
 */
package com.priberio.decode.camera;

import android.app.Activity;
import android.view.TextureView;

import com.priberio.decode.camera.configuration.CameraConfiguration;
import com.priberio.decode.camera.v1.CameraOneManager;
import com.priberio.decode.camera.v2.Camera2Manager;
import com.priberio.decode.scan.listener.OnScanListener;
import com.priberio.decode.scan.listener.ScanHelperCallback;
import com.priberio.lib.utils.SystemUtil;
import com.priberio.lib.utils.log.LogUtil;

public class CameraManage implements CameraAgent {
    private static String TAG = CameraManage.class.getSimpleName();
    /**
     * Delegate chosen by initDevice. It is null before that call, which is why each forwarding
     * method checks it first.
     */
    private CameraAgent cameraAgent;

    @Override
    public void initDevice(OnScanListener listener, ScanHelperCallback callback) {
        // The second-API backend is used only when both conditions hold: SDK level 21 or higher,
        // and the configuration flag set. For example, on level 19, or with the flag false, the
        // first-API backend is chosen.
        if(SystemUtil.getSDKVersion() >= 21 && CameraConfiguration.isUseCamera2){
            cameraAgent = new Camera2Manager(); //Android 5.0以上使用camera2
            LogUtil.i(TAG,"--------------------Camera2------------------------------------");
        }else {
            cameraAgent = new CameraOneManager();
            LogUtil.i(TAG,"--------------------Camera1------------------------------------");
        }
        // The listener and callback go to whichever backend was just created; setOnScanListener
        // can replace them later through the same delegate.
        cameraAgent.initDevice(listener, callback);
    }

    @Override
    public void openDevice(Activity activity, TextureView mTextureView) {
        if(cameraAgent != null){
            cameraAgent.openDevice(activity, mTextureView);
        }
    }

    @Override
    public void closeDevice() {
        if(cameraAgent != null){
            // The flashlight is switched off before the device is closed, so closing never leaves
            // the light on.
            cameraAgent.switchFlashlight(false);
            cameraAgent.closeDevice();
        }
    }

    @Override
    public boolean  switchFlashlight(boolean isFlashOn) {
        if(cameraAgent != null){
            return cameraAgent.switchFlashlight(isFlashOn);
        }
        return false;
    }

    @Override
    public void setOnScanListener(OnScanListener scanListener,ScanHelperCallback scanHelperCallback) {
        if(cameraAgent != null) {
            cameraAgent.setOnScanListener(scanListener, scanHelperCallback);
        }
    }

    @Override
    public void zoomCamera() {
        if(cameraAgent != null) {
            cameraAgent.zoomCamera();
        }
    }

    @Override
    public void refocus(float x, float y) {
        if(cameraAgent != null) {
            cameraAgent.refocus(x, y);
        }
    }
}
