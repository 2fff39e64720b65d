/*
 * Holds two image strings and an int selection marker.
 */
package com.torvarix.gingerpower.model;

public class MaterilsShared {
    private String imgs;
    private String org_pic_url;

    public String getOrg_pic_url() {
        return org_pic_url;
    }

    public void setOrg_pic_url(String org_pic_url) {
        this.org_pic_url = org_pic_url;
    }

    /**
     * select is explicitly initialised to 0, so a fresh object reads as 0 until setSelect changes
     * it. No range is enforced.
     */
    private int select = 0;

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
