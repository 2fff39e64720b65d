package com.torvarix.gingerpower.library.share.core;

/**
 * Where a share goes: a WeChat chat, or the WeChat moments timeline.
 */
public enum SocializeMedia {
    WEIXIN,
    WEIXIN_MONMENT
}
