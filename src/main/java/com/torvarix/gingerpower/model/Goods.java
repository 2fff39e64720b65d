/*
 * Holds the goods shown with a material as read-only text: two picture fields, a name and a
 * description.
 */
package com.torvarix.gingerpower.model;

/**
 * Goods shown with a material (Material.goods).
 */
public class Goods {
    /**
     * pic and goods_pic are separate fields, and the class never falls back from one to the other.
     */
    private String pic;
    private String goods_pic;
    private String goods_name;
    private String description;

    public String getPic() {
        return pic;
    }

    public String getGoods_pic() {
        return goods_pic;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getDescription() {
        return description;
    }
}
