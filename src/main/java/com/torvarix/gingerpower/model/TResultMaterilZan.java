/*
 * Status and message plus a MaterialZan that holds the updated count; getters only, so the reply
 * is read here and never changed.
 */
package com.torvarix.gingerpower.model;

/**
 * Reply of MateriaSquare/zan: the new like count.
 */
public class TResultMaterilZan {
    private int status;
    private String msg;
    private MaterialZan data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public MaterialZan getData() {
        return data;
    }
}
