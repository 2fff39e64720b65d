/*
 * Read-only bank entry: id and name have no setters, so both stay null unless filled reflectively.
 */
package com.torvarix.gingerpower.model;

/**
 * One bank of User/banklist.
 */
public class BankBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
