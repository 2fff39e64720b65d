/*
 * Carries only the status code and the message of the check, with no data block; both can only be
 * read.
 */
package com.torvarix.gingerpower.model;

/**
 * Status reply of Agent/openVipCheck.
 */
public class OpenVipModel {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
