package com.torvarix.gingerpower.model;

/**
 * Reply of auto/pay: the id of the upgrade charge.
 */
public class TResultChargesn {
    private int status;
    private ChargesnSn data;

    public int getStatus() {
        return status;
    }

    public ChargesnSn getData() {
        return data;
    }
}
