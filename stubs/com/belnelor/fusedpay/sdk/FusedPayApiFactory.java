package com.belnelor.fusedpay.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.belnelor.fusedpay.entity.FusedPayRequest;
import com.belnelor.fusedpay.entity.FusedPayResult;
import com.belnelor.fusedpay.utils.LogUtil;

/**
 * Stand-in for the fused payment SDK (com.belnelor.fusedpay.sdk.FusedPayApiFactory). The payment
 * service is a billing service that cannot be reached here, so nothing is ever paid: pay() opens the
 * request's result screen, and handleIntent() always answers "not paid" (status "-1"), whatever the
 * intent carries.
 */
public class FusedPayApiFactory {

    /** The status of every answer: not paid. */
    public static final String RESULT_NOT_PAID = "-1";
    public static final String MESSAGE_NOT_PAID = "支付服务不可用，未支付";

    public static IFusedPayApi createPayApi(Context context) {
        return new PayApi(context);
    }

    private static final class PayApi implements IFusedPayApi {

        private final Context context;

        PayApi(Context context) {
            this.context = context;
        }

        @Override
        public void pay(FusedPayRequest request) {
            LogUtil.e("pay request, platform " + request.getPlatform() + ": payment service unavailable");
            String target = request.getCallbackSchemeId();
            if (target == null || target.length() == 0) {
                return;
            }
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), target);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtil.e("result screen not found: " + target);
            }
        }

        @Override
        public void handleIntent(Intent intent, IFusedPayEventHandler handler) {
            if (handler != null) {
                handler.onResponse(new FusedPayResult(RESULT_NOT_PAID, MESSAGE_NOT_PAID));
            }
        }
    }
}
