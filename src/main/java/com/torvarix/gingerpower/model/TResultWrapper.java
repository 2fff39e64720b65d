package com.torvarix.gingerpower.model;

/**
 * The reply envelope {status, msg, data}; callers parse it with a TypeReference naming T.
 */
public class TResultWrapper<T> {
    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
