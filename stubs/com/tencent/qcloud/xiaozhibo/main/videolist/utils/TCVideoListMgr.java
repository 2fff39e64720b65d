package com.tencent.qcloud.xiaozhibo.main.videolist.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Stand-in for the Tencent live demo module's live-list manager (com.tencent.qcloud.xiaozhibo).
 * The live-room server is not reachable here and the callers name no address, so the list is kept
 * in memory: empty until rooms are added with {@link #addVideo(TCVideoInfo)}.
 */
public class TCVideoListMgr {

    public interface Listener {

        /**
         * @param retCode 0 when the list was read
         * @param list    the rooms, never null
         * @param isEnd   true: the whole list has been delivered
         */
        void onVideoList(int retCode, ArrayList<TCVideoInfo> list, boolean isEnd);
    }

    private static final TCVideoListMgr INSTANCE = new TCVideoListMgr();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ArrayList<TCVideoInfo> videos = new ArrayList<>();

    private TCVideoListMgr() {
    }

    public static TCVideoListMgr getInstance() {
        return INSTANCE;
    }

    /** Hands a copy of the list to the listener on the main thread. */
    public void fetchLiveList(Context context, final Listener listener) {
        final ArrayList<TCVideoInfo> copy;
        synchronized (videos) {
            copy = new ArrayList<>(videos);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoList(0, copy, true);
                }
            }
        });
    }

    /** Adds a room, replacing one with the same groupId. */
    public void addVideo(TCVideoInfo info) {
        synchronized (videos) {
            removeVideo(info.groupId);
            videos.add(info);
        }
    }

    /** Removes the room with this groupId, if any. */
    public void removeVideo(String groupId) {
        synchronized (videos) {
            for (int i = videos.size() - 1; i >= 0; i--) {
                String id = videos.get(i).groupId;
                if (id == null ? groupId == null : id.equals(groupId)) {
                    videos.remove(i);
                }
            }
        }
    }

    public void clear() {
        synchronized (videos) {
            videos.clear();
        }
    }
}
