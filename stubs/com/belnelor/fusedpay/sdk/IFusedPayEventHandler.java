package com.belnelor.fusedpay.sdk;

import com.belnelor.fusedpay.entity.FusedPayResult;

/**
 * Stand-in for the fused payment SDK (com.belnelor.fusedpay): receives the payment outcome.
 */
public interface IFusedPayEventHandler {

    void onResponse(FusedPayResult fusedPayResult);
}
