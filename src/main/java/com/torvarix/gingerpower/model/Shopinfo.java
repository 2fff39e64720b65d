package com.torvarix.gingerpower.model;

/**
 * The shop shown on the home page (logo, shop_name) and the platform a new-media order came from
 * (name).
 */
public class Shopinfo {
    private String logo;
    private String shop_name;
    private String name;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
