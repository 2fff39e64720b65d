package com.torvarix.gingerpower.views.citypicker.model;

/**
 * The entry found by location; it replaces the first row.
 */
public class LocatedCity extends City {
    public LocatedCity(String name, String code) {
        super(name, code, "定位");
    }
}
