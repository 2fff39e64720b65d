/*
 * Tests ShareStoreNewActivity, which shows one pager page per kind of invitation from the fake
 * shop's share category list. openAt signs in, opens the activity, jumps to a page without
 * animation and waits until the page is quiet. page() then returns the visible ShareStoreFragment.
 * The tests check the QR and link dialogs, a kind with no invitation, failed loads, leaving early,
 * and a page past the tenth.
 */
package com.torvarix.gingerpower.ui.activity.store;

import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ui.activity.store.fragment.ShareStoreFragment;
import com.torvarix.gingerpower.views.ShareDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing the shop: an invitation per kind, as a QR picture or a link. */
public class ShareStoreNewActivityTest extends StoreTestBase {

    /**
     * Chosen by the user-visible hint, because the pager keeps neighbouring pages alive as well.
     */
    private static View page(ShareStoreNewActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShareStoreFragment && f.getUserVisibleHint()) {
                return f.getView();
            }
        }
        throw new AssertionError("no page");
    }

    private String served(String path) {
        return "http://127.0.0.1:" + server.port() + "/uploads/" + path;
    }

    /**
     * Appends to the category list in the fake server. It must run before openAt, since the kinds
     * are read when the activity loads.
     */
    private void addKind(String name, String type) {
        JsonObject kind = new JsonObject();
        kind.addProperty("name", name);
        kind.addProperty("type", type);
        shop().getAsJsonObject("share").getAsJsonArray("category").add(kind);
    }

    /**
     * Signs in itself, so tests that use it do not call login.
     */
    private ShareStoreNewActivity openAt(int position) throws Exception {
        login();
        ShareStoreNewActivity activity = Robolectric.buildActivity(ShareStoreNewActivity.class).setup().get();
        ViewPager pages = activity.findViewById(R.id.mViewPager);
        waitFor(() -> pages.getAdapter() != null);
        pages.setCurrentItem(position, false);
        StoreViews.settle();
        waitFor(Screens::quiet);
        return activity;
    }

    @Test
    public void aKindTheServerRefusesSharesNothing() throws Exception {
        addKind("邀请店长", "boss");
        // With three kinds to start with, the added kind is the fourth, at position 3.
        ShareStoreNewActivity activity = openAt(3);
        assertEquals("没有这种分享", ShadowToast.getTextOfLatestToast());
        page(activity).findViewById(R.id.ll_qr_code).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFailedLoadOffersARetry() throws Exception {
        login();
        server.stop();
        ShareStoreNewActivity activity = Robolectric.buildActivity(ShareStoreNewActivity.class).setup().get();
        waitFor(Screens::quiet);
        assertEquals(View.GONE, activity.findViewById(R.id.mloading).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_refresh_data).getVisibility());
    }

    @Test
    public void aFailedPageOffersARetry() throws Exception {
        login();
        server.stop();
        // The fragment is hosted alone with the server down, so the page's own retry view must
        // show.
        FragmentActivity host = Screens.host(ShareStoreFragment.newInstance(0, "shop"));
        waitFor(Screens::quiet);
        assertEquals(View.GONE, host.findViewById(R.id.mloading).getVisibility());
        assertEquals(View.VISIBLE, host.findViewById(R.id.tv_refresh_data).getVisibility());
    }

    @Test
    public void leavingBeforeAnInvitationComesIsQuiet() throws Exception {
        login();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // Added with commitNow and destroyed at once, so the invitation request ends after the
        // host is gone.
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ShareStoreFragment.newInstance(0, "shop")).commitNow();
        host.destroy();
        waitFor(Screens::quiet);
    }

    @Test
    public void anEleventhKindHasItsPage() throws Exception {
        // Eight kinds, i = 4 to 11, plus the three served gives 11. Position 10 is therefore the
        // last page, and it must still load its own QR code.
        for (int i = 4; i <= 11; i++) {
            addKind("邀请开店" + i, "shop");
        }
        ShareStoreNewActivity activity = openAt(10);
        page(activity).findViewById(R.id.ll_qr_code).performClick();
        assertEquals(served("qr/shop-JX1001.png"), ((ShareDialog) dialog()).getQR_Pic());
    }

    @Test
    public void eachKindOfInvitationSharesItsQrCodeAndLink() throws Exception {
        login();
        ShareStoreNewActivity activity = Robolectric.buildActivity(ShareStoreNewActivity.class).setup().get();
        ViewPager pages = activity.findViewById(R.id.mViewPager);
        waitFor(() -> pages.getAdapter() != null);
        // Three kinds are served by default, and the first one is the open-a-shop kind.
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals("邀请开店", pages.getAdapter().getPageTitle(0).toString());
        StoreViews.settle();
        waitFor(Screens::quiet);
        // the served invitation picture, once it replaces the 48 px placeholder, leaves room for
        // the two buttons below it
        ImageView picture = page(activity).findViewById(R.id.iv_pic);
        // The picture starts as a 48 px placeholder. Once the served image is in, a final idle
        // runs layout again, and the link row must still be on screen.
        waitFor(() -> picture.getDrawable().getIntrinsicWidth() > 48);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(activity).findViewById(R.id.ll_link).getGlobalVisibleRect(new Rect()));

        page(activity).findViewById(R.id.ll_link).performClick();
        ShareDialog link = (ShareDialog) dialog();
        assertEquals("https://h5.ginger.example/invite/shop?code=JX1001", link.getLink_Str());
        assertEquals("邀请你在姜力开店", link.getTitle());
        // The link dialog is closed first, so dialog() next returns the QR dialog.
        link.dismiss();
        page(activity).findViewById(R.id.ll_qr_code).performClick();
        assertEquals(served("qr/shop-JX1001.png"), ((ShareDialog) dialog()).getQR_Pic());
        dialog().dismiss();

        // the mini-program code has no link to share
        pages.setCurrentItem(2, false);
        StoreViews.settle();
        waitFor(Screens::quiet);
        assertEquals(View.GONE, page(activity).findViewById(R.id.ll_link).getVisibility());
        page(activity).findViewById(R.id.ll_qr_code).performClick();
        assertTrue(dialog().isShowing());
        assertEquals(served("qr/xcx-JX1001.png"), ((ShareDialog) dialog()).getQR_Pic());
    }
}
