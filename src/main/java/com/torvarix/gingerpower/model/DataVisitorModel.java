/*
 * Wraps a DataVisitorBean with a msg String and an int status. Its only constructor takes the
 * bean, so there is no no-arg form, and status stays 0 until setStatus is called.
 */
package com.torvarix.gingerpower.model;

public class DataVisitorModel {

    private String msg;
    private int status;

    private DataVisitorBean data ;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataVisitorBean getData() {
        return data;
    }

    public void setData(DataVisitorBean data) {
        this.data = data;
    }

    public DataVisitorModel(DataVisitorBean data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
