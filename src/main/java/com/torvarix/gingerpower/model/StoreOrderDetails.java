/*
 * Holds the full detail of one store order: items, delivery profile, prices and fees, review and
 * channel-review statuses, payment mode, warehouse and contract switches, settlement data, and
 * later gift-material, delivery-trace, order-status and settlement-status fields. Each field is
 * private with a plain getter and setter, with no validation or derived values. Types are mixed:
 * examine_status is a String while examine_status_value is an int, most money amounts are Strings
 * but the two discounts are doubles, and many 0/1 switches are Strings while show_settles,
 * show_wl_button and show_delivery_trace_new are ints. Callers must read each field in its
 * declared type and allow null on every object and String field.
 */
package com.torvarix.gingerpower.model;

public class StoreOrderDetails {

    private OrderChild[] items;
    private ProfileAddress profile;
    /**
     * Here the status value is an int, while StoreOrder declares a field of the same name as a
     * String, so code moving values between the two classes must convert.
     */
    private int examine_status_value;
    private String notice_sn;
    private String order_id;
    private String notice_id;
    private String subpaywaystr;
    /**
     * Amounts such as total_price, delivery_fee, mine_total_price and commision are text; adding
     * "12.50" and "3.00" needs parsing to get 15.5, while joining the Strings would give
     * "12.503.00".
     */
    private String total_price;
    private String totalGoodsNum;
    /**
     * A primitive boolean, so it reads false until set.
     */
    private boolean refuse;
    private String delivery_fee;
    private String mine_total_price;
    private String commision;
    private String mypaidstatus;
    private String examine_status;
    private String brandName;
    private Settles settles;
    /**
     * The int switch and the settles object are set independently, so a set switch does not
     * guarantee settles is non-null.
     */
    private int show_settles;
    private String show_countdown;
    private String had_receive_total_price;
    private String receive_total_price;
    /**
     * Same long type as in StoreOrder, and likewise 0 when never set.
     */
    private long examine_endtime;
    private String pas_examine_status_str;//渠道审核状态文案
    /**
     * The int value and the text at the field above are separate fields; nothing here keeps them
     * in step.
     */
    private int pas_examine_status_value;//渠道审核状态值

    /**
     * These two are doubles, default 0.0, unlike the String amounts; binary doubles are inexact,
     * for example 0.1 + 0.2 yields 0.30000000000000004, so sums with parsed amounts need rounding
     * before display.
     */
    private double postfee_discount;//配送费折扣
    private double coupon_card_disount;//优惠卷支付额度
    private String dealtype;//非红包付款方式		0 分期付款 1 全款（支付2遍）
    private String dealway;//	lower 预付款支付模式 higher 追加支付模式

    /**
     * These switches are text, so a test compares against "1" or "0" and must also handle null.
     */
    private String warehouse_goods_enough;//商品库存是否充足。1 充足， 0不足
    private String show_address;//是否显示收货地址
    private String show_warehouse_button;//进入仓库按钮是否显示，0 不显示，1 显示
    private String show_contract;//显示合同查看按钮  0 不显示 1 显示
    private String contract_url;//合同h5地址

    /**
     * Stored beside total_price but never derived from it or from the items; each comes in on its
     * own.
     */
    private String goods_price;//结算商品总金额

    private String show_self_button;//显示自营商品的另一段支付二维码  0 不显示 1 显示

    /**
     * This name and link are separate from contract_url above; each pair is set on its own, and
     * show_orderdeal_contract and show_contract are separate switches.
     */
    private String contract_name;//合同名称
    private String ginger_contract_url;//合同地址
    private String show_orderdeal_contract;//是否显示合同列表----0：不显示 1：显示

    public String getShow_orderdeal_contract() {
        return show_orderdeal_contract;
    }

    public void setShow_orderdeal_contract(String show_orderdeal_contract) {
        this.show_orderdeal_contract = show_orderdeal_contract;
    }

    public String getContract_name() {
        return contract_name;
    }

    public void setContract_name(String contract_name) {
        this.contract_name = contract_name;
    }

    public String getGinger_contract_url() {
        return ginger_contract_url;
    }

    public void setGinger_contract_url(String ginger_contract_url) {
        this.ginger_contract_url = ginger_contract_url;
    }

    public Settles getSettles() {
        return settles;
    }

    public void setSettles(Settles settles) {
        this.settles = settles;
    }

    public int getShow_settles() {
        return show_settles;
    }

    public void setShow_settles(int show_settles) {
        this.show_settles = show_settles;
    }

    public String getShow_countdown() {
        return show_countdown;
    }

    public void setShow_countdown(String show_countdown) {
        this.show_countdown = show_countdown;
    }

    public String getHad_receive_total_price() {
        return had_receive_total_price;
    }

    public void setHad_receive_total_price(String had_receive_total_price) {
        this.had_receive_total_price = had_receive_total_price;
    }

    public String getReceive_total_price() {
        return receive_total_price;
    }

    public void setReceive_total_price(String receive_total_price) {
        this.receive_total_price = receive_total_price;
    }

    public long getExamine_endtime() {
        return examine_endtime;
    }

    public void setExamine_endtime(long examine_endtime) {
        this.examine_endtime = examine_endtime;
    }

    public String getPas_examine_status_str() {
        return pas_examine_status_str;
    }

    public void setPas_examine_status_str(String pas_examine_status_str) {
        this.pas_examine_status_str = pas_examine_status_str;
    }

    public int getPas_examine_status_value() {
        return pas_examine_status_value;
    }

    public void setPas_examine_status_value(int pas_examine_status_value) {
        this.pas_examine_status_value = pas_examine_status_value;
    }

    public double getPostfee_discount() {
        return postfee_discount;
    }

    public void setPostfee_discount(double postfee_discount) {
        this.postfee_discount = postfee_discount;
    }

    public double getCoupon_card_disount() {
        return coupon_card_disount;
    }

    public void setCoupon_card_disount(double coupon_card_disount) {
        this.coupon_card_disount = coupon_card_disount;
    }

    public String getDealtype() {
        return dealtype;
    }

    public void setDealtype(String dealtype) {
        this.dealtype = dealtype;
    }

    public String getDealway() {
        return dealway;
    }

    public void setDealway(String dealway) {
        this.dealway = dealway;
    }

    public String getWarehouse_goods_enough() {
        return warehouse_goods_enough;
    }

    public void setWarehouse_goods_enough(String warehouse_goods_enough) {
        this.warehouse_goods_enough = warehouse_goods_enough;
    }

    public String getShow_address() {
        return show_address;
    }

    public void setShow_address(String show_address) {
        this.show_address = show_address;
    }

    public String getShow_warehouse_button() {
        return show_warehouse_button;
    }

    public void setShow_warehouse_button(String show_warehouse_button) {
        this.show_warehouse_button = show_warehouse_button;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getShow_self_button() {
        return show_self_button;
    }

    public void setShow_self_button(String show_self_button) {
        this.show_self_button = show_self_button;
    }

    public String getShow_contract() {
        return show_contract;
    }

    public void setShow_contract(String show_contract) {
        this.show_contract = show_contract;
    }

    public String getContract_url() {
        return contract_url;
    }

    public void setContract_url(String contract_url) {
        this.contract_url = contract_url;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public String getSubpaywaystr() {
        return subpaywaystr;
    }

    public void setSubpaywaystr(String subpaywaystr) {
        this.subpaywaystr = subpaywaystr;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public int getExamine_status_value() {
        return examine_status_value;
    }

    public void setExamine_status_value(int examine_status_value) {
        this.examine_status_value = examine_status_value;
    }

    public String getNotice_sn() {
        return notice_sn;
    }

    public void setNotice_sn(String notice_sn) {
        this.notice_sn = notice_sn;
    }

    public String getTotalGoodsNum() {
        return totalGoodsNum;
    }

    public void setTotalGoodsNum(String totalGoodsNum) {
        this.totalGoodsNum = totalGoodsNum;
    }

    public boolean isRefuse() {
        return refuse;
    }

    public void setRefuse(boolean refuse) {
        this.refuse = refuse;
    }

    public String getDelivery_fee() {
        return delivery_fee;
    }

    public void setDelivery_fee(String delivery_fee) {
        this.delivery_fee = delivery_fee;
    }

    public String getMine_total_price() {
        return mine_total_price;
    }

    public void setMine_total_price(String mine_total_price) {
        this.mine_total_price = mine_total_price;
    }

    public String getCommision() {
        return commision;
    }

    public void setCommision(String commision) {
        this.commision = commision;
    }

    public String getMypaidstatus() {
        return mypaidstatus;
    }

    public void setMypaidstatus(String mypaidstatus) {
        this.mypaidstatus = mypaidstatus;
    }

    public String getExamine_status() {
        return examine_status;
    }

    public void setExamine_status(String examine_status) {
        this.examine_status = examine_status;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public ProfileAddress getProfile() {
        return profile;
    }

    public void setProfile(ProfileAddress profile) {
        this.profile = profile;
    }

    public OrderChild[] getItems() {
        return items;
    }

    public void setItems(OrderChild[] items) {
        this.items = items;
    }

    /*
     * Read by OrderManagerNewDetailsActivity (gift materials, delivery trace, order and
     * settlement status); the server sends them with the review details.
     */
    private int show_wl_button;//0不显示,1显示申请建议物料
    private String wuliao_fee_total;
    private int show_delivery_trace_new;//0不显示1显示
    /**
     * Typed with the nested class OrderDetailsModel.DataBean.DeliveryTraceNewBean, so moving or
     * renaming that nested type breaks this field and both of its accessors.
     */
    private OrderDetailsModel.DataBean.DeliveryTraceNewBean delivery_trace_new;
    private String delivery_notice_id;
    /**
     * Order-status and settled-info switches are Strings, so they are compared as text, unlike the
     * int switches above.
     */
    private String show_order_status;
    private String order_status_str;
    private String show_settled_info;
    private String settled_status;

    public int getShow_wl_button() {
        return show_wl_button;
    }

    public void setShow_wl_button(int show_wl_button) {
        this.show_wl_button = show_wl_button;
    }

    public String getWuliao_fee_total() {
        return wuliao_fee_total;
    }

    public void setWuliao_fee_total(String wuliao_fee_total) {
        this.wuliao_fee_total = wuliao_fee_total;
    }

    public int getShow_delivery_trace_new() {
        return show_delivery_trace_new;
    }

    public void setShow_delivery_trace_new(int show_delivery_trace_new) {
        this.show_delivery_trace_new = show_delivery_trace_new;
    }

    /**
     * Returns the same nested object that was set, or null, so callers must check before reading
     * it.
     */
    public OrderDetailsModel.DataBean.DeliveryTraceNewBean getDelivery_trace_new() {
        return delivery_trace_new;
    }

    public void setDelivery_trace_new(OrderDetailsModel.DataBean.DeliveryTraceNewBean delivery_trace_new) {
        this.delivery_trace_new = delivery_trace_new;
    }

    public String getDelivery_notice_id() {
        return delivery_notice_id;
    }

    public void setDelivery_notice_id(String delivery_notice_id) {
        this.delivery_notice_id = delivery_notice_id;
    }

    public String getShow_order_status() {
        return show_order_status;
    }

    public void setShow_order_status(String show_order_status) {
        this.show_order_status = show_order_status;
    }

    public String getOrder_status_str() {
        return order_status_str;
    }

    public void setOrder_status_str(String order_status_str) {
        this.order_status_str = order_status_str;
    }

    public String getShow_settled_info() {
        return show_settled_info;
    }

    public void setShow_settled_info(String show_settled_info) {
        this.show_settled_info = show_settled_info;
    }

    public String getSettled_status() {
        return settled_status;
    }

    public void setSettled_status(String settled_status) {
        this.settled_status = settled_status;
    }
}
