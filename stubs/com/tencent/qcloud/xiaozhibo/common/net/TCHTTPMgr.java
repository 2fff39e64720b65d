package com.tencent.qcloud.xiaozhibo.common.net;

import org.json.JSONObject;

/**
 * Stand-in for the Tencent live demo module's HTTP helper (com.tencent.qcloud.xiaozhibo): only its
 * answer type is used by the app (TCUserMgr takes it).
 */
public class TCHTTPMgr {

    public interface Callback {

        void onSuccess(JSONObject data);

        void onFailure(int code, String msg);
    }
}
