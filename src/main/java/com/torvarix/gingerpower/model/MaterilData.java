/*
 * Holds one page of materials: numeric status, message and the result data.
 */
package com.torvarix.gingerpower.model;

/**
 * Reply of Material/mylist: a page of materials.
 */
public class MaterilData {
    /**
     * Status is an int here, unlike the text status of some other replies.
     */
    private int status;
    private String msg;
    private MaterialResult data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public MaterialResult getData() {
        return data;
    }
}
