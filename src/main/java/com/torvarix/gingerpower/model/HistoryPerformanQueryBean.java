/*
 * Nested result of a performance history query: an outer pair of status strings and a DataBean,
 * which holds summary strings and a list of HistoryAssessmentListBean entries. The inner list is
 * reached only through getData().getHistoryAssessmentList(), and either step can return null when
 * not set, so callers check each level. Every value is a String, and no percent or target is
 * computed from another value anywhere here.
 */
package com.torvarix.gingerpower.model;

import java.util.List;

public class HistoryPerformanQueryBean {

    private String status;
    /**
     * Null until setData is called; every read of the inner values goes through this reference.
     */
    private DataBean data;
    /**
     * Separate from status; the two are stored and read independently.
     */
    private String base_status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getBase_status() {
        return base_status;
    }

    public void setBase_status(String base_status) {
        this.base_status = base_status;
    }

    /**
     * Static, so a DataBean can be created on its own without an outer HistoryPerformanQueryBean
     * instance.
     */
    public static class DataBean {
        /**
         * Stored as supplied. With achievement "50" and standard "200", nothing here produces
         * "25"; the value must be set from outside.
         */
        private String achievement_percent;
        private String achievement_standard;
        private String tips;
        private String achievement_time;
        private String achievement_rule_url;
        private String achievement;
        /**
         * Another String alongside achievement_standard; setting one leaves the other as it was.
         */
        private String achievement_standard_formate;
        /**
         * The list is kept by reference, so adding to what getHistoryAssessmentList returns
         * changes this bean's list.
         */
        private List<HistoryAssessmentListBean> historyAssessmentList;

        public String getAchievement_percent() {
            return achievement_percent;
        }

        public void setAchievement_percent(String achievement_percent) {
            this.achievement_percent = achievement_percent;
        }

        public String getAchievement_standard() {
            return achievement_standard;
        }
        public void setAchievement_standard(String achievement_standard) {
            this.achievement_standard = achievement_standard;
        }

        public String getAchievement_standard_formate() {
            return achievement_standard_formate;
        }

        public void setAchievement_standard_formate(String achievement_standard_formate) {
            this.achievement_standard_formate = achievement_standard_formate;
        }

        public String getAchievement() {
            return achievement;
        }

        public void setAchievement(String achievement) {
            this.achievement = achievement;
        }
        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getAchievement_time() {
            return achievement_time;
        }

        public void setAchievement_time(String achievement_time) {
            this.achievement_time = achievement_time;
        }

        public String getAchievement_rule_url() {
            return achievement_rule_url;
        }

        public void setAchievement_rule_url(String achievement_rule_url) {
            this.achievement_rule_url = achievement_rule_url;
        }

        public List<HistoryAssessmentListBean> getHistoryAssessmentList() {
            return historyAssessmentList;
        }

        public void setHistoryAssessmentList(List<HistoryAssessmentListBean> historyAssessmentList) {
            this.historyAssessmentList = historyAssessmentList;
        }

        /**
         * Also static, so each entry can be built and filled on its own, with its own achievement
         * pair, two time strings and a percent.
         */
        public static class HistoryAssessmentListBean {
            /**
             * achievement：已完成
             * achievement_standard： 目标
             */
            private String achievement;
            private String achievement_standard;
            /**
             * timemon and time are two unrelated Strings here; setting one does not fill the
             * other.
             */
            private String timemon;
            private String time;
            /**
             * Like the outer percent, this is not derived from achievement and
             * achievement_standard in this class.
             */
            private String percent;
            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getAchievement() {
                return achievement;
            }

            public void setAchievement(String achievement) {
                this.achievement = achievement;
            }

            public String getAchievement_standard() {
                return achievement_standard;
            }

            public void setAchievement_standard(String achievement_standard) {
                this.achievement_standard = achievement_standard;
            }

            public String getTimemon() {
                return timemon;
            }

            public void setTimemon(String timemon) {
                this.timemon = timemon;
            }

            public String getPercent() {
                return percent;
            }

            public void setPercent(String percent) {
                this.percent = percent;
            }
        }
    }
}
