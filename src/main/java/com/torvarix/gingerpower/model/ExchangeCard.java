/*
 * Mutable card offer bought with points: the ids of the card and its goods, the goods name, a
 * picture reference, and number, price, amount and description, all strings with getters and
 * setters. imgs is a single string, unlike the ImgPath array of BankChargeRecord, so it holds one
 * value as given.
 */
package com.torvarix.gingerpower.model;

/**
 * A card that points can buy (CardListData.exchangeCard).
 */
public class ExchangeCard {
    private String id;
    private String goods_id;
    private String goods_name;
    private String imgs;
    private String number;
    /**
     * price and amount are text; parse them before comparing, since "100" sorts before "9" as
     * strings.
     */
    private String price;
    private String amount;
    private String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
