/*
 * Checks the cart's member offer: after login the offer bar on the standalone cart fragment is
 * visible, tapping it opens a sheet showing the user's nickname, and submitting with the agreement
 * ticked hides the bar and sets vipcheck to 1 on the first user in the test server's data.
 */
package com.torvarix.gingerpower.ui.fragment;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ShopTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The native cart with its member offer. */
public class ShopcarFragmentNewTest extends ShopTestBase {

    @Test
    public void signingUpAsAMemberTurnsTheCartIntoTheMembers() throws Exception {
        login();
        FragmentActivity activity = Screens.host(new ShopcarFragmentNew());
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // The offer bar is only read once the list has an adapter, after the cart's first load has
        // reached the screen.
        waitFor(() -> list.getAdapter() != null);
        View offer = activity.findViewById(R.id.lin_open_vip);
        assertEquals(View.VISIBLE, offer.getVisibility());

        offer.performClick();
        Dialog sheet = Screens.dialog();
        assertEquals("张小姜", Screens.text(sheet.getWindow().getDecorView(), R.id.vip_nickname));
        ((CheckBox) sheet.findViewById(R.id.cb_agree)).setChecked(true);
        sheet.findViewById(R.id.vip_submit).performClick();
        // The bar hides after the submit request comes back, so its state is polled before the
        // server's stored flag is checked.
        waitFor(() -> offer.getVisibility() == View.GONE);
        assertEquals("1", server.db.getAsJsonArray("users").get(0).getAsJsonObject().get("vipcheck").getAsString());
    }
}
