package com.torvarix.gingerpower.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * Reply of Live/vodlist: a page of courses and the live rooms.
 */
public class LiveVodListModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The page; it is also a row of LiveGoodsMutiAdapter.
     */
    public static class DataBean implements MultiItemEntity {
        private List<LiveVodListBean> list;
        private List<LiveBroadGoodsModel> livelist;
        private Pageinfo pageinfo;
        private int itemType;

        public List<LiveVodListBean> getList() {
            return list;
        }

        public List<LiveBroadGoodsModel> getLivelist() {
            return livelist;
        }

        public Pageinfo getPageinfo() {
            return pageinfo;
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }
}
