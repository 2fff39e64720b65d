/*
 * Commission figures for one settlement entry: settled, unsettled and plain commission amounts,
 * all kept as strings, with an int payment_id. Values are stored and returned as given, with no
 * arithmetic or validation, so callers parse the amounts themselves.
 */
package com.torvarix.gingerpower.model;

public class Settles {
    private String id ;
    /**
     * The only numeric field; it reads 0 until set, while the String fields read null.
     */
    private int payment_id ;

    private String settled_commision ;// 已结算金额='1', '2', '13', '14', '15'
    private String unsettled_commision ;//  待结算金额='1', '16'
    private String commision ;//不在待结算，也不在已结算状态，只是单纯的某个业务的提成值：='3', '5', '7', '8', '9', '10', '11', '12'

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(int payment_id) {
        this.payment_id = payment_id;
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

    public String getCommision() {
        return commision;
    }

    public void setCommision(String commision) {
        this.commision = commision;
    }
}
