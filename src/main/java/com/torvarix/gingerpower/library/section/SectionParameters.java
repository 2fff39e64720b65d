/*
 * Holds the layout ids that a Section copies in its constructor. Instances come only from
 * builder(), and their fields cannot change once built.
 */
package com.torvarix.gingerpower.library.section;

import android.support.annotation.LayoutRes;

/**
 * Layouts of one section: the item row, and optionally a header, a footer and an empty view.
 * A layout left unset is null, and the section then has no such row.
 */
public final class SectionParameters {

    @LayoutRes
    final int itemResourceId;
    /**
     * The optional layouts are boxed so that null can mean "none". Section then starts without
     * that row, and setState(EMPTY), setHasHeader(true) or setHasFooter(true) throw on a null
     * layout.
     */
    @LayoutRes
    final Integer headerResourceId;
    @LayoutRes
    final Integer footerResourceId;
    @LayoutRes
    final Integer emptyResourceId;

    private SectionParameters(Builder builder) {
        this.itemResourceId = builder.itemResourceId;
        this.headerResourceId = builder.headerResourceId;
        this.footerResourceId = builder.footerResourceId;
        this.emptyResourceId = builder.emptyResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * An item layout that is never set stays 0 here, while the optional layouts stay null.
         */
        private int itemResourceId;
        private Integer headerResourceId;
        private Integer footerResourceId;
        private Integer emptyResourceId;

        private Builder() {
        }

        public Builder itemResourceId(@LayoutRes int itemResourceId) {
            this.itemResourceId = itemResourceId;
            return this;
        }

        public Builder headerResourceId(@LayoutRes int headerResourceId) {
            this.headerResourceId = headerResourceId;
            return this;
        }

        public Builder footerResourceId(@LayoutRes int footerResourceId) {
            this.footerResourceId = footerResourceId;
            return this;
        }

        public Builder emptyResourceId(@LayoutRes int emptyResourceId) {
            this.emptyResourceId = emptyResourceId;
            return this;
        }

        /**
         * Can be called more than once; each call makes a new object from the values set so far.
         */
        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
