package com.baidu.speech;

/**
 * Stand-in for the Baidu speech SDK (com.baidu.speech): a recognizer driven by named commands
 * ("asr.start", "asr.stop", ...) that answers through its listeners.
 */
public interface EventManager {

    void registerListener(EventListener listener);

    void unregisterListener(EventListener listener);

    void send(String name, String params, byte[] data, int offset, int length);
}
