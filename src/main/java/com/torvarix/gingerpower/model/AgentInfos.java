/*
 * Holds an agent's name, mobile, WeChat id and avatar address. Unlike most reply classes here it
 * has setters, so any holder of the object can change it. Agentinfo holds only name and
 * headimgurl; this class adds mobile and wechat.
 */
package com.torvarix.gingerpower.model;

/**
 * The agent behind a price report or a material.
 */
public class AgentInfos {
    private String name;
    private String mobile;
    private String wechat;
    private String headimgurl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
