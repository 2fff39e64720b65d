/*
 * Dialog with a text field for a refusal reason. Confirm checks the reason and the order id given
 * through setData, then posts them once. The sending flag blocks a second post until the response
 * or error callback clears it. show(gravity) sets where the dialog appears before showing it.
 */
package com.torvarix.gingerpower.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.URLs;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Refusal of a new-media order with a reason: the reason is sent with the order id to
 * Examine/disagreeOrderExamine as reject_reason. On status 1 it posts StoreInfoEvent(2000) for the
 * order lists and MainUIEvent(2044), on which the order screen reloads, and closes; otherwise the
 * server's message is shown and the dialog stays open.
 */
public class LiuyanDialog extends Dialog implements View.OnClickListener {

    /**
     * Must be set before confirm; an empty id makes confirm do nothing.
     */
    private String orderId;
    private EditText et_content;
    /**
     * True while a request is in flight; onResponse and onError both clear it, so the user can try
     * again.
     */
    private boolean sending;

    public LiuyanDialog(@NonNull Context context) {
        super(context, R.style.ShareDialog2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_liuyan);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        et_content = findViewById(R.id.et_content);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
    }

    /**
     * A Dialog has its window from construction, so the gravity can be set before the first show.
     */
    public void show(int gravity) {
        getWindow().setGravity(gravity);
        show();
    }

    /**
     * The order to refuse.
     */
    public void setData(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_ok) {
            String reason = et_content.getText().toString().trim();
            if (TextUtils.isEmpty(reason)) {
                Toasts.show("请输入拒绝理由");
                return;
            }
            // Checked after the reason so that an empty reason still gives a prompt; a missing id
            // or a pending request is ignored without a message.
            if (TextUtils.isEmpty(orderId) || sending) {
                return;
            }
            refuse(reason);
        }
    }

    private void refuse(String reason) {
        sending = true;
        OkHttpUtils.post(URLs.DisagreeOrderExamine)
                .params("order_id", orderId)
                .params("reject_reason", reason)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        sending = false;
                        // An empty body leaves the dialog open and shows nothing.
                        if (StringUtils.isEmpty(s)) {
                            return;
                        }
                        L.e("URL", s);
                        JSONObject result;
                        try {
                            // Malformed JSON is caught and a retry toast is shown, so the callback
                            // does not throw.
                            result = JSON.parseObject(s);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                            Toasts.show("提交失败，请重试");
                            return;
                        }
                        if (result == null) {
                            return;
                        }
                        // Only status 1 counts as success; any other status shows the top-level
                        // msg and keeps the dialog open for another try.
                        if (result.getIntValue("status") == 1) {
                            // Like the screen's other review calls, the message is read from data.msg.
                            Object data = result.get("data");
                            // Example: {"status":1,"data":{"msg":"A"},"msg":"B"} shows A; if data
                            // is not an object or has no msg, B is shown.
                            String msg = data instanceof JSONObject && ((JSONObject) data).getString("msg") != null
                                    ? ((JSONObject) data).getString("msg") : result.getString("msg");
                            if (!TextUtils.isEmpty(msg)) {
                                Toasts.show(msg);
                            }
                            // Both events are posted before the dialog closes.
                            EventBus.getDefault().post(new StoreInfoEvent(2000));
                            EventBus.getDefault().post(new MainUIEvent(2044));
                            dismiss();
                        } else {
                            Toasts.show(result.getString("msg"));
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, okhttp3.Call call, @Nullable Response response, @Nullable Exception e) {
                        sending = false;
                    }
                });
    }
}
