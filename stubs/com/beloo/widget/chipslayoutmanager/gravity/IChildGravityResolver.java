// Stand-in for ChipsLayoutManager (com.beloo.widget.chipslayoutmanager): IChildGravityResolver,
// which gives the gravity of each chip inside its row. Written from the app's callers.
package com.beloo.widget.chipslayoutmanager.gravity;

public interface IChildGravityResolver {

    /** A Gravity value for the item at position. */
    int getItemGravity(int position);
}
