/*
 * Tests how the shopping cart handles a repurchase line, an item at an offer price that depends on
 * the brand's checked total. The test adds such a line straight into the cart stored under "1001"
 * in server.db and opens the cart screen. It then unchecks another item and waits for the line to
 * leave both the stored cart and the list.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.torvarix.gingerpower.Screens.row;
import static com.torvarix.gingerpower.Screens.text;
import static org.junit.Assert.assertEquals;

public class ShopCarActivityTest extends ShopTestBase {

    /**
     * Reads the cart array from server.db on every call, so later checks see the changes the
     * screen made there.
     */
    private JsonArray cart() {
        return server.db.getAsJsonObject("carts").getAsJsonArray("1001");
    }

    /**
     * Returns true if any line has is_repurchase_goods "1"; every line must carry that field, or
     * getAsString fails on null.
     */
    private static boolean hasRepurchaseLine(JsonArray cart) {
        for (JsonElement e : cart) {
            if ("1".equals(e.getAsJsonObject().get("is_repurchase_goods").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds a row by its title text and skips rows that have no title view; if no row matches, the
     * test fails with the title in the message.
     */
    private View rowOf(RecyclerView list, String title) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView text = row(list, i).findViewById(R.id.tv_title);
            if (title.equals(text == null ? null : text.getText().toString())) {
                return row(list, i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void repurchaseGoodsLeaveTheCartWhenItFallsUnderTheLimit() throws Exception {
        login();
        JsonObject repurchase = new JsonObject();
        repurchase.addProperty("id", "5009");
        repurchase.addProperty("goods_id", "1013");
        repurchase.addProperty("number", "1");
        repurchase.addProperty("checked", "1");
        repurchase.addProperty("is_repurchase_goods", "1");
        repurchase.addProperty("price", "9.90");
        repurchase.addProperty("goods_name", "老姜茶 换购装");
        repurchase.addProperty("sku_str", "20袋装 原味");
        cart().add(repurchase);

        ShopCarActivity activity = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getAdapter() != null);
        View offer = rowOf(list, "老姜茶 换购装");
        assertEquals("X1", text(offer, R.id.tv_num_r));
        // The repurchase line shows its count as "X1" and hides its check box.
        assertEquals(View.INVISIBLE, offer.findViewById(R.id.mCheckBox).getVisibility());

        // Unchecking brings the brand's checked goods (79.80) under the 100 of the offer.
        rowOf(list, "古法红糖").findViewById(R.id.mCheckBox).performClick();
        waitFor(() -> !hasRepurchaseLine(cart()));
        // The list is waited on apart from the data, since the stored cart and the shown rows
        // change at different times.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
    }
}
