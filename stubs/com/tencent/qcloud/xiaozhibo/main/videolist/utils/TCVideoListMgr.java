package com.tencent.qcloud.xiaozhibo.main.videolist.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Stand-in for the Tencent live demo module's live-list manager (com.tencent.qcloud.xiaozhibo).
 * Like the module, it reads the rooms on air from the business back end: Live/roomsOnAir at the
 * app's API address (its BASE_URL setting), here the server stand-in.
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

    private TCVideoListMgr() {
    }

    public static TCVideoListMgr getInstance() {
        return INSTANCE;
    }

    /** Reads the list on a worker thread and hands it to the listener on the main thread (-1: not read). */
    public void fetchLiveList(Context context, final Listener listener) {
        final String base = context.getSharedPreferences("gingerpower", Context.MODE_PRIVATE).getString("BASE_URL", "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<TCVideoInfo> list = new ArrayList<>();
                int code = 0;
                try (InputStream in = new URL(base + "Live/roomsOnAir").openStream()) {
                    JSONArray rooms = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("data");
                    for (int i = 0; i < rooms.length(); i++) {
                        JSONObject room = rooms.getJSONObject(i);
                        TCVideoInfo info = new TCVideoInfo();
                        info.groupId = room.getString("im_room_suffix");
                        info.title = room.getString("name");
                        info.userId = room.getString("agent_id");
                        info.frontCover = room.getString("cover");
                        info.playUrl = room.getString("play_url");
                        info.livePlay = true;
                        info.createTime = room.getLong("begintime");
                        list.add(info);
                    }
                } catch (IOException | JSONException e) {
                    code = -1;
                }
                final int retCode = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onVideoList(retCode, list, true);
                        }
                    }
                });
            }
        }).start();
    }
}
