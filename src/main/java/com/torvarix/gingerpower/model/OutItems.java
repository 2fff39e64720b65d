package com.torvarix.gingerpower.model;

/**
 * The goods that left the warehouse with a settlement row.
 */
public class OutItems {
    private String goods_name;
    private String number;

    public String getGoods_name() {
        return goods_name;
    }

    public String getNumber() {
        return number;
    }
}
