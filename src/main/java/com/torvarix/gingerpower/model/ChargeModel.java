package com.torvarix.gingerpower.model;

/**
 * Reply of Agent/bindChargeDetail: the id of the binding charge to pay.
 */
public class ChargeModel {
    private int status;
    private ChargesnSn data;

    public int getStatus() {
        return status;
    }

    public ChargesnSn getData() {
        return data;
    }
}
