/*
 * Models a branch-list reply in layers: status and msg at the top, then a DataBean holding the
 * page of ListBean rows, a NumberBean of pending counts and the Pageinfo. Counts stay text, so a
 * caller must parse them before any arithmetic. Each ListBean row mixes server values, all
 * read-only except is_friends, with the local select flag.
 */
package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * Reply of the branch lists (Agent/preShopLists and the like): a page of branches and the pending
 * counts.
 */
public class BranchStoreModel {
    /**
     * A numeric status, unlike the String status used by CacluResultModel in this package.
     */
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        private NumberBean number;
        private Pageinfo pageinfo;

        public List<ListBean> getList() {
            return list;
        }

        public NumberBean getNumber() {
            return number;
        }

        public Pageinfo getPageinfo() {
            return pageinfo;
        }

        public static class NumberBean {
            /**
             * Counts arrive as text; parse before comparing, since "10" sorts before "9" as a
             * string.
             */
            private String unacceptNum;
            private String unacceptShopNum;
            private String upgradeShopNum;

            public String getUnacceptNum() {
                return unacceptNum;
            }

            public String getUnacceptShopNum() {
                return unacceptShopNum;
            }

            public String getUpgradeShopNum() {
                return upgradeShopNum;
            }
        }

        public static class ListBean {
            private String id;
            private String name;
            private String levelname;
            private String headimgurl;
            private String accid;
            private String imsync;
            /**
             * is_friends and the three can_be flags are text, not booleans, so checks must compare
             * the string value.
             */
            private String is_friends;
            private String can_be_friends;
            private String can_be_talk;
            private String can_be_inteam;
            // local: picked in the contact list
            private boolean select;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLevelname() {
                return levelname;
            }

            public String getHeadimgurl() {
                return headimgurl;
            }

            public String getAccid() {
                return accid;
            }

            public String getImsync() {
                return imsync;
            }

            public String getIs_friends() {
                return is_friends;
            }

            /**
             * The one server field with a setter, so it can be changed in place on a row that is
             * already loaded.
             */
            public void setIs_friends(String is_friends) {
                this.is_friends = is_friends;
            }

            public String getCan_be_friends() {
                return can_be_friends;
            }

            public String getCan_be_talk() {
                return can_be_talk;
            }

            public String getCan_be_inteam() {
                return can_be_inteam;
            }

            public boolean isSelect() {
                return select;
            }

            /**
             * A primitive boolean starts false, so a new row is unpicked until this is called.
             */
            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
