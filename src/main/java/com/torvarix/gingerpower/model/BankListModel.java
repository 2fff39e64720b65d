/*
 * Wraps a list of BankBean under data; null until populated.
 */
package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * Reply of User/banklist.
 */
public class BankListModel {
    private List<BankBean> data;

    public List<BankBean> getData() {
        return data;
    }
}
