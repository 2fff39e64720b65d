package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.msg.MsgServiceObserve): tells observers
 * which recent conversations changed.
 */
public interface MsgServiceObserve {

    void observeRecentContact(Observer<List<RecentContact>> observer, boolean register);
}
