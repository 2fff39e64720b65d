package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Stand-in for the Getui push SDK (com.igexin.sdk.PushManager). There is no push server here: the
 * stand-in keeps the push switch and a client id of its own in SharedPreferences, remembers the
 * receiver service the app registers, and hands that service the messages given to
 * {@link #deliverTransmitMessage(Context, GTTransmitMessage)} (a simulated push).
 */
public class PushManager {

    private static final String TAG = "PushManager";
    private static final String PREFS = "igexin_push";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final String KEY_PUSH_ON = "push_on";

    private static volatile PushManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context appContext;
    private Class<?> pushServiceClass;
    private Class<? extends GTIntentService> intentServiceClass;
    private boolean running;

    private PushManager() {
    }

    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the push stand-in: remembers the app's push service class and gives this install a
     * client id the first time.
     */
    public void initialize(Context context, Class<?> userPushService) {
        appContext = context.getApplicationContext();
        pushServiceClass = userPushService;
        running = true;
        SharedPreferences sp = prefs(context);
        if (sp.getString(KEY_CLIENT_ID, null) == null) {
            sp.edit().putString(KEY_CLIENT_ID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
        postClientId();
    }

    /** Remembers the service that receives the callbacks; it is told the client id (posted to the main thread). */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> userIntentService) {
        appContext = context.getApplicationContext();
        intentServiceClass = userIntentService;
        postClientId();
    }

    /** The client id of this install, or null before the first {@link #initialize}. */
    public String getClientid(Context context) {
        return prefs(context).getString(KEY_CLIENT_ID, null);
    }

    public void turnOnPush(Context context) {
        prefs(context).edit().putBoolean(KEY_PUSH_ON, true).apply();
    }

    public void turnOffPush(Context context) {
        prefs(context).edit().putBoolean(KEY_PUSH_ON, false).apply();
    }

    /** Reads back the switch set by turnOnPush / turnOffPush (on until turned off). */
    public boolean isPushTurnedOn(Context context) {
        return prefs(context).getBoolean(KEY_PUSH_ON, true);
    }

    /** Stops the stand-in until the next {@link #initialize}: nothing is delivered meanwhile. */
    public void stopService(Context context) {
        running = false;
    }

    /**
     * A receipt for a received message. There is no push server to take it, so nothing is sent and
     * the answer is false.
     */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        Log.d(TAG, "feedback not sent (no push server): taskid=" + taskid + ", messageid=" + messageid + ", actionid=" + actionid);
        return false;
    }

    /**
     * Simulates a pass-through push: hands the text (UTF-8) to the registered service's
     * onReceiveMessageData. See {@link #deliverTransmitMessage(Context, GTTransmitMessage)}.
     */
    public boolean deliverTransmitMessage(Context context, String payload) {
        GTTransmitMessage msg = new GTTransmitMessage(UUID.randomUUID().toString(), UUID.randomUUID().toString(),
                null, payload == null ? null : payload.getBytes(Charset.forName("UTF-8")));
        return deliverTransmitMessage(context, msg);
    }

    /**
     * Simulates a pass-through push: creates the registered receiver service and calls its
     * onReceiveMessageData on the calling thread. Nothing is delivered while the stand-in is not
     * started, the push switch is off or no service is registered. Returns true when the service
     * took the message without throwing.
     */
    public boolean deliverTransmitMessage(Context context, GTTransmitMessage msg) {
        if (!running || intentServiceClass == null || !isPushTurnedOn(context)) {
            Log.d(TAG, "message not delivered: push is stopped, off or has no receiver");
            return false;
        }
        if (msg.getClientId() == null) {
            msg.setClientId(getClientid(context));
        }
        if (msg.getPkgName() == null) {
            msg.setPkgName(context.getPackageName());
        }
        GTIntentService service = createService(context);
        if (service == null) {
            return false;
        }
        try {
            service.onReceiveMessageData(service, msg);
            return true;
        } catch (RuntimeException e) {
            Log.e(TAG, "receiver failed on a message", e);
            return false;
        } finally {
            service.onDestroy();
        }
    }

    /** The push service class given to initialize (kept for reference; the stand-in starts none). */
    public Class<?> getPushServiceClass() {
        return pushServiceClass;
    }

    private void postClientId() {
        if (!running || intentServiceClass == null || appContext == null) {
            return;
        }
        // One pending hand-over at a time: initialize and register both ask for it.
        mainHandler.removeCallbacks(clientIdTask);
        mainHandler.post(clientIdTask);
    }

    private final Runnable clientIdTask = new Runnable() {
        @Override
        public void run() {
            if (!running || intentServiceClass == null) {
                return;
            }
            GTIntentService service = createService(appContext);
            if (service == null) {
                return;
            }
            try {
                service.onReceiveClientId(service, getClientid(appContext));
            } catch (RuntimeException e) {
                Log.e(TAG, "receiver failed on the client id", e);
            } finally {
                service.onDestroy();
            }
        }
    };

    private GTIntentService createService(Context context) {
        try {
            GTIntentService service = intentServiceClass.newInstance();
            service.attach(context.getApplicationContext());
            service.onCreate();
            return service;
        } catch (InstantiationException | IllegalAccessException e) {
            Log.e(TAG, "cannot create " + intentServiceClass, e);
            return null;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
