/*
 * Opens the picture browser on two test-server pictures, starting at index 1, and presses
 * download. A reachable picture must give a toast naming the img folder under external storage and
 * exactly one IMG_*.jpg file in it. Two unreachable paths must end in the save-failure toast
 * instead.
 */
package com.torvarix.gingerpower.ui.activity.store.train;

import android.content.Intent;
import android.os.Environment;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** The full-size picture browser's 下载: the shown page's picture is saved, or the failure said. */
public class ImageBrowserActivityTest extends ShopTestBase {

    /**
     * Each path becomes a full URL on the local test server's port. Index 1 makes the second
     * picture the page that download acts on.
     */
    private ImageBrowserActivity open(String... paths) {
        ArrayList<String> urls = new ArrayList<>();
        for (String path : paths) {
            urls.add("http://127.0.0.1:" + server.port() + "/" + path);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageBrowserActivity.class)
                .putStringArrayListExtra(ImageBrowserActivity.IMAGE_URLS, urls).putExtra(ImageBrowserActivity.IMAGE_INDEX, 1);
        return Robolectric.buildActivity(ImageBrowserActivity.class, intent).setup().get();
    }

    @Test
    public void downloadSavesTheShownPictureAndSaysWhenItCannot() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory() + "/TorvaRix/img/");
        open("uploads/goods/101.png", "uploads/goods/102.png").findViewById(R.id.img_down).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到" + folder));
        // Only IMG_*.jpg names are counted, so other files in the folder are ignored. The array is
        // printed if the count is wrong.
        String[] saved = folder.list((dir, name) -> name.startsWith("IMG_") && name.endsWith(".jpg"));
        assertEquals(Arrays.toString(saved), 1, saved.length);

        // Both entries point at the same missing path, so whichever page is shown, the download
        // fails.
        open("no/such/picture.png", "no/such/picture.png").findViewById(R.id.img_down).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图图片保存失败"));
    }
}
