package com.baidu.speech;

/**
 * Stand-in for the Baidu speech SDK (com.baidu.speech): receives recognizer events ("asr.ready",
 * "asr.partial", "asr.finish", "asr.exit", ...) with JSON params and optional data.
 */
public interface EventListener {

    void onEvent(String name, String params, byte[] data, int offset, int length);
}
