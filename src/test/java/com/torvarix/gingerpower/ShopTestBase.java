package com.torvarix.gingerpower;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.global.Constants;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.utils.Check;
import com.torvarix.gingerpower.utils.SPUtils;
import com.torvarix.gingerpower.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.Request;
import okhttp3.Response;
import server.ShopServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the back-end stand-in on a free port of this machine and points the app's BASE_URL
 * preference at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        // the double-tap guards keep their last tap across tests of one run
        ReflectionHelpers.setStaticField(StringUtils.class, "lastClickTime", -1L);
        ReflectionHelpers.setStaticField(Check.class, "lastClickTime", -1L);
        // screens of earlier tests stay subscribed to the default EventBus: start a new one
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // the IM stand-in keeps its session, recent contacts, the observers of earlier screens and
        // the teams of earlier servers
        ReflectionHelpers.setStaticField(NIMClient.class, "account", null);
        ReflectionHelpers.<Map<?, ?>>getField(NimUIKit.getTeamProvider(), "teams").clear();
        ReflectionHelpers.<List<?>>getStaticField(NIMClient.class, "recentContacts").clear();
        ReflectionHelpers.<List<?>>getStaticField(NIMClient.class, "recentObservers").clear();
        server = ShopServer.start(0);
        JlApplication.getInstance().saveSharedPreferences("BASE_URL",
                "http://127.0.0.1:" + server.port() + "/api.php/");
    }

    @After
    public void stopServer() throws Exception {
        // an answer still on its way would run in the next test (its prefs, its looper): end the
        // calls now, so their callbacks are posted before the looper reset drops them
        Dispatcher dispatcher = OkHttpUtils.getOkHttpClient().dispatcher();
        dispatcher.cancelAll();
        long end = System.currentTimeMillis() + 5000;
        while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Logs the seed user in through the app's http layer and keeps the token where LoginActivity
     * keeps it, for tests of screens behind the login.
     */
    protected void login() throws Exception {
        login("13800000001", "123456");
    }

    /** Logs in the seed user of the mobile, as login() does the first one. */
    protected void login(String mobile, String password) throws Exception {
        final String[] body = new String[1];
        OkHttpUtils.post("Login/loginByPass").params("mobile", mobile).params("password", password)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                        body[0] = s;
                    }
                });
        waitFor(() -> body[0] != null);
        JsonObject data = JsonParser.parseString(body[0]).getAsJsonObject().getAsJsonObject("data");
        String token = data.get("token").getAsString();
        SPUtils.getInstance().put(Constants.SP_USER_TOKEN, token);
        SPUtils.getInstance().put(Constants.SP_SHOW_SHOP, data.get("show_shop").getAsString());
        JlApplication app = JlApplication.getInstance();
        app.saveSharedPreferences(JlApplication.key_user_token, token);
        app.saveSharedPreferences(JlApplication.key_user_mobile, mobile);
        app.saveSharedPreferences(JlApplication.key_user_agent_id, data.get("agent_id").getAsString());
        app.saveSharedPreferences(JlApplication.key_user_level, data.get("level").getAsString());
    }

    /** Runs the main looper until the condition holds (network answers arrive there). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Moves the clock past the double-tap guard (StringUtils.isFastClick). */
    protected static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }
}
