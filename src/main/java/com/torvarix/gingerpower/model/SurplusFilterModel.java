package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * Reply of Account/filterMap: the ledger kinds to filter by and the first date.
 */
public class SurplusFilterModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private long begintime;
        private List<KindBean> income;
        private List<KindBean> outcome;

        public long getBegintime() {
            return begintime;
        }

        public List<KindBean> getIncome() {
            return income;
        }

        public List<KindBean> getOutcome() {
            return outcome;
        }

        public static class KindBean {
            private String type;
            private String event;

            public String getType() {
                return type;
            }

            public String getEvent() {
                return event;
            }
        }
    }
}
