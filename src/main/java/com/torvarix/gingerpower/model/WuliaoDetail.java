/*
 * Pairs an int limitnum with an ArrayList of WuliaoDetails. The list is never capped at limitnum
 * here.
 */
package com.torvarix.gingerpower.model;

import java.util.ArrayList;

public class WuliaoDetail {

    private int limitnum;
    private ArrayList<WuliaoDetails> list;

    public ArrayList<WuliaoDetails> getList() {
        return list;
    }

    public void setList(ArrayList<WuliaoDetails> list) {
        this.list = list;
    }

    public int getLimitnum() {
        return limitnum;
    }

    public void setLimitnum(int limitnum) {
        this.limitnum = limitnum;
    }
}
