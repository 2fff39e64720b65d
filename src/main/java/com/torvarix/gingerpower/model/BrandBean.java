package com.torvarix.gingerpower.model;

/**
 * The brand an order or a goods group belongs to.
 */
public class BrandBean {
    private String brand_name;

    public String getBrand_name() {
        return brand_name;
    }
}
