/*
 * Pairs a numeric status with a ChargeThreshol data block; both can only be read.
 */
package com.torvarix.gingerpower.model;

/**
 * Reply of Account/getChargeThreshold.
 */
public class ResultChargeThresholdModel {
    private int status;
    private ChargeThreshol data;

    public int getStatus() {
        return status;
    }

    public ChargeThreshol getData() {
        return data;
    }
}
