/*
 * One mutable class covers both tab kinds; each kind reads its own fields, so the getters of the
 * other kind may return null. Every field has a setter, so a tab can be built or relabelled
 * locally.
 */
package com.torvarix.gingerpower.model;

/**
 * One category tab: coupon card kinds (cat_type, name, number) and live video categories (id,
 * cate_name, vodnum).
 */
public class CategoryData {
    private String id;
    private String name;
    private String number;
    private String cat_type;
    private String cate_name;
    private String vodnum;
    // 1 marks the tab shown
    private int select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCat_type() {
        return cat_type;
    }

    public void setCat_type(String cat_type) {
        this.cat_type = cat_type;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getVodnum() {
        return vodnum;
    }

    public void setVodnum(String vodnum) {
        this.vodnum = vodnum;
    }

    public int getSelect() {
        return select;
    }

    /**
     * select is an int, so a check must compare it with 1 rather than treat it as a boolean; it
     * starts at 0 on a new instance.
     */
    public void setSelect(int select) {
        this.select = select;
    }
}
