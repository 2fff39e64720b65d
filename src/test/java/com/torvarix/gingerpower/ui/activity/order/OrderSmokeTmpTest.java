package com.torvarix.gingerpower.ui.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.ui.activity.*;
import com.torvarix.gingerpower.ui.activity.mine.*;
import com.torvarix.gingerpower.wxapi.WXPayEntryActivity;
import com.torvarix.gingerpower.wxapi.minipay.PayTextActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.robolectric.Shadows.shadowOf;

public class OrderSmokeTmpTest extends ShopTestBase {

    private void run(Class<? extends Activity> c, Intent i) {
        try {
            i.setClass(RuntimeEnvironment.getApplication(), c);
            Activity a = Robolectric.buildActivity(c, i).setup().get();
            long end = System.currentTimeMillis() + 1500;
            while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
            System.out.println("SMOKE OK " + c.getSimpleName() + " toast=" + ShadowToast.getTextOfLatestToast());
        } catch (Throwable t) {
            System.out.println("SMOKE FAIL " + c.getSimpleName() + " " + t);
            t.printStackTrace(System.out);
        }
    }

    @Test
    public void smoke() throws Exception {
        login();
        HashMap<String, String> m = new HashMap<>();
        m.put("skus[0]", "501_0_2");
        run(OrderConfirmActivity.class, new Intent().putExtra("skus", "501_0_2").putExtra("skus_m", m));
        run(PayActivity.class, new Intent().putExtra("notice_id", "N9001").putExtra("pay_type", 1).putExtra("price", 256.0));
        run(WuliaoPayActivity.class, new Intent().putExtra("notice_id", "W7001"));
        run(PayResultActivity.class, new Intent().putExtra("price", 256.0));
        run(PayResultSongliActivity.class, new Intent());
        run(PayResultSuccessActivity.class, new Intent());
        run(PayResultWuliaoActivity.class, new Intent());
        run(OrderActivity.class, new Intent());
        run(OrderSearchActivity.class, new Intent());
        run(OrderDetailsActivity.class, new Intent().putExtra("order_id", "9001"));
        run(OrderDetailsActivity.class, new Intent().putExtra("order_id", "9003"));
        run(OrderDetailsActivity.class, new Intent().putExtra("order_id", "9501").putExtra("isGiftOrder", 1));
        run(JoinRecordActivity.class, new Intent());
        run(PointExchangeActivity.class, new Intent());
        run(OrderCouponActivity.class, new Intent().putExtra("sku", "501_0_2"));
        run(LogisticsListActivity.class, new Intent().putExtra("order_id", "9003"));
        run(LogisticsInfoActivity.class, new Intent().putExtra("delivery_notice_id", "D3001"));
        run(WXPayEntryActivity.class, new Intent());
        run(PayTextActivity.class, new Intent());
        run(com.torvarix.gingerpower.wxapi.minipay.PayResultActivity.class, new Intent());
    }
}
