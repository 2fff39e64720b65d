package com.torvarix.gingerpower.library.shopcar.bean;

/**
 * Base of every cart row: its type, its checked state and an item id. A plain row (type 0) is a
 * CartItemBean itself; groups and children use GroupItemBean and ChildItemBean. The checked state
 * is the "checked" text ("1" checked) that the app's row beans keep and override
 * getChecked/setChecked(String) for, so a tick made here is the one the app reads.
 */
public class CartItemBean implements ICartItem {
    private int itemType;
    private String checked;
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
        return "1".equals(getChecked());
    }

    @Override
    public void setChecked(boolean checked) {
        setChecked(checked ? "1" : "0");
    }

    public String getChecked() {
        return checked;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }
}
