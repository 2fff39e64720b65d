package com.torvarix.gingerpower.model;

/**
 * Reply of img/upload: where the picture was stored.
 */
public class UpLoadImageModel {
    private int status;
    private String msg;
    private UpLoadImageBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public UpLoadImageBean getData() {
        return data;
    }
}
