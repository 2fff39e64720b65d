package com.torvarix.gingerpower.ui.activity.store.train;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.model.UpdatePhoto;
import com.torvarix.gingerpower.utils.Check;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.AlbumDialog;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the store-tools, promotion and cloud-warehouse tests: a fresh double-tap guard for each
 * test (StringUtils and Check keep the last tap time in static fields), and the look-ups and
 * gestures these screens need: texts, dialogs, list rows, the option picker and picking a photo.
 */
public abstract class ToolsTestBase extends ShopTestBase {

    @Before
    public void freshClickGuards() throws Exception {
        for (Class<?> guard : new Class<?>[]{StringUtils.class, Check.class}) {
            Field last = guard.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, -1L);
        }
    }

    /** The entry a server list got last. */
    protected JsonObject last(String key) {
        JsonArray all = server.db.getAsJsonArray(key);
        return all.get(all.size() - 1).getAsJsonObject();
    }

    protected JsonObject warehouse() {
        return server.db.getAsJsonObject("tools_warehouses").getAsJsonObject("1001");
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first shown TextView under root whose text is text, or null. */
    protected static TextView withText(View root, String text) {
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

    protected static TextView withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the button labelled text in the dialog shown last. */
    protected static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        TextView button = withText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" in the dialog", button);
        button.performClick();
    }

    /** Class name of the activity the given one started last, or null. */
    protected static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Measures and lays the view out on a phone-sized area (pagers then make their pages). */
    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The item view at the adapter position, after laying the list out. */
    protected static View row(RecyclerView list, int position) {
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Shows the fragment in a plain activity. */
    protected static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** Chooses the option at index in the option picker shown over the activity and confirms it. */
    protected static void pick(Activity activity, int index) {
        View content = activity.findViewById(android.R.id.content);
        NumberPicker wheel = firstWheel(content);
        assertNotNull("no picker shown", wheel);
        wheel.setValue(index);
        View submit = content.findViewWithTag("submit");
        assertNotNull("no picker shown", submit);
        submit.performClick();
    }

    private static NumberPicker firstWheel(View root) {
        if (root instanceof NumberPicker && root.getVisibility() == View.VISIBLE) {
            return (NumberPicker) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                NumberPicker found = firstWheel(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the grid cell, chooses "from the album" in the album dialog and hands the activity a
     * picked picture, the way the gallery answers; waits until img/upload has answered.
     */
    protected static void pickPhoto(Activity activity, AdapterView<?> grid, int position, String name) throws Exception {
        int before = uploaded(grid);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        layout(grid);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        AlbumDialog dialog = (AlbumDialog) ShadowDialog.getLatestDialog();
        // The manifest declares no cropper, so the picked picture is taken as it is.
        dialog.setShouldCrop(false);
        dialog.findViewById(R.id.tv_select_photo).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // the gallery is not a screen of the app: drop it from the started ones too
        shadowOf(activity).getNextStartedActivity();
        File photo = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> uploaded(grid) > before);
    }

    /** The photos of an upload grid that have their uploaded path. */
    protected static int uploaded(AdapterView<?> grid) {
        int n = 0;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            String path = ((UpdatePhoto) grid.getAdapter().getItem(i)).getUpdatePath();
            if (path != null && !path.isEmpty()) {
                n++;
            }
        }
        return n;
    }
}
