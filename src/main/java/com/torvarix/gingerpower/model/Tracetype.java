/*
 * Mutable pair of strings for a traced code: typestr, the display text for its kind, and a
 * bigBarcode value.
 */
package com.torvarix.gingerpower.model;

/**
 * The kind of a traced barcode (Tracelist.type).
 */
public class Tracetype {
    private String typestr;
    private String bigBarcode;

    public String getTypestr() {
        return typestr;
    }

    public void setTypestr(String typestr) {
        this.typestr = typestr;
    }

    public String getBigBarcode() {
        return bigBarcode;
    }

    public void setBigBarcode(String bigBarcode) {
        this.bigBarcode = bigBarcode;
    }
}
