/*
 * A process-wide singleton that holds three listener lists, fans scan events out to them, and
 * forwards app-supplied settings into the static fields of Constants and SDKConfig. Each fire
 * method calls the registered listeners synchronously, on the caller's thread and in registration
 * order. startScan applies any pending authorization result, runs the check again if it has still
 * not passed, and then loads the phone IMEI. stopScan only clears the scanning flags.
 */
package com.priberio.decode.decode;

import com.priberio.decode.authorization.SDKManager;
import com.priberio.decode.configuration.Constants;
import com.priberio.decode.configuration.SDKConfig;
import com.priberio.decode.network.SdkCheckResultApplier;

import java.util.ArrayList;
import java.util.List;

public class ScanManager {

    private final String TAG = ScanManager.class.getSimpleName();


    private List<ScanListener> listeners;

    private List<DecodeCallback> scanCheckListeners;

    private List<ScanCodeListener> codeListeners;

    private static boolean isScan;

    private ScanManager() {
        listeners = new ArrayList<>();
        scanCheckListeners = new ArrayList<>();
        codeListeners = new ArrayList<>();
        isScan = false;

    }


    /**
     * The holder idiom creates the instance on the first getInstance call, and JVM class
     * initialisation makes that creation happen once across threads.
     */
    private static class InstanceHolder {
        public static ScanManager INSTANCE = new ScanManager();
    }

    public static ScanManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    public void registerScanListener(ScanListener listener) {
        // Duplicates are accepted: a listener added twice is called twice per fire, and a single
        // unregister call removes only its first occurrence. The same holds for the other two
        // lists.
        listeners.add(listener);
    }


    public void unRegisterScanListener(ScanListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }

    }

    public void registerScanCheckListener(DecodeCallback listener) {
        scanCheckListeners.add(listener);
    }


    public void unRegisterScanCheckListener(DecodeCallback listener) {
        if (scanCheckListeners.contains(listener)) {
            scanCheckListeners.remove(listener);
        }

    }

    public void fireListeners(int state, String content) {
        // Listeners must not register or unregister on this manager from inside the callback. The
        // for-each loop over an ArrayList would throw ConcurrentModificationException.
        for (ScanListener listener : listeners) {
            listener.onScanResult(state, content);
        }

    }

    public void fireScanCheckListeners(String content) {
        for (DecodeCallback listener : scanCheckListeners) {
            listener.onDecoded(content);
        }

    }

    public void registerScanCodeListener(ScanCodeListener listener) {
        codeListeners.add(listener);
    }


    public void unRegisterScanCodeListener(ScanCodeListener listener) {
        if (codeListeners.contains(listener)) {
            codeListeners.remove(listener);
        }

    }


    public void fireScanCodeListeners(int state, int settingsAction, String content) {
        for (ScanCodeListener listener : codeListeners) {
            listener.onScanCode(state, settingsAction, content);
        }

    }


    public void setCodeType(int codeType) {
    }


    public int getCodeType() {
        return -1;
    }

    public int getScanType() {
        return -1;
    }

    public void setScanType(int scanType) {
    }

    /**
     * Overwrites the -1.0 coordinate defaults and the empty address held in Constants.
     */
    public void setLocation(double longitude, double latitude, String address) {
        Constants.longitude = longitude;
        Constants.latitude = latitude;
        Constants.address = address;
    }

    public void setIsShowLocalResultView(boolean showResultView) {
        Constants.IS_SHOW_LOCAL_RESULT_VIEW = showResultView;
    }

    public void setIsShowCodeValueView(boolean isShowCodeValueView) {
        Constants.IS_SHOW_CODE_VALUE_VIEW = isShowCodeValueView;
    }


    public void setScanReslutClass(Class cls) {
        Constants.scan_reslut_class = cls;
    }


    public void startScan() {
        // 未通过授权时先应用校验结果，仍未通过则重新校验
        if (!SDKManager.sdkChecked) {
            SdkCheckResultApplier.getInstance().applyResult();
        }
        // sdkChecked is tested again after applyResult, so sdkcheck runs only if the flag is still
        // false at that point. sdkcheck receives Constants.mContext.
        if (!SDKManager.sdkChecked) {
            SDKManager.sdkcheck(Constants.mContext);
        }
        // Runs on every call, whatever the outcome of the check.
        SDKManager.loadPhoneImei();

    }


    public void stopScan() {
        // Clears both this class's static flag and the shared Constants.isScan.
        isScan = false;
        Constants.isScan = false;
    }


    /**
     * 设置扫码界面是否结束
     */
    public void setFinishScanUI(boolean b) {
        Constants.scanUiFinished = b;
    }


    public void setBaseInfo(String userName, String buildVersion) {
        Constants.userName = userName;
        Constants.buildVersion = buildVersion;
    }


    public void setNetConnectState(boolean isConnected) {
        SDKConfig.isNetConnected = isConnected;
    }


}
