package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): one entry of the recent-conversation
 * list (the other side, the last message text and time, and the unread count).
 */
public class RecentContact {

    private final String contactId;
    private final SessionTypeEnum sessionType;
    private final String content;
    private final long time;
    private final int unreadCount;

    public RecentContact(String contactId, SessionTypeEnum sessionType, String content, long time, int unreadCount) {
        this.contactId = contactId;
        this.sessionType = sessionType;
        this.content = content;
        this.time = time;
        this.unreadCount = unreadCount;
    }

    /** The account (P2P) or team id (Team) of the conversation. */
    public String getContactId() {
        return contactId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
