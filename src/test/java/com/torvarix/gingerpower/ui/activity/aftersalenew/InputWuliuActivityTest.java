/*
 * Checks the return-parcel screen's validation and the server's refusal. open logs in, starts the
 * screen for an order and waits until the server calls settle. The first test shows that the
 * courier is checked before the number, and that a refused submit leaves refund 9004 at status 2.
 * The second shows that the server refuses a parcel for 9003, whose refund expects no return, and
 * the screen stays open.
 */
package com.torvarix.gingerpower.ui.activity.aftersalenew;

import android.content.Intent;
import android.view.View;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.entry;
import static com.torvarix.gingerpower.Screens.pick;
import static com.torvarix.gingerpower.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class InputWuliuActivityTest extends ShopTestBase {

    private InputWuliuActivity open(String orderId) throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputWuliuActivity.class)
                .putExtra("order_id", orderId);
        InputWuliuActivity input = Robolectric.buildActivity(InputWuliuActivity.class, intent).setup().get();
        waitFor(Screens::quiet);
        return input;
    }

    @Test
    public void theParcelWantsACourierAndANumber() throws Exception {
        InputWuliuActivity input = open("9004");
        View submit = input.findViewById(R.id.btn_p);
        // The number is typed first, so only the missing courier can fail.
        type(input, R.id.et_delivery_number, "ZT5566778899");
        submit.performClick();
        assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast());

        input.findViewById(R.id.ll_delivery).performClick();
        pick(input, 0);
        // The number is then cleared, so the number check is the one that fails.
        type(input, R.id.et_delivery_number, "");
        submit.performClick();
        assertEquals("请输入快递单号", ShadowToast.getTextOfLatestToast());
        assertEquals("2", entry(server.db.getAsJsonArray("refounds"), "order_id", "9004")
                .get("status").getAsString());
    }

    @Test
    public void aRefundThatAwaitsNoReturnTakesNoParcel() throws Exception {
        InputWuliuActivity input = open("9003");
        input.findViewById(R.id.ll_delivery).performClick();
        pick(input, 0);
        type(input, R.id.et_delivery_number, "SF1122334455");
        input.findViewById(R.id.btn_p).performClick();
        // This refusal comes from the server, so the toast is waited for.
        waitFor(() -> "当前状态不需要填写物流".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(input.isFinishing());
    }
}
