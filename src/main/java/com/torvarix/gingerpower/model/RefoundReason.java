/*
 * Holds one reason to choose from, as an id and its display text; both can only be read.
 */
package com.torvarix.gingerpower.model;

/**
 * One refund reason of Refound/apply.
 */
public class RefoundReason {
    private String id;
    private String reason;

    public String getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }
}
