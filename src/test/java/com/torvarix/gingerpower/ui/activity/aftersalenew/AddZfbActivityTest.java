/*
 * Checks that the account screen validates its two fields in order before saving. With both fields
 * empty, the click shows the account-empty toast; with only the account filled, it shows the
 * name-empty toast. The screen stays open and the stored refund is untouched.
 */
package com.torvarix.gingerpower.ui.activity.aftersalenew;

import android.content.Intent;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.entry;
import static com.torvarix.gingerpower.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class AddZfbActivityTest extends ShopTestBase {

    @Test
    public void theAccountWantsBothItsNumberAndItsName() throws Exception {
        login();
        // The order id ties the screen to the refund entry for 9004 that is read back at the end.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddZfbActivity.class)
                .putExtra("order_id", "9004").putExtra("resultCode", 1001).putExtra("fromPage", 100);
        AddZfbActivity account = Robolectric.buildActivity(AddZfbActivity.class, intent).setup().get();

        account.findViewById(R.id.btn_p).performClick();
        assertEquals("支付宝账号不能为空", ShadowToast.getTextOfLatestToast());
        type(account, R.id.tv_zfb_account, "zhang@example.com");
        account.findViewById(R.id.btn_p).performClick();
        assertEquals("支付宝名称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(account.isFinishing());
        // The entry's alipay_account is still an empty string, so neither refused click reached
        // the server.
        assertEquals("", entry(server.db.getAsJsonArray("refounds"), "order_id", "9004")
                .get("alipay_account").getAsString());
    }
}
