package com.torvarix.gingerpower.ui.activity.aftersale;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torvarix.gingerpower.http.OkHttpUtils;

import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.Dispatcher;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** View and data look-ups shared by the after-sale, refund and material screen tests. */
public final class AfterSaleScreens {

    private AfterSaleScreens() {
    }

    /**
     * Measures and lays out a list on a tall frame so all its rows are bound (the test screen is
     * too short to show them), after the main thread has run what is pending.
     */
    public static void layOut(View list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    /** The row view of the list at the position, laid out afresh. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layOut(list);
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("no row " + position, row);
        return row;
    }

    /** True when the list, laid out afresh, shows the text. */
    public static boolean listShows(RecyclerView list, String text) {
        layOut(list);
        return shows(list, text);
    }

    /** The shown text views under root whose text is exactly text. */
    public static List<TextView> withText(View root, String text) {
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
    public static TextView text(View root, String text) {
        List<TextView> found = withText(root, text);
        assertNotNull("no view shows \"" + text + "\"", found.isEmpty() ? null : found.get(0));
        return found.get(0);
    }

    public static boolean shows(View root, String text) {
        return !withText(root, text).isEmpty();
    }

    /** Turns the option picker shown over the activity to the row and confirms it. */
    public static void pick(Activity activity, int row) {
        View decor = activity.getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(decor, wheels);
        if (!wheels.isEmpty()) {
            wheels.get(0).setValue(row);
        }
        View submit = decor.findViewWithTag("submit");
        assertNotNull("no picker shown", submit);
        submit.performClick();
    }

    private static void wheels(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker && view.getVisibility() == View.VISIBLE) {
            found.add((NumberPicker) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                wheels(group.getChildAt(i), found);
            }
        }
    }

    /** A view of the latest dialog, by id. */
    public static View dialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View view = dialog.findViewById(id);
        assertNotNull("the dialog has no such view", view);
        return view;
    }

    /** Clicks the dialog button (CommonDialog btn_p / btn_n, or any view) showing the text. */
    public static void clickDialogText(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        text(dialog.getWindow().getDecorView(), text).performClick();
    }

    /** A small picture file, as the album hands one back. */
    public static File photo(Context context, String name) throws IOException {
        File photo = new File(context.getCacheDir(), name);
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", photo);
        return photo;
    }

    /** The bytes of a small PNG picture. */
    public static byte[] pngBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** True when no request of the app's http client is queued or running. */
    public static boolean networkQuiet() {
        Dispatcher dispatcher = OkHttpUtils.getOkHttpClient().dispatcher();
        boolean quiet = dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0;
        // the answer of the last call is posted to the main thread before the call counts as done
        shadowOf(Looper.getMainLooper()).idle();
        return quiet;
    }

    /** The entry of the server list with the field value, or null. */
    public static JsonObject entry(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            JsonElement field = e.getAsJsonObject().get(key);
            if (field != null && value.equals(field.getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
