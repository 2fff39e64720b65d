/*
 * Tests exchanging a gift-pack card on LibaoCouponActivity, opened with a card id extra, against
 * the fake server's cards, addresses and exchange records. A successful exchange goes through a
 * confirm dialog, marks the card used, records the exchange with its address, finishes the screen
 * and starts the success screen. The success screen links on to orders. Without any address, or
 * with an expired card, the screen only shows a toast.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ui.activity.LipingbaoduihuanSuccessActivity;
import com.torvarix.gingerpower.ui.activity.OrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class LibaoCouponActivityTest extends MineTestBase {

    /**
     * Finds a card by its id in the server's coupon_cards array. It fails the test with the id as
     * the message when no card matches, so a wrong id cannot pass silently.
     */
    private JsonObject card(String id) {
        for (com.google.gson.JsonElement e : server.db.getAsJsonArray("coupon_cards")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    private LibaoCouponActivity open(String id) throws Exception {
        login();
        return Robolectric.buildActivity(LibaoCouponActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LibaoCouponActivity.class).putExtra("id", id)).setup().get();
    }

    @Test
    public void aGiftPackCardIsExchangedToTheDefaultAddress() throws Exception {
        LibaoCouponActivity activity = open("701");
        TextView title = activity.findViewById(R.id.tv_title);
        waitFor(() -> "新春礼包卡".equals(title.getText().toString()));
        assertEquals("张小姜", Screens.text(activity, R.id.tv_address_name));

        activity.findViewById(R.id.btn_p).performClick();
        Screens.clickInDialog("确定");
        waitFor(activity::isFinishing);
        assertEquals(LipingbaoduihuanSuccessActivity.class.getName(), Screens.started(activity));
        assertEquals("1", card("701").get("used").getAsString());
        JsonObject exchange = server.db.getAsJsonArray("coupon_exchanges").get(0).getAsJsonObject();
        // The stored exchange must carry the address id 501, the same default address whose name
        // the screen showed before the exchange.
        assertEquals("501", exchange.getAsJsonObject("address").get("id").getAsString());

        LipingbaoduihuanSuccessActivity done = Robolectric.buildActivity(LipingbaoduihuanSuccessActivity.class).setup().get();
        assertEquals("兑换成功", Screens.text(done, R.id.tv_title));
        done.findViewById(R.id.tv_p).performClick();
        assertEquals(OrderActivity.class.getName(), Screens.started(done));
    }

    @Test
    public void withoutAnAddressNothingIsExchanged() throws Exception {
        // The higher index is removed first so that index 0 still points at an existing element.
        // The test expects these two removals to leave no address at all.
        server.db.getAsJsonArray("addresses").remove(1);
        server.db.getAsJsonArray("addresses").remove(0);
        LibaoCouponActivity activity = open("701");
        waitFor(() -> activity.findViewById(R.id.ll_address_empty).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.btn_p).performClick();
        Screens.clickInDialog("确定");
        waitFor(() -> "请选择收货地址".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // used stays 0, so the refused exchange never changed the card on the server.
        assertEquals("0", card("701").get("used").getAsString());
    }

    @Test
    public void anExpiredCardIsNotShown() throws Exception {
        // Card 704 is expected to be expired, so opening it only has to produce the expiry toast.
        open("704");
        waitFor(() -> "该卡券已过期".equals(ShadowToast.getTextOfLatestToast()));
    }
}
