/*
 * Carries a brand index and a tag index as plain ints; both are set by the only constructor and
 * can be changed later through setters.
 */
package com.torvarix.gingerpower.model;

public class FilterEvent {
    private  int index_brand;
private  int index_tag;

    /**
     * There is no no-argument constructor, so every instance must be created with both indexes
     * supplied.
     */
    public FilterEvent(int index_brand, int index_tag) {
        this.index_brand = index_brand;
        this.index_tag = index_tag;
    }

    public int getIndex_brand() {
        return index_brand;
    }

    public void setIndex_brand(int index_brand) {
        this.index_brand = index_brand;
    }

    public int getIndex_tag() {
        return index_tag;
    }

    public void setIndex_tag(int index_tag) {
        this.index_tag = index_tag;
    }
}
