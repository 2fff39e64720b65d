package com.torvarix.gingerpower.model;

/**
 * Reply of the pay queries: data.is_paid.
 */
public class TResultpaid {
    private int status;
    private Paid data;

    public int getStatus() {
        return status;
    }

    public Paid getData() {
        return data;
    }
}
