package com.torvarix.gingerpower.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.torvarix.gingerpower.utils.StringUtils;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Finding and working the views of the home, product and cart screens in tests.
 */
public final class HomeTestViews {

    private HomeTestViews() {
    }

    /**
     * Forgets the last tap of the double-tap guard (StringUtils.isFastClick): it keeps its time
     * across tests, while every test's clock starts at the same moment.
     */
    public static void freshClock() throws Exception {
        java.lang.reflect.Field last = StringUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1);
    }

    /** Lets posted layout passes run, so lists bind their rows. */
    public static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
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

    /** The shown text view whose text is exactly text, or null. */
    public static TextView text(View root, String text) {
        for (TextView view : all(root, TextView.class)) {
            if (view.isShown() && text.equals(view.getText().toString())) {
                return view;
            }
        }
        return null;
    }

    /** Clicks the view showing text, or the nearest parent that takes clicks (a list row). */
    public static void click(View root, String text) {
        layout(root);
        View view = text(root, text);
        assertNotNull("no view shows " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    public static View root(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /** Measures and lays out the whole window of view at the screen's size. */
    public static void layout(View view) {
        layout();
        View root = view.getRootView();
        android.util.DisplayMetrics screen = view.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, screen.widthPixels, screen.heightPixels);
    }

    /** The row view of the list at position, after a layout pass. */
    public static View row(RecyclerView list, int position) {
        layout();
        list.scrollToPosition(position);
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            // the test screen is short: lay the list out on a tall frame so every row exists
            int width = list.getResources().getDisplayMetrics().widthPixels;
            list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, width, 20000);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Turns the option picker shown under root to the values and confirms it. */
    public static void pick(View root, int... values) {
        List<NumberPicker> wheels = all(root, NumberPicker.class);
        for (int i = 0; i < values.length; i++) {
            turn(wheels.get(i), values[i]);
        }
        View submit = root.findViewWithTag("submit");
        assertNotNull("no picker shown", submit);
        submit.performClick();
    }

    /** Turns a wheel as a finger would: the value changes and the wheel's listener hears it. */
    private static void turn(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        wheel.setValue(value);
        try {
            java.lang.reflect.Field field = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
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
     * Plays an H5 page calling the app's bridge handler with {action: base64(action JSON)}, as
     * the pages do: it queues the message and tells the app, which fetches the queue.
     */
    public static void pageCalls(WebView webView, String handler, JSONObject action) throws Exception {
        JSONObject data = new JSONObject();
        data.put("action", Base64.encodeToString(action.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        JSONObject message = new JSONObject();
        message.put("handlerName", handler);
        message.put("data", data);
        ShadowWebView shadow = shadowOf(webView);
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "wvjbscheme://__WVJB_QUEUE_MESSAGE__");
        String queue = "[" + message + "]";
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote(queue));
    }
}
