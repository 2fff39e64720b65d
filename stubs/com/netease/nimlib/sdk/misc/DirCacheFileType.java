package com.netease.nimlib.sdk.misc;

/**
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.misc): the kinds of files the IM caches.
 */
public enum DirCacheFileType {
    AUDIO,
    THUMB,
    IMAGE,
    VIDEO,
    OTHER
}
