/*
 * Callback contract for scan results, plus the state codes placed in ScanResult.state: 0
 * (QCCODE_SUCCESS) and 1 (QRCODE_SUCCESS) mark success for the two result kinds, -1 marks failure,
 * and 10001 to 10007 name specific errors.
 */
package com.priberio.decode.scan.listener;

import com.priberio.decode.scan.result.ScanResult;

/**
 * SDK扫码结果回调
 */
public interface OnScanListener {

    int QCCODE_SUCCESS     =  0;
    int QRCODE_SUCCESS     =  1;

    int FAIL               = -1;

    int SCAN_MODE_ERROR     = 10001; //扫码模式错误
    int NO_NETWORK_EXCEPTION  = 10002; //当前无网络
    int PRIBERIO_KEY_ERROR   = 10003; //授权码 key 信息错误
    int LOCATION_ERROR      = 10004; //定位信息错误
    int SCAN_MODE_EXCEPTION = 10005; //扫码模式发生异常
    int SCAN_RESULT_EXCEPTION = 10006; //扫码结果发生异常
    int SCAN_RESULT_CODECOPY = 10007; //复制码

    void onScanPriberio(ScanResult result);

    void onScanQr(ScanResult result);

    void onError(ScanResult result);


}
