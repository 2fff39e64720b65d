package com.torvarix.gingerpower.library.city;

/**
 * A district of the region picker.
 */
public class DistrictBean {
    private String region_id;
    private String region_name;

    public String getRegion_id() {
        return region_id;
    }

    public String getRegion_name() {
        return region_name;
    }
}
