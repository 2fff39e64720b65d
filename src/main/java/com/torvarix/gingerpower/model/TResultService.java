package com.torvarix.gingerpower.model;

/**
 * Reply of the ticket and password calls: status, message and the id of the new ticket.
 */
public class TResultService {
    private int status;
    private String msg;
    private String id;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getId() {
        return id;
    }
}
