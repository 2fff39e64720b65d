package com.torvarix.gingerpower.library.shopcar.bean;

/**
 * Base of every cart row: its type, its checked state and an item id. A plain row (type 0) is a
 * CartItemBean itself; groups and children use GroupItemBean and ChildItemBean.
 */
public class CartItemBean implements ICartItem {
    private int itemType;
    private boolean checked;
    private int itemId;

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }
}
