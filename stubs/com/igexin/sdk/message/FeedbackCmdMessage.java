/*
 * Fields are set only through the constructor and nothing here receives a feedback receipt from a
 * push server.
 */
package com.igexin.sdk.message;

/**
 * Stand-in for the Getui push SDK (com.igexin.sdk): the receipt of a feedback call (action 10006).
 */
public class FeedbackCmdMessage extends GTCmdMessage {

    public static final int ACTION = 10006;

    private String appid;
    private String taskId;
    private String actionId;
    private String result;
    private long timeStamp;
    private String clientId;

    public FeedbackCmdMessage() {
        super(ACTION);
    }

    public FeedbackCmdMessage(String appid, String taskId, String actionId, String result, long timeStamp, String clientId) {
        super(ACTION);
        this.appid = appid;
        this.taskId = taskId;
        this.actionId = actionId;
        this.result = result;
        this.timeStamp = timeStamp;
        this.clientId = clientId;
    }

    public String getAppid() {
        return appid;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getActionId() {
        return actionId;
    }

    public String getResult() {
        return result;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getClientId() {
        return clientId;
    }
}
