/*
 * Pairs a barcode string with a Tracetype value. Both are plain fields with no checks and are null
 * until set.
 */
package com.torvarix.gingerpower.model;

public class Tracelist {
    private String barcode;
    private Tracetype type;
    public String getBarcode() {
        return barcode;
    }
    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }
    public Tracetype getType() {
        return type;
    }
    public void setType(Tracetype type) {
        this.type = type;
    }
}
