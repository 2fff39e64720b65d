/*
 * Checks that CouponActivity offers a retry when its first load fails, and that the retry fills
 * the card list. The base URL is switched to an address the test expects to fail before the
 * activity is built, and it is restored before the retry.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.JlApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class CouponActivityTest extends MineTestBase {

    @Test
    public void aFailedLoadOffersTheRetryAndTheRetryListsTheCards() throws Exception {
        login();
        // The real base URL is kept here so it can be restored before the retry. Without that, the
        // retry would go to the failing address again.
        String base = JlApplication.getInstance().getSelectIPSharedPreferences();
        JlApplication.getInstance().saveSharedPreferences("BASE_URL", "http://127.0.0.1:1/api.php/");
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class).setup().get();
        View retry = activity.findViewById(R.id.tv_refresh_data);
        waitFor(retry::isShown);
        assertEquals(View.GONE, activity.findViewById(R.id.mloading).getVisibility());

        JlApplication.getInstance().saveSharedPreferences("BASE_URL", base);
        retry.performClick();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getAdapter() != null);
    }
}
