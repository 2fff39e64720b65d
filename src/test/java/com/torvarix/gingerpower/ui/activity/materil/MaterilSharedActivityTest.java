/*
 * Tests MaterilSharedActivity, which shares a material's pictures and text. open logs in, grants
 * storage permissions, starts the picture host, builds the activity for a MaterialID, and waits
 * for the selection label to fill. Tests uncheck pictures through row checkboxes, press a share or
 * save button, then check the toast, the picture paths the host was asked for, and the text on the
 * clipboard.
 */
package com.torvarix.gingerpower.ui.activity.materil;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torvarix.gingerpower.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.row;
import static com.torvarix.gingerpower.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MaterilSharedActivityTest extends MaterilTestBase {

    private MaterilSharedActivity open(String materialId) throws Exception {
        login();
        // Storage permissions are granted before the activity is built, so its picture download
        // and save are not stopped by a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The picture host starts before the activity, so each picture the screen fetches is
        // recorded in pictures.asked().
        hostPictures();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaterilSharedActivity.class)
                .putExtra("MaterialID", materialId);
        MaterilSharedActivity share = Robolectric.buildActivity(MaterilSharedActivity.class, intent).setup().get();
        TextView selected = share.findViewById(R.id.tv_shared);
        // The selection label stays empty until the material has loaded, so its text is the ready
        // signal.
        waitFor(() -> selected.getText().length() > 0);
        return share;
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first item of the primary clip, the value the screen copied.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void sharingToAFriendFetchesThePicturesCopiesTheTextAndNeedsWeChat() throws Exception {
        MaterilSharedActivity share = open("6001");
        // Every picture starts checked: 2 selected out of 2.
        assertEquals("(已选2/2)", text(share, R.id.tv_shared));
        assertEquals("冬天手脚冰凉？早晚一杯姜力原浆，暖身又暖心。", text(share, R.id.tv_content));

        share.findViewById(R.id.tv_wx_friend).performClick();
        // The share stops at the missing-WeChat toast, but only after the pictures were fetched
        // and the text copied.
        waitFor(() -> "您需要安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pictures.asked().contains("/uploads/materil/6001_1.jpg"));
        assertTrue(pictures.asked().contains("/uploads/materil/6001_2.jpg"));
        // The copied text is the material's content, then a line inviting purchase, then the goods
        // link.
        assertEquals("冬天手脚冰凉？早晚一杯姜力原浆，暖身又暖心。\n点此购买姜力原浆：\nhttps://shop.example/goods/501",
                clipboard());
    }

    @Test
    public void onlyTheCheckedPicturesAreSaved() throws Exception {
        MaterilSharedActivity share = open("6001");
        RecyclerView pics = share.findViewById(R.id.mRecyclerView);
        // Clicking the checkbox of row 1 unchecks the second picture, so the label drops to 1 of
        // 2.
        row(pics, 1).findViewById(R.id.cb_box).performClick();
        assertEquals("(已选1/2)", text(share, R.id.tv_shared));

        share.findViewById(R.id.tv_wx_down).performClick();
        waitFor(() -> "已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pictures.asked().contains("/uploads/materil/6001_1.jpg"));
        // Saving fetches only the picture still checked; the unchecked one is never requested.
        assertFalse(pictures.asked().contains("/uploads/materil/6001_2.jpg"));
    }

    @Test
    public void nothingCheckedIsNotShared() throws Exception {
        MaterilSharedActivity share = open("6002");
        RecyclerView pics = share.findViewById(R.id.mRecyclerView);
        // Unchecking the only picture of material 6002 leaves 0 of 1 selected.
        row(pics, 0).findViewById(R.id.cb_box).performClick();
        assertEquals("(已选0/1)", text(share, R.id.tv_shared));

        share.findViewById(R.id.tv_wx_friend).performClick();
        // Sharing with nothing checked is refused on the click and fetches no picture.
        assertEquals("请选择要分享的素材", ShadowToast.getTextOfLatestToast());
        assertFalse(pictures.asked().contains("/uploads/materil/6002_1.jpg"));
    }

    @Test
    public void sharingToMomentsSavesThePicturesAndCopiesTheTextForPostingByHand() throws Exception {
        MaterilSharedActivity share = open("6002");
        share.findViewById(R.id.tv_wx_pyq).performClick();
        // The moments share saves the pictures and copies the content, and the toast asks the user
        // to upload by hand.
        waitFor(() -> "文案已复制到剪贴板 图片已保存到相册，请手动上传".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pictures.asked().contains("/uploads/materil/6002_1.jpg"));
        assertEquals("原浆加蜂蜜，一勺就够，办公室的暖饮新选择。", clipboard());
    }
}
