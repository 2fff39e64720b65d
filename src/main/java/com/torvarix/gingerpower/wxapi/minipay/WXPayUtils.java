/*
 * Singleton helper with two ways to start a payment. One launches a WeChat mini program through
 * the open SDK. The other sends a fused payment request whose result returns to PayResultActivity.
 */
package com.torvarix.gingerpower.wxapi.minipay;

import android.content.Context;

import com.belnelor.fusedpay.entity.FusedPayRequest;
import com.belnelor.fusedpay.sdk.FusedPayApiFactory;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayUtils {

    /**
     * Created lazily by getInstance, which checks for null once outside the class lock and again
     * inside it.
     */
    public static WXPayUtils instance;

    public static WXPayUtils getInstance() {
        if (instance == null) {
            synchronized (WXPayUtils.class) {
                if (instance == null) {
                    instance = new WXPayUtils();
                }
            }
        }
        return instance;
    }

    public void WXMiNipay(Context context) {
        String appId = "YOUR_WX_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        req.path = "pages/Home/newpay"; //拉起小程序页面的路径
        // The preview type opens the preview build of the mini program rather than the release
        // build.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
        // 调起微信小程序
        api.sendReq(req);
    }

    public void invokeFusedPaySDK(Context context,String payPlatform,String mpayInfo) {
        FusedPayRequest fusedPayRequest = new FusedPayRequest();

        fusedPayRequest.setPlatform(payPlatform);//7支付宝4微信
        fusedPayRequest.setMpayInfo(mpayInfo);
        //配置支付结果回调页面
        fusedPayRequest.setCallbackSchemeId("com.torvarix.gingerpower.wxapi.minipay.PayResultActivity");

        // A new pay API is created from the given context on each call; nothing is cached between
        // payments.
        FusedPayApiFactory.createPayApi(context).pay(fusedPayRequest);
    }
}
