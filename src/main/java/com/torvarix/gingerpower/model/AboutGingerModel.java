package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * Reply of sys/aboutGinger: the rows of the "about" page, each opening a web page.
 */
public class AboutGingerModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
