package com.torvarix.gingerpower.library.shopcar.bean;

/**
 * A group row of the cart (a shop or brand); its children follow it in the list.
 */
public class GroupItemBean extends CartItemBean {

    public GroupItemBean() {
        setItemType(1);
    }
}
