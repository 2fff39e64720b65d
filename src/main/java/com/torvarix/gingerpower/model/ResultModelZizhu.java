package com.torvarix.gingerpower.model;

/**
 * Status reply of Warehouse/wareHouseDelivery and the like.
 */
public class ResultModelZizhu {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
