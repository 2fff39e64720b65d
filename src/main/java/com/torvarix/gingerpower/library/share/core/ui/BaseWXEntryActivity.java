package com.torvarix.gingerpower.library.share.core.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torvarix.gingerpower.library.share.core.Share;

/**
 * Base of the app's WeChat entry activity. It hands WeChat's answers to shares back to
 * {@link Share}; subclasses handle everything else (login, messages) with their own handler.
 */
public abstract class BaseWXEntryActivity extends Activity {

    /** The app's WeChat app id. */
    protected abstract String getAppId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleShareResponse(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleShareResponse(intent);
    }

    private void handleShareResponse(Intent intent) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, getAppId(), false);
        api.handleIntent(intent, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
            }

            @Override
            public void onResp(BaseResp resp) {
                if (resp instanceof SendMessageToWX.Resp) {
                    Share.global().onWeixinShareResponse((SendMessageToWX.Resp) resp);
                }
            }
        });
    }
}
