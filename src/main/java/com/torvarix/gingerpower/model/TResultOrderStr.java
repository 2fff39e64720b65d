/*
 * Holds a status code, a message, a charge_sn string and an OrderStr value, each with a getter and
 * a setter.
 */
package com.torvarix.gingerpower.model;

/**
 * 生成订单字符串返回实体类
 */
public class TResultOrderStr {
    /**
     * Package-private like msg and status, so code in this package can set these fields directly
     * and bypass the setters; only orderStr is private.
     */
    String charge_sn;
    String msg;
    int status;
    private OrderStr orderStr;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCharge_sn() {
        return charge_sn;
    }

    public void setCharge_sn(String charge_sn) {
        this.charge_sn = charge_sn;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public OrderStr getOrderStr() {
        return orderStr;
    }

    public void setOrderStr(OrderStr orderStr) {
        this.orderStr = orderStr;
    }
}
