package com.netease.nimlib.sdk.lucene;

/**
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.lucene.LuceneService): the full-text
 * message index. The stand-in IM keeps none.
 */
public interface LuceneService {

    void clearCache();
}
