/*
 * Pairs the status and message with one Material object; data stays null until something sets it.
 */
package com.torvarix.gingerpower.model;

/**
 * Reply of MateriaSquare/getMaterial: one material.
 */
public class TResultMaterilDetail {
    private int status;
    private String msg;
    private Material data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Material getData() {
        return data;
    }
}
