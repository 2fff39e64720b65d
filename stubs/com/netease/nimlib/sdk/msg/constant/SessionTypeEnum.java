package com.netease.nimlib.sdk.msg.constant;

/**
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): the kind of a conversation.
 */
public enum SessionTypeEnum {
    P2P,
    Team
}
