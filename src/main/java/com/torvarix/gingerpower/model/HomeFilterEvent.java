package com.torvarix.gingerpower.model;

/**
 * EventBus event: the home goods filter picked a tag (id) within a brand.
 */
public class HomeFilterEvent {
    private String id;
    private String brand_id;

    public HomeFilterEvent(String id, String brand_id) {
        this.id = id;
        this.brand_id = brand_id;
    }

    public String getId() {
        return id;
    }

    public String getBrand_id() {
        return brand_id;
    }
}
