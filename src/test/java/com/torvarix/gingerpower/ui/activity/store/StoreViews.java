package com.torvarix.gingerpower.ui.activity.store;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.views.AlbumDialog;
import com.torvarix.gingerpower.views.BusinessLicenseDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ShopServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the store tests share: the seed shop in the stand-in, list rows, texts on screen, dialog
 * buttons and a host for fragments.
 */
public final class StoreViews {

    private StoreViews() {
    }

    /** The seed agent's shop in the stand-in's data. */
    public static JsonObject shop(ShopServer server) {
        return server.db.getAsJsonObject("store_shops").getAsJsonObject("1001");
    }

    /** The record of the array whose key has the value, or null. */
    public static JsonObject record(JsonObject shop, String array, String key, String value) {
        for (JsonElement e : shop.getAsJsonArray(array)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** True once the app has no request on the way and the answers have been handled. */
    public static boolean quiet() {
        okhttp3.Dispatcher dispatcher = com.torvarix.gingerpower.http.OkHttpUtils.getOkHttpClient().dispatcher();
        boolean idle = dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0;
        settle();
        return idle;
    }

    /** Lets posted work (layout passes, fragment pages) run. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * The row view of the list at the adapter position (headers count), laid out on a tall
     * screen so every row is bound.
     */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** The text view under root showing exactly text, or null. */
    public static TextView withText(View root, String text) {
        for (TextView view : all(root, TextView.class)) {
            if (text.equals(view.getText().toString())) {
                return view;
            }
        }
        return null;
    }

    /** Taps the view showing text, or the nearest view around it that takes taps. */
    public static void tap(View root, String text) {
        View view = withText(root, text);
        assertNotNull("nothing shows " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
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

    /** The panel of the picker shown last over the activity (title bar and wheels), or null. */
    public static ViewGroup picker(Activity activity) {
        View last = null;
        for (View view : all(activity.findViewById(android.R.id.content), View.class)) {
            if ("submit".equals(view.getTag()) && view.isShown()) {
                last = view;
            }
        }
        return last == null ? null : (ViewGroup) last.getParent().getParent();
    }

    /** The first wheel of the picker shown last, when it has items to pick. */
    public static NumberPicker pickerWheel(Activity activity) {
        ViewGroup panel = picker(activity);
        if (panel == null) {
            return null;
        }
        NumberPicker wheel = all(panel, NumberPicker.class).get(0);
        String[] items = wheel.getDisplayedValues();
        return items != null && items.length > 0 && !items[0].isEmpty() ? wheel : null;
    }

    /** Picks the item at index on the first wheel of the picker shown last and confirms it. */
    public static void pick(Activity activity, int index) {
        NumberPicker wheel = pickerWheel(activity);
        assertNotNull("no picker", wheel);
        wheel.setValue(index);
        picker(activity).findViewWithTag("submit").performClick();
    }

    /**
     * Taps the photo view, picks a new file from the album without cropping (no cropper here)
     * and lets its upload finish.
     */
    public static void pickPhoto(Activity activity, View photo, String name) throws Exception {
        photo.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof BusinessLicenseDialog) {
            ((BusinessLicenseDialog) dialog).albumUtils.setShouldCrop(false);
        } else {
            ((AlbumDialog) dialog).setShouldCrop(false);
        }
        dialog.findViewById(R.id.tv_select_photo).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        long end = System.currentTimeMillis() + 10000;
        while (!quiet()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("upload timed out");
            }
            Thread.sleep(10);
        }
    }

    /** Class name of the activity the given one started last, or null. */
    public static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
