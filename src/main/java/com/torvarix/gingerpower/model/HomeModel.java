/*
 * Holder for one goods entry's display values: prices, name, pictures, a seller count and a title,
 * every one a String. Nothing here parses them, so a price of "19.90" and a vipprice of "15.00"
 * must be converted before they are compared.
 */
package com.torvarix.gingerpower.model;

public class HomeModel {

    private String showvip;
    /**
     * vipprice is a String here, whereas GoodsBean keeps its vipprice as a double, so moving
     * values between the two needs parsing.
     */
    private String vipprice;
    private String main_goods_id;
    private String price;
    private String goods_name;
    private String pics;
    private String market_price;
    /**
     * A count kept as text, which reads null, not 0, when never set.
     */
    private String sellersNum;
    private String title;//标题和列表名称

    public String getShowvip() {
        return showvip;
    }

    public void setShowvip(String showvip) {
        this.showvip = showvip;
    }

    public String getVipprice() {
        return vipprice;
    }

    public void setVipprice(String vipprice) {
        this.vipprice = vipprice;
    }

    public String getMain_goods_id() {
        return main_goods_id;
    }

    public void setMain_goods_id(String main_goods_id) {
        this.main_goods_id = main_goods_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getSellersNum() {
        return sellersNum;
    }

    public void setSellersNum(String sellersNum) {
        this.sellersNum = sellersNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
