package com.torvarix.gingerpower.model;

/**
 * EventBus event: the cart reloads (1000) or changes tab (2002).
 */
public class UpdateShopCarEvent {
    private int status;

    public UpdateShopCarEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
