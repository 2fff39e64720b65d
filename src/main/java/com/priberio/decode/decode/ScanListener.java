package com.priberio.decode.decode;

/**
 * Listener registered with ScanManager for scan results: a state code and the content.
 */
public interface ScanListener {

    void onScanResult(int state, String content);
}
