/*
 * Tests the retry button on the network error screen: while offline, a tap starts nothing and the
 * screen stays open; once the network is back, a tap opens MainActivity and the screen finishes.
 */
package com.torvarix.gingerpower.ui.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torvarix.gingerpower.MainActivity;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import static com.torvarix.gingerpower.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ErrorNetWorkActivityTest extends ShopTestBase {

    @Test
    public void retryStaysWhileOfflineAndOpensTheMainScreenOnceTheNetworkIsBack() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(cm);
        // The connected network info is kept before it is cleared so the same object can be
        // restored later.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        ErrorNetWorkActivity activity = Robolectric.buildActivity(ErrorNetWorkActivity.class).setup().get();

        activity.findViewById(R.id.tv_refresh_data).performClick();
        // While offline, retry starts nothing and leaves the screen open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        network.setActiveNetworkInfo(connected);
        activity.findViewById(R.id.tv_refresh_data).performClick();
        // started is expected to give the class name of the screen the activity opened.
        assertEquals(MainActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
    }
}
