package com.torvarix.gingerpower.model;

/**
 * EventBus event of a course payment (2 paying, 3 paid, 4 failed, 6 closed).
 */
public class LiveVodPayEvent {
    public int status;

    public LiveVodPayEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
