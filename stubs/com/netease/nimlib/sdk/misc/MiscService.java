package com.netease.nimlib.sdk.misc;

import com.netease.nimlib.sdk.InvocationFuture;

import java.util.List;

/**
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.misc.MiscService). The stand-in IM keeps
 * no cached files, so clearing them always succeeds at once.
 */
public interface MiscService {

    /** Removes cached files of the given kinds made between the two times (0, 0 = all). */
    InvocationFuture<Void> clearDirCache(List<DirCacheFileType> fileTypes, long startTime, long endTime);
}
