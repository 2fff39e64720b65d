/*
 * Covers the WeChat entry activity's handling of login and message callbacks by calling onResp and
 * onReq directly with SDK objects. A granted authorization shows its toast, but the token server
 * cannot be reached, so the activity finishes with a login-failed toast and stores no user token.
 * A cancelled or refused authorization shows its own toast and finishes at once. A message opens
 * MainActivity, passing the type from its extension, only when it carries an extension.
 */
package com.torvarix.gingerpower.wxapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.torvarix.gingerpower.MainActivity;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.global.Constants;
import com.torvarix.gingerpower.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WXEntryActivityTest extends ShopTestBase {

    @Test
    public void anAuthorizationCodeIsTakenButTheWechatTokenServerCannotBeReachedSoNoOneIsLoggedIn() throws Exception {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(auth(BaseResp.ErrCode.ERR_OK));

        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        // The login failure comes after a request, so the test waits for the activity to finish
        // before reading the second toast.
        waitFor(entry::isFinishing);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", SPUtils.getInstance().getString(Constants.SP_USER_TOKEN));
    }

    @Test
    public void aMessageFromWechatOpensTheShopOnlyWhenItCarriesAPage() throws Exception {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        // A message without messageExt starts nothing. The same request is then reused with a JSON
        // extension whose type 3 is passed on as the type extra.
        entry.onReq(req);
        assertNull(shadowOf(entry).getNextStartedActivity());

        req.message.messageExt = "{\"type\":\"3\"}";
        entry.onReq(req);
        Intent started = shadowOf(entry).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("3", started.getStringExtra("type"));
        assertTrue(entry.isFinishing());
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
        // Only ERR_OK carries an authorization code; the failure results leave code null. The
        // state string is the same for every response.
        resp.code = errCode == BaseResp.ErrCode.ERR_OK ? "auth-code-1" : null;
        resp.state = "wechat_sdk_demo_test";
        return resp;
    }
}
