package com.torvarix.gingerpower.model;

/**
 * Reply of the material square lists: a page of materials and the goods they promote.
 */
public class TResultMaterilList {
    private int status;
    private String msg;
    private MaterialList data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public MaterialList getData() {
        return data;
    }
}
