package com.torvarix.gingerpower.model;

/**
 * EventBus event: the goods lists reload for the tag id (none: the same tag).
 */
public class GoodsFilterEvent {
    private String id;
    private String brand_id;

    public GoodsFilterEvent() {
    }

    public GoodsFilterEvent(String id, String brand_id) {
        this.id = id;
        this.brand_id = brand_id;
    }

    public String getId() {
        return id;
    }
}
