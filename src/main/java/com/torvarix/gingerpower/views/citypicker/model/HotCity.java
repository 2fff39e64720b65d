package com.torvarix.gingerpower.views.citypicker.model;

/**
 * An entry of the top row of the picker.
 */
public class HotCity extends City {
    public HotCity(String name, String code) {
        super(name, code, "常用");
    }
}
