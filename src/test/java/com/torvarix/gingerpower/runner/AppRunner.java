package com.torvarix.gingerpower.runner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.ui.activity.AppStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import server.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for trying the app by hand or from a script: starts the back-end stand-in,
 * points BASE_URL at it, starts the launcher, follows the activities the app starts and finishes,
 * prints each screen, and reads commands from standard input:
 * click ID|TEXT, type ID TEXT, row ID N, back, wait, quit.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private int toastsSeen;

    @Test
    public void run() throws Exception {
        ShopServer server = ShopServer.start(0);
        JlApplication.getInstance().saveSharedPreferences("BASE_URL",
                "http://127.0.0.1:" + server.port() + "/api.php/");
        // the app may end its own process (MainActivity, back twice)
        Thread exitHook = new Thread(() -> System.out.println("== the app has ended its process"));
        Runtime.getRuntime().addShutdownHook(exitHook);
        // a phone used by touch: no view holds the key focus
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        stack.push(Robolectric.buildActivity(AppStartActivity.class).setup());
        settle(2000);
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            if (line.equals("quit")) {
                break;
            }
            try {
                command(line);
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            settle(300);
            print();
        }
        Runtime.getRuntime().removeShutdownHook(exitHook);
        server.stop();
    }

    private void command(String line) throws Exception {
        String[] parts = line.split("\\s+", 3);
        switch (parts[0]) {
            case "click":
                View target = find(line.substring(6).trim());
                if (target == null) {
                    System.out.println("! nothing to click: " + line.substring(6));
                } else if (!target.performClick() && target.getParent() instanceof View) {
                    ((View) target.getParent()).performClick();
                }
                break;
            case "type":
                View field = find(parts[1]);
                if (field instanceof EditText) {
                    ((EditText) field).setText(parts.length > 2 ? parts[2] : "");
                } else {
                    System.out.println("! no field " + parts[1]);
                }
                break;
            case "row":
                row(find(parts[1]), Integer.parseInt(parts[2]));
                break;
            case "back":
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                } else {
                    // as the back key arrives, so screens that watch the key (MainActivity) see it
                    View window = top().get().getWindow().getDecorView();
                    window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                break;
            case "wait":
                settle(3000);
                break;
            default:
                System.out.println("! commands: click ID|TEXT, type ID TEXT, row ID N, back, wait, quit");
        }
    }

    private void row(View list, int n) {
        if (list instanceof android.support.v7.widget.RecyclerView) {
            android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) list;
            rv.measure(0, 0);
            rv.layout(0, 0, 1080, 100000);
            View child = rv.getLayoutManager() == null ? null : rv.getLayoutManager().findViewByPosition(n);
            if (child != null) {
                child.performClick();
                return;
            }
        } else if (list instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) list;
            av.performItemClick(av.getChildAt(n), n, av.getItemIdAtPosition(n));
            return;
        }
        System.out.println("! no row " + n);
    }

    private ActivityController<? extends Activity> top() {
        return stack.peek();
    }

    /** Runs the main looper for a while, letting network answers in, and follows new screens. */
    private void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            follow();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    private void follow() {
        boolean changed = true;
        while (changed) {
            changed = false;
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                Intent next = shadowOf(c.get()).getNextStartedActivity();
                if (next == null) {
                    continue;
                }
                try {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    top().pause();
                    stack.push(Robolectric.buildActivity(cls, next).setup());
                    System.out.println("-- started " + cls.getSimpleName());
                } catch (Exception e) {
                    Throwable cause = e;
                    while (cause.getCause() != null) {
                        cause = cause.getCause();
                    }
                    System.out.println("-- could not start " + next + ": " + cause);
                }
                changed = true;
            }
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                if (c.get().isFinishing()) {
                    boolean wasTop = c == top();
                    stack.remove(c);
                    c.pause().stop().destroy();
                    System.out.println("-- finished " + c.get().getClass().getSimpleName());
                    if (wasTop && top() != null) {
                        top().resume();
                    }
                    changed = true;
                }
            }
        }
    }

    private View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            return dialog.getWindow().getDecorView();
        }
        return top() == null ? null : top().get().getWindow().getDecorView();
    }

    /** A view by id name, else by its visible text. */
    private View find(String key) {
        List<View> all = new ArrayList<>();
        collect(root(), all);
        for (View v : all) {
            if (key.equals(idName(v))) {
                return v;
            }
        }
        for (View v : all) {
            if (v instanceof TextView && key.equals(((TextView) v).getText().toString().trim())) {
                return v;
            }
        }
        return null;
    }

    private static void collect(View v, List<View> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void print() {
        if (top() == null) {
            System.out.println("== the app has closed");
            return;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean dialogShown = dialog != null && dialog.isShowing();
        System.out.println("== " + top().get().getClass().getSimpleName() + (dialogShown ? " (dialog)" : ""));
        List<View> all = new ArrayList<>();
        collect(root(), all);
        StringBuilder texts = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        for (View v : all) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                texts.append(" | ").append(((TextView) v).getText().toString().replace('\n', ' '));
            }
            String id = idName(v);
            if (id != null && (v.isClickable() || v instanceof EditText)) {
                ids.append(' ').append(id).append(v instanceof EditText ? "(field)" : "");
            }
        }
        System.out.println("   texts:" + texts);
        System.out.println("   ids:" + ids);
        List<Toast> toasts = shadowOf(android.app.Application.class.cast(JlApplication.getInstance())).getShownToasts();
        for (int i = toastsSeen; i < toasts.size(); i++) {
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        toastsSeen = toasts.size();
    }
}
