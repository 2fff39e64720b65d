/*
 * Holds an authentication response as an int status and a DataBean that groups three auth entries,
 * each a static nested class with a legal boolean and a url String. WsAuthBean also carries a
 * showEditProfile String. Otherwise the three nested types have the same shape, but they are
 * separate classes, so one cannot be passed where another is expected. All accessors read or write
 * their fields directly with no checks.
 */
package com.torvarix.gingerpower.model;

/**
 * 认证模型
 */
public class AuthModel {

    /**
     * Plain int, so an unset status reads as 0.
     */
    private int status;
    private DataBean data;


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Any of these three may be null if it was never set, so check each one before calling
         * isLegal or getUrl.
         */
        private WsAuthBean wsAuth;
        private TbAuthBean tbAuth;
        private ShitiAuth shitiAuth;

        public WsAuthBean getWsAuth() {
            return wsAuth;
        }

        public void setWsAuth(WsAuthBean wsAuth) {
            this.wsAuth = wsAuth;
        }

        public TbAuthBean getTbAuth() {
            return tbAuth;
        }

        public void setTbAuth(TbAuthBean tbAuth) {
            this.tbAuth = tbAuth;
        }

        public ShitiAuth getShitiAuth() {
            return shitiAuth;
        }

        public void setShitiAuth(ShitiAuth shitiAuth) {
            this.shitiAuth = shitiAuth;
        }

        public static class WsAuthBean {

            /**
             * Primitive boolean, so an entry that was created but never set returns false from
             * isLegal.
             */
            private boolean legal;
            private String url;
            /**
             * A String, unlike legal, so callers test its text value rather than a boolean.
             */
            private String showEditProfile;

            public String getShowEditProfile() {
                return showEditProfile;
            }

            public void setShowEditProfile(String showEditProfile) {
                this.showEditProfile = showEditProfile;
            }

            public boolean isLegal() {
                return legal;
            }

            public void setLegal(boolean legal) {
                this.legal = legal;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        public static class TbAuthBean {

            private boolean legal;
            private String url;

            public boolean isLegal() {
                return legal;
            }

            public void setLegal(boolean legal) {
                this.legal = legal;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        public static class ShitiAuth {

            private boolean legal;
            private String url;

            public boolean isLegal() {
                return legal;
            }

            public void setLegal(boolean legal) {
                this.legal = legal;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
