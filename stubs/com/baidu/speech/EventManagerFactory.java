package com.baidu.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu speech SDK (com.baidu.speech.EventManagerFactory). Speech recognition needs
 * the microphone and Baidu's service, neither of which is available here: the recognizer made by
 * {@link #create} answers "asr.start" with an error ("asr.finish" carrying error params, then
 * "asr.exit") and never a result.
 */
public class EventManagerFactory {

    private static final String NO_RECOGNIZER =
            "{\"error\":3,\"sub_error\":3101,\"desc\":\"recording device unavailable\"}";

    public static EventManager create(Context context, String name) {
        return new Recognizer();
    }

    private static final class Recognizer implements EventManager {

        private final Handler main = new Handler(Looper.getMainLooper());
        private final List<EventListener> listeners = new ArrayList<>();

        @Override
        public synchronized void registerListener(EventListener listener) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        @Override
        public synchronized void unregisterListener(EventListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void send(String name, String params, byte[] data, int offset, int length) {
            if ("asr.start".equals(name)) {
                post("asr.finish", NO_RECOGNIZER);
                post("asr.exit", NO_RECOGNIZER);
            }
            // asr.stop, asr.cancel and other commands have nothing to stop.
        }

        private void post(final String event, final String params) {
            final List<EventListener> targets;
            synchronized (this) {
                targets = new ArrayList<>(listeners);
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    for (EventListener listener : targets) {
                        listener.onEvent(event, params, null, 0, 0);
                    }
                }
            });
        }
    }
}
