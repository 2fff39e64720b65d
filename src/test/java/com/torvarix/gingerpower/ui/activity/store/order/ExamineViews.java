package com.torvarix.gingerpower.ui.activity.store.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.ShopServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * View look-ups and server reads shared by the order review, self-help warehouse and new-media
 * order tests.
 */
public final class ExamineViews {

    private ExamineViews() {
    }

    /** The first shown TextView (or Button) under root whose text is text, or null. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static TextView withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the button labelled text in the dialog shown last. */
    public static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        TextView button = withText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" in the dialog", button);
        button.performClick();
    }

    /** The text of the TextView with the id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The shown RecyclerViews under root that hold at least one row. */
    public static List<RecyclerView> filledLists(View root) {
        List<RecyclerView> lists = new ArrayList<>();
        collect(root, lists);
        return lists;
    }

    private static void collect(View root, List<RecyclerView> lists) {
        if (root instanceof RecyclerView && root.isShown()) {
            RecyclerView list = (RecyclerView) root;
            if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 4000);
                lists.add(list);
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), lists);
            }
        }
    }

    /** The first view of the type under root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown view of the type under root, or null. */
    public static <T extends View> T shown(View root, Class<T> type) {
        if (type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = shown(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a filled list under root that shows text, or null. */
    public static View rowWith(View root, String text) {
        for (RecyclerView list : filledLists(root)) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (withText(list.getChildAt(i), text) != null) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** Class name of the activity the given one started last, or null; the intent is kept. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String className(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The server's entry of db[key] whose field is value. */
    public static JsonObject entry(ShopServer server, String key, String field, String value) {
        for (JsonElement e : server.db.getAsJsonArray(key)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && value.equals(v.getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A review order of the server. */
    public static JsonObject reviewOrder(ShopServer server, String orderId) {
        return entry(server, "examine_orders", "order_id", orderId);
    }
}
