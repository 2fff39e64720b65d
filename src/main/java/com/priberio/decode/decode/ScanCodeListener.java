package com.priberio.decode.decode;

/**
 * Listener registered with ScanManager for scanned codes: a state code, the settings action the
 * code asks for and the content.
 */
public interface ScanCodeListener {

    void onScanCode(int state, int settingsAction, String content);
}
