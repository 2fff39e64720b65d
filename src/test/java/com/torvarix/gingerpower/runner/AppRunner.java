package com.torvarix.gingerpower.runner;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.priberio.decode.ShadowDecodeManager;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.ui.activity.AppStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for trying the app by hand or from a script: starts the back-end stand-in,
 * points BASE_URL at it, starts the launcher, follows the activities the app starts and finishes,
 * hands results back to the screens that asked for them, answers what the phone answers (the
 * permission dialog: allow; the gallery and the camera app: a small picture), prints each screen,
 * and reads commands from standard input:
 * click ID|TEXT, type ID TEXT, enter ID, row ID N, scan TEXT, back, wait, quit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.ixletra.lib"}, shadows = {ShadowDecodeManager.class}, qualifiers = "w411dp-h2000dp")
public class AppRunner {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** For each screen started for a result, the screen that started it. */
    private final Map<Activity, Activity> starters = new HashMap<>();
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
        // a phone's media store, which takes the file path (_data) that an app for SDK 28 writes;
        // the host's refuses it
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // a phone's back camera
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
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
                } else {
                    tap(target);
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
            case "enter":
                // the keyboard's Enter, down and up, to the field
                View input = find(parts[1]);
                input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                break;
            case "row":
                row(find(parts[1]), Integer.parseInt(parts[2]));
                break;
            case "scan":
                scan(line.substring(5).trim());
                break;
            case "back":
                PopupWindow panel = topPanel();
                Dialog dialog = topDialog();
                if (panel != null) {
                    panel.dismiss();
                } else if (dialog != null) {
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
                System.out.println("! commands: click ID|TEXT, type ID TEXT, enter ID, row ID N, scan TEXT, back, wait, quit");
        }
    }

    /**
     * Taps the view as a finger does: the nearest view around it that takes taps gets it (the row
     * of a list), and a disabled one ignores it.
     */
    private static void tap(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = parent;
        }
        if (view.isEnabled()) {
            view.performClick();
        }
    }

    private void row(View list, int n) {
        if (list != null && list.getParent() instanceof NumberPicker) {
            // a wheel's text field: the wheel turns as a finger spins it
            Screens.turn((NumberPicker) list.getParent(), n);
            return;
        }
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

    /**
     * The camera of the scanner on top hands it a frame showing a QR code of the text; the first
     * time, the preview's surface is made, so the camera opens, as when its window shows. The scan
     * SDK's screen (ScanCodeActivity) has its camera behind its scan manager and a texture preview.
     */
    private void scan(String text) throws Exception {
        Activity screen = top().get();
        boolean sdk = ReflectionHelpers.hasField(screen.getClass(), "scanManager");
        Object scanner = sdk
                ? ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "scanManager"), "cameraDevice"), "device")
                : ReflectionHelpers.getField(screen, "scanner");
        if (ReflectionHelpers.getField(scanner, "camera") == null) {
            if (sdk) {
                TextureView preview = screen.findViewById(com.priberio.decode.R.id.texture_camera_preview);
                preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
            } else {
                SurfaceView preview = screen.findViewById(R.id.preview_view);
                for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
                    callback.surfaceCreated(preview.getHolder());
                }
            }
        }
        settle(300);
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < size.width * size.height; i++) {
            frame[i] = code.get(i % size.width, i / size.width) ? 0 : (byte) 255;
        }
        shadowOf(camera).invokePreviewCallback(frame);
        settle(1000);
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
            // the screens' starts are kept in one list: the one in front started it
            ShadowActivity.IntentForResult started = top() == null ? null : shadowOf(top().get()).getNextStartedActivityForResult();
            if (started != null) {
                shadowOf(top().get()).getNextStartedActivity();
                Intent next = started.intent;
                Activity starter = top().get();
                try {
                    if (!answer(starter, next)) {
                        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                        top().pause();
                        stack.push(Robolectric.buildActivity(cls, next).setup());
                        if (started.requestCode >= 0) {
                            starters.put(top().get(), starter);
                        }
                        System.out.println("-- started " + cls.getSimpleName());
                    }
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
                    Activity starter = starters.remove(c.get());
                    if (starter != null && !starter.isFinishing()) {
                        ShadowActivity result = shadowOf(c.get());
                        shadowOf(starter).receiveResult(c.get().getIntent(), result.getResultCode(), result.getResultIntent());
                    }
                    if (wasTop && top() != null) {
                        top().resume();
                    }
                    changed = true;
                }
            }
        }
    }

    /**
     * Answers an intent that no screen of the app takes, as the phone does: the permission dialog
     * (the user allows), the gallery and the camera app (a small picture). False for any other.
     */
    private boolean answer(Activity starter, Intent intent) throws Exception {
        Intent data = new Intent();
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            String[] names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            shadowOf(starter.getApplication()).grantPermissions(names);
            data.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]);
        } else if (Intent.ACTION_PICK.equals(intent.getAction()) || Intent.ACTION_GET_CONTENT.equals(intent.getAction())) {
            data.setData(Uri.fromFile(Screens.photo(starter, System.currentTimeMillis() + ".png")));
        } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
            try (OutputStream out = starter.getContentResolver().openOutputStream(intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                Files.copy(Screens.photo(starter, "shot.png").toPath(), out);
            }
        } else {
            return false;
        }
        System.out.println("-- answered " + intent.getAction());
        // the dialog or app came in front of the screen: it pauses, gets the answer and resumes
        top().pause();
        shadowOf(starter).receiveResult(intent, Activity.RESULT_OK, data);
        top().resume();
        return true;
    }

    /** The popup panel that shows (a row's menu), or null. */
    private static PopupWindow topPanel() {
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return panel != null && panel.isShowing() ? panel : null;
    }

    /** The dialog in front: of the screen on top, the one shown last that still shows, or null. */
    private Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = shown.get(i).getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (shown.get(i).isShowing() && shown.get(i).getWindow() != null && top() != null && owner == top().get()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private View root() {
        PopupWindow panel = topPanel();
        if (panel != null) {
            return panel.getContentView().getRootView();
        }
        Dialog dialog = topDialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        return top() == null ? null : top().get().getWindow().getDecorView();
    }

    /** A view by id name, else by its visible text (of two, the one drawn later, on top). */
    private View find(String key) {
        List<View> all = new ArrayList<>();
        collect(root(), all);
        for (View v : all) {
            if (key.equals(idName(v))) {
                return v;
            }
        }
        View found = null;
        for (View v : all) {
            if (v instanceof TextView && key.equals(((TextView) v).getText().toString().trim())
                    || v instanceof EditText && ((EditText) v).getText().length() == 0 && key.equals(String.valueOf(((EditText) v).getHint()))) {
                found = v;
            }
        }
        return found;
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
        if (v.getParent() instanceof NumberPicker) {
            // a wheel's field: named by the wheel's place in the picker
            View wheel = (View) v.getParent();
            return "wheel" + (((ViewGroup) wheel.getParent()).indexOfChild(wheel) + 1);
        }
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
        System.out.println("== " + top().get().getClass().getSimpleName() + (topDialog() != null ? " (dialog)" : ""));
        List<View> all = new ArrayList<>();
        collect(root(), all);
        StringBuilder texts = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        for (View v : all) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0 && !(v.getParent() instanceof NumberPicker)) {
                texts.append(" | ").append(((TextView) v).getText().toString().replace('\n', ' '));
            } else if (v instanceof NumberPicker && ((NumberPicker) v).getDisplayedValues() != null) {
                // the option the wheel shows in its middle
                NumberPicker wheel = (NumberPicker) v;
                texts.append(" | ").append(wheel.getDisplayedValues()[wheel.getValue() - wheel.getMinValue()]);
            }
            String id = idName(v);
            if (id == null && v instanceof EditText && ((EditText) v).getHint() != null) {
                ids.append(' ').append(((EditText) v).getHint()).append("(field)");
            } else if (id != null && (v.isClickable() || v instanceof EditText)) {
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

    /**
     * The phone's media store of pictures: a row keeps the file path (_data) that the app gives,
     * or gets a file in Pictures that a stream to the row then writes; queries see both.
     */
    public static class MediaStoreProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _display_name TEXT, mime_type TEXT, _data TEXT, is_pending INTEGER)");
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ContentValues row = new ContentValues(values);
            if (row.getAsString(MediaStore.MediaColumns.DATA) == null) {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                dir.mkdirs();
                row.put(MediaStore.MediaColumns.DATA, new File(dir, "IMG" + System.nanoTime() + ".jpg").getPath());
            }
            return ContentUris.withAppendedId(uri, db.insert("images", null, row));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("images", projection, where(uri, selection), args(uri, args), null, null, order);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("images", values, where(uri, selection), args(uri, args));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("images", where(uri, selection), args(uri, args));
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try (Cursor row = query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (!row.moveToFirst()) {
                    throw new FileNotFoundException(uri.toString());
                }
                return ParcelFileDescriptor.open(new File(row.getString(0)), ParcelFileDescriptor.parseMode(mode));
            }
        }

        /** The selection, narrowed to the row that a uri ending in an id names. */
        private static String where(Uri uri, String selection) {
            return named(uri) ? DatabaseUtils.concatenateWhere("_id=?", selection) : selection;
        }

        /** The selection's values, after the row's id where the uri names one. */
        private static String[] args(Uri uri, String[] args) {
            String[] id = {uri.getLastPathSegment()};
            return !named(uri) ? args : args == null ? id : DatabaseUtils.appendSelectionArgs(id, args);
        }

        private static boolean named(Uri uri) {
            return uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+");
        }
    }
}
