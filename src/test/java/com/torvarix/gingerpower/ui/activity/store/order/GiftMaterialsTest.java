/*
 * Walks a pending order through choosing gift materials. The order's details screen hands off to
 * the picking screen, which enforces a pick limit and totals the fees. That screen then sends the
 * agent to pay a notice the server records. The add helper clicks a row's add control and waits on
 * the "已选N件" counter, so each pick is settled before the next. The last two tests open the
 * given-materials screen on its own: with nothing given it says so in a toast, and with its route
 * removed from the server it shows its retry control.
 */
package com.torvarix.gingerpower.ui.activity.store.order;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.WuliaoPayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static com.torvarix.gingerpower.Screens.entry;
import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.ui.activity.store.order.ExamineViews.reviewOrder;
import static com.torvarix.gingerpower.ui.activity.store.order.ExamineViews.rowOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Gift materials of a pending order: picking them, their fees, and what was given. */
public class GiftMaterialsTest extends ExamineTestBase {

    /** Adds one piece of the goods and waits for the fees of the new pick. */
    private static void add(OrderManagerzengsongwuliaoActivity activity, String goods, int picked) throws Exception {
        // rowOnScreen searches every shown list under the decor view, so the row is found
        // whichever list holds it.
        rowOnScreen(activity.getWindow().getDecorView(), goods).findViewById(R.id.tv_add).performClick();
        // Waiting on the exact count, for example "已选3件" after the third add, keeps the fee texts
        // from being read while a pick is still updating them.
        waitFor(() -> ("已选" + picked + "件").equals(text(activity, R.id.tv_select)));
    }

    @Test
    public void thePendingOrderOffersMaterialsWhoseFeesFollowThePicksUpToTheLimit() throws Exception {
        OrderManagerNewDetailsActivity details = Robolectric.buildActivity(OrderManagerNewDetailsActivity.class,
                new Intent().putExtra("order_id", "5003")).setup().get();
        // the button gets its tap with the order's details
        View materials = details.findViewById(R.id.tv_zengsongwuliao);
        // The order details arrive asynchronously, so the button is tapped only once it is visible
        // and has a click listener.
        waitFor(() -> materials.hasOnClickListeners() && materials.getVisibility() == View.VISIBLE);
        materials.performClick();
        Intent pick = shadowOf(details).getNextStartedActivity();
        assertEquals(OrderManagerzengsongwuliaoActivity.class.getName(), pick.getComponent().getClassName());

        OrderManagerzengsongwuliaoActivity activity = Robolectric.buildActivity(OrderManagerzengsongwuliaoActivity.class, pick)
                .setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> rowOnScreen(root, "礼品手提袋") != null);
        activity.findViewById(R.id.tv_ok).performClick();
        // Confirming with nothing picked is refused with the "请添加一个" toast.
        assertEquals("请添加一个", ShadowToast.getTextOfLatestToast());

        add(activity, "品牌宣传册", 1);
        add(activity, "品牌宣传册", 2);
        add(activity, "品鉴装小样", 3);
        add(activity, "礼品手提袋", 4);
        add(activity, "礼品手提袋", 5);
        // A sixth add is refused once five pieces are picked, and the fee texts keep their
        // five-piece values.
        rowOnScreen(root, "礼品手提袋").findViewById(R.id.tv_add).performClick();
        assertEquals("最多选择5件", ShadowToast.getTextOfLatestToast());

        // 11.00 of goods, 6.00 of them in the cloud stock; 2.50 packing and 6.00 postage
        assertEquals("¥13.50", text(activity, R.id.tv_price04));
        assertEquals("¥11.00", text(activity, R.id.tv_price00_0));
        assertEquals("-¥6.00", text(activity, R.id.tv_price00));

        activity.findViewById(R.id.tv_ok).performClick();
        // The picking screen finishes before the pay screen's intent is read.
        waitFor(activity::isFinishing);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(WuliaoPayActivity.class.getName(), pay.getComponent().getClassName());
        // The notice id passed to WuliaoPayActivity must name a row in examine_wl_notices; that
        // row is unpaid for 13.50, and the same 13.50 is written on order 5003 as its materials
        // fee total.
        JsonObject notice = entry(server.db.getAsJsonArray("examine_wl_notices"), "notice_id", pay.getStringExtra("notice_id"));
        assertNotNull(notice);
        assertEquals("13.50", notice.get("money").getAsString());
        assertEquals(0, notice.get("is_paid").getAsInt());
        assertEquals("13.50", reviewOrder(server, "5003").get("wuliao_fee_total").getAsString());

        // Reopening order 5003's given materials shows the 13.50 total and the picked sample, so
        // the picks were stored under the order.
        OrderManagerzengsongwuliaoDetailsActivity given = Robolectric.buildActivity(OrderManagerzengsongwuliaoDetailsActivity.class,
                new Intent().putExtra("order_id", "5003")).setup().get();
        waitFor(() -> "¥13.50".equals(text(given, R.id.tv_price04)));
        assertNotNull(rowOnScreen(given.getWindow().getDecorView(), "品鉴装小样"));
    }

    @Test
    public void anOrderWithoutGivenMaterialsSaysSo() throws Exception {
        OrderManagerzengsongwuliaoDetailsActivity given = Robolectric.buildActivity(OrderManagerzengsongwuliaoDetailsActivity.class,
                new Intent().putExtra("order_id", "5003")).setup().get();
        // No pick is made in this test, so the screen reports that order 5003 has no given
        // materials and lists none.
        waitFor(() -> "该订单没有赠送物料".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(rowOnScreen(given.getWindow().getDecorView(), "品鉴装小样"));
    }

    @Test
    public void aFailedLoadOfTheGivenMaterialsOffersARetry() throws Exception {
        // Taking the route out of the server's private routes map makes the given-materials
        // request fail.
        ReflectionHelpers.<Map<?, ?>>getField(server, "routes").remove("examine/wlgived");
        OrderManagerzengsongwuliaoDetailsActivity given = Robolectric.buildActivity(OrderManagerzengsongwuliaoDetailsActivity.class,
                new Intent().putExtra("order_id", "5003")).setup().get();
        waitFor(() -> given.findViewById(R.id.tv_refresh_data).isShown());
    }
}
