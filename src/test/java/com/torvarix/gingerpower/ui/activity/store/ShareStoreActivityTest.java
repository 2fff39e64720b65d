/*
 * Tests ShareStoreActivity when a share is refused, when loading fails and when the screen is left
 * early. Each test passes only if its toast and views match, or, for the last, if nothing throws
 * once pending work is done.
 */
package com.torvarix.gingerpower.ui.activity.store;

import android.view.View;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The older share screen: one invitation, as a QR picture or a link. */
public class ShareStoreActivityTest extends StoreTestBase {

    @Test
    public void aRefusedInvitationSharesNothing() throws Exception {
        login();
        // Removing the "shop" entry from the fake share data leaves the request with no
        // invitation. The refusal toast must appear, and the link button must then open no dialog.
        shop().getAsJsonObject("share").remove("shop");
        ShareStoreActivity activity = Robolectric.buildActivity(ShareStoreActivity.class).setup().get();
        waitFor(Screens::quiet);
        assertEquals("没有这种分享", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ll_link).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFailedLoadOffersARetry() throws Exception {
        login();
        // Stopped before the activity is built, so its first load fails and the retry view must
        // show.
        server.stop();
        ShareStoreActivity activity = Robolectric.buildActivity(ShareStoreActivity.class).setup().get();
        waitFor(Screens::quiet);
        assertEquals(View.GONE, activity.findViewById(R.id.mloading).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_refresh_data).getVisibility());
    }

    @Test
    public void leavingBeforeTheInvitationComesIsQuiet() throws Exception {
        login();
        // Only created, then destroyed before start, so the invitation request can finish after
        // teardown. The test fails only if that throws.
        Robolectric.buildActivity(ShareStoreActivity.class).create().destroy();
        waitFor(Screens::quiet);
    }
}
