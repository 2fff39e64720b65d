package com.priberio.decode.decode;

/**
 * 解码结果回调
 */

public interface DecodeCallback {
    /**
     * 解码成功过的结果回调
     *
     * @param result 解码结果
     */
    void onDecoded(String result);
}
