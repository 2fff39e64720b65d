package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.msg.MsgService): the stand-in IM's local
 * messages and recent-conversation list (in memory, see NIMClient).
 */
public interface MsgService {

    /** Removes the stored messages; with clearRecent the recent-conversation list too. */
    void clearMsgDatabase(boolean clearRecent);

    /** The recent conversations, newest first (fails with 415 when nobody is logged in). */
    InvocationFuture<List<RecentContact>> queryRecentContacts();

    /** The unread messages over all recent conversations. */
    int getTotalUnreadCount();

    /**
     * Stand-in only: puts a conversation at the top of the recent list (replacing the entry for the
     * same contact) and tells the observers. No IM server fills the list here: the stand-in
     * conversation screen (SessionActivity) calls it for each message sent.
     */
    void addRecentContact(RecentContact contact);
}
