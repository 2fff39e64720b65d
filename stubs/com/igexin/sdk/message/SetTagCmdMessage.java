package com.igexin.sdk.message;

/**
 * Stand-in for the Getui push SDK (com.igexin.sdk): the receipt of a set-tag command (action 10009).
 */
public class SetTagCmdMessage extends GTCmdMessage {

    public static final int ACTION = 10009;

    private String sn;
    private String code;

    public SetTagCmdMessage() {
        super(ACTION);
    }

    public SetTagCmdMessage(String sn, String code) {
        super(ACTION);
        this.sn = sn;
        this.code = code;
    }

    public String getSn() {
        return sn;
    }

    /** The result code as a decimal string, "0" meaning the tags were set. */
    public String getCode() {
        return code;
    }
}
