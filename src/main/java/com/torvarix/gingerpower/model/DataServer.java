package com.torvarix.gingerpower.model;

public class DataServer {
    /**
     * Held as a string, so any yes/no check is a string comparison.
     */
    private String need_invitation_code;

    public String getNeed_invitation_code() {
        return need_invitation_code;
    }

    public void setNeed_invitation_code(String need_invitation_code) {
        this.need_invitation_code = need_invitation_code;
    }
}
