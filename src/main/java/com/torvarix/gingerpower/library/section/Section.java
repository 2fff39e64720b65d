package com.torvarix.gingerpower.library.section;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * One block of rows in a {@link SectionedRecyclerViewAdapter}: an optional header, the content
 * and an optional footer. In state LOADED the content is getContentItemsTotal() item rows; in
 * state EMPTY it is a single empty-view row instead, and getContentItemsTotal() is not asked.
 * A header or footer is shown when its layout was given, unless switched off with
 * setHasHeader/setHasFooter. A section that is not visible takes no rows at all.
 */
public abstract class Section {

    public enum State {
        LOADED,
        EMPTY
    }

    private State state = State.LOADED;
    private boolean visible = true;
    private boolean hasHeader;
    private boolean hasFooter;

    final int itemResourceId;
    final Integer headerResourceId;
    final Integer footerResourceId;
    final Integer emptyResourceId;

    public Section(SectionParameters sectionParameters) {
        this.itemResourceId = sectionParameters.itemResourceId;
        this.headerResourceId = sectionParameters.headerResourceId;
        this.footerResourceId = sectionParameters.footerResourceId;
        this.emptyResourceId = sectionParameters.emptyResourceId;
        this.hasHeader = headerResourceId != null;
        this.hasFooter = footerResourceId != null;
    }

    /**
     * EMPTY needs an empty-view layout in the parameters, otherwise this throws
     * IllegalStateException.
     */
    public final void setState(State state) {
        if (state == State.EMPTY && emptyResourceId == null) {
            throw new IllegalStateException("No empty layout was given for this section");
        }
        this.state = state;
    }

    public final State getState() {
        return state;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean hasHeader() {
        return hasHeader;
    }

    /** Showing a header needs a header layout in the parameters. */
    public final void setHasHeader(boolean hasHeader) {
        if (hasHeader && headerResourceId == null) {
            throw new IllegalStateException("No header layout was given for this section");
        }
        this.hasHeader = hasHeader;
    }

    public final boolean hasFooter() {
        return hasFooter;
    }

    /** Showing a footer needs a footer layout in the parameters. */
    public final void setHasFooter(boolean hasFooter) {
        if (hasFooter && footerResourceId == null) {
            throw new IllegalStateException("No footer layout was given for this section");
        }
        this.hasFooter = hasFooter;
    }

    /**
     * Rows this section takes while visible: header and footer when shown, plus the content
     * items (LOADED) or the one empty row (EMPTY). For example 3 items with header and footer
     * give 5; an EMPTY section without header and footer gives 1.
     */
    public final int getSectionItemsTotal() {
        int contentItems = state == State.LOADED ? getContentItemsTotal() : 1;
        return contentItems + (hasHeader ? 1 : 0) + (hasFooter ? 1 : 0);
    }

    /** Number of item rows of the content. */
    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    /** position counts from 0 within this section's items. */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new PlainViewHolder(view);
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new PlainViewHolder(view);
    }

    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
    }

    public RecyclerView.ViewHolder getEmptyViewHolder(View view) {
        return new PlainViewHolder(view);
    }

    public void onBindEmptyViewHolder(RecyclerView.ViewHolder holder) {
    }

    /** Called when one of this section's rows is attached to the window. */
    public void onViewsAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
    }

    /** Holder for a row whose section keeps no view references. */
    static class PlainViewHolder extends RecyclerView.ViewHolder {
        PlainViewHolder(View itemView) {
            super(itemView);
        }
    }
}
