/*
 * One page of service records: the ServiceRecord array plus the Pageinfo paging data, exposed
 * through plain getters and setters.
 */
package com.torvarix.gingerpower.model;

public class ServiceLists {
    private ServiceRecord[] list;

    private Pageinfo pageinfo ;

    public Pageinfo getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(Pageinfo pageinfo) {
        this.pageinfo = pageinfo;
    }

    public ServiceRecord[] getList() {
        return list;
    }

    public void setList(ServiceRecord[] list) {
        this.list = list;
    }
}
