package com.tencent.qcloud.xiaozhibo.main.videolist.utils;

import java.io.Serializable;

/**
 * Stand-in for the Tencent live demo module (com.tencent.qcloud.xiaozhibo): one live room or
 * recording in the live list.
 */
public class TCVideoInfo implements Serializable {

    /** The IM group of the live room; the app matches it with its room suffix. */
    public String groupId;
    public String title;
    public String userId;
    public String nickname;
    public String avatar;
    public String frontCover;
    /** The stream address (RTMP/FLV for a live room). */
    public String playUrl;
    /** The HLS address of a recording, if any. */
    public String hlsPlayUrl;
    public String fileId;
    /** True for a live room, false for a recording. */
    public boolean livePlay;
    public int likeCount;
    public int viewerCount;
    /** Start time, seconds since 1970. */
    public long createTime;

    @Override
    public String toString() {
        return "TCVideoInfo{groupId=" + groupId + ", title=" + title + ", livePlay=" + livePlay + ", playUrl=" + playUrl + "}";
    }
}
