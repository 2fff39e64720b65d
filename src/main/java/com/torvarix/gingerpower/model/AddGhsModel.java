/*
 * Holds only a numeric status and a message; status stays 0 when it is never set.
 */
package com.torvarix.gingerpower.model;

/**
 * Status reply of Warehouse/addSeller.
 */
public class AddGhsModel {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
