package com.torvarix.gingerpower.ui.activity;

import android.content.Intent;
import android.os.Looper;

import com.torvarix.gingerpower.MainActivity;
import com.torvarix.gingerpower.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStartActivityTest extends ShopTestBase {

    @Test
    public void splashAsksForTheAdThenOpensTheMainScreenWithoutOne() throws Exception {
        AppStartActivity activity = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        final ShadowActivity shadow = shadowOf(activity);
        waitFor(() -> activity.isFinishing());
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.hasExtra("AD"));
        assertTrue(activity.isFinishing());
    }
}
