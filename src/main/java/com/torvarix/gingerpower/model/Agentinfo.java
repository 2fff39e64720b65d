package com.torvarix.gingerpower.model;

/**
 * The agent behind an order, a ledger row or a material.
 */
public class Agentinfo {
    public String name;
    private String headimgurl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
