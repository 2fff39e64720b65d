package com.tencent.play;

/**
 * Stand-in for the Tencent super player (com.tencent.play): a cloud video by file id, with its
 * play signature.
 */
public class SuperPlayerVideoId {

    public String fileId;
    public String pSign;

    @Override
    public String toString() {
        return "fileId=" + fileId;
    }
}
