/*
 * Checks both routes that share to WeChat, with the app absent and then present. A web page's
 * bridge share call opens the share-target dialog, and tapping its first target, once laid out,
 * shows the missing-WeChat toast. The material screen's picture share shows the same toast and
 * starts nothing until a package with WeChat's name is installed. After that it starts a chooser
 * that wraps a multi-send intent to WeChat's image share screen.
 */
package com.torvarix.gingerpower.views;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.ui.activity.VipWebViewActivity;
import com.torvarix.gingerpower.ui.activity.materil.MaterilSharedActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ShareTest extends ShopTestBase {

    /**
     * Both tests expect this toast whenever WeChat is not installed.
     */
    private static final String WECHAT_MISSING = "您需要安装微信客户端";

    @Test
    public void aPagesShareToWeChatSaysWhenWeChatIsMissing() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipWebViewActivity.class)
                .putExtra("url", "http://h5.service.example/vip");
        VipWebViewActivity activity = Robolectric.buildActivity(VipWebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.mWebView);
        WVJBWebViewClient client = (WVJBWebViewClient) shadowOf(webView).getWebViewClient();
        // Marks the page loaded before the page's message is delivered, as WVJBWebViewClientTest
        // does.
        client.onPageFinished(webView, "http://h5.service.example/vip");
        String share = "{\"title\":\"开通会员\",\"desc\":\"会员专享\",\"imgUrlStr\":\"\",\"webpageUrl\":\"http://h5.service.example/vip\"}";
        // The share payload travels base64-encoded in data.action, the same form
        // WVJBWebViewClientTest builds with action().
        JSONObject message = new JSONObject().put("handlerName", "share").put("data", new JSONObject().put("action",
                Base64.encodeToString(share.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)));
        // Replays the queue handshake. Loading the queue URL makes the client ask for the queue,
        // and the callback answers with the JSON array quoted, as evaluateJavascript returns
        // strings.
        client.shouldOverrideUrlLoading(webView, "wvjbscheme://__WVJB_QUEUE_MESSAGE__");
        shadowOf(webView).getLastEvaluatedJavascriptCallback()
                .onReceiveValue(JSONObject.quote(new JSONArray().put(message).toString()));

        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView targets = dialog.findViewById(R.id.mRecyclerView);
        // Measuring and laying out the list by hand makes it create view holders; before layout,
        // findViewHolderForAdapterPosition(0) returns null.
        targets.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        targets.layout(0, 0, 1080, 600);
        View wechat = targets.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("微信", ((TextView) wechat.findViewById(R.id.tv_title)).getText().toString());
        wechat.performClick();
        assertEquals(WECHAT_MISSING, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void picturesGoToWeChatsShareScreenOnlyWhenItIsThere() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaterilSharedActivity.class)
                .putExtra("MaterialID", "1");
        MaterilSharedActivity activity = Robolectric.buildActivity(MaterilSharedActivity.class, intent).setup().get();
        // Called with no files while WeChat is absent, the share must only toast and start no
        // activity.
        activity.shareWechatFriend(activity, "好物推荐", Collections.<File>emptyList());
        assertEquals(WECHAT_MISSING, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Installing a package under WeChat's name is the only change between the two calls, so
        // the presence check goes by package name.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        activity.shareWechatFriend(activity, "好物推荐", Collections.<File>emptyList());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The send intent targets WeChat's image share screen directly and carries the text as
        // Kdescription. With no files, the stream list is empty.
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", send.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("好物推荐", send.getStringExtra("Kdescription"));
        assertEquals(new ArrayList<>(), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }
}
