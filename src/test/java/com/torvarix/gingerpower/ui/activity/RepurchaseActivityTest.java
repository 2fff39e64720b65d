package com.torvarix.gingerpower.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.torvarix.gingerpower.Screens.row;
import static com.torvarix.gingerpower.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RepurchaseActivityTest extends ShopTestBase {

    @Before
    public void logIn() throws Exception {
        login();
    }

    /**
     * Matches both goods id and the is_repurchase_goods flag, so the same goods can be looked up
     * as a regular ("0") or repurchase ("1") line; returns null when neither matches.
     */
    private JsonObject cartLine(String goodsId, String repurchase) {
        for (JsonElement e : server.db.getAsJsonObject("carts").getAsJsonArray("1001")) {
            JsonObject line = e.getAsJsonObject();
            if (goodsId.equals(line.get("goods_id").getAsString())
                    && repurchase.equals(line.get("is_repurchase_goods").getAsString())) {
                return line;
            }
        }
        return null;
    }

    /** The list as the cart opens it: with the ids of the repurchase goods already in the cart. */
    private RepurchaseActivity open() throws Exception {
        // The "list" extra is empty, so no repurchase goods count as already in the cart. Row 1 is
        // checked, and the bottom bar, found as the submit button's parent, must count one chosen
        // item before the helper returns.
        RepurchaseActivity activity = Robolectric.buildActivity(RepurchaseActivity.class,
                new Intent().putStringArrayListExtra("list", new ArrayList<>())).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("老姜茶 换购装", text(row(list, 1), R.id.tv_title));
        row(list, 1).findViewById(R.id.mCheckBox).performClick();
        View bottomBar = (View) activity.findViewById(R.id.btn_submit).getParent();
        assertEquals("已选择换购1件", text(bottomBar, R.id.tv_num));
        return activity;
    }

    @Test
    public void addsTheCheckedRepurchaseGoodsOnceTheCartPassesTheLimit() throws Exception {
        cartLine("1021", "0").addProperty("checked", "1");
        RepurchaseActivity activity = open();
        activity.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "换购成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        JsonObject line = cartLine("1091", "1");
        // The new repurchase line holds quantity 1 at the repurchase price 9.90.
        assertEquals("1", line.get("number").getAsString());
        assertEquals("9.90", line.get("price").getAsString());
    }

    @Test
    public void refusedWhileTheCartIsUnderTheLimit() throws Exception {
        RepurchaseActivity activity = open();
        activity.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "满100元才可换购".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // On refusal the screen stays open and no repurchase line for 1091 is written.
        assertNull(cartLine("1091", "1"));
    }
}
