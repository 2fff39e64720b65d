package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): the answer to a request.
 */
public interface V2TIMCallback {

    void onError(int code, String desc);

    void onSuccess();
}
