/*
 * Routes ScanResult messages to an OnScanListener on the main thread, because the handler is bound
 * to the main Looper whatever thread posts to it. A null result text always goes to onError.
 * Otherwise the scan type decides which success code is expected, and any other state also goes to
 * onError.
 */
package com.priberio.decode.scan.result;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.priberio.decode.decode.constant.DecodeConstant;
import com.priberio.decode.scan.listener.OnScanListener;

public class ScanResultHandler extends Handler {
    private final static String TAG = "a";
    private OnScanListener listener;

    public ScanResultHandler(OnScanListener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        // After clearListener, pending messages are dropped instead of delivered.
        if (listener == null) {
            return;
        }
        // msg.obj must be a ScanResult; any other object throws ClassCastException here.
        ScanResult scanResult = (ScanResult) msg.obj;
        String result = scanResult.result;
        int scanType = scanResult.scanType;
        int state = scanResult.state;
        if (result == null) {
            listener.onError(scanResult);
        } else if (scanType == DecodeConstant.DECODE_MODE_QR) {
            // 二维码结果
            if (OnScanListener.QRCODE_SUCCESS == state) {
                listener.onScanQr(scanResult);
            } else {
                listener.onError(scanResult);
            }
        } else {
            if (state == OnScanListener.QCCODE_SUCCESS) {
                listener.onScanPriberio(scanResult);
            } else {
                listener.onError(scanResult);
            }
        }
    }

    public void clearListener() {
        this.listener = null;
    }
}
