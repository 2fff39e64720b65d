/*
 * Pairs one Detail with an array of Tracelist entries. Both are null until set and are returned as
 * stored.
 */
package com.torvarix.gingerpower.model;

public class Tracedetail {
    private Detail detail;
    private Tracelist[] list;
    public Detail getDetail() {
        return detail;
    }
    public void setDetail(Detail detail) {
        this.detail = detail;
    }
    public Tracelist[] getList() {
        return list;
    }
    public void setList(Tracelist[] list) {
        this.list = list;
    }
}
