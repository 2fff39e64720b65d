/*
 * Read-only carrier choice: id and name, both null until populated.
 */
package com.torvarix.gingerpower.model;

/**
 * One carrier offered by SelfWare/detailedList.
 */
public class DeliveryExpress {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
