package com.torvarix.gingerpower.library.section;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * RecyclerView adapter made of sections laid one after another, in the order they were added.
 * Hidden sections take no rows. Each section gets its own block of four view types (header,
 * footer, item, empty), so holders of one section are never handed to another; the numbers are
 * not reused after a removal, because the recycled-view pool may still hold holders of them.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final int VIEW_TYPE_HEADER = 0;
    static final int VIEW_TYPE_FOOTER = 1;
    static final int VIEW_TYPE_ITEM = 2;
    static final int VIEW_TYPE_EMPTY = 3;
    private static final int VIEW_TYPE_QTY = 4;

    private final LinkedHashMap<String, Section> sections = new LinkedHashMap<>();
    private final Map<String, Integer> sectionViewTypeNumbers = new LinkedHashMap<>();
    private int viewTypeCount = 0;

    /**
     * Adds a section at the end under a new random tag, which is returned.
     */
    public String addSection(Section section) {
        String tag = UUID.randomUUID().toString();
        sections.put(tag, section);
        sectionViewTypeNumbers.put(tag, viewTypeCount);
        viewTypeCount += VIEW_TYPE_QTY;
        return tag;
    }

    /** Removes the section added under tag; an unknown tag changes nothing. */
    public void removeSection(String tag) {
        sections.remove(tag);
        sectionViewTypeNumbers.remove(tag);
    }

    public void removeAllSections() {
        sections.clear();
        sectionViewTypeNumbers.clear();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections.values()) {
            if (section.isVisible()) {
                count += section.getSectionItemsTotal();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int currentPos = 0;
        for (Map.Entry<String, Section> entry : sections.entrySet()) {
            Section section = entry.getValue();
            if (!section.isVisible()) {
                continue;
            }
            int sectionTotal = section.getSectionItemsTotal();
            if (position >= currentPos && position <= currentPos + sectionTotal - 1) {
                int viewType = sectionViewTypeNumbers.get(entry.getKey());
                if (section.hasHeader() && position == currentPos) {
                    return viewType + VIEW_TYPE_HEADER;
                }
                if (section.hasFooter() && position == currentPos + sectionTotal - 1) {
                    return viewType + VIEW_TYPE_FOOTER;
                }
                return viewType + (section.getState() == Section.State.LOADED ? VIEW_TYPE_ITEM : VIEW_TYPE_EMPTY);
            }
            currentPos += sectionTotal;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Section section = getSectionForViewType(viewType);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        switch (viewType % VIEW_TYPE_QTY) {
            case VIEW_TYPE_HEADER:
                view = inflater.inflate(section.headerResourceId, parent, false);
                return section.getHeaderViewHolder(view);
            case VIEW_TYPE_FOOTER:
                view = inflater.inflate(section.footerResourceId, parent, false);
                return section.getFooterViewHolder(view);
            case VIEW_TYPE_ITEM:
                view = inflater.inflate(section.itemResourceId, parent, false);
                return section.getItemViewHolder(view);
            default:
                view = inflater.inflate(section.emptyResourceId, parent, false);
                return section.getEmptyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Section section = getSectionForPosition(position);
        switch (getItemViewType(position) % VIEW_TYPE_QTY) {
            case VIEW_TYPE_HEADER:
                section.onBindHeaderViewHolder(holder);
                break;
            case VIEW_TYPE_FOOTER:
                section.onBindFooterViewHolder(holder);
                break;
            case VIEW_TYPE_ITEM:
                section.onBindItemViewHolder(holder, getPositionInSection(position));
                break;
            default:
                section.onBindEmptyViewHolder(holder);
                break;
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        Section section = findSectionForViewType(holder.getItemViewType());
        if (section != null) {
            section.onViewsAttachedToWindow(holder);
        }
    }

    /** The visible section that holds the row at the adapter position. */
    Section getSectionForPosition(int position) {
        int currentPos = 0;
        for (Section section : sections.values()) {
            if (!section.isVisible()) {
                continue;
            }
            int sectionTotal = section.getSectionItemsTotal();
            if (position >= currentPos && position <= currentPos + sectionTotal - 1) {
                return section;
            }
            currentPos += sectionTotal;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    /**
     * Index among its section's items of the item row at the adapter position: the header row,
     * when shown, is not counted. For example with a 5-row first section (header, 3 items,
     * footer), adapter position 7 is the second row of the next section, which is item 0 when
     * that section has a header.
     */
    int getPositionInSection(int position) {
        int currentPos = 0;
        for (Section section : sections.values()) {
            if (!section.isVisible()) {
                continue;
            }
            int sectionTotal = section.getSectionItemsTotal();
            if (position >= currentPos && position <= currentPos + sectionTotal - 1) {
                return position - currentPos - (section.hasHeader() ? 1 : 0);
            }
            currentPos += sectionTotal;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    private Section getSectionForViewType(int viewType) {
        Section section = findSectionForViewType(viewType);
        if (section == null) {
            throw new IllegalArgumentException("Invalid viewType " + viewType);
        }
        return section;
    }

    private Section findSectionForViewType(int viewType) {
        int base = viewType - viewType % VIEW_TYPE_QTY;
        for (Map.Entry<String, Integer> entry : sectionViewTypeNumbers.entrySet()) {
            if (entry.getValue() == base) {
                return sections.get(entry.getKey());
            }
        }
        return null;
    }
}
