package com.torvarix.gingerpower.model;

/**
 * Reply of Order/orderAddress: the address of an order.
 */
public class OrderAddressModel {
    private String status;
    private AddressBean data;

    public String getStatus() {
        return status;
    }

    public AddressBean getData() {
        return data;
    }
}
