/*
 * Drives LoginActivity through Robolectric against the server's JSON db. Each test types into the
 * screen's fields, clicks the login action, and waits until the activity finishes or a toast
 * appears. It then checks the saved token and preferences against the db's user record, read
 * through both SPUtils and JlApplication. pickAreaCode works the CityPicker dialog that the
 * area-code row opens. The last test drives the lifecycle to show when the mobile field is
 * refilled from the stored mobile.
 */
package com.torvarix.gingerpower.ui.activity.login;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.torvarix.gingerpower.MainActivity;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.global.Constants;
import com.torvarix.gingerpower.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.layOut;
import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends ShopTestBase {

    @Test
    public void passwordLoginSavesTheSessionAndShowsTheStoreTabOnTheMainScreen() throws Exception {
        // The main screen is built before logging in, so the same storeTab view can be checked
        // hidden now and visible after the login, without the main screen being rebuilt.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View storeTab = main.findViewById(R.id.ll_store);
        assertEquals(View.GONE, storeTab.getVisibility());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_input_phone, "13800000001");
        type(login, R.id.et_input_password, "123456");
        login.findViewById(R.id.tv_login_action).performClick();
        // The login request completes asynchronously; the activity finishing is the success signal
        // this test waits on.
        waitFor(login::isFinishing);

        JlApplication app = JlApplication.getInstance();
        // The token is read from db user 0 after the request, so it is the one the server issued;
        // both preference stores must hold that same value.
        String token = user(0).get("token").getAsString();
        assertEquals(token, SPUtils.getInstance().getString(Constants.SP_USER_TOKEN));
        assertEquals(token, app.getStringSharedPreferences(JlApplication.key_user_token));
        assertEquals("im-token-1001", app.getStringSharedPreferences(JlApplication.key_user_imtoken));
        assertEquals("3", app.getStringSharedPreferences(JlApplication.key_user_level));
        // After a password login the stored password preference is an empty string, not the typed
        // password.
        assertEquals("", app.getStringSharedPreferences(JlApplication.key_user_password));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // storeTab is the view fetched before the login, so this checks that the open main screen
        // switched it to VISIBLE.
        assertEquals(View.VISIBLE, storeTab.getVisibility());
    }

    @Test
    public void anEmptyMobileIsRefusedOnTheScreenAndAWrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_input_password, "123456");
        login.findViewById(R.id.tv_login_action).performClick();
        // No waitFor here: the empty mobile is refused on the click itself, before any request, so
        // the toast is already the latest one.
        assertEquals("请输入注册的手机号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_input_phone, "13800000001");
        type(login, R.id.et_input_password, "000000");
        login.findViewById(R.id.tv_login_action).performClick();
        // A wrong password does reach the server, so the test waits for the server's error text to
        // arrive as a toast.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // After the refusal the screen stays open, user 0 gets no token field in the db, and
        // SPUtils holds an empty token.
        assertFalse(login.isFinishing());
        assertNull(user(0).get("token"));
        assertEquals("", SPUtils.getInstance().getString(Constants.SP_USER_TOKEN));
    }

    @Test
    public void theAreaCodePickedInTheCityPickerLogsInAHongKongMobileAndAForcedWechatBindingOpens() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Tapping the area-code row opens the CityPicker that pickAreaCode then searches.
        login.findViewById(R.id.ll_code).performClick();
        pickAreaCode(login, "852");
        assertEquals("+852", text(login, R.id.tv_p_code));

        type(login, R.id.et_input_phone, "61234567");
        type(login, R.id.et_input_password, "654321");
        login.findViewById(R.id.tv_login_action).performClick();
        // The login still finishes the screen, even though it then starts the WeChat binding
        // screen.
        waitFor(login::isFinishing);

        Intent bind = shadowOf(login).getNextStartedActivity();
        // The next started activity is BindWxActivity with the extra back set to 1, and the token
        // of db user 2, the Hong Kong mobile, is already saved.
        assertEquals(BindWxActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(1, bind.getIntExtra("back", 0));
        assertEquals(user(2).get("token").getAsString(), SPUtils.getInstance().getString(Constants.SP_USER_TOKEN));
    }

    @Test
    public void aTypedMobileOutlivesAVisitElsewhereButANewlyRegisteredOneIsShown() throws Exception {
        JlApplication app = JlApplication.getInstance();
        app.saveSharedPreferences(JlApplication.key_user_mobile, "13800000001");
        // The controller is kept so the same activity can be sent through pause, stop and resume
        // again.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        type(login, R.id.et_input_phone, "13900000002");
        // Leaving and returning while the stored mobile is unchanged keeps the typed 13900000002
        // in the field.
        controller.pause().stop().restart().start().resume();
        assertEquals("13900000002", text(login, R.id.et_input_phone));

        // Changing the stored mobile before the next return makes the field show that value
        // instead of the typed one.
        app.saveSharedPreferences(JlApplication.key_user_mobile, "13900000003");
        controller.pause().stop().restart().start().resume();
        assertEquals("13900000003", text(login, R.id.et_input_phone));
    }

    /** Searches the open CityPicker for the code and taps the one region it leaves. */
    static void pickAreaCode(LoginActivity activity, String code) {
        // Idling the main looper lets the pending fragment transaction run, so findFragmentByTag
        // finds the picker.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CityPicker");
        View root = picker.getView();
        ((EditText) root.findViewById(R.id.cp_search_box)).setText(code);
        RecyclerView list = root.findViewById(R.id.cp_city_recyclerview);
        // Laying out the list creates its row views, so getChildAt(0) has a row to click.
        layOut(list);
        // Exactly one region must match the code, so row 0 is the one to tap.
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.rl_content).performClick();
        // A second idle runs the dismissal the tap starts; any of the three checked states counts
        // as the picker being gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.isRemoving() || picker.getDialog() == null || !picker.getDialog().isShowing());
    }

    /**
     * Users are looked up by their position in the db's users array, so index 0 and 2 depend on
     * the seeded order.
     */
    private JsonObject user(int index) {
        return server.db.getAsJsonArray("users").get(index).getAsJsonObject();
    }
}
