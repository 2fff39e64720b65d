/*
 * Opens OrderDetailsActivity for orders held by the test server and checks the status, address and
 * actions it shows, then what each action writes back. open starts the screen for an order id and
 * gift flag and waits until the status text is filled in from the server. act clicks one action,
 * waits for the server's toast and then for the reload, so the status checks that follow see fresh
 * data. Every controller a test builds is kept in opened and destroyed after each test.
 */
package com.torvarix.gingerpower.ui.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.netease.nim.uikit.business.session.activity.SessionActivity;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.ui.activity.OrderDetailsActivity;
import com.torvarix.gingerpower.ui.activity.mine.AddressManagerActivity;
import com.torvarix.gingerpower.ui.activity.mine.LogisticsInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.Screens.entry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One order and what can be done with it. */
public class OrderDetailsActivityTest extends ShopTestBase {

    /**
     * Holds the controllers of every screen a test starts, including the address form, so the
     * After step can destroy them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private OrderDetailsActivity activity;

    @Before
    public void signIn() throws Exception {
        login();
    }

    /**
     * Destroying the screens ends their lifecycle, so nothing from one test lingers into the next.
     */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
    }

    /**
     * isGiftOrder is 0 for the user's own order and 1 for a gift order.
     */
    private void open(String orderId, int isGiftOrder) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class)
                .putExtra("order_id", orderId).putExtra("isGiftOrder", isGiftOrder);
        ActivityController<OrderDetailsActivity> controller = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup();
        opened.add(controller);
        activity = controller.get();
        // The status stays empty until the order arrives, so a filled status is the sign the
        // screen has loaded.
        waitFor(() -> !text(activity, R.id.tv_status).isEmpty());
    }

    /**
     * Checks the view's own visibility flag, not whether its parents are shown.
     */
    private boolean visible(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Clicks the action and waits for the server's answer and the reload that follows success. */
    private void act(int id, String answer) throws Exception {
        // Clearing old toasts means the wait below can only be met by the answer to this click,
        // not by a toast left from an earlier act.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        waitFor(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
        later();
    }

    @Test
    public void anUnpaidOrderCanBeCancelled() throws Exception {
        open("9001", 0);
        assertEquals("待付款", text(activity, R.id.tv_status));
        assertEquals("138****0001", text(activity, R.id.tv_address_phone));
        // The price is shown with two decimals, unlike the single decimal on the confirm screen.
        assertEquals("¥256.00", text(activity, R.id.tv_price));
        assertTrue(visible(R.id.tv_pay));

        act(R.id.tv_cancel, "订单已取消");
        waitFor(() -> "已关闭".equals(text(activity, R.id.tv_status)));
        // Cancelling sets status 10 in the store, and both cancel and pay are hidden afterwards.
        assertEquals(10, Orders.status(server, "9001"));
        assertTrue(!visible(R.id.tv_cancel) && !visible(R.id.tv_pay));
    }

    @Test
    public void aLandlineInTheAddressIsShownUnmasked() throws Exception {
        // An 8-digit landline is shown as is, while mobiles keep only their first three and last
        // four digits.
        Orders.order(server, "9001").getAsJsonObject("address").addProperty("mobile", "88886666");
        open("9001", 0);
        assertEquals("88886666", text(activity, R.id.tv_address_phone));
    }

    @Test
    public void aShippedOrderIsExtendedOnceThenReceived() throws Exception {
        open("9003", 0);
        assertEquals("已发货", text(activity, R.id.tv_status));
        assertEquals("快件已到达广州天河营业点，派送中", text(activity, R.id.tv_logistics_content));
        assertTrue(visible(R.id.tv_recive) && visible(R.id.tv_receipt));

        // The first extension is accepted and the second is refused. The expected value is 604800
        // (seven days in seconds) plus one three-day extension of 259200, which is 864000; a
        // second applied extension would give 1123200.
        act(R.id.tv_receipt, "已延长3天收货");
        act(R.id.tv_receipt, "每个订单只能延长一次收货");
        assertEquals(604800 + 3 * 24 * 3600, Orders.order(server, "9003").get("confirm_receipt_time").getAsLong());

        // Receiving moves the order to status 4 and the screen to 已完成.
        act(R.id.tv_recive, "确认收货成功");
        waitFor(() -> "已完成".equals(text(activity, R.id.tv_status)));
        assertEquals(4, Orders.status(server, "9003"));
    }

    @Test
    public void theStoreIsRemindedOfAnOrderInReview() throws Exception {
        open("9006", 0);
        assertEquals("待审核", text(activity, R.id.tv_status));

        // The remind action sets reminded to 1 on the order.
        act(R.id.tv_remind, "已提醒店主审核");
        assertEquals(1, Orders.order(server, "9006").get("reminded").getAsInt());
    }

    @Test
    public void contactingTheSellerAddsAFriendAndOpensTheChat() throws Exception {
        open("9003", 0);
        assertEquals("联系店主", text(activity, R.id.tv_kefu));

        // The chat opens at once with the seller's account acc1002, but the server saves the
        // friend later, hence the wait on im_friends.
        activity.findViewById(R.id.tv_kefu).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(SessionActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("acc1002", chat.getStringExtra(SessionActivity.EXTRA_ACCOUNT));
        JsonObject user = entry(server.db.getAsJsonArray("users"), "mobile", "13800000001");
        waitFor(() -> user.has("im_friends"));
        assertEquals("acc1002", user.getAsJsonArray("im_friends").get(0).getAsString());
    }

    @Test
    public void theOrdersAddressIsChangedInTheAddressForm() throws Exception {
        open("9001", 0);
        // The address edit opens AddressManagerActivity; the test builds that form from the same
        // intent and uses it as a user would.
        activity.findViewById(R.id.tv_address_edit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddressManagerActivity.class.getName(), edit.getComponent().getClassName());

        ActivityController<AddressManagerActivity> form = Robolectric.buildActivity(AddressManagerActivity.class, edit).setup();
        opened.add(form);
        EditText name = form.get().findViewById(R.id.edit_name);
        // The form is filled from the order's address once it loads.
        waitFor(() -> "张小姜".equals(name.getText().toString()));
        // An empty name is refused with a toast before anything is sent.
        name.setText("");
        form.get().findViewById(R.id.btn_p).performClick();
        assertEquals("请填写收货人姓名", ShadowToast.getTextOfLatestToast());

        name.setText("李小姜");
        ((EditText) form.get().findViewById(R.id.edit_phone)).setText("13900000002");
        form.get().findViewById(R.id.btn_p).performClick();
        waitFor(() -> form.get().isFinishing());
        // Saving writes the new consignee and phone straight into the order's address and returns
        // result code 100.
        assertEquals(100, shadowOf(form.get()).getResultCode());
        JsonObject address = Orders.order(server, "9001").getAsJsonObject("address");
        assertEquals("李小姜", address.get("consignee").getAsString());
        assertEquals("13900000002", address.get("mobile").getAsString());

        // Hands the form's result back to the details screen, which then shows the new name and
        // the masked phone 139****0002.
        shadowOf(activity).receiveResult(edit, 100, shadowOf(form.get()).getResultIntent());
        waitFor(() -> "李小姜".equals(text(activity, R.id.tv_address_name)));
        assertEquals("139****0002", text(activity, R.id.tv_address_phone));
    }

    @Test
    public void aGiftOrderShowsWithoutAddressOrActions() throws Exception {
        open("9501", 1);
        assertEquals("已发货", text(activity, R.id.tv_status));
        // A gift order (flag 1) hides the address block, the receive button and the bottom bar.
        assertTrue(!visible(R.id.ll_address) && !visible(R.id.tv_recive) && !visible(R.id.rl_bootom));
    }

    @Test
    public void theLatestTraceOpensTheParcelsTrace() throws Exception {
        open("9003", 0);
        activity.findViewById(R.id.ll_logistics).performClick();
        Intent trace = shadowOf(activity).getNextStartedActivity();
        assertEquals(LogisticsInfoActivity.class.getName(), trace.getComponent().getClassName());
        // The latest-trace row opens the parcel's full trace for delivery notice D3001.
        assertEquals("D3001", trace.getStringExtra("delivery_notice_id"));
    }
}
