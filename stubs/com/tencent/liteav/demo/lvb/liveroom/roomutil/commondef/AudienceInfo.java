package com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef;

/**
 * Stand-in for the Tencent live-room kit (com.tencent.liteav.demo.lvb.liveroom): a viewer in a live
 * room.
 */
public class AudienceInfo {

    public String userID;
    public String userName;
    public String userAvatar;

    public AudienceInfo() {
    }

    public AudienceInfo(String userID, String userName, String userAvatar) {
        this.userID = userID;
        this.userName = userName;
        this.userAvatar = userAvatar;
    }
}
