package com.torvarix.gingerpower.ui.activity.store.live;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torvarix.gingerpower.http.OkHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.ShopServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the live and course tests share: list rows, texts on screen, dialog buttons, a host for
 * fragments and the stand-in's live data.
 */
public final class LiveViews {

    private LiveViews() {
    }

    /** True once no request is on the way and the answers have been handled. */
    public static boolean quiet() {
        okhttp3.Dispatcher dispatcher = OkHttpUtils.getOkHttpClient().dispatcher();
        boolean idle = dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return idle;
    }

    /** Lays the list out on a tall screen so every row is bound. */
    public static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    /** The row view at the adapter position. */
    public static View row(RecyclerView list, int position) {
        layOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The first row of the list that shows the text. */
    public static View rowWith(RecyclerView list, String text) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The first view under root that shows exactly the text, or null. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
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

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The dialog shown last. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    /** Taps the button of the last dialog that reads text. */
    public static void tapInDialog(String text) {
        TextView button = withText(dialog().getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in the dialog", button);
        button.performClick();
    }

    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** The entry of db[key] whose fields have the values (pairs of key and value), or null. */
    public static JsonObject find(ShopServer server, String key, String... pairs) {
        for (JsonElement e : server.db.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject();
            boolean all = true;
            for (int i = 0; i < pairs.length; i += 2) {
                JsonElement v = o.get(pairs[i]);
                all &= v != null && pairs[i + 1].equals(v.getAsString());
            }
            if (all) {
                return o;
            }
        }
        return null;
    }

    /** The seed user's live profile (coins, study seconds, sign-in days). */
    public static JsonObject profile(ShopServer server) {
        return server.db.getAsJsonObject("live_profiles").getAsJsonObject("1001");
    }
}
