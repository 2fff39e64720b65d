package com.torvarix.gingerpower.model;

/**
 * One row of the balance ledger (Account/surplusList).
 */
public class SurplusBean {
    private String id;
    private Agentinfo agentinfo;
    private String event;
    private String ctime;
    // e.g. receivetransfer, docharge
    private String type;
    private String money;

    public String getId() {
        return id;
    }

    public Agentinfo getAgentinfo() {
        return agentinfo;
    }

    public String getEvent() {
        return event;
    }

    public String getCtime() {
        return ctime;
    }

    public String getType() {
        return type;
    }

    public String getMoney() {
        return money;
    }
}
