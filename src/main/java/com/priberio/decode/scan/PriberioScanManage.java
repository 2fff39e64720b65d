/*
 * Front end of the scanning SDK. It combines the camera wrapper from BaseScanDevice with a
 * DecodeModeController, a ScanInfoManager for location and user name, and a PreviewAssistant for
 * frame geometry. init must be called first, because mode, reset and info calls are silently
 * skipped until the helpers exist. A session runs statScan and later stopScan.
 */
package com.priberio.decode.scan;

import android.app.Activity;
import android.util.Log;
import android.view.TextureView;
import android.widget.ImageView;

import com.priberio.decode.authorization.SDKManager;
import com.priberio.decode.configuration.Constants;
import com.priberio.decode.decode.ScanManager;
import com.priberio.decode.decode.info.ScreenInfo;
import com.priberio.decode.scan.listener.OnScanListener;
import com.priberio.decode.scan.preview.PreviewAssistant;
import com.priberio.decode.scan.userinfo.ScanInfoManager;
import com.priberio.decode.scan.userinfo.ScanInfoSink;

public class PriberioScanManage extends BaseScanDevice implements ScanInfoSink {

    private boolean initialized = false;
    private DecodeModeController modeController;
    private PreviewAssistant previewAssist;
    private OnScanListener scanListener;
    private ScanInfoSink infoSink;

    /**
     * initDevice receives whatever scanListener holds now. A listener registered before init
     * therefore reaches the controller here, and one registered later goes through
     * setOnScanListener.
     */
    public void init() {
        initialized = true;
        initDevice(scanListener);
        modeController = new DecodeModeController();
        infoSink = new ScanInfoManager();
        previewAssist = new PreviewAssistant();
        SDKManager.loadPhoneImei();
    }

    public void stopDecode() {
        if (modeController != null) {
            modeController.stopDecoding();
        }
    }

    public void decodeReset() {
        if (modeController != null) {
            modeController.resetDecoding();
        }
    }

    public void setScreenInfo(ScreenInfo screenInfo) {
        if (modeController != null) {
            modeController.setScreenInfo(screenInfo);
        }
    }

    public void statScan(Activity act, TextureView textureView) {
        if (!initialized) {
            Log.e("scansdk", "PriberioScanManage 未被初始化");
            return;
        }
        if (textureView == null || act == null) {
            Log.e("scansdk", "textureView或activity为null");
            return;
        }
        // The order is: reset the decoder, start the ScanManager, then open the camera, so
        // decoding is ready before the camera is opened.
        decodeReset();
        ScanManager.getInstance().startScan();
        openDevice(act, textureView);
    }

    /**
     * Unlike statScan, an uninitialised call only logs and then carries on. Stopping and closing
     * are both no-ops while their targets are null.
     */
    public void stopScan() {
        if (!initialized) {
            Log.e("scansdk", "PriberioScanManage 未被初始化");
        }
        stopDecode();
        closeDevice();
    }

    public void registerScanListener(OnScanListener scanListener) {
        this.scanListener = scanListener;
        setOnScanListener(this.scanListener);
    }

    /**
     * Clears only the stored field, whatever argument is passed; the camera controller keeps the
     * listener it was given.
     */
    public void unRegisterScanListerer(OnScanListener scanListener) {
        this.scanListener = null;
    }

    @Override
    public boolean switchFlashlight(boolean on) {
        return super.switchFlashlight(on);
    }

    // 0:查询, 1:校验, 2:二维码
    @Override
    public int setScanMode(int scanMode) {
        if (modeController == null) {
            return scanMode;
        }
        switch (scanMode) {
            case 0:
                modeController.setQueryMode();
                break;
            case 1:
                modeController.setCheckMode();
                break;
            case 2:
                modeController.setQrMode();
                break;
            // Any other value, e.g. 5, falls back to query mode, yet 5 is still returned.
            default:
                modeController.setQueryMode();
                break;
        }
        return scanMode;
    }

    @Override
    public void setLocationDetails(double longitude, double latitude, String addrStr) {
        if (infoSink != null) {
            infoSink.setLocationDetails(longitude, latitude, addrStr);
        }
    }

    @Override
    public void setUserName(String userName) {
        if (infoSink != null) {
            infoSink.setUserName(userName);
        } else {
            // Before init there is no sink, so the name goes straight into Constants.userName, the
            // same field ScanInfoManager ends up writing.
            Constants.userName = userName;
        }
    }

    public void setPreviewAssist(ImageView frameView, TextureView textureView) {
        if (previewAssist == null) {
            return;
        }
        setScreenInfo(previewAssist.getScreenInfo(frameView, textureView));
    }
}
