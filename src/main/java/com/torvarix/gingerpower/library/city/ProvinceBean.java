package com.torvarix.gingerpower.library.city;

import java.util.List;

/**
 * A province of the region picker (the "region.json" asset), with its cities.
 */
public class ProvinceBean {
    private String region_name;
    private List<CityBean> cityList;

    public String getRegion_name() {
        return region_name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }
}
