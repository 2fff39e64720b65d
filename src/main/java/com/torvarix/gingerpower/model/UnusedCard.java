/*
 * Mutable bean for one card row that mixes reply fields with screen state: open and select are
 * ints the list changes through setters. exchangeCard_first marks the row where a group's head is
 * shown.
 */
package com.torvarix.gingerpower.model;

/**
 * One card of Integral/cardList: an unused card, or a card that points can buy (exchangeCard 1).
 */
public class UnusedCard {
    private String id;
    private String goods_id;
    private String goods_name;
    private String imgs;
    /**
     * Count kept as text; arithmetic needs Integer.parseInt, which throws NumberFormatException on
     * empty or non-numeric text.
     */
    private String number;
    /**
     * Money stays a string, so its decimal text is shown as sent, with no floating-point rounding.
     */
    private String price;
    // points needed
    private String amount;
    private String description;
    /**
     * Expiry arrives already formatted as text; this class does no date handling.
     */
    private String expiretime_str;
    /**
     * 1 marks a card that points can buy; any other value, including the default 0, means an
     * unused card.
     */
    private int exchangeCard;
    // 1: the first card of that kind, which shows the head
    private int exchangeCard_first;
    // 1 while the description is unfolded
    private int open;
    // 1: picked
    private int select;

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

    public String getExpiretime_str() {
        return expiretime_str;
    }

    public void setExpiretime_str(String expiretime_str) {
        this.expiretime_str = expiretime_str;
    }

    public int getExchangeCard() {
        return exchangeCard;
    }

    public void setExchangeCard(int exchangeCard) {
        this.exchangeCard = exchangeCard;
    }

    public int getExchangeCard_first() {
        return exchangeCard_first;
    }

    public void setExchangeCard_first(int exchangeCard_first) {
        this.exchangeCard_first = exchangeCard_first;
    }

    public int getOpen() {
        return open;
    }

    /**
     * Store 1 to unfold and 0 to fold; nothing here limits the value to those two.
     */
    public void setOpen(int open) {
        this.open = open;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
