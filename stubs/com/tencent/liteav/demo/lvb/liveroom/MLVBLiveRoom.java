package com.tencent.liteav.demo.lvb.liveroom;

import android.content.Context;

/**
 * Stand-in for the Tencent live-room service (com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom).
 * There is no live-room server or stream engine here: the stand-in holds the listener the app sets
 * and raises no events.
 */
public class MLVBLiveRoom {

    private static MLVBLiveRoom instance;

    private IMLVBLiveRoomListener listener;

    private MLVBLiveRoom() {
    }

    public static synchronized MLVBLiveRoom sharedInstance(Context context) {
        if (instance == null) {
            instance = new MLVBLiveRoom();
        }
        return instance;
    }

    /** Replaces the listener (null removes it). */
    public void setListener(IMLVBLiveRoomListener listener) {
        this.listener = listener;
    }

    public IMLVBLiveRoomListener getListener() {
        return listener;
    }
}
