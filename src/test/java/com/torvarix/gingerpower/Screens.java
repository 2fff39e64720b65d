package com.torvarix.gingerpower;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.views.AlbumDialog;
import com.torvarix.gingerpower.views.BusinessLicenseDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.Dispatcher;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The look-ups and gestures the screen tests share: texts, list rows, dialogs, the option picker,
 * picking a photo, fragments in a plain activity, started screens and the stand-in's entries.
 */
public final class Screens {

    private Screens() {
    }

    /** Every view of the type under root, in layout order. */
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
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, found);
            }
        }
    }

    /** The first shown TextView (or Button) under root whose text is text, or null. */
    public static TextView withText(View root, String text) {
        for (TextView view : all(root, TextView.class)) {
            if (view.isShown() && text.equals(view.getText().toString())) {
                return view;
            }
        }
        return null;
    }

    public static TextView withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the view showing text, or the nearest view around it that takes taps (a list row). */
    public static void tap(View root, String text) {
        View view = withText(root, text);
        assertNotNull("nothing shows " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Taps the word in the screen's title bar and answers the screen that it starts. */
    public static Intent tapTitle(Activity activity, String word) {
        tap(activity.findViewById(R.id.mTitleBar), word);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Runs what the main thread has pending, then measures and lays the view out on a tall frame,
     * so a list binds all its rows and a pager makes its pages (the test screen is short).
     */
    public static void layOut(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }

    /** The row view of the list at the adapter position (headers count), laid out afresh. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The first row of the list that shows the text, or null. */
    public static View rowWith(RecyclerView list, String text) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The dialog shown last. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        return dialog;
    }

    /** The view of the dialog shown last with the id. */
    public static View dialogView(int id) {
        View view = dialog().findViewById(id);
        assertNotNull("the dialog has no such view", view);
        return view;
    }

    /** Taps the button labelled text in the dialog shown last. */
    public static void clickInDialog(String text) {
        TextView button = withText(dialog().getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" in the dialog", button);
        button.performClick();
    }

    /** Shows the fragment in a plain activity. */
    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** Class name of the activity the given one started last, or null. */
    public static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * True when no request of the app's http client is queued or running; lets the main thread
     * run its posted work first (an answer is posted there before its call counts as done).
     */
    public static boolean quiet() {
        Dispatcher dispatcher = OkHttpUtils.getOkHttpClient().dispatcher();
        boolean idle = dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return idle;
    }

    /**
     * Turns the wheels of the option picker shown last (over the activity, or as a dialog) to the
     * values, as a finger would, and confirms it.
     */
    public static void pick(Activity activity, int... values) {
        View submit = null;
        for (View view : all(activity.getWindow().getDecorView(), View.class)) {
            if ("submit".equals(view.getTag()) && view.isShown()) {
                submit = view;
            }
        }
        if (submit == null && ShadowDialog.getLatestDialog() != null) {
            submit = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("submit");
        }
        assertNotNull("no picker shown", submit);
        View panel = (View) submit.getParent().getParent();
        List<NumberPicker> wheels = new ArrayList<>();
        for (NumberPicker wheel : all(panel, NumberPicker.class)) {
            if (wheel.getVisibility() == View.VISIBLE) {
                wheels.add(wheel);
            }
        }
        for (int i = 0; i < values.length; i++) {
            turn(wheels.get(i), values[i]);
        }
        submit.performClick();
    }

    public static void turn(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        wheel.setValue(value);
        try {
            Field field = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
            field.setAccessible(true);
            NumberPicker.OnValueChangeListener listener = (NumberPicker.OnValueChangeListener) field.get(wheel);
            if (listener != null && old != value) {
                listener.onValueChange(wheel, old, value);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * With the album dialog shown: takes the picture as it is (the manifest declares no cropper),
     * chooses "from the album" and answers with a new picture file the way the gallery does, then
     * waits until the app's requests (the upload) have answered.
     */
    public static void pickPhoto(Activity activity, String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Dialog dialog = dialog();
        if (dialog instanceof AlbumDialog) {
            ((AlbumDialog) dialog).setShouldCrop(false);
        } else if (dialog instanceof BusinessLicenseDialog) {
            ((BusinessLicenseDialog) dialog).albumUtils.setShouldCrop(false);
        }
        dialog.findViewById(R.id.tv_select_photo).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // the gallery is not a screen of the app: drop it from the started ones too
        shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo(app, name))));
        long end = System.currentTimeMillis() + 10000;
        while (!quiet()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("upload timed out");
            }
            Thread.sleep(10);
        }
    }

    /** A small picture file, as the album hands one back. */
    public static File photo(Context context, String name) throws IOException {
        File photo = new File(context.getCacheDir(), name);
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", photo);
        return photo;
    }

    /** The entry of the stand-in's list whose field has the value, or null. */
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
