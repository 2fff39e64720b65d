package com.torvarix.gingerpower.library.city;

/**
 * Told which region was picked. district is null when the chosen city has no districts.
 */
public abstract class OnCityItemClickListener {

    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
    }
}
