package com.torvarix.gingerpower.model;

/**
 * Reply of agent/bindQrcode: the address of the QR picture.
 */
public class ShareQRLinkModel {
    private int status;
    private String data;

    public int getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}
