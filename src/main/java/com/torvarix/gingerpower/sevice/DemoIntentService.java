/*
 * Receives callbacks from the Getui push SDK and turns pass-through messages into screens. Each
 * payload is decoded as text and handed to sendMessage. sendMessage parses it with fastjson into
 * TResultPush and starts the activity chosen by the payload's type string. For the examineOrder
 * type, getOrderStatus may first ask the server for the order's examine status and pick the screen
 * from the reply. The client id callback takes the same sendMessage path, while command results
 * are only logged.
 */
package com.torvarix.gingerpower.sevice;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.SurplusDetailsOrderStatus;
import com.torvarix.gingerpower.ui.activity.OrderDetailsActivity;
import com.torvarix.gingerpower.ui.activity.ProductActivity;
import com.torvarix.gingerpower.ui.activity.WebViewActivity;
import com.torvarix.gingerpower.ui.activity.aftersale.AfterSaleDetailsActivity;
import com.torvarix.gingerpower.ui.activity.store.branch.UpGradeActivity;
import com.torvarix.gingerpower.ui.activity.store.live.LiveIndexActivity;
import com.torvarix.gingerpower.ui.activity.store.order.OrderManagerActivity;
import com.torvarix.gingerpower.ui.activity.store.order.OrderManagerDetailsActivity;
import com.torvarix.gingerpower.ui.activity.store.order.OrderManagerDetailsAggreeActivity;
import com.torvarix.gingerpower.ui.activity.store.order.OrderManagerQuChuliDetailsActivity;
import com.torvarix.gingerpower.ui.activity.store.train.ApplyServiceDetailsActivity;
import com.torvarix.gingerpower.ui.activity.store.train.ArbitraryPriceDetailsActivity;
import com.torvarix.gingerpower.ui.activity.store.train.ShopUpgradeRecordDetailsActivity;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.StringUtils;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class DemoIntentService extends GTIntentService {

	/**
	 * Log tag shared by every Log call in this service, useful as a logcat filter.
	 */
	private static final String TAG = "GetuiSdkDemo";

	/**
	 * Counts the fixed test payloads seen since the class was loaded. It is static, so the count
	 * is kept across service instances within one process.
	 */
	private static int cnt = 0;
    private static int sid = 0;

	private Intent intent;

	public DemoIntentService() {

	}

	@Override
	public void onReceiveServicePid(Context context, int pid) {
		Log.d(TAG, "onReceiveServicePid -> " + pid);
	}

	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		String appid = msg.getAppid();
		String taskid = msg.getTaskId();
		String messageid = msg.getMessageId();
		String pkg = msg.getPkgName();
		String cid = msg.getClientId();

		// 第三方回执调用接口，可根据业务场景执行
		boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
		Log.d(TAG, "call sendFeedbackMessage = " + (result ? "success" : "failed"));

		Log.d(TAG, "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = "
				+ pkg + "\ncid = " + cid);

		byte[] payload = msg.getPayload();

		// A message without a payload is logged and goes no further, so no screen opens for it.
		if (payload == null) {
			Log.e(TAG, "receiver payload = null");
		} else {
			// Uses the platform default charset, which on Android is UTF-8.
			String data = new String(payload);

			Log.d(TAG, "receiver payload = " + data);
			// Only the exact test text is changed. With cnt at 2 it becomes that text followed by
			// -2, and cnt moves on to 3.
			if (data.equals("收到一条透传测试消息")) {
				data = data + "-" + cnt;
				cnt++;
			}

			// Text that is not push JSON is logged and dropped inside sendMessage.
			sendMessage(data,0);
		}

		Log.d(TAG, "----------------------------------------------------------------------------------------------");
	}

	@Override
	public void onReceiveClientId(Context context, String clientid) {
		Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
        // The client id goes through the same JSON dispatch as message payloads, so it only opens
        // a screen if it parses as push JSON with a known type.
        sendMessage(clientid,1);
	}

	@Override
	public void onReceiveOnlineState(Context context, boolean online) {
		Log.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
	}

	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
		Log.d(TAG, "onReceiveCommandResult -> " + cmdMessage);

		// Only two action codes are handled: 10009 carries a SetTagCmdMessage and 10006 a
		// FeedbackCmdMessage. The casts depend on that pairing, and every other action stops at
		// the log above.
		int action = cmdMessage.getAction();

		if (action == 10009) {
			setTagResult((SetTagCmdMessage) cmdMessage);
		} else if ((action == 10006)) {
			feedbackResult((FeedbackCmdMessage) cmdMessage);
		}
	}

	@Override
	public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
	}

	@Override
	public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
	}

	/**
	 * Maps the tag-setting result code to a readable text that is only logged. The code must be a
	 * decimal integer string, since Integer.valueOf throws NumberFormatException otherwise.
	 */
	private void setTagResult(SetTagCmdMessage setTagCmdMsg) {
		String sn = setTagCmdMsg.getSn();
		String code = setTagCmdMsg.getCode();

		// Also serves as the text for any unlisted code. For example, 20007 falls to default and
		// keeps this value.
		String text = "设置标签失败, 未知异常";
		switch (Integer.valueOf(code)) {
			case 0:
				text = "设置标签成功";
				break;

			case 20001:
				text = "设置标签失败, tag数量过大, 最大不能超过200个";
				break;

			case 20002:
				text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
				break;

			case 20003:
				text = "设置标签失败, 标签重复";
				break;

			case 20004:
				text = "设置标签失败, 服务未初始化成功";
				break;

			case 20005:
				text = "设置标签失败, 未知异常";
				break;

			case 20006:
				text = "设置标签失败, tag 为空";
				break;

			case 20008:
				text = "还未登陆成功";
				break;

			case 20009:
				text = "该应用已经在黑名单中,请联系售后支持!";
				break;

			case 20010:
				text = "已存 tag 超过限制";
				break;

			default:
				break;
		}

		Log.d(TAG, "settag result sn = " + sn + ", code = " + code + ", text = " + text);
	}

	/**
	 * Only logs the fields of a feedback receipt; nothing is sent or stored.
	 */
	private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
		String appid = feedbackCmdMsg.getAppid();
		String taskid = feedbackCmdMsg.getTaskId();
		String actionid = feedbackCmdMsg.getActionId();
		String result = feedbackCmdMsg.getResult();
		long timestamp = feedbackCmdMsg.getTimeStamp();
		String cid = feedbackCmdMsg.getClientId();

		Log.d(TAG, "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result
				+ "\ncid = " + cid + "\ntimestamp = " + timestamp);
	}

	/**
	 * Opens the screen that matches payload.type, and a type matching no branch opens nothing.
	 * Each branch sets FLAG_ACTIVITY_NEW_TASK because the activity is started from a service
	 * context rather than an activity, which Android requires.
	 */
	private void sendMessage(String payload,int type){
        Log.e(TAG, "data -> " + payload);
        TResultPush<Object> push;
        // Text that fastjson rejects is logged and dropped here, so no screen opens for it.
        try {
            push = JSON.parseObject(payload, new TypeReference<TResultPush<Object>>() {
            });
        } catch (JSONException e) {
            Log.e(TAG, "data is not push json -> " + payload);
            return;
        }
        // Type comparisons are exact and case-sensitive, so the type strings sent by the server
        // must match these literals character for character.
        if (push.getPayload().getType().equals("examineOrderList")) {
            Intent intent = new Intent(DemoIntentService.this, OrderManagerActivity.class);
            intent.putExtra("push", 2);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (push.getPayload().getType().equals("examineOrder")) {
            // An is_pas of 1 opens the processing screen at once. Any other value hands the choice
            // to the server's examine status via getOrderStatus.
            if(push.getPayload().getIs_pas() == 1){
                Intent intent = new Intent(getApplicationContext(), OrderManagerQuChuliDetailsActivity.class);
                intent.putExtra("order_id", push.getPayload().getOrder_id());
                intent.putExtra("push", 2);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }else{
                getOrderStatus(push.getPayload().getOrder_id());
            }

        } else if (push.getPayload().getType().equals("orderDetail")) {
            Intent intent = new Intent(this, OrderDetailsActivity.class);
            intent.putExtra("order_id", push.getPayload().getOrder_id());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (push.getPayload().getType().equals("url")) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("URL", push.getPayload().getUrl());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (push.getPayload().getType().equals("goods")) {
            Intent intent = new Intent(this, ProductActivity.class);
            // This branch reads the top-level main_goods_id of the push, not a field inside
            // payload.
            intent.putExtra("goods_id", push.getMain_goods_id());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (push.getPayload().getType().equals("aftersale")) {
            Intent intent = new Intent(this, AfterSaleDetailsActivity.class);
            intent.putExtra("order_id", push.getPayload().getOrder_id());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (push.getPayload().getType().equals("arbitrary")) {
            Intent intent = new Intent(this, ArbitraryPriceDetailsActivity.class);
            // Extra key case differs between screens: ID here and for the service and
            // upgrade-record branches, lowercase id for upgradeNotify. Keep each key matching what
            // its target reads.
            intent.putExtra("ID", push.getPayload().getId());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (push.getPayload().getType().equals("service")) {
            Intent intent = new Intent(this, ApplyServiceDetailsActivity.class);
            intent.putExtra("ID", push.getPayload().getId());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (push.getPayload().getType().equals("upgradeNotify")) {
            Intent intent = new Intent(this, UpGradeActivity.class);
            intent.putExtra("id", push.getPayload().getId());
            intent.putExtra("push", 2);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if(push.getPayload().getType().equals("upgradeExaminePassNotify") ||
                push.getPayload().getType().equals("upgradeSuccess") ||
                push.getPayload().getType().equals("refuseUpgrade")) {
            Intent intent = new Intent(this, ShopUpgradeRecordDetailsActivity.class);
            intent.putExtra("ID", push.getPayload().getId());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if(push.getPayload().getType().equals("university")) {
            Log.e(TAG,"data -> 大学跳转了吗");
            Intent intent = new Intent(this, LiveIndexActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void getOrderStatus(final String orderid) {
        OkHttpUtils.post("Examine/getOrderExamineStatus").params("order_id", orderid).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                // An empty or null response body opens nothing, so the push is silently dropped.
                if (!StringUtils.isEmpty(s)) {
                    L.e("URL",s);
                    SurplusDetailsOrderStatus status = Gsons.Builder().fromJson(s, SurplusDetailsOrderStatus.class);
                    if (status.getData().getExamine_status_value() == 1) {
                        Intent intent = new Intent(getApplicationContext(), OrderManagerDetailsAggreeActivity.class);
                        intent.putExtra("push", 2);
                        // The concatenation always yields a String extra; a null orderid would
                        // become the text null.
                        intent.putExtra("order_id", "" + orderid);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), OrderManagerDetailsActivity.class);
                        intent.putExtra("push", 2);
                        intent.putExtra("order_id", orderid);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }

        });

    }
}
