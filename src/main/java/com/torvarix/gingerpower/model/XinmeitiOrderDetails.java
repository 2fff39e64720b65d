/*
 * Holds one order record as plain mutable fields, nearly all of them paired with a getter and a
 * setter. No method computes, checks or converts anything, so each getter returns exactly the last
 * value its setter stored, or null if nothing was ever set. Prices, counts, flags and times are
 * all kept as String, which leaves any parsing to the caller. The nested parts are a shop object,
 * an address profile and an array of child lines, and each is held by reference.
 */
package com.torvarix.gingerpower.model;

/**
 * 订单详情
 */
public class XinmeitiOrderDetails {

    /**
     * Every scalar field below is a String with no default value, so a new instance returns null
     * from each getter until something assigns the field.
     */
    private String id;
    private String trade_no;
    private String online_trade_no;
    private String customer_code;
    private String show_saleDetail;
    /**
     * Amounts and counts such as this one are text, not numbers. Summing or comparing them needs
     * explicit parsing by the caller, and a null or non-numeric value fails at that point, not
     * here.
     */
    private String goodsprice;
    private String payway;
    /**
     * Each *_str field is independent of the field it sits beside. Setting payway never updates
     * payway_str, and the same holds for warehouseStatus and ctime, so the two values can disagree
     * unless the caller sets both.
     */
    private String payway_str;
    private String total_price;
    private String postfee;
    /**
     * Time values are also plain text, so no format is enforced and no conversion happens in this
     * class.
     */
    private String ctime;
    private String mtime;
    private String trade_time;
    private String delivery_time;
    private String sync;
    private String synctime;
    private String is_delivery;
    private String is_del;
    private String platform;
    private String upload_delivery;
    private String delivery_order_code;
    private String delivery_order_id;
    private String reject_reason;
    /**
     * No status-like field has a checked range here, so any string, including an empty one, is
     * accepted as it is.
     */
    private String pay_status;
    private String transaction_id;
    private String cancel_reason;
    private String sign_confirm;
    private String warehouseStatus;
    private String agent_id;
    private String goodsnum;
    private String warehouse_postfee;
    /**
     * shopinfo is the only public field, so callers can read or replace it directly as well as
     * through getShopinfo and setShopinfo; both routes act on the same reference.
     */
    public Shopinfo shopinfo;
    private ProfileAddress profile;
    /**
     * The array may be null or empty, since nothing in this class fills it or checks it.
     */
    private OrderChild[] items;
    private String warehouseStatus_str;
    private String ctime_str;

    public String getShow_saleDetail() {
        return show_saleDetail;
    }

    public void setShow_saleDetail(String show_saleDetail) {
        this.show_saleDetail = show_saleDetail;
    }

    public String getGoodsprice() {
        return goodsprice;
    }

    public void setGoodsprice(String goodsprice) {
        this.goodsprice = goodsprice;
    }

    public String getPayway_str() {
        return payway_str;
    }

    public void setPayway_str(String payway_str) {
        this.payway_str = payway_str;
    }

    public ProfileAddress getProfile() {
        return profile;
    }

    public void setProfile(ProfileAddress profile) {
        this.profile = profile;
    }

    /**
     * The getter returns the array object held in the field, not a copy, so writing to an element
     * changes this order as well.
     */
    public OrderChild[] getItems() {
        return items;
    }

    /**
     * The setter keeps the caller's array reference, so later changes the caller makes to that
     * array show through getItems.
     */
    public void setItems(OrderChild[] items) {
        this.items = items;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }

    public String getOnline_trade_no() {
        return online_trade_no;
    }

    public void setOnline_trade_no(String online_trade_no) {
        this.online_trade_no = online_trade_no;
    }

    public String getCustomer_code() {
        return customer_code;
    }

    public void setCustomer_code(String customer_code) {
        this.customer_code = customer_code;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getMtime() {
        return mtime;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }

    public String getSync() {
        return sync;
    }

    public void setSync(String sync) {
        this.sync = sync;
    }

    public String getSynctime() {
        return synctime;
    }

    public void setSynctime(String synctime) {
        this.synctime = synctime;
    }

    public String getIs_delivery() {
        return is_delivery;
    }

    public void setIs_delivery(String is_delivery) {
        this.is_delivery = is_delivery;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public String getDelivery_order_code() {
        return delivery_order_code;
    }

    public void setDelivery_order_code(String delivery_order_code) {
        this.delivery_order_code = delivery_order_code;
    }

    public String getDelivery_order_id() {
        return delivery_order_id;
    }

    public void setDelivery_order_id(String delivery_order_id) {
        this.delivery_order_id = delivery_order_id;
    }

    public String getUpload_delivery() {
        return upload_delivery;
    }

    public void setUpload_delivery(String upload_delivery) {
        this.upload_delivery = upload_delivery;
    }

    public String getCancel_reason() {
        return cancel_reason;
    }

    public void setCancel_reason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    public String getSign_confirm() {
        return sign_confirm;
    }

    public void setSign_confirm(String sign_confirm) {
        this.sign_confirm = sign_confirm;
    }

    public String getWarehouseStatus() {
        return warehouseStatus;
    }

    public void setWarehouseStatus(String warehouseStatus) {
        this.warehouseStatus = warehouseStatus;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public String getPayway() {
        return payway;
    }

    public void setPayway(String payway) {
        this.payway = payway;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getPostfee() {
        return postfee;
    }

    public void setPostfee(String postfee) {
        this.postfee = postfee;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getWarehouse_postfee() {
        return warehouse_postfee;
    }

    public void setWarehouse_postfee(String warehouse_postfee) {
        this.warehouse_postfee = warehouse_postfee;
    }

    public String getTrade_time() {
        return trade_time;
    }

    public void setTrade_time(String trade_time) {
        this.trade_time = trade_time;
    }

    public String getIs_del() {
        return is_del;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public String getReject_reason() {
        return reject_reason;
    }

    public void setReject_reason(String reject_reason) {
        this.reject_reason = reject_reason;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getWarehouseStatus_str() {
        return warehouseStatus_str;
    }

    public void setWarehouseStatus_str(String warehouseStatus_str) {
        this.warehouseStatus_str = warehouseStatus_str;
    }

    public String getCtime_str() {
        return ctime_str;
    }

    public void setCtime_str(String ctime_str) {
        this.ctime_str = ctime_str;
    }

    public String getGoodsnum() {
        return goodsnum;
    }

    public void setGoodsnum(String goodsnum) {
        this.goodsnum = goodsnum;
    }

    public Shopinfo getShopinfo() {
        return shopinfo;
    }

    public void setShopinfo(Shopinfo shopinfo) {
        this.shopinfo = shopinfo;
    }
}
