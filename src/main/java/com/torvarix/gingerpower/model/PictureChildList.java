package com.torvarix.gingerpower.model;

/**
 * One picture of a picture category; select 1 marks it picked.
 */
public class PictureChildList {
    private String pic;
    private String img_thumb;
    private int select;

    public String getPic() {
        return pic;
    }

    public String getImg_thumb() {
        return img_thumb;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
