package com.torvarix.gingerpower.ui.activity.order;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.ShopServer;

import static org.junit.Assert.assertNotNull;

/** Small view and data look-ups shared by the order and payment screen tests. */
final class Screens {

    private Screens() {
    }

    /** Measures and lays out a list so its rows are bound, as a frame on screen would. */
    static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    /** The shown views under root whose text is exactly text. */
    static List<TextView> withText(View root, String text) {
        List<TextView> found = new ArrayList<>();
        collect(root, text, found);
        return found;
    }

    private static void collect(View view, String text, List<TextView> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text, found);
            }
        }
    }

    /** The first shown view under root with the text. */
    static TextView text(View root, String text) {
        List<TextView> found = withText(root, text);
        assertNotNull("no view shows \"" + text + "\"", found.isEmpty() ? null : found.get(0));
        return found.get(0);
    }

    /** Clicks the button of the latest dialog that shows the text. */
    static void clickDialogButton(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        TextView button = text(dialog.getWindow().getDecorView(), text);
        ((Button) button).performClick();
    }

    /** The seed order (or other entry) of the list with the field value. */
    static JsonObject entry(ShopServer server, String list, String key, String value) {
        for (JsonElement e : server.db.getAsJsonArray(list)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + list + " entry with " + key + " " + value);
    }

    static JsonObject order(ShopServer server, String orderId) {
        return entry(server, "order_orders", "order_id", orderId);
    }

    static int status(ShopServer server, String orderId) {
        return order(server, orderId).get("order_status").getAsInt();
    }
}
