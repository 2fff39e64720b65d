/*
 * Holds one course category of the live home page: id, name and two icon addresses.
 */
package com.torvarix.gingerpower.model;

/**
 * A course category of the live home page.
 */
public class LiveCategoryModel {
    private String id;
    private String cate_name;
    private String icon;
    /**
     * A second icon kept beside icon; the class picks neither.
     */
    private String dark_icon;

    public String getId() {
        return id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDark_icon() {
        return dark_icon;
    }
}
