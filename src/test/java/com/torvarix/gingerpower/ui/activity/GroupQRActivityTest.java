/*
 * Tests the group QR screen from the chat UI kit. It loads the QR image for the tid in its intent,
 * saves that image to a file whose path appears in a toast, and shows the server's message for an
 * unknown group. qr builds the intent with the tid extra.
 */
package com.torvarix.gingerpower.ui.activity;

import android.content.Intent;
import android.widget.ImageView;

import com.netease.nim.uikit.common.activity.GroupQRActivity;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class GroupQRActivityTest extends ShopTestBase {

    @Test
    public void showsTheGroupsQrCode() throws Exception {
        login();
        GroupQRActivity activity = Robolectric.buildActivity(GroupQRActivity.class, qr("90001")).setup().get();
        ImageView image = activity.findViewById(R.id.img_bg);
        // The test passes once the image view has a drawable, that is, once the QR image has
        // loaded.
        waitFor(() -> image.getDrawable() != null);
    }

    @Test
    public void savesTheQrCodePicture() throws Exception {
        login();
        GroupQRActivity activity = Robolectric.buildActivity(GroupQRActivity.class, qr("90001")).setup().get();
        ImageView image = activity.findViewById(R.id.img_bg);
        waitFor(() -> image.getDrawable() != null);
        // the host's media store refuses the _data column, which an app for SDK 28 writes: no
        // provider for media, so the resolver only records the insert
        ShadowContentResolver.registerProviderInternal("media", null);
        activity.findViewById(R.id.btn_p).performClick();
        // String.valueOf guards against a null toast before any toast has been shown.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到"));
        // The saved file's path is read from the toast text after its fixed prefix, and the file
        // is opened with ImageIO on the JVM to check its width of 240.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("图片已保存到".length()));
        assertEquals(240, ImageIO.read(saved).getWidth());
    }

    @Test
    public void anUnknownGroupGetsTheServersMessage() throws Exception {
        login();
        GroupQRActivity activity = Robolectric.buildActivity(GroupQRActivity.class, qr("12345")).setup().get();
        waitFor(() -> "群不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After the error the image view is still empty.
        assertNull(((ImageView) activity.findViewById(R.id.img_bg)).getDrawable());
    }

    private static Intent qr(String tid) {
        return new Intent(RuntimeEnvironment.getApplication(), GroupQRActivity.class).putExtra("tid", tid);
    }
}
