// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): MultiItemEntity, the row
// contract of BaseMultiItemQuickAdapter. Written from the app's callers.
package com.chad.library.adapter.base.entity;

/**
 * A row that tells a multi-type adapter which layout it uses.
 */
public interface MultiItemEntity {

    /** The view type registered with BaseMultiItemQuickAdapter.addItemType. */
    int getItemType();
}
