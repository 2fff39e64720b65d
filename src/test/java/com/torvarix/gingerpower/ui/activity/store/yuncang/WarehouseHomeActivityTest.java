package com.torvarix.gingerpower.ui.activity.store.yuncang;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.store.train.ToolsTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.torvarix.gingerpower.Screens.layOut;
import static com.torvarix.gingerpower.Screens.pick;
import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class WarehouseHomeActivityTest extends ToolsTestBase {

    @Test
    public void eachBrandShowsItsStockAndTheTagFilterReloadsIt() throws Exception {
        login();
        WarehouseHomeActivity activity = Robolectric.buildActivity(WarehouseHomeActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.mViewPager);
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
        assertNotNull(withText(list, "云仓库存共18件"));
        assertNotNull(withText(list, "X12"));
        assertNotNull(withText(list, "仓位:A-02"));

        activity.findViewById(R.id.ll_filter).performClick();
        pick(activity, 1);
        assertEquals("试用装", text(activity, R.id.tv_filter));
        // nothing of this brand's trial packs is in stock
        waitFor(() -> page.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }
}
