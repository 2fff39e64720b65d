package com.belnelor.fusedpay.entity;

import java.io.Serializable;

/**
 * Stand-in for the fused payment SDK (com.belnelor.fusedpay): the outcome of a payment (a status
 * code and a message).
 */
public class FusedPayResult implements Serializable {

    private final String resultStatus;
    private final String resultMessage;

    public FusedPayResult(String resultStatus, String resultMessage) {
        this.resultStatus = resultStatus;
        this.resultMessage = resultMessage;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    @Override
    public String toString() {
        return "FusedPayResult{resultStatus=" + resultStatus + ", resultMessage=" + resultMessage + "}";
    }
}
