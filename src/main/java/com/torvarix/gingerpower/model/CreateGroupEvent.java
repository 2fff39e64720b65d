/*
 * Carries a tid String and an optional list of selected Strings. There is no no-arg constructor,
 * so every instance needs a tid, and the one-argument constructor leaves select null.
 */
package com.torvarix.gingerpower.model;

import java.util.ArrayList;

/**
 * 用来给创建群组发送消息的辅助Model
 */

public class CreateGroupEvent {
    private String tid;
    private ArrayList<String> select;

    /**
     * Leaves select null until setSelect is called, so readers of getSelect must handle null.
     */
    public CreateGroupEvent(String tid) {
        this.tid = tid;
    }

    public String getTid() {
        return tid;
    }

    public CreateGroupEvent(String tid, ArrayList<String> select) {
        this.tid = tid;
        this.select = select;
    }

    public ArrayList<String> getSelect() {
        return select;
    }

    public void setSelect(ArrayList<String> select) {
        this.select = select;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
