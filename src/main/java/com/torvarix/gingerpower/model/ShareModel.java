package com.torvarix.gingerpower.model;

/**
 * One target of the share dialog: its name and icon.
 */
public class ShareModel {
    private String name;
    // drawable id
    private int img;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }
}
