package com.torvarix.gingerpower.library.city;

import java.util.List;

/**
 * A city of the region picker, with its districts.
 */
public class CityBean {
    private String region_id;
    private String region_name;
    private List<DistrictBean> districtList;

    public String getRegion_id() {
        return region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public List<DistrictBean> getDistrictList() {
        return districtList;
    }
}
