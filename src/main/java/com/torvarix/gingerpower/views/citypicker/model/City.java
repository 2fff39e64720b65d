package com.torvarix.gingerpower.views.citypicker.model;

/**
 * One dialing-code entry of the picker: name, code, and the index section it sits in.
 */
public class City {
    private String name;
    private String code;
    private String section;

    public City(String name, String code, String section) {
        this.name = name;
        this.code = code;
        this.section = section;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getSection() {
        return section;
    }
}
