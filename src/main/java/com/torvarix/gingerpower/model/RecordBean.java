/*
 * Holds one query record: its id, product name, barcode and time, all strings that can only be
 * read.
 */
package com.torvarix.gingerpower.model;

/**
 * One anti-fake query of Trace/getQueryList.
 */
public class RecordBean {
    private String id;
    private String productname;
    private String barcode;
    /**
     * The time is kept as text, so sorting on it compares characters, not points in time.
     */
    private String ctime;

    public String getId() {
        return id;
    }

    public String getProductname() {
        return productname;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getCtime() {
        return ctime;
    }
}
