package com.torvarix.gingerpower.model;

/**
 * Reply of Daren/salesDetail: the after-sale items and the return fee.
 */
public class TResultDarenAfterSaleWrapper {
    private int status;
    private String msg;
    private String return_fee;
    private XinmeitiAfterSaleList[] data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getReturn_fee() {
        return return_fee;
    }

    public XinmeitiAfterSaleList[] getData() {
        return data;
    }
}
