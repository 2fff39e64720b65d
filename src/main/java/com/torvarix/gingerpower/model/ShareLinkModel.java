package com.torvarix.gingerpower.model;

/**
 * Reply of agent/bindUrl: the share of the invitation link.
 */
public class ShareLinkModel {
    private int status;
    private ShareData data;

    public int getStatus() {
        return status;
    }

    public ShareData getData() {
        return data;
    }
}
