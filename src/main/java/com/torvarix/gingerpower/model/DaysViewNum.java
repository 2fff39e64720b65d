/*
 * Pairs a date String with an int visitnum that reads 0 until set. Unlike the float ordernum in
 * DaysOrder, this count is a whole number.
 */
package com.torvarix.gingerpower.model;

public class DaysViewNum {
    private String date;
    private int visitnum;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getVisitnum() {
        return visitnum;
    }

    public void setVisitnum(int visitnum) {
        this.visitnum = visitnum;
    }
}
