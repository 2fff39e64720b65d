package com.torvarix.gingerpower.model;

import java.util.ArrayList;

/**
 * EventBus event of the store screens: a status code with an id or flag; 2049 also carries the
 * picked materials and their limit.
 */
public class StoreInfoEvent {
    private int status;
    private String id;
    private ArrayList<WuliaoDetails> mWuliaolistDetails;
    private int limitnum;

    public StoreInfoEvent(int status) {
        this.status = status;
    }

    public StoreInfoEvent(int status, String id) {
        this.status = status;
        this.id = id;
    }

    public StoreInfoEvent(int status, String id, ArrayList<WuliaoDetails> mWuliaolistDetails, int limitnum) {
        this.status = status;
        this.id = id;
        this.mWuliaolistDetails = mWuliaolistDetails;
        this.limitnum = limitnum;
    }

    public int getStatus() {
        return status;
    }

    public String getId() {
        return id;
    }

    public ArrayList<WuliaoDetails> getmWuliaolistDetails() {
        return mWuliaolistDetails;
    }

    public int getLimitnum() {
        return limitnum;
    }
}
