/*
 * Holds a decode result's text, scan type and timestamp, all written through setters. The text and
 * scan type can be read back; the timestamp is only set here.
 */
package com.priberio.decode.decode.info;

import com.priberio.decode.code.model.ScanType;

public class DecodeResultInfo {

    private String resultText;

    private ScanType scanType;

    private long timestamp;

    public final String getResultText() {
        return resultText;
    }

    public final void setResultText(String s) {
        resultText = s;
    }

    public final ScanType getScanType() {
        return scanType;
    }

    public final void setScanType(ScanType s) {
        scanType = s;
    }

    public final void setTimestamp(long s) {
        timestamp = s;
    }
}
