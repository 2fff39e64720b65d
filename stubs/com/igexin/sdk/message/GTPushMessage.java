/*
 * This is a plain holder: each getter returns what the constructor or setter stored, and no push
 * connection fills anything in.
 */
package com.igexin.sdk.message;

import java.io.Serializable;

/**
 * Stand-in for the Getui push SDK (com.igexin.sdk): the fields every push message carries.
 * The push service cannot be reached here; the stand-in builds these messages itself.
 */
public class GTPushMessage implements Serializable {

    private String appid;
    private String taskId;
    private String messageId;
    private String pkgName;
    private String clientId;

    public GTPushMessage() {
    }

    public GTPushMessage(String appid, String taskId, String messageId, String pkgName, String clientId) {
        this.appid = appid;
        this.taskId = taskId;
        this.messageId = messageId;
        this.pkgName = pkgName;
        this.clientId = clientId;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
