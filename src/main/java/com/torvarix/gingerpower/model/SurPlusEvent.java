/*
 * Carries one set of values: an index, a start date and an end date as text, seven int fields, and
 * a set of integers. The int fields' names match the category keys of SurplusModel's income and
 * outcome blocks. It holds no logic: the full constructor fills every field, while the
 * one-argument constructor sets only the index.
 */
package com.torvarix.gingerpower.model;

import java.util.Set;

public class SurPlusEvent {
    private int index;
    /**
     * Kept as text with no format check, and nothing here compares it with end_date.
     */
    private String start_date;
    private String end_date;

    private int orderdown;
    private int syscharge;
    private int dotransfer;
    private int receivetransfer;
    private int charge;
    private int docharge;
    private int receivecharge;
    /**
     * Stored by reference in the constructor and the setter, so later changes to the caller's set
     * show through getmList_type.
     */
    private Set<Integer> mList_type;

    public Set<Integer> getmList_type() {
        return mList_type;
    }

    public void setmList_type(Set<Integer> mList_type) {
        this.mList_type = mList_type;
    }

    /**
     * The arguments are positional and seven of them are ints, so swapping two, such as dotransfer
     * and receivetransfer, still compiles; keep call sites in this order.
     */
    public SurPlusEvent(int index, String start_date, String end_date, int orderdown, int syscharge, int dotransfer, int receivetransfer, int charge, int docharge, int receivecharge, Set<Integer> mList_type) {
        this.index = index;
        this.start_date = start_date;
        this.end_date = end_date;
        this.orderdown = orderdown;
        this.syscharge = syscharge;
        this.dotransfer = dotransfer;
        this.receivetransfer = receivetransfer;
        this.charge = charge;
        this.docharge = docharge;
        this.receivecharge = receivecharge;
        this.mList_type = mList_type;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public int getOrderdown() {
        return orderdown;
    }

    public void setOrderdown(int orderdown) {
        this.orderdown = orderdown;
    }

    public int getSyscharge() {
        return syscharge;
    }

    public void setSyscharge(int syscharge) {
        this.syscharge = syscharge;
    }

    public int getDotransfer() {
        return dotransfer;
    }

    public void setDotransfer(int dotransfer) {
        this.dotransfer = dotransfer;
    }

    public int getReceivetransfer() {
        return receivetransfer;
    }

    public void setReceivetransfer(int receivetransfer) {
        this.receivetransfer = receivetransfer;
    }

    public int getCharge() {
        return charge;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    public int getDocharge() {
        return docharge;
    }

    public void setDocharge(int docharge) {
        this.docharge = docharge;
    }

    public int getReceivecharge() {
        return receivecharge;
    }

    public void setReceivecharge(int receivecharge) {
        this.receivecharge = receivecharge;
    }

    /**
     * Leaves both dates and mList_type null and the seven ints at 0, so readers must not assume
     * that the set or the dates are filled.
     */
    public SurPlusEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
