package com.tencent.play;

/**
 * Stand-in for the Tencent super player (com.tencent.play): what to play (a cloud video id of an
 * app id, or a plain URL).
 */
public class SuperPlayerModel {

    public int appId;
    public String url;
    public SuperPlayerVideoId videoId;
    public String title;
}
