/*
 * Wraps the support library's LocalBroadcastManager in a lazily created process-wide singleton.
 * Callers can then send one Parcelable extra per broadcast and register receivers without passing
 * a Context, since the Context is taken from Constants.mContext.
 */
package com.priberio.lib.manager;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;

import android.support.v4.content.LocalBroadcastManager;

import com.priberio.decode.configuration.Constants;

public class LibLocalBroadcastManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile LibLocalBroadcastManager sInstance;
    private static LocalBroadcastManager sLocalBroadcastManager;
    private LibLocalBroadcastManager() {
    }

    public static LibLocalBroadcastManager getInstance() {
        if (sInstance == null) {
            synchronized (LibLocalBroadcastManager.class) {
                if (sInstance == null) {
                    // Constants.mContext must already be set when getInstance first runs, because
                    // the manager is bound here once and never rebound.
                    sLocalBroadcastManager = LocalBroadcastManager.getInstance(Constants.mContext);
                    sInstance = new LibLocalBroadcastManager();
                }
            }
        }
        return sInstance;
    }

    public void send(String action, String key, Parcelable parcelable) {
        Intent intent = new Intent(action);
        intent.putExtra(key, parcelable);
        // Relies on getInstance having run first, since that is where sLocalBroadcastManager is
        // assigned.
        sLocalBroadcastManager.sendBroadcast(intent);
    }

    public void register(BroadcastReceiver receiver, IntentFilter filter) {
        sLocalBroadcastManager.registerReceiver(receiver, filter);
    }

    public interface ActionMap {
        String ACTION_LOCATION_INFO = "location_info";
    }

    public interface KeyMap {
        String KEY_LOCATION_INFO = "location_info";
    }
}
