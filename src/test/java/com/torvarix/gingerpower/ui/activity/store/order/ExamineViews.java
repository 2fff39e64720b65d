package com.torvarix.gingerpower.ui.activity.store.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.torvarix.gingerpower.Screens;

import server.ShopServer;

/**
 * Look-ups shared by the order review, self-help warehouse and new-media order tests: rows of the
 * lists a screen shows and the stand-in's review orders.
 */
public final class ExamineViews {

    private ExamineViews() {
    }

    /** The first row of a shown list under root, one with rows, that shows the text, or null. */
    public static View rowOnScreen(View root, String text) {
        for (RecyclerView list : Screens.all(root, RecyclerView.class)) {
            if (list.isShown() && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                View row = Screens.rowWith(list, text);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    /** A review order of the server. */
    public static JsonObject reviewOrder(ShopServer server, String orderId) {
        return Screens.entry(server.db.getAsJsonArray("examine_orders"), "order_id", orderId);
    }
}
