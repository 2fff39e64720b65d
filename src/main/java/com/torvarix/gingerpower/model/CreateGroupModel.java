package com.torvarix.gingerpower.model;

/**
 * Reply of im/createTeam and im/addteam: tid is the team joined.
 */
public class CreateGroupModel {
    private String status;
    private String msg;
    private String tid;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getTid() {
        return tid;
    }
}
