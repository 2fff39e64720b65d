/*
 * Applies the cached license-check response to global settings. It reads the JSON that
 * AsyncRequests stored in SharedPrefs, parses it with fastjson into SdkCheckResult, and copies the
 * distance and quality limits into Constants, the camera API choice into CameraConfiguration and
 * the pass result into SDKManager.sdkChecked. Because it reads the stored copy, calling it again
 * reapplies the last response without a network request.
 */
package com.priberio.decode.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.priberio.decode.authorization.SDKManager;
import com.priberio.decode.camera.configuration.CameraConfiguration;
import com.priberio.decode.configuration.Constants;
import com.priberio.decode.network.pojo.SdkCheckResult;
import com.priberio.decode.utils.SharedPrefs;
import com.priberio.decode.utils.log.Log2;

public class SdkCheckResultApplier {
    private static final String TAG = "";

    private SdkCheckResultApplier() {
    }

    /**
     * The holder class is initialized on first call, which makes creation lazy, and JVM class
     * initialization makes it thread-safe.
     */
    public static SdkCheckResultApplier getInstance() {
        return SdkCheckResultApplier.InstanceHolder.instance;
    }

    public void applyResult() {
        // Without a context nothing can be read, so all settings stay as they are.
        if (Constants.mContext == null) return;
        String sdkResult = SharedPrefs.getString(Constants.mContext, Constants.brand + "_" + Constants.model + "sdk_check_result");
        Log2.print(TAG, "sdkResult:" + sdkResult);
        if ((sdkResult != null) && (sdkResult.length() > 0)) {
            try {
                SdkCheckResult sdkRes;

                if ((null != (sdkRes = JSON.parseObject(sdkResult, SdkCheckResult.class)))) {
                    Log2.print(TAG, "SdkCheckResult:");
                    // The limits are overwritten only when maxDistance is greater than -1, so a
                    // value of -1 or less keeps the current limits.
                    if (sdkRes.maxDistance > -1) {
                        Constants.MAX_SIZE = sdkRes.minDistance;
                        Constants.MIN_SIZE = sdkRes.maxDistance;
                        Constants.PIC_QUALITY = sdkRes.picQuality;
                    }
                    // A cameraType of 2 selects the Camera2 API and any other value the older one.
                    // A code of 0 marks the SDK as checked.
                    CameraConfiguration.isUseCamera2 = (sdkRes.cameraType == 2);
                    SDKManager.sdkChecked = (sdkRes.code == 0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static class InstanceHolder {
        public static SdkCheckResultApplier instance = new SdkCheckResultApplier();
    }
}
