package com.torvarix.gingerpower.model;

/**
 * EventBus event of the authorization screens; status 1000 asks them to reload.
 */
public class AuthEvent {
    private int status;

    public AuthEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
