/*
 * Child item of the shopcar library's ChildItemBean, adding identifiers, names, several prices,
 * stock, flags and counts. Each accessor just stores or returns its field; the only behaviour is
 * the setItemType override, which keeps the item type fixed whatever a caller asks for. Prices are
 * split across types: price, goods_price, vipprice and vip_activity_price are doubles, while
 * market_price is a String, and no field is derived from another. Quantity-like values mix Strings
 * (number, stock, baseNum) and ints (goods_amount, MaxNum).
 */
package com.torvarix.gingerpower.model;

import com.torvarix.gingerpower.library.shopcar.bean.ChildItemBean;

public class GoodsBean extends ChildItemBean {
    public String getMrege() {
        return mrege;
    }

    public void setMrege(String mrege) {
        this.mrege = mrege;
    }

    /**
     * mrege and split are independent Strings; nothing here reads one when the other is set.
     */
    private String mrege;
    private String id ;

    public String getSplit() {
        return split;
    }

    public void setSplit(String split) {
        this.split = split;
    }

    private String split;

    public boolean isIs_last() {
        return is_last;
    }

    public void setIs_last(boolean is_last) {
        this.is_last = is_last;
    }

    /**
     * Defaults to false; the getter is named isIs_last because the field name already starts with
     * is.
     */
    private boolean is_last;

    public String getIs_vip_activity_goods() {
        return is_vip_activity_goods;
    }

    public void setIs_vip_activity_goods(String is_vip_activity_goods) {
        this.is_vip_activity_goods = is_vip_activity_goods;
    }

    private String is_vip_activity_goods;

    public double getVip_activity_price() {
        return vip_activity_price;
    }

    public void setVip_activity_price(double vip_activity_price) {
        this.vip_activity_price = vip_activity_price;
    }

    /**
     * A double defaulting to 0.0, while is_vip_activity_goods above is a String, so checking that
     * flag means comparing text, not testing a boolean.
     */
    private double vip_activity_price;

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    private String market_price;


    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    private String tips;

    public int getP_type() {
        return p_type;
    }

    public void setP_type(int p_type) {
        this.p_type = p_type;
    }

    private int p_type;

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    /**
     * Stock is a String, so a value like "10" must be parsed before it is compared with
     * goods_amount or MaxNum.
     */
    private String stock;





    public String getShowvip() {
        return showvip;
    }

    public void setShowvip(String showvip) {
        this.showvip = showvip;
    }

    private String  showvip;

    public double getVipprice() {
        return vipprice;
    }

    public void setVipprice(double vipprice) {
        this.vipprice = vipprice;
    }

    /**
     * vipprice is a double here, while its counterpart in HomeModel is a String.
     */
    private double  vipprice;

    public String getChecked() {
        return checked;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    private String checked;

    public String getIs_repurchase_goods() {
        return is_repurchase_goods;
    }

    public void setIs_repurchase_goods(String is_repurchase_goods) {
        this.is_repurchase_goods = is_repurchase_goods;
    }

    private String is_repurchase_goods;

    public String getRepurchase() {
        return repurchase;
    }

    public void setRepurchase(String repurchase) {
        this.repurchase = repurchase;
    }

    private String repurchase;

    public String getBaseNum() {
        return baseNum;
    }

    public void setBaseNum(String baseNum) {
        this.baseNum = baseNum;
    }

    private String baseNum;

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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getSku_str() {
        return sku_str;
    }

    public void setSku_str(String sku_str) {
        this.sku_str = sku_str;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_status() {
        return goods_status;
    }

    public void setGoods_status(String goods_status) {
        this.goods_status = goods_status;
    }

    private String agent_id;
    private String goods_id;
    private String number;
    private String ctime;
    private String brand_id;
    private String sku_str;
    private String imgs;
    private double price;
    private String goods_name;
    private String goods_status;
    /**
     * Starts at 1 rather than the int default of 0, so a newly built item counts one unit until
     * setGoods_amount changes it.
     */
    private int goods_amount =1;

    public int getGoods_amount() {
        return goods_amount;
    }

    public void setGoods_amount(int goods_amount) {
        this.goods_amount = goods_amount;
    }

    public double getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(double goods_price) {
        this.goods_price = goods_price;
    }

    /**
     * Separate from price above; setting either leaves the other unchanged.
     */
    private double goods_price;

    public int getMaxNum() {
        return MaxNum;
    }

    public void setMaxNum(int maxNum) {
        // The parameter differs from MaxNum only in case, so a plain assignment reaches the field
        // without this.
        MaxNum = maxNum;
    }

    private int MaxNum;




    @Override
    public void setItemType(int itemType) {
        // The argument is ignored and the superclass is given 2 every time, so setItemType(1) and
        // setItemType(5) have the same effect on a GoodsBean.
        super.setItemType(2);
    }
}
