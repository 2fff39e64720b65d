/*
 * Holds one picture category: its id, names, a thumbnail, a month and its PictureChildList
 * pictures. It also has a select flag that a caller sets to mark which tab is shown.
 */
package com.torvarix.gingerpower.model;

/**
 * A picture category of Material/lists and Material/getMaterialList, with its pictures.
 */
public class PictureTitle {
    private String id;
    private String name;
    private String cat_name;
    private String img_thumb;
    private String month;
    private PictureChildList[] list;
    // 1 marks the tab shown
    private int select;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getImg_thumb() {
        return img_thumb;
    }

    public String getMonth() {
        return month;
    }

    public PictureChildList[] getList() {
        return list;
    }

    public int getSelect() {
        return select;
    }

    /**
     * select is the only field that can be changed. To move the shown tab, a caller clears it on
     * the old category and sets 1 on the new one.
     */
    public void setSelect(int select) {
        this.select = select;
    }
}
