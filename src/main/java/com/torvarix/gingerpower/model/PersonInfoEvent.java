package com.torvarix.gingerpower.model;

/**
 * EventBus event: 1000 asks the Mine tab to reload the user's data.
 */
public class PersonInfoEvent {
    private int status;

    public PersonInfoEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
