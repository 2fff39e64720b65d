package com.torvarix.gingerpower.library.shopcar.bean;

/**
 * A row of CartAdapter. The item type picks the row kind (1 group, 2 child; other values are
 * plain rows), and the checked state is the row's check box.
 */
public interface ICartItem {

    int getItemType();

    void setItemType(int itemType);

    boolean isChecked();

    void setChecked(boolean checked);
}
