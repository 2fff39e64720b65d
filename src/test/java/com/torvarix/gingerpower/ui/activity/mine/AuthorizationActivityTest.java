/*
 * Tests the authorization screen, whose ViewPager holds AuthorizationFragment pages, each marked
 * by an int id argument. With a certificate on the first page, the save bar shows, and saving
 * gives a toast naming where the picture went. Switching to 电商授权 hides the bar and shows the
 * no-authorization message without its action. With a blank idcard, the first page asks for the
 * profile to be completed, and its action opens InfoActivity.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ui.activity.mine.fragment.AuthorizationFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

public class AuthorizationActivityTest extends MineTestBase {

    /**
     * Finds the page fragment whose id argument matches and returns its view. The pager is laid
     * out first so its fragments exist and have views, and an AssertionError is thrown when none
     * matches.
     */
    private View page(AuthorizationActivity activity, int id) {
        ViewPager pager = activity.findViewById(R.id.mViewPager);
        Screens.layOut(pager);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AuthorizationFragment && f.getArguments().getInt("id") == id) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + id);
    }

    @Test
    public void certificatesShowPerChannelAndAMissingOneSaysSo() throws Exception {
        login();
        AuthorizationActivity activity = Robolectric.buildActivity(AuthorizationActivity.class).setup().get();
        View save = activity.findViewById(R.id.ll_save);
        // The save bar becomes visible only after loading, so it serves as the signal to go on.
        waitFor(() -> save.getVisibility() == View.VISIBLE);
        View first = page(activity, 0);
        waitFor(() -> first.findViewById(R.id.ll_empty).getVisibility() == View.GONE);
        assertFalse(first.findViewById(R.id.tv_empty).isShown());
        save.performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到"));

        TextView tab = Screens.withText(activity, "电商授权");
        assertNotNull(tab);
        tab.performClick();
        // The save bar follows the selected page and is hidden on a channel without a certificate.
        assertEquals(View.GONE, save.getVisibility());
        View second = page(activity, 1);
        TextView empty = second.findViewById(R.id.tv_empty);
        waitFor(() -> "暂无相关授权".equals(empty.getText().toString()));
        assertEquals(View.GONE, second.findViewById(R.id.tv_p).getVisibility());
    }

    @Test
    public void anUnfinishedProfileIsSentToCompleteIt() throws Exception {
        login();
        // Blanking idcard in the stored user info before the screen loads makes the profile count
        // as unfinished.
        info().addProperty("idcard", "");
        AuthorizationActivity activity = Robolectric.buildActivity(AuthorizationActivity.class).setup().get();
        View first = page(activity, 0);
        TextView empty = first.findViewById(R.id.tv_empty);
        waitFor(() -> "暂无授权,您还未完善信息".equals(empty.getText().toString()));
        first.findViewById(R.id.tv_p).performClick();
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
    }
}
