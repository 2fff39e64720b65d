/*
 * Holds one shop-level row for a grouped cart list. It extends GroupItemBean, adds text fields for
 * goods, shop, brand and a member offer, and fixes its own item type by overriding setItemType.
 * Each getter and setter of its own fields only stores or returns the value as given, with no
 * checks, so nulls come back as nulls. Flags such as shopvip, showvip and checked are Strings, so
 * callers must compare text rather than test a boolean; only showVipDes is a real boolean.
 */
package com.torvarix.gingerpower.model;

import com.torvarix.gingerpower.library.shopcar.bean.GroupItemBean;

public class ShopBean extends GroupItemBean{

    private String goods_id;//商品ID
    private String tips;//提示语
    private String img_url;
    private String warehousePos;
    private String goods_name;//商品名称

    private String shopvip;//是否是经销商专柜
    private String showvip;//是否显示免代理享经销价优惠
    private String repurchase;//复购信息
    /**
     * Being a String rather than a boolean, this reads null until set, so any test of the selected
     * state must handle null as well as the text values it compares against.
     */
    private String checked;//这个商品是否被用户选择

    /**
     * Kept apart from goods_id; nothing in this class relates or syncs the two, so each must be
     * set on its own.
     */
    private String id;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getWarehousePos() {
        return warehousePos;
    }

    public void setWarehousePos(String warehousePos) {
        this.warehousePos = warehousePos;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getShopvip() {
        return shopvip;
    }

    public void setShopvip(String shopvip) {
        this.shopvip = shopvip;
    }

    public String getShowvip() {
        return showvip;
    }

    public void setShowvip(String showvip) {
        this.showvip = showvip;
    }

    public String getRepurchase() {
        return repurchase;
    }

    public void setRepurchase(String repurchase) {
        this.repurchase = repurchase;
    }

    public String getChecked() {
        return checked;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String brand_name;
    private String logo;
    /**
     * Unlike the other fields this has package access, so any class in
     * com.torvarix.gingerpower.model can read or overwrite it directly without going through
     * setShop_name.
     */
    String shop_name;

    // A shop row always uses item type 1, whatever is passed in
    @Override
    public void setItemType(int itemType) {
        super.setItemType(1);
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    /*
     * Member offer shown on the brand row of ShopcarFragmentNew: its text, the page it opens and
     * whether the text shows.
     */
    private String vip_html;
    private String vip_url;
    private String vip_title;
    /**
     * A primitive boolean, so it reads false until set, while the String fields beside it read
     * null.
     */
    private boolean showVipDes;

    public String getVip_html() {
        return vip_html;
    }

    public void setVip_html(String vip_html) {
        this.vip_html = vip_html;
    }

    public String getVip_url() {
        return vip_url;
    }

    public void setVip_url(String vip_url) {
        this.vip_url = vip_url;
    }

    public String getVip_title() {
        return vip_title;
    }

    public void setVip_title(String vip_title) {
        this.vip_title = vip_title;
    }

    public boolean isShowVipDes() {
        return showVipDes;
    }

    public void setShowVipDes(boolean showVipDes) {
        this.showVipDes = showVipDes;
    }
}
