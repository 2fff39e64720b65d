/*
 * Tests the screen that binds a mobile to a WeChat user, started with the extras built by
 * afterWechatLogin. Each test gets a fresh SmsInbox, from which the code sent to a mobile is read.
 * The success path types the mobile, requests a code, enters it with invitation code JL1001, and
 * expects the server to create a user with the WeChat unionid, the token and agent id stored
 * locally, and result code 101. The failure path checks the empty-mobile toast and that a wrong
 * code creates no user.
 */
package com.torvarix.gingerpower.ui.activity.login;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.SmsInbox;
import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.global.Constants;
import com.torvarix.gingerpower.utils.SPUtils;
import com.torvarix.gingerpower.views.CountDownTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.type;
import static com.torvarix.gingerpower.ui.activity.login.LoginScreens.user;
import static com.torvarix.gingerpower.ui.activity.login.LoginScreens.wrongCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class BinDingPhoneActivity2Test extends ShopTestBase {

    /**
     * This mobile has no user in the server data beforehand, as the null check after the failed
     * attempt shows.
     */
    private static final String MOBILE = "13900000006";

    private SmsInbox inbox;

    @Before
    public void listenForSms() {
        inbox = new SmsInbox();
    }

    @After
    public void stopListening() {
        // Closed after each test, so the next test starts with its own inbox.
        inbox.close();
    }

    @Test
    public void aNewWechatUserVerifiesAMobileWithAnInvitationAndIsLoggedIn() throws Exception {
        BinDingPhoneActivity2 bind = Robolectric.buildActivity(BinDingPhoneActivity2.class, afterWechatLogin()).setup().get();
        // The invitation field shows because the intent sets need_invitation_code to "1".
        assertEquals(View.VISIBLE, bind.findViewById(R.id.ll_yaoqingma).getVisibility());
        type(bind, R.id.et_phone, MOBILE);
        CountDownTextView countDown = bind.findViewById(R.id.tv_countDown);
        countDown.performClick();
        // The countdown starts with the sent code, so the toast can be checked right after.
        waitFor(countDown::isCounting);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());

        // The inbox only holds a code for this mobile after the request above.
        type(bind, R.id.et_code, inbox.code(MOBILE));
        type(bind, R.id.et_input_yaoqingma, "JL1001");
        bind.findViewById(R.id.btn_p).performClick();
        waitFor(bind::isFinishing);

        JsonObject user = user(server, MOBILE);
        assertEquals("wx-union-9", user.get("wx_unionid").getAsString());
        assertEquals(user.get("token").getAsString(), SPUtils.getInstance().getString(Constants.SP_USER_TOKEN));
        assertEquals(user.get("agent_id").getAsString(),
                JlApplication.getInstance().getStringSharedPreferences(JlApplication.key_user_agent_id));
        // 101 is the result code the screen finishes with after binding.
        assertEquals(101, shadowOf(bind).getResultCode());
    }

    @Test
    public void anEmptyMobileAndAWrongCodeAreRefused() throws Exception {
        BinDingPhoneActivity2 bind = Robolectric.buildActivity(BinDingPhoneActivity2.class, afterWechatLogin()).setup().get();
        CountDownTextView countDown = bind.findViewById(R.id.tv_countDown);
        countDown.performClick();
        // An empty mobile is refused on the spot; the toast is checked without waiting.
        assertEquals("请输入注册的手机号", ShadowToast.getTextOfLatestToast());

        type(bind, R.id.et_phone, MOBILE);
        countDown.performClick();
        waitFor(countDown::isCounting);
        // wrongCode derives a code from the real one for the server to refuse.
        type(bind, R.id.et_code, wrongCode(inbox.code(MOBILE)));
        type(bind, R.id.et_input_yaoqingma, "JL1001");
        bind.findViewById(R.id.btn_p).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());
        // No user was created for the mobile.
        assertNull(user(server, MOBILE));
    }

    /** The intent WXEntryActivity opens this screen with when the server asks a WeChat user for a mobile. */
    private static Intent afterWechatLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BinDingPhoneActivity2.class);
        // "1" asks for an invitation code; unionid is what the new user's wx_unionid must match.
        intent.putExtra("need_invitation_code", "1");
        intent.putExtra("openid", "wx-open-9");
        intent.putExtra("unionid", "wx-union-9");
        intent.putExtra("nickname", "小姜");
        intent.putExtra("sex", "1");
        intent.putExtra("language", "zh_CN");
        intent.putExtra("city", "Shenzhen");
        intent.putExtra("province", "Guangdong");
        intent.putExtra("country", "CN");
        intent.putExtra("headimgurl", "");
        intent.putExtra("type", "1");
        intent.putExtra("cid", "");
        return intent;
    }
}
