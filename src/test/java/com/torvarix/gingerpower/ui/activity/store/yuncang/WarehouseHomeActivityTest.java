/*
 * Covers the brand stock screen: one pager page per brand, a tag filter that reloads the stock,
 * and the row menu that merges bags into boxes or splits a box into bags. Both tests log in, build
 * the activity, wait for the pager adapter and lay out the window before reading pages. The
 * packing helper drives the row menu: it opens the popup from the row's more button, picks merge
 * or split, waits for the dialog and returns its quantity label. Later steps confirm that dialog
 * and check both the list and the stock the warehouse() helper returns.
 */
package com.torvarix.gingerpower.ui.activity.store.yuncang;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.store.train.ToolsTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.torvarix.gingerpower.Screens.clickInDialog;
import static com.torvarix.gingerpower.Screens.dialogView;
import static com.torvarix.gingerpower.Screens.layOut;
import static com.torvarix.gingerpower.Screens.pick;
import static com.torvarix.gingerpower.Screens.row;
import static com.torvarix.gingerpower.Screens.rowWith;
import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class WarehouseHomeActivityTest extends ToolsTestBase {

    @Test
    public void eachBrandShowsItsStockAndTheTagFilterReloadsIt() throws Exception {
        login();
        WarehouseHomeActivity activity = Robolectric.buildActivity(WarehouseHomeActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.mViewPager);
        // Page titles can be read only once the adapter is set, which happens after setup.
        waitFor(() -> pager.getAdapter() != null);
        assertEquals("姜力", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("姜小茶", pager.getAdapter().getPageTitle(1).toString());
        assertEquals("正装", text(activity, R.id.tv_filter));
        layOut(activity.getWindow().getDecorView());

        View page = pager.getChildAt(0);
        RecyclerView list = page.findViewById(R.id.mRecyclerView);
        // a header, then each goods with its SKUs: 姜力原浆 (12 in stock) and the gift box (6)
        waitFor(() -> count(list) == 5);
        layOut(list);
        // The header total of 18 is the sum of both goods' stock: 12 + 6.
        assertNotNull(withText(list, "云仓库存共18件"));
        assertNotNull(withText(list, "X12"));
        assertNotNull(withText(list, "仓位:A-02"));

        // The filter opens a chooser; pick(activity, 1) takes its second entry, so the label
        // changes from "正装" to "试用装" and the page reloads.
        activity.findViewById(R.id.ll_filter).performClick();
        pick(activity, 1);
        assertEquals("试用装", text(activity, R.id.tv_filter));
        // nothing of this brand's trial packs is in stock
        waitFor(() -> page.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    /** Opens the merge or split dialog from the row's menu; answers what it offers. */
    private static String packing(RecyclerView list, int position, int item) throws Exception {
        // The row's more button shows a popup window, taken from the application shadow as the
        // latest one; clicking the given item id in it opens the dialog.
        row(list, position).findViewById(R.id.img_more).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(item).performClick();
        // The wait requires a dialog that is both showing and holds tv_merger_num, so a dialog
        // shown earlier cannot satisfy it. Merge and split dialogs use that same label id.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_merger_num) != null);
        return ((TextView) dialogView(R.id.tv_merger_num)).getText().toString();
    }

    @Test
    public void bagsMergeIntoBoxesAndABoxSplitsIntoBags() throws Exception {
        login();
        WarehouseHomeActivity activity = Robolectric.buildActivity(WarehouseHomeActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.mViewPager);
        waitFor(() -> pager.getAdapter() != null);
        layOut(activity.getWindow().getDecorView());
        // The filter is set to the second entry before page 1 is read, so the list shows the
        // second brand's trial packs.
        activity.findViewById(R.id.ll_filter).performClick();
        pick(activity, 1);
        RecyclerView list = pager.getChildAt(1).findViewById(R.id.mRecyclerView);
        // the second brand's trial packs: 25 bags (merged by ten) and a box of ten bags (split)
        waitFor(() -> count(list) == 4);

        // 25 bags merged by ten leave 20 that can be merged, that is two boxes.
        assertEquals("可合并数量: 20", packing(list, 2, R.id.tv_merger));
        TextView number = (TextView) dialogView(R.id.tv_num);
        // After one plus tap the count reads 20, and the dialog content then lists the box goods
        // with a quantity of 2.
        dialogView(R.id.tv_add).performClick();
        waitFor(() -> "20".equals(number.getText().toString()));
        assertNotNull(withText(dialogView(R.id.ll_content), "姜糖片 10袋/盒"));
        assertNotNull(withText(dialogView(R.id.ll_content), "2"));
        clickInDialog("确定");
        // Merging 20 of 25 bags leaves 25 - 20 = 5, shown as X5. Box stock 504 reads 3 after
        // adding 2, so it held 1 before.
        waitFor(() -> rowWith(list, "X5") != null);
        assertEquals(3, warehouse().getAsJsonObject("stock").get("504").getAsInt());

        // With 3 boxes the split dialog offers 3. Confirming splits one box into ten bags, so bags
        // go from 5 to 15 (X15) and box stock 504 from 3 to 2.
        assertEquals("可拆分数量: 3", packing(list, 3, R.id.tv_split));
        clickInDialog("确定");
        waitFor(() -> rowWith(list, "X15") != null);
        assertEquals(2, warehouse().getAsJsonObject("stock").get("504").getAsInt());
    }
}
