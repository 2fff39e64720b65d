package com.torvarix.gingerpower.ui.activity.store.live;

/**
 * EventBus event of the course lists: load 1 a new type, load 2 a type and a category id.
 */
public class LiveListEvent {
    private int load;
    private String type;
    private String id;

    public LiveListEvent(int load, String type) {
        this.load = load;
        this.type = type;
    }

    public LiveListEvent(int load, String type, String id) {
        this.load = load;
        this.type = type;
        this.id = id;
    }

    public int getLoad() {
        return load;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
