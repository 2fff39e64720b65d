/*
 * Holds one page of course comments: the comment rows and paging data.
 */
package com.torvarix.gingerpower.model;

import com.torvarix.gingerpower.adapter.LiveCommentItem;
import java.util.List;

/**
 * Reply of live/vodCommentList/: a page of comments.
 */
public class LiveCommentModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Rows use the adapter's own item type, so this list can be handed to the comment adapter
         * without conversion.
         */
        private List<LiveCommentItem> list;
        private Pageinfo pageinfo;

        public List<LiveCommentItem> getList() {
            return list;
        }

        public Pageinfo getPageinfo() {
            return pageinfo;
        }
    }
}
