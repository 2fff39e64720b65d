package com.torvarix.gingerpower.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.global.Constants;
import com.torvarix.gingerpower.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WXEntryActivityTest extends ShopTestBase {

    @Test
    public void anAuthorizationCodeIsTakenButTheWechatTokenServerCannotBeReachedSoNoOneIsLoggedIn() throws Exception {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(auth(BaseResp.ErrCode.ERR_OK));

        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        assertFalse(entry.isFinishing());
        assertEquals("", SPUtils.getInstance().getString(Constants.SP_USER_TOKEN));
    }

    @Test
    public void aCancelledOrRefusedAuthorizationIsShownAndCloses() throws Exception {
        WXEntryActivity cancelled = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        cancelled.onResp(auth(BaseResp.ErrCode.ERR_USER_CANCEL));
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());

        WXEntryActivity refused = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        refused.onResp(auth(BaseResp.ErrCode.ERR_AUTH_DENIED));
        assertEquals("拒绝授权", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());
    }

    /** The answer the WeChat SDK hands over after a SendAuth request. */
    private static SendAuth.Resp auth(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = errCode == BaseResp.ErrCode.ERR_OK ? "auth-code-1" : null;
        resp.state = "wechat_sdk_demo_test";
        return resp;
    }
}
