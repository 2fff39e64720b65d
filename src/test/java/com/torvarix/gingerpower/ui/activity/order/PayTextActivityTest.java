/*
 * Checks the paste-to-pay screen. With the text field empty, the button only shows a toast and
 * starts nothing. With payment text pasted, it opens the mini-pay result screen. Built from that
 * intent, the result screen reports the payment as not paid, with error code -1.
 */
package com.torvarix.gingerpower.ui.activity.order;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.wxapi.minipay.PayResultActivity;
import com.torvarix.gingerpower.wxapi.minipay.PayTextActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A pasted payment handed to the fused-pay service, which can't be reached here. */
public class PayTextActivityTest extends ShopTestBase {

    @Test
    public void aPastedPaymentGoesToFusedPayAndShowsUnpaid() {
        PayTextActivity activity = Robolectric.buildActivity(PayTextActivity.class).setup().get();
        activity.findViewById(R.id.weixin_bt).performClick();
        // Empty input is refused before any screen starts.
        assertEquals("请输入支付信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.et_payinfo)).setText("{\"mpay\":\"order-1\"}");
        activity.findViewById(R.id.weixin_bt).performClick();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());

        // The result screen is built from the exact intent the paste screen started.
        PayResultActivity shown = Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
        assertEquals("支付服务不可用，未支付  错误码：-1",
                ((TextView) shown.findViewById(R.id.tv_payresult)).getText().toString());
    }
}
