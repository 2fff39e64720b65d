/*
 * Wraps a commission-detail response: a status string, a base_status string and a data object
 * typed as the nested DataBean.ListBean. ListBean holds one commission entry's fields plus a
 * CommsionDetail array. DataBean declares no fields and only encloses ListBean, so the outer class
 * exposes a single ListBean directly. All members are stored as given, through plain getters and
 * setters, with no checks.
 */
package com.torvarix.gingerpower.model;

public class WarehouseUnsettleCommsionDetailModel {

    /**
     * status : 1
     * data : {"lists":[{"id":"1","agent_id":"1","commision":"10","settled_commision":"0","unsettled_commision":"10","from_agent_id":"20666","order_id":"58","ctime":"1658210774","payment_id":"2009","account_type":"assemble","status_str":"未到账","notice_sn":"2208191139245921","list":[{"id":"1","type":"7000","is_pas":"是"},{"id":"2","type":"7000","is_pas":"是"}]}]}
     * base_status : 0
     */

    private String status;
    /**
     * data is a single ListBean, so getData returns one entry (or null if unset), not a
     * collection.
     */
    private DataBean.ListBean data;
    private String base_status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBase_status() {
        return base_status;
    }

    public void setBase_status(String base_status) {
        this.base_status = base_status;
    }

    public DataBean.ListBean getData() {
        return data;
    }

    public void setData(DataBean.ListBean data) {
        this.data = data;
    }

    /**
     * DataBean has no fields or methods of its own; because ListBean is a static nested class, it
     * can be created without any DataBean instance.
     */
    public static class DataBean {

        public static class ListBean {
            /**
             * id : 1
             * agent_id : 1
             * commision : 10
             * settled_commision : 0
             * unsettled_commision : 10
             * from_agent_id : 20666
             * order_id : 58
             * ctime : 1658210774
             * payment_id : 2009
             * account_type : assemble
             * status_str : 未到账
             * notice_sn : 2208191139245921
             * list : [{"id":"1","type":"7000","is_pas":"是"},{"id":"2","type":"7000","is_pas":"是"}]
             */

            private String id;
            private String agent_id;
            /**
             * commision, settled_commision and unsettled_commision are text. In the sample 10
             * equals 0 plus 10, but the class neither computes nor checks that relation, so a
             * caller relying on it must parse and compare the three values itself.
             */
            private String commision;
            private String settled_commision;
            private String unsettled_commision;
            private String from_agent_id;
            private String order_id;
            private String ctime;
            private String payment_id;
            private String account_type;
            /**
             * status_str is display text kept beside the numeric fields; nothing here derives it
             * from them.
             */
            private String status_str;
            /**
             * notice_sn is a 16-digit string in the sample, which is beyond int range, so
             * Integer.parseInt would throw on it while Long.parseLong fits.
             */
            private String notice_sn;
            /**
             * list is an array of CommsionDetail, matching the sample's inner entries that carry
             * id, type and is_pas. It is null until set, and getList returns the same array, so
             * changes made through it show here.
             */
            private CommsionDetail[] list;

            /**
             * is_pas and type also appear as keys of the inner list entries in the sample, but
             * these two fields belong to ListBean itself, and nothing in this class copies them to
             * or from the elements of list.
             */
            private String is_pas;
            private String type;

            public String getIs_pas() {
                return is_pas;
            }

            public void setIs_pas(String is_pas) {
                this.is_pas = is_pas;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getAgent_id() {
                return agent_id;
            }

            public void setAgent_id(String agent_id) {
                this.agent_id = agent_id;
            }

            public String getCommision() {
                return commision;
            }

            public void setCommision(String commision) {
                this.commision = commision;
            }

            public String getSettled_commision() {
                return settled_commision;
            }

            public void setSettled_commision(String settled_commision) {
                this.settled_commision = settled_commision;
            }

            public String getUnsettled_commision() {
                return unsettled_commision;
            }

            public void setUnsettled_commision(String unsettled_commision) {
                this.unsettled_commision = unsettled_commision;
            }

            public String getFrom_agent_id() {
                return from_agent_id;
            }

            public void setFrom_agent_id(String from_agent_id) {
                this.from_agent_id = from_agent_id;
            }

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public String getCtime() {
                return ctime;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }

            public String getPayment_id() {
                return payment_id;
            }

            public void setPayment_id(String payment_id) {
                this.payment_id = payment_id;
            }

            public String getAccount_type() {
                return account_type;
            }

            public void setAccount_type(String account_type) {
                this.account_type = account_type;
            }

            public String getStatus_str() {
                return status_str;
            }

            public void setStatus_str(String status_str) {
                this.status_str = status_str;
            }

            public String getNotice_sn() {
                return notice_sn;
            }

            public void setNotice_sn(String notice_sn) {
                this.notice_sn = notice_sn;
            }

            public CommsionDetail[] getList() {
                return list;
            }

            public void setList(CommsionDetail[] list) {
                this.list = list;
            }
        }
    }
}
