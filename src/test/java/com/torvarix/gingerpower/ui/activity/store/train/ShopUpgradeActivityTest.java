/*
 * Covers the shop-level upgrade flow against the test server. The tests apply for a level, open
 * the records list and the details screen, choose a bank transfer and upload its proof, and start
 * an online payment. They also cover details screens for a refused record, a transfer without
 * pictures, an exit before the record loads, and failed loads. open() returns only after the shop
 * name and the level list are in place, with the picker showing; details() returns once a status
 * is shown. Applications are stored in tools_upgrades and online charges in tools_upgrade_charges.
 * Some tests reach the server's private routes map through ReflectionHelpers to wrap or drop its
 * auto/detail and auto/lists answers.
 */
package com.torvarix.gingerpower.ui.activity.store.train;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import server.ShopServer;

import static com.torvarix.gingerpower.Screens.pick;
import static com.torvarix.gingerpower.Screens.pickPhoto;
import static com.torvarix.gingerpower.Screens.row;
import static com.torvarix.gingerpower.Screens.started;
import static com.torvarix.gingerpower.Screens.tapTitle;
import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopUpgradeActivityTest extends ToolsTestBase {

    /**
     * The shop profile must be shown before the level picker is opened. The picker click is then
     * retried until the submit-tagged view appears, which marks the levels as loaded.
     */
    private ShopUpgradeActivity open() throws Exception {
        ShopUpgradeActivity activity = Robolectric.buildActivity(ShopUpgradeActivity.class).setup().get();
        waitFor(() -> "张小姜".equals(text(activity, R.id.tv_shop_name)));
        // the levels have arrived when the picker opens on them
        waitFor(() -> {
            later();
            activity.findViewById(R.id.rl_select_jibie).performClick();
            return activity.findViewById(android.R.id.content).findViewWithTag("submit") != null;
        });
        return activity;
    }

    /**
     * A filled tv_status marks the record as loaded, so callers can read any field right away.
     */
    private static ShopUpgradeRecordDetailsActivity details(Intent open) throws Exception {
        ShopUpgradeRecordDetailsActivity details = Robolectric.buildActivity(ShopUpgradeRecordDetailsActivity.class, open)
                .setup().get();
        waitFor(() -> !text(details, R.id.tv_status).isEmpty());
        return details;
    }

    @Test
    public void anUpgradeIsAppliedForAndPaidByABankTransferWithItsProof() throws Exception {
        login();
        ShopUpgradeActivity activity = open();
        // tv_level_name shows the current level before anything is picked.
        assertEquals("市级代理", text(activity, R.id.tv_level_name));
        // Index 1 is a level that needs no proof photo. Index 0 asks for one, as the photo test
        // below shows.
        pick(activity, 1);
        assertEquals("全国代理", text(activity, R.id.tv_title));
        later();
        activity.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        ShopUpgradeRecordDetailsActivity details = details(shadowOf(activity).getNextStartedActivity());
        // A fresh application is unpaid, so the details screen offers the pay-type chooser.
        assertEquals("待付款", text(details, R.id.tv_status));
        assertEquals("全国代理", text(details, R.id.tv_after_leval));
        assertEquals("选择支付方式", text(details, R.id.select_pay_type));
        later();
        details.findViewById(R.id.select_pay_type).performClick();
        Intent choose = shadowOf(details).getNextStartedActivity();
        SelectPayTypyUpgradeActivity payType = Robolectric.buildActivity(SelectPayTypyUpgradeActivity.class, choose).setup().get();
        // ll_bank selects a bank transfer, and confirming it starts the proof upload screen.
        payType.findViewById(R.id.ll_bank).performClick();
        payType.findViewById(R.id.btn_submit).performClick();
        Intent upload = shadowOf(payType).getNextStartedActivity();
        assertEquals(UploadPayInfoActivity.class.getName(), upload.getComponent().getClassName());

        UploadPayInfoActivity proof = Robolectric.buildActivity(UploadPayInfoActivity.class, upload).setup().get();
        tapCell(proof.findViewById(R.id.mGridView), 0);
        pickPhoto(proof, "receipt.png");
        type(proof, R.id.et_name, "张小姜");
        // In this flow et_phone receives a 19-digit account number, not a mobile number.
        type(proof, R.id.et_phone, "6222020200112233445");
        type(proof, R.id.et_money, "20000");
        later();
        proof.findViewById(R.id.btn_submit).performClick();
        waitFor(proof::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // the transfer closes the pay-type screen and reloads the details, which now show it
        assertTrue(payType.isFinishing());
        // The transfer section appears only after the reload. It shows the amount with two
        // decimals, the bank-transfer label, and zero confirmed so far.
        waitFor(() -> details.findViewById(R.id.ll_fukuan_info02).getVisibility() == View.VISIBLE);
        assertEquals("20000.00", text(details, R.id.tv_da_money));
        assertEquals("打款支付", text(details, R.id.tv_pay_type));
        assertEquals("已确认打款金额:0.00元", text(details, R.id.tv_yiqueren_money));
        JsonObject upgrade = last("tools_upgrades");
        assertEquals("2", upgrade.get("payway").getAsString());
        assertEquals("1", upgrade.get("status").getAsString());
    }

    @Test
    public void aLevelThatAsksForProofIsNotSentWithoutAPhoto() throws Exception {
        login();
        ShopUpgradeActivity activity = open();
        // Dismissing the picker through its cancel-tagged view leaves no level chosen, so submit
        // asks for a level.
        activity.findViewById(android.R.id.content).findViewWithTag("cancel").performClick();
        later();
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择升级级别", ShadowToast.getTextOfLatestToast());
        later();
        activity.findViewById(R.id.rl_select_jibie).performClick();
        pick(activity, 0);
        // Choosing index 0 reveals the photo section and its memo. Submitting with no picture is
        // then refused.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_photos).getVisibility());
        assertEquals("请上传近三个月的进货凭证", text(activity, R.id.tv_memo));
        later();
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // tools_upgrades still holds only its existing record, so neither refused submit was sent.
        assertEquals(1, server.db.getAsJsonArray("tools_upgrades").size());
    }

    @Test
    public void anOnlinePaymentOfTheFeeStaysUnpaid() throws Exception {
        login();
        ShopUpgradeActivity activity = open();
        pick(activity, 1);
        later();
        activity.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The new application's id is read from the last stored record, so the payment screen can
        // be opened for it directly.
        String id = last("tools_upgrades").get("id").getAsString();

        // With Type "3", the pay screen takes the path that ends in the toast saying the chat
        // client is not installed.
        Intent wechat = new Intent(RuntimeEnvironment.getApplication(), UpgradePayActivity.class)
                .putExtra("Type", "3").putExtra("ID", id);
        UpgradePayActivity pay = Robolectric.buildActivity(UpgradePayActivity.class, wechat).setup().get();
        later();
        pay.findViewById(R.id.btn_submit).performClick();
        // An empty amount is refused locally, before any charge is made.
        assertEquals("请输入打款金额", ShadowToast.getTextOfLatestToast());
        type(pay, R.id.et_money, "5000");
        later();
        pay.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "抱歉，您手机未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        // The charge is stored with the amount at two decimals and marked unpaid, and the
        // application still needs payment.
        JsonObject charge = last("tools_upgrade_charges");
        assertEquals("5000.00", charge.get("money").getAsString());
        assertEquals("0", charge.get("is_paid").getAsString());
        assertEquals("1", last("tools_upgrades").get("needpay").getAsString());
    }

    @Test
    public void aRefusedApplicationShowsTheReasonAndOffersANewOne() throws Exception {
        login();
        // The upgrade screen is built only to take the intent that its 升级记录 title action starts.
        ShopUpgradeActivity upgrade = Robolectric.buildActivity(ShopUpgradeActivity.class).setup().get();
        ShopUpgradeRecordActivity records = Robolectric.buildActivity(ShopUpgradeRecordActivity.class,
                tapTitle(upgrade, "升级记录")).setup().get();
        android.support.v7.widget.RecyclerView list = records.findViewById(R.id.mRecyclerView);
        waitFor(() -> count(list) == 1);
        // Tapping the status of row 0 opens that record's details.
        row(list, 0).findViewById(R.id.tv_status).performClick();
        ShopUpgradeRecordDetailsActivity details = details(shadowOf(records).getNextStartedActivity());
        assertEquals("已拒绝", text(details, R.id.tv_status));
        assertEquals("进货凭证不清晰", text(details, R.id.tv_refuse_info));
        later();
        // On a refused record, the submit button starts a new application screen.
        details.findViewById(R.id.btn_submit).performClick();
        assertEquals(ShopUpgradeActivity.class.getName(), started(details));
    }

    @Test
    public void aBankTransferWithoutPicturesIsShown() throws Exception {
        login();
        JsonObject bank = new JsonObject();
        bank.addProperty("name", "张小姜");
        // Gives the last stored upgrade a bank object that holds only a name.
        last("tools_upgrades").add("bank", bank);
        // routes is a private field of the server. Replacing an entry changes how that path is
        // answered for the rest of the test.
        Map<String, ShopServer.Route> routes = ReflectionHelpers.getField(server, "routes");
        ShopServer.Route detail = routes.get("auto/detail");
        // The wrapper keeps the original reply but removes bankChargeRecord.imgs, so the details
        // must show the transfer name without any pictures.
        routes.put("auto/detail", req -> {
            JsonObject reply = (JsonObject) detail.handle(req);
            reply.getAsJsonObject("data").getAsJsonObject("bankChargeRecord").remove("imgs");
            return reply;
        });
        ShopUpgradeRecordDetailsActivity details = details(new Intent().putExtra("ID", "701"));
        assertEquals("张小姜", text(details, R.id.tv_da_name));
    }

    @Test
    public void leavingBeforeTheRecordComesIsQuiet() throws Exception {
        login();
        // Gives the superior record an avatar URL that points outside the test server. The
        // activity is then created and destroyed at once, and Screens.quiet must still become true
        // afterwards.
        server.db.getAsJsonObject("tools_upgrade_superior").addProperty("headimgurl", "https://img.service.example/hq.jpg");
        Robolectric.buildActivity(ShopUpgradeRecordDetailsActivity.class, new Intent().putExtra("ID", "701"))
                .create().destroy();
        waitFor(Screens::quiet);
    }

    @Test
    public void failedLoadsOfTheRecordsOfferARetry() throws Exception {
        // With both routes removed, the list and detail requests fail, and each screen must then
        // show its refresh control. This test does not log in.
        Map<?, ?> routes = ReflectionHelpers.getField(server, "routes");
        routes.remove("auto/lists");
        routes.remove("auto/detail");
        ShopUpgradeRecordActivity records = Robolectric.buildActivity(ShopUpgradeRecordActivity.class).setup().get();
        waitFor(() -> records.findViewById(R.id.tv_refresh_data).isShown());
        ShopUpgradeRecordDetailsActivity details = Robolectric.buildActivity(ShopUpgradeRecordDetailsActivity.class,
                new Intent().putExtra("ID", "701")).setup().get();
        waitFor(() -> details.findViewById(R.id.tv_refresh_data).isShown());
    }
}
