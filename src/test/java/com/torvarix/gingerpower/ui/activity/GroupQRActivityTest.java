package com.torvarix.gingerpower.ui.activity;

import android.content.Intent;
import android.widget.ImageView;

import com.netease.nim.uikit.common.activity.GroupQRActivity;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNull;

public class GroupQRActivityTest extends ShopTestBase {

    @Test
    public void showsTheGroupsQrCode() throws Exception {
        login();
        GroupQRActivity activity = Robolectric.buildActivity(GroupQRActivity.class, qr("90001")).setup().get();
        ImageView image = activity.findViewById(R.id.img_bg);
        waitFor(() -> image.getDrawable() != null);
    }

    @Test
    public void anUnknownGroupGetsTheServersMessage() throws Exception {
        login();
        GroupQRActivity activity = Robolectric.buildActivity(GroupQRActivity.class, qr("12345")).setup().get();
        waitFor(() -> "群不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((ImageView) activity.findViewById(R.id.img_bg)).getDrawable());
    }

    private static Intent qr(String tid) {
        return new Intent(RuntimeEnvironment.getApplication(), GroupQRActivity.class).putExtra("tid", tid);
    }
}
