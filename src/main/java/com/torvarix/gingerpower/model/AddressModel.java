/*
 * Wraps one page of addresses: data.list holds the AddressBean rows and data.pageinfo the paging.
 * Either one is null when it was never set.
 */
package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * Reply of User/address: a page of addresses.
 */
public class AddressModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<AddressBean> list;
        private Pageinfo pageinfo;

        public List<AddressBean> getList() {
            return list;
        }

        public Pageinfo getPageinfo() {
            return pageinfo;
        }
    }
}
