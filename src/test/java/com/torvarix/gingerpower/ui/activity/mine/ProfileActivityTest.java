/*
 * Robolectric tests of the profile screen and the screens it leads to: editing the nickname,
 * binding a phone after a WeChat sign-in, and picking an avatar photo. Each test builds real
 * activities, drives their views through the Screens helpers and uses waitFor for results that
 * arrive later. It then checks both the views and the record that info() returns. Robolectric only
 * records the activities a screen starts, so results are passed by hand: the started intent is fed
 * to the next activity, and that activity's result code and intent go back through receiveResult.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.SmsInbox;
import com.torvarix.gingerpower.ui.activity.login.BinDingPhoneActivity2;
import com.torvarix.gingerpower.views.AlbumDialog;
import com.torvarix.gingerpower.views.CountDownTextView;
import com.torvarix.gingerpower.views.Titlebar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileActivityTest extends MineTestBase {


    @Test
    public void nicknameIsEditedAndShownBack() throws Exception {
        login();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        TextView name = profile.findViewById(R.id.tv_nickname);
        // The nickname is filled in after setup, so the test waits for the text; reading it
        // straight after setup() could still see the text from before the load.
        waitFor(() -> "张小姜".equals(name.getText().toString()));
        assertEquals("已绑定", Screens.text(profile, R.id.tv_mobile_status));

        profile.findViewById(R.id.rl_nickname).performClick();
        // The same recorded intent is used twice: it builds the editor with the extras the profile
        // put on it, and later it is given back to receiveResult so the result matches this
        // request.
        Intent open = shadowOf(profile).getNextStartedActivityForResult().intent;
        NickNameActivity edit = Robolectric.buildActivity(NickNameActivity.class, open).setup().get();
        assertEquals("张小姜", Screens.text(edit, R.id.et_input_nickName));
        Screens.type(edit, R.id.et_input_nickName, "姜小力");
        ((Titlebar) edit.findViewById(R.id.mTitleBar)).getRightCtv().performClick();
        // The test relies on the editor finishing only once the save is done, so the stored name
        // is checked after isFinishing turns true.
        waitFor(edit::isFinishing);
        assertEquals("姜小力", info().get("name").getAsString());

        // receiveResult runs the profile's onActivityResult with the editor's result, and the
        // nickname check right after it needs no wait, so the view is updated from that result.
        shadowOf(profile).receiveResult(open, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("姜小力", name.getText().toString());
    }

    @Test
    public void aUserMadeByWechatLoginGoesByTheMobileWithTheWechatBound() throws Exception {
        // The extras give an openid and a unionid with no account behind them yet, and
        // need_invitation_code "1", which goes with the invitation code typed below.
        Intent wechat = new Intent(RuntimeEnvironment.getApplication(), BinDingPhoneActivity2.class)
                .putExtra("need_invitation_code", "1").putExtra("openid", "wx-open-7").putExtra("unionid", "wx-union-7");
        BinDingPhoneActivity2 bind = Robolectric.buildActivity(BinDingPhoneActivity2.class, wechat).setup().get();
        Screens.type(bind, R.id.et_phone, "13900000007");
        // The inbox is created before the code is requested and closed by try-with-resources once
        // the code for this number is read.
        try (SmsInbox inbox = new SmsInbox()) {
            CountDownTextView countDown = bind.findViewById(R.id.tv_countDown);
            countDown.performClick();
            // Once the countdown is running, the send request has gone through, so a code for the
            // number can be read.
            waitFor(countDown::isCounting);
            Screens.type(bind, R.id.et_code, inbox.code("13900000007"));
        }
        Screens.type(bind, R.id.et_input_yaoqingma, "JL1001");
        bind.findViewById(R.id.btn_p).performClick();
        waitFor(bind::isFinishing);

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        TextView name = profile.findViewById(R.id.tv_nickname);
        // A user made this way takes the mobile number as the nickname, and the WeChat row shows
        // as bound.
        waitFor(() -> "13900000007".equals(name.getText().toString()));
        assertEquals("已绑定", Screens.text(profile, R.id.tv_wx_status));
    }

    @Test
    public void aNicknameOfOneCharacterIsNotSent() throws Exception {
        login();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NickNameActivity.class).putExtra("name", "张小姜");
        NickNameActivity edit = Robolectric.buildActivity(NickNameActivity.class, open).setup().get();
        // The editor refuses a one-character name itself, so the toast is there with no waiting
        // and the stored name stays "张小姜".
        Screens.type(edit, R.id.et_input_nickName, "姜");
        ((Titlebar) edit.findViewById(R.id.mTitleBar)).getRightCtv().performClick();
        assertEquals("最少输入2个字", ShadowToast.getTextOfLatestToast());
        assertEquals("张小姜", info().get("name").getAsString());
    }

    @Test
    public void aPickedPhotoIsUploadedAndBecomesTheAvatar() throws Exception {
        login();
        Application app = RuntimeEnvironment.getApplication();
        // Reading the picked photo needs storage permissions, and granting them first keeps a
        // permission prompt out of the flow.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.rl_avatar).performClick();
        // The manifest declares no FileProvider yet, which the crop step needs for its file
        // addresses, so the picked photo is taken as it is.
        ((AlbumDialog) Screens.dialog()).setShouldCrop(false);
        Screens.dialogView(R.id.tv_select_photo).performClick();
        // The album choice starts an ACTION_PICK request for a result, which is read from the
        // shadow's record.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // The gallery's answer is given as a file Uri from Screens.photo, which the profile then
        // uploads.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(Screens.photo(app, "face.png"))));
        // The toast marks the end of the upload and the profile update, and only then is the new
        // avatar address read.
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String avatar = info().get("headimgurl").getAsString();
        // Only the /uploads/ part is checked, so the exact file name does not matter, and on
        // failure the message shows the actual address.
        assertTrue(avatar, avatar.contains("/uploads/"));
    }
}
