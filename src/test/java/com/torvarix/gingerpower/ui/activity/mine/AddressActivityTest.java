/*
 * Exercises the address list and the address editor against the server's addresses array. The
 * array starts with two entries; the first has id 501, and the test that picks the second row
 * expects id 502. The tests cover editing from the list with the result handed back to it, and
 * restarting paging for a new search. They also cover deleting after a confirmation, picking an
 * address for an order with result code 101, and the region rule for new addresses. The editor is
 * built by hand from the started intent, since Robolectric does not launch it.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressActivityTest extends MineTestBase {

    /**
     * Returns the server's own array rather than a copy, so tests can seed it and read back what
     * the screens wrote.
     */
    private JsonArray addresses() {
        return server.db.getAsJsonArray("addresses");
    }

    private AddressActivity open(Intent intent) throws Exception {
        login();
        AddressActivity activity = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // The adapter can still be null right after setup, hence the null check; at least two rows
        // means both seeded addresses are shown.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        return activity;
    }

    private Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class);
    }

    @Test
    public void anAddressIsEditedFromTheListAndTheListShowsIt() throws Exception {
        // With isEditing false the list is in plain mode: the phone is masked as 138****0001 and
        // the row checkbox is hidden.
        AddressActivity activity = open(intent().putExtra("isEditing", false));
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        View first = Screens.row(list, 0);
        assertEquals("138****0001", Screens.text(first, R.id.tv_phone));
        // the placeholders of an empty list go with it
        assertFalse(activity.findViewById(R.id.iv_no_network).isShown());
        assertFalse(activity.findViewById(R.id.iv_error).isShown());
        assertEquals(View.GONE, first.findViewById(R.id.mCheckBox).getVisibility());

        first.findViewById(R.id.img_edit).performClick();
        // img_edit starts the editor for a result, and its intent is taken here to build the
        // editor.
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        AddressManagerActivity edit = Robolectric.buildActivity(AddressManagerActivity.class, open).setup().get();
        Screens.type(edit, R.id.edit_address_details, "科技园二路9号");
        edit.findViewById(R.id.btn_p).performClick();
        waitFor(edit::isFinishing);
        // Saving writes the new details into the server's first address before the editor
        // finishes.
        assertEquals("科技园二路9号", addresses().get(0).getAsJsonObject().get("address").getAsString());

        // The editor's result code and intent are handed back to the list by hand; the list then
        // reloads, and row 0's details end with the new street.
        shadowOf(activity).receiveResult(open, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitFor(() -> ((TextView) Screens.row(list, 0).findViewById(R.id.tv_address_details)).getText()
                .toString().endsWith("科技园二路9号"));
    }

    @Test
    public void aNewSearchPagesFromItsFirstPage() throws Exception {
        // Seeds 18 copies of the second address, with ids from 600 to 617 and all named 王五, so the
        // list holds 20 addresses; the counts below imply pages of ten.
        for (int i = 0; i < 18; i++) {
            JsonObject copy = addresses().get(1).getAsJsonObject().deepCopy();
            copy.addProperty("id", String.valueOf(600 + i));
            copy.addProperty("consignee", "王五");
            addresses().add(copy);
        }
        AddressActivity activity = open(intent());
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        SmartRefreshLayout refresh = activity.findViewById(R.id.mRefreshLayout);
        // The first load shows ten rows, and loading more brings in the other ten for 20.
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> rows(list) == 20);

        Screens.type(activity, R.id.et_search, "王五");
        // A new search must start again from page one: the list drops from 20 to the first ten
        // matches instead of appending to them.
        waitFor(() -> rows(list) == 10);
        assertTrue(refresh.autoLoadMore());
        // Loading more then adds the remaining eight matches, 10 + 8 = 18.
        waitFor(() -> rows(list) == 18);
    }

    /**
     * Counts the adapter's data list rather than getItemCount, which in BaseQuickAdapter also
     * counts header, footer and load-more views.
     */
    private static int rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    @Test
    public void anAddressIsDeletedAfterConfirming() throws Exception {
        login();
        JsonObject second = addresses().get(1).getAsJsonObject();
        // The editor is opened directly with the second address converted to an AddressBean and
        // is_del set to true, which offers the btn_n delete action.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddressManagerActivity.class)
                .putExtra("address", new com.google.gson.Gson().fromJson(second, com.torvarix.gingerpower.model.AddressBean.class))
                .putExtra("is_del", true);
        AddressManagerActivity edit = Robolectric.buildActivity(AddressManagerActivity.class, open).setup().get();
        edit.findViewById(R.id.btn_n).performClick();
        // Deleting asks for confirmation first; after 确定 the server keeps only the first address,
        // 501.
        Screens.clickInDialog("确定");
        waitFor(edit::isFinishing);
        assertEquals(1, addresses().size());
        assertEquals("501", addresses().get(0).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void anOrderPicksTheTappedAddress() throws Exception {
        // With isEditing true and address_id 501 the list is in pick mode, and the row with that
        // id shows a checked box.
        AddressActivity activity = open(intent().putExtra("isEditing", true).putExtra("address_id", "501"));
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        assertTrue(((android.widget.CheckBox) Screens.row(list, 0).findViewById(R.id.mCheckBox)).isChecked());
        // Tapping a row finishes the screen with result code 101 and extras holding the row's id,
        // name, and province, city, district and street joined by spaces.
        Screens.tap(Screens.row(list, 1), "李小力");
        assertTrue(activity.isFinishing());
        assertEquals(101, shadowOf(activity).getResultCode());
        Intent picked = shadowOf(activity).getResultIntent();
        assertEquals("502", picked.getStringExtra("address_id"));
        assertEquals("李小力", picked.getStringExtra("name"));
        assertEquals("浙江省 杭州市 西湖区 文三路100号", picked.getStringExtra("address"));
    }

    @Test
    public void aNewAddressNeedsARegion() throws Exception {
        login();
        AddressManagerActivity add = Robolectric.buildActivity(AddressManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressManagerActivity.class).putExtra("is_del", false)).setup().get();
        // Name, phone and details are filled but no region, so saving stops at the region check
        // and the array keeps its two entries.
        Screens.type(add, R.id.edit_name, "王五");
        Screens.type(add, R.id.edit_phone, "13700000007");
        Screens.type(add, R.id.edit_address_details, "人民路1号");
        add.findViewById(R.id.btn_p).performClick();
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(2, addresses().size());
    }

    @Test
    public void aNewAddressTakesItsRegionFromThePickerAndIsSaved() throws Exception {
        login();
        AddressManagerActivity add = Robolectric.buildActivity(AddressManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressManagerActivity.class).putExtra("is_del", false)).setup().get();
        Screens.type(add, R.id.edit_name, "王五");
        Screens.type(add, R.id.edit_phone, "13700000007");
        Screens.type(add, R.id.edit_address_details, "人民路1号");
        add.findViewById(R.id.rl_select_address).performClick();
        // Each click answers one level of the region picker's chain of dialogs (first item, first
        // item, second item), and the result must include 南山区.
        for (int choice : new int[]{0, 0, 1}) {
            shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        }
        assertTrue(Screens.text(add, R.id.tv_address).contains("南山区"));
        add.findViewById(R.id.btn_p).performClick();
        // The new address is appended as the third entry, and its region_lv4 holds the chosen
        // district's code, 440305.
        waitFor(() -> addresses().size() == 3);
        assertEquals("440305", addresses().get(2).getAsJsonObject().get("region_lv4").getAsString());
    }
}
