package com.belnelor.fusedpay.sdk;

import android.content.Intent;

import com.belnelor.fusedpay.entity.FusedPayRequest;

/**
 * Stand-in for the fused payment SDK (com.belnelor.fusedpay): starts a payment and reads its outcome
 * from the intent that opens the result screen.
 */
public interface IFusedPayApi {

    void pay(FusedPayRequest request);

    void handleIntent(Intent intent, IFusedPayEventHandler handler);
}
