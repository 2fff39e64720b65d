/*
 * Tests the launch screen. After a delay it either opens MainActivity, with or without an ad, or
 * opens the error screen when there is no network. splash runs one launch and returns what it
 * opened, and each test first changes the fixture's "ad" entry or the connectivity state.
 */
package com.torvarix.gingerpower.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.torvarix.gingerpower.MainActivity;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.model.AdModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class AppStartActivityTest extends ShopTestBase {

    /** Starts the launcher and returns the screen it opens once it has finished. */
    private Intent splash() throws Exception {
        AppStartActivity activity = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        // Moves the main looper 1500 ms forward in virtual time so the launcher's delayed steps
        // run; without this the activity would not finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitFor(activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void splashAsksForTheAdThenOpensTheMainScreenWithoutOne() throws Exception {
        // An ad stored as JSON null, an ad entry that is missing, and an ad whose image fails to
        // load all lead to the main screen with no "AD" extra.
        server.db.add("ad", JsonNull.INSTANCE);
        Intent next = splash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.hasExtra("AD"));
    }

    @Test
    public void splashOpensTheMainScreenWhenNoAdIsSetUpOrItsImageFailsToLoad() throws Exception {
        server.db.remove("ad");
        assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
        // Points the ad at a png path on the local test server whose load this test expects to
        // fail.
        server.db.add("ad", JsonParser.parseString("{\"src\": \"http://127.0.0.1:" + server.port() + "/none.png\"}"));
        Intent next = splash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.hasExtra("AD"));
    }

    @Test
    public void splashLoadsTheServersAdImageThenHandsTheAdToTheMainScreen() throws Exception {
        Intent next = splash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // When an ad is present, "AD" is 1 and "AdData" carries the AdModel, whose src must match
        // the fixture's value.
        assertEquals(1, next.getIntExtra("AD", 0));
        AdModel ad = (AdModel) next.getSerializableExtra("AdData");
        assertEquals(server.db.getAsJsonObject("ad").get("src").getAsString(), ad.getData().getSrc());
        assertEquals("url", ad.getData().getTarget());
    }

    @Test
    public void splashWithoutNetworkOpensTheErrorScreen() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent next = splash();
        assertEquals(ErrorNetWorkActivity.class.getName(), next.getComponent().getClassName());
    }
}
