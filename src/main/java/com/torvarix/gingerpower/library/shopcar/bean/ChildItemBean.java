package com.torvarix.gingerpower.library.shopcar.bean;

/**
 * A child row of the cart (one goods); groupId is the index of its group in the server list.
 */
public class ChildItemBean extends CartItemBean {
    private int groupId;

    public ChildItemBean() {
        setItemType(2);
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
