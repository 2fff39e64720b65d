/*
 * Tests that transparent push messages delivered through the push SDK's PushManager open the
 * screen that matches the payload's type, with the expected extras and the new-task flag. Setup
 * logs in, builds MainActivity and then empties the application's queue of started activities, so
 * every later check sees only the starts a push caused. Each test hands a JSON string to
 * deliverTransmitMessage and reads the next started intent from the application's shadow through
 * next, which also checks the target class and the flag. The app field and the server.db fixture
 * are shared by all the helpers.
 */
package com.torvarix.gingerpower.sevice;

import android.app.Application;
import android.content.Intent;
import android.widget.Switch;

import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.torvarix.gingerpower.MainActivity;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.ui.activity.OrderDetailsActivity;
import com.torvarix.gingerpower.ui.activity.ProductActivity;
import com.torvarix.gingerpower.ui.activity.WebViewActivity;
import com.torvarix.gingerpower.ui.activity.aftersale.AfterSaleDetailsActivity;
import com.torvarix.gingerpower.ui.activity.mine.SettingActivity;
import com.torvarix.gingerpower.ui.activity.store.branch.UpGradeActivity;
import com.torvarix.gingerpower.ui.activity.store.live.LiveIndexActivity;
import com.torvarix.gingerpower.ui.activity.store.order.OrderManagerActivity;
import com.torvarix.gingerpower.ui.activity.store.order.OrderManagerDetailsActivity;
import com.torvarix.gingerpower.ui.activity.store.order.OrderManagerDetailsAggreeActivity;
import com.torvarix.gingerpower.ui.activity.store.order.OrderManagerQuChuliDetailsActivity;
import com.torvarix.gingerpower.ui.activity.store.train.ApplyServiceDetailsActivity;
import com.torvarix.gingerpower.ui.activity.store.train.ArbitraryPriceDetailsActivity;
import com.torvarix.gingerpower.ui.activity.store.train.ShopUpgradeRecordDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DemoIntentServiceTest extends ShopTestBase {

    /**
     * Set in setup; the started-activity queue is read from this application's shadow, because the
     * push handling starts screens from the application context rather than from an activity.
     */
    private Application app;

    @Before
    public void startApp() throws Exception {
        login();
        app = RuntimeEnvironment.getApplication();
        // MainActivity starts the push SDK with DemoPushService and DemoIntentService
        Robolectric.buildActivity(MainActivity.class).setup();
        // getNextStartedActivity removes the intent it returns, so the empty loop drains the
        // queue; without it the first next call would get a screen MainActivity opened and fail
        // the class check.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the main screen opened itself
        }
    }

    @Test
    public void eachTypeOpensItsScreen() throws Exception {
        // Confirms the SDK has DemoPushService registered as its push service before that service
        // is taken through a full create, startCommand and destroy cycle.
        assertEquals(DemoPushService.class, PushManager.getInstance().getPushServiceClass());
        Robolectric.buildService(DemoPushService.class).create().startCommand(0, 1).destroy();

        // The extra keys differ from screen to screen ("order_id", "URL", "goods_id", "ID", "id"),
        // and their case matters, so each assertion reads the exact key that screen is given.
        assertEquals("5001", push("{\"payload\":{\"type\":\"orderDetail\",\"order_id\":\"5001\"}}",
                OrderDetailsActivity.class).getStringExtra("order_id"));
        assertEquals("http://h5.service.example/a", push("{\"payload\":{\"type\":\"url\",\"url\":\"http://h5.service.example/a\"}}",
                WebViewActivity.class).getStringExtra("URL"));
        // Here the goods id sits at the top level as main_goods_id, outside the payload object.
        assertEquals("301", push("{\"main_goods_id\":\"301\",\"payload\":{\"type\":\"goods\"}}",
                ProductActivity.class).getStringExtra("goods_id"));
        assertEquals("5002", push("{\"payload\":{\"type\":\"aftersale\",\"order_id\":\"5002\"}}",
                AfterSaleDetailsActivity.class).getStringExtra("order_id"));
        assertEquals("41", push("{\"payload\":{\"type\":\"arbitrary\",\"id\":\"41\"}}",
                ArbitraryPriceDetailsActivity.class).getStringExtra("ID"));
        assertEquals("42", push("{\"payload\":{\"type\":\"service\",\"id\":\"42\"}}",
                ApplyServiceDetailsActivity.class).getStringExtra("ID"));
        Intent upgrade = push("{\"payload\":{\"type\":\"upgradeNotify\",\"id\":\"43\"}}", UpGradeActivity.class);
        assertEquals("43", upgrade.getStringExtra("id"));
        // getIntExtra defaults to 0, so an intent without the "push" extra fails this check rather
        // than passing by accident.
        assertEquals(2, upgrade.getIntExtra("push", 0));
        assertEquals("44", push("{\"payload\":{\"type\":\"refuseUpgrade\",\"id\":\"44\"}}",
                ShopUpgradeRecordDetailsActivity.class).getStringExtra("ID"));
        // The university type only has its target screen checked; no extras are asserted.
        push("{\"payload\":{\"type\":\"university\"}}", LiveIndexActivity.class);
        assertEquals(2, push("{\"payload\":{\"type\":\"examineOrderList\"}}",
                OrderManagerActivity.class).getIntExtra("push", 0));
        // With is_pas 1 the order opens on OrderManagerQuChuliDetailsActivity; the next test
        // covers is_pas 0.
        assertEquals("5003", push("{\"payload\":{\"type\":\"examineOrder\",\"order_id\":\"5003\",\"is_pas\":1}}",
                OrderManagerQuChuliDetailsActivity.class).getStringExtra("order_id"));

        // The news type is accepted, since the call returns true, yet it starts no screen, which
        // the empty queue on the following line confirms.
        assertTrue(PushManager.getInstance().deliverTransmitMessage(app, "{\"payload\":{\"type\":\"news\"}}"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anOrderUnderReviewOpensByItsExamineStatus() throws Exception {
        // Puts order 9101 into the fixture's examine_orders list with examine_status_value 1, so
        // the is_pas 0 push for it opens the agreed-details screen.
        JsonObject agreed = new JsonObject();
        agreed.addProperty("order_id", "9101");
        agreed.addProperty("examine_status_value", 1);
        server.db.getAsJsonArray("examine_orders").add(agreed);
        PushManager.getInstance().deliverTransmitMessage(app, "{\"payload\":{\"type\":\"examineOrder\",\"order_id\":\"9101\",\"is_pas\":0}}");
        assertEquals("9101", next(OrderManagerDetailsAggreeActivity.class).getStringExtra("order_id"));
        // not in the review list: plain details
        PushManager.getInstance().deliverTransmitMessage(app, "{\"payload\":{\"type\":\"examineOrder\",\"order_id\":\"9102\",\"is_pas\":0}}");
        assertEquals("9102", next(OrderManagerDetailsActivity.class).getStringExtra("order_id"));
    }

    @Test
    public void theSettingsSwitchTurnsPushOffAndOn() throws Exception {
        // The switch starts checked with push on. The first click turns push off, so delivery
        // returns false and nothing starts; the second click turns it back on and the same payload
        // opens its screen again.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Switch on = settings.findViewById(R.id.mswitch);
        assertTrue(on.isChecked());
        on.performClick();
        assertFalse(PushManager.getInstance().deliverTransmitMessage(app, "{\"payload\":{\"type\":\"university\"}}"));
        assertNull(shadowOf(app).getNextStartedActivity());

        on.performClick();
        push("{\"payload\":{\"type\":\"university\"}}", LiveIndexActivity.class);
    }

    /**
     * Asserts that delivery was accepted before waiting for the screen, so a rejected message
     * fails here and not at a timeout.
     */
    private Intent push(String payload, Class<?> screen) throws Exception {
        assertTrue(PushManager.getInstance().deliverTransmitMessage(app, payload));
        return next(screen);
    }

    private Intent next(Class<?> screen) throws Exception {
        // A one-element array lets the lambda store the intent it pulls from the queue; the pull
        // removes the intent, so without storing it the intent would be lost.
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context such as the application.
        assertTrue((started[0].getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return started[0];
    }
}
