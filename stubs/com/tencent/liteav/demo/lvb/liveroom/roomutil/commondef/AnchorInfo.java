package com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef;

/**
 * Stand-in for the Tencent live-room kit (com.tencent.liteav.demo.lvb.liveroom): an anchor in a
 * live room.
 */
public class AnchorInfo {

    public String userID;
    public String userName;
    public String userAvatar;
    /** The anchor's low-latency play address. */
    public String accelerateURL;

    public AnchorInfo() {
    }

    public AnchorInfo(String userID, String userName, String userAvatar, String accelerateURL) {
        this.userID = userID;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.accelerateURL = accelerateURL;
    }
}
