/*
 * Sends real OkHttpUtils requests to the test server from ShopTestBase and checks what reaches the
 * callback. Each test builds a request and hands it to run, which executes it with a Result and
 * waits until either callback has fired. The Result then holds the body or the error, and whether
 * delivery happened on the main looper. Calls that need a login first get a token from a password
 * login and put it in SPUtils. The token test shows requests then send it unless its header is
 * removed.
 */
package com.torvarix.gingerpower.http;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.global.Constants;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.request.BaseRequest;
import com.torvarix.gingerpower.utils.SPUtils;

import org.junit.Test;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class OkHttpUtilsTest extends ShopTestBase {

    /** What a callback was handed, and on which thread. */
    static class Result extends StringCallback {
        String body;
        Response errorResponse;
        Exception error;
        /**
         * Both callbacks set this last, so run stops waiting on success or on failure.
         */
        boolean done;
        boolean onMainThread;

        @Override
        public void onResponse(boolean isFromCache, String s, Request request, Response response) {
            body = s;
            finish();
        }

        @Override
        public void onError(boolean isFromCache, Call call, Response response, Exception e) {
            errorResponse = response;
            error = e;
            finish();
        }

        private void finish() {
            // Taken when the callback runs, so true means it was delivered on the main thread's
            // looper.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }

        JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }
    }

    private Result run(BaseRequest<?> request) throws Exception {
        final Result result = new Result();
        request.execute(result);
        waitFor(() -> result.done);
        return result;
    }

    private String loginToken() throws Exception {
        Result result = run(OkHttpUtils.post("Login/loginByPass")
                .params("mobile", "13800000001").params("password", "123456").params("type", "1"));
        // Status 1 marks a good login, and the token is read from data.token in the JSON body.
        assertEquals(1, result.json().get("status").getAsInt());
        return result.json().getAsJsonObject("data").get("token").getAsString();
    }

    @Test
    public void savedTokenReachesServerUnlessRemoved() throws Exception {
        SPUtils.getInstance().put(Constants.SP_USER_TOKEN, loginToken());

        Result withToken = run(OkHttpUtils.post("Agent/info"));
        assertTrue(withToken.onMainThread);
        assertEquals(1, withToken.json().get("status").getAsInt());
        assertEquals("1001", withToken.json().getAsJsonObject("data").get("agent_id").getAsString());

        // Without URLs.Header_K the same call carries no token, and the server answers status 0.
        Result withoutToken = run(OkHttpUtils.post("Agent/info").removeHeader(URLs.Header_K));
        assertEquals(0, withoutToken.json().get("status").getAsInt());
    }

    @Test
    public void formFieldsReachServerAndItsMsgComesBack() throws Exception {
        Result wrong = run(OkHttpUtils.post("Login/loginByPass")
                .params("mobile", "13800000001").params("password", "bad"));
        assertEquals(0, wrong.json().get("status").getAsInt());
        assertEquals("账号或密码错误", wrong.json().get("msg").getAsString());
    }

    @Test
    public void serverErrorReachesOnError() throws Exception {
        Result result = run(OkHttpUtils.post("No/suchPath"));
        assertTrue(result.onMainThread);
        assertNull(result.body);
        assertNotNull(result.errorResponse);
        // A 404 does not reach onResponse: onError gets the response and body stays null.
        assertEquals(404, result.errorResponse.code());
    }

    @Test
    public void refusedConnectionReachesOnError() throws Exception {
        // Once the server stops, a request to its old port is refused before any HTTP response
        // exists, so error is set and errorResponse stays null.
        int port = server.port();
        server.stop();
        JlApplication.getInstance().saveSharedPreferences("BASE_URL", "http://127.0.0.1:" + port + "/api.php/");
        Result result = run(OkHttpUtils.get("index/index"));
        assertNull(result.errorResponse);
        assertNotNull(result.error);
        // start(0) returns a new server on a free port, and the field is replaced so later code
        // sees a running one.
        server = server.start(0);
    }

    @Test
    public void relativePathGoesUnderBaseUrlAndFullUrlStays() {
        String base = JlApplication.getInstance().getSelectIPSharedPreferences();
        // The trailing space in the path is dropped before the path is appended to the base URL.
        assertEquals(base + "Order/alipayInfo", OkHttpUtils.fullUrl("Order/alipayInfo "));
        // intern maps any equal string to the literal's pooled instance, so this checks that a
        // full URL comes back unchanged.
        assertSame("http://x.example/a", OkHttpUtils.fullUrl("http://x.example/a").intern());
    }
}
