/*
 * Groups a category name and id with a list of LiveVodListBean entries, one per sample item in the
 * Javadoc. The accessors store and return the list reference as is, without copying.
 */
package com.torvarix.gingerpower.model;

import java.util.List;

public class VodListBean {

    /**
     * cateName : 影视剧
     * cate_id : 2
     * list : [{"id":5,"cate_id":2,"title":"111","thumb":"https://example.com/oem68-data/images/program/553e1f61d3.jpleg.jpg","link":"http://admin.example/admin/",
     * "ctime":1623659128,"is_show":1,"uintId":"rtmp://APP_ID.live.126.net/live/STREAM_ID?vhost=APP_ID.live.126.net&token=&format=mp4","channel_id":"",
     * "watchNum":0,"program_id":5,"catename":"","status":0,"appid":"APP_ID"}]
     */

    private String cateName;
    private String cate_id;
    /**
     * list is public as well as reachable through getList and setList, so code can replace it
     * directly and bypass the setter; it is null until assigned.
     */
    public List<LiveVodListBean> list;

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public List<LiveVodListBean> getList() {
        return list;
    }

    public void setList(List<LiveVodListBean> list) {
        this.list = list;
    }

    public static class ListBean {
    }
}
