/*
 * Pairs one string value with an array of Enough entries. The array is stored and handed back by
 * reference, so a change to it is seen by every holder.
 */
package com.torvarix.gingerpower.model;

public class EnoughData {
    private String enough;
    private Enough[] list;

    public String getEnough() {
        return enough;
    }

    public void setEnough(String enough) {
        this.enough = enough;
    }

    public Enough[] getList() {
        return list;
    }

    public void setList(Enough[] list) {
        this.list = list;
    }
}
