/*
 * Mutable record for one gift entry: identifiers, counts, money figures, times, an optional nested
 * Good and ShareData, and two separate status fields. Each method only stores or returns its
 * field, so no field is derived from another. For example, the unpaid count is not computed as
 * total minus paid, and callers must keep related figures consistent themselves. Count and money
 * values mix String, int and double, so comparing them needs parsing first.
 */
package com.torvarix.gingerpower.model;

public class Gift {

    /**
     * Held apart from status; setting one never changes the other.
     */
    private String status_str;
    private String id;
    private String can_share;
    private String agent_id;
    private String goods_id;
    private String numbers;
    private String unit_number;
    /**
     * An int, so an unset fee reads as 0, unlike the String fields, which read as null.
     */
    private int delivery_fee_ipay;
    /**
     * Both end-time fields are longs and default to 0 when never set; nothing here ties endtime to
     * pay_endtime.
     */
    private long endtime;

    public long getPay_endtime() {
        return pay_endtime;
    }

    public void setPay_endtime(long pay_endtime) {
        this.pay_endtime = pay_endtime;
    }

    private long pay_endtime;
    private String ctime;
    private String saywords;

    public ShareData getShareData() {
        return shareData;
    }

    public void setShareData(ShareData shareData) {
        this.shareData = shareData;
    }

    /**
     * Null until setShareData is called, so callers test it before dereferencing.
     */
    private ShareData shareData;
    private String status;
    private String gift_sn;

    public Good getGoods() {
        return goods;
    }

    public void setGoods(Good goods) {
        this.goods = goods;
    }

    /**
     * Held by reference, not copied, so edits made through getGoods change this Gift's goods too.
     */
    private Good goods;

    public String getCan_share() {
        return can_share;
    }

    public void setCan_share(String can_share) {
        this.can_share = can_share;
    }

    /**
     * The received, paid and total counts are Strings, while the unreceived and unpaid counts are
     * ints. So "5" in total_gift_number and 5 in unreceive_gift_number need parsing before any
     * arithmetic between them.
     */
    private String total_gift_number;
    private String receive_gift_number;
    private int unreceive_gift_number;
    private String paid_gift_number;
    private String paid_gift_money;
    private int unpaid_gift_number;
    /**
     * A double, so sums such as 0.1 + 0.2 give 0.30000000000000004 rather than 0.3;
     * paid_gift_money, by contrast, is a String.
     */
    private double unpaid_gift_money;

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

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getNumbers() {
        return numbers;
    }

    public void setNumbers(String numbers) {
        this.numbers = numbers;
    }

    public String getUnit_number() {
        return unit_number;
    }

    public void setUnit_number(String unit_number) {
        this.unit_number = unit_number;
    }

    public int getDelivery_fee_ipay() {
        return delivery_fee_ipay;
    }

    public void setDelivery_fee_ipay(int delivery_fee_ipay) {
        this.delivery_fee_ipay = delivery_fee_ipay;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getSaywords() {
        return saywords;
    }

    public void setSaywords(String saywords) {
        this.saywords = saywords;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGift_sn() {
        return gift_sn;
    }

    public void setGift_sn(String gift_sn) {
        this.gift_sn = gift_sn;
    }


    public String getTotal_gift_number() {
        return total_gift_number;
    }

    public void setTotal_gift_number(String total_gift_number) {
        this.total_gift_number = total_gift_number;
    }

    public String getReceive_gift_number() {
        return receive_gift_number;
    }

    public void setReceive_gift_number(String receive_gift_number) {
        this.receive_gift_number = receive_gift_number;
    }

    public int getUnreceive_gift_number() {
        return unreceive_gift_number;
    }

    public void setUnreceive_gift_number(int unreceive_gift_number) {
        this.unreceive_gift_number = unreceive_gift_number;
    }

    public String getPaid_gift_number() {
        return paid_gift_number;
    }

    public void setPaid_gift_number(String paid_gift_number) {
        this.paid_gift_number = paid_gift_number;
    }

    public String getPaid_gift_money() {
        return paid_gift_money;
    }

    public void setPaid_gift_money(String paid_gift_money) {
        this.paid_gift_money = paid_gift_money;
    }

    public int getUnpaid_gift_number() {
        return unpaid_gift_number;
    }

    public void setUnpaid_gift_number(int unpaid_gift_number) {
        this.unpaid_gift_number = unpaid_gift_number;
    }

    public double getUnpaid_gift_money() {
        return unpaid_gift_money;
    }

    public void setUnpaid_gift_money(double unpaid_gift_money) {
        this.unpaid_gift_money = unpaid_gift_money;
    }

    public String getStatus_str() {
        return status_str;
    }

    public void setStatus_str(String status_str) {
        this.status_str = status_str;
    }
}
