/*
 * Holds the price, stock, purchase-limit, image, gift and presale values of one SKU as a plain
 * mutable bean with no logic of its own.
 */
package com.torvarix.gingerpower.library.Sku;

public class BaseSkuModel {
    private String price; //商品金额
    /**
     * Market price is a double while price and vipprice are Strings; nothing here converts between
     * them.
     */
    private double market_price;
    private long stock; //商品剩余数量
    private int onceMaxnum; //此品项最大购买数量
    private String subImg;
    private long subGoodsId; //商品编号
    private int MaxGiftNum;         //赠品最大数量
    private long giftEndTime;
    private int baseNum;       //赠品的基础数量

    /**
     * The constructor does not take these two fields, so they stay null until their setters are
     * called.
     */
    private String isPresell;//是否是预售商品
    private String presellTime;//预售商品的预计发货时间

    public double getMarket_price() {
        return market_price;
    }

    public void setMarket_price(double market_price) {
        this.market_price = market_price;
    }

    public long getGiftEndTime() {
        return giftEndTime;
    }

    public void setGiftEndTime(long giftEndTime) {
        this.giftEndTime = giftEndTime;
    }

    public int getMaxGiftNum() {
        return MaxGiftNum;
    }

    /**
     * The field is capitalised MaxGiftNum, so the assignment needs no this. prefix.
     */
    public void setMaxGiftNum(int maxGiftNum) {
        MaxGiftNum = maxGiftNum;
    }

    public String getIsPresell() {
        return isPresell;
    }

    public void setIsPresell(String isPresell) {
        this.isPresell = isPresell;
    }

    public String getPresellTime() {
        return presellTime;
    }

    public void setPresellTime(String presellTime) {
        this.presellTime = presellTime;
    }

    public String getSubImg() {
        return subImg;
    }

    public void setSubImg(String subImg) {
        this.subImg = subImg;
    }

    public int getBaseNum() {
        return baseNum;
    }

    public void setBaseNum(int baseNum) {
        this.baseNum = baseNum;
    }

    /**
     * vipprice is declared after the first accessors but is set by the constructor like the fields
     * above.
     */
    private String vipprice;

    /**
     * Each of the ten arguments is stored unchanged in its matching field. No value is checked, so
     * zero or negative stock or limits are kept as given.
     */
    public BaseSkuModel(String price, double market_price, long stock, int onceMaxnum, String subImg, long subGoodsId,
                        int maxGiftNum, long giftEndTime, int baseNum, String vipprice) {

        this.price = price;
        this.market_price = market_price;
        this.stock = stock;
        this.onceMaxnum = onceMaxnum;
        this.subImg = subImg;
        this.subGoodsId = subGoodsId;
        this.MaxGiftNum = maxGiftNum;
        this.giftEndTime = giftEndTime;
        this.baseNum = baseNum;             //赠品的基础数量
        this.vipprice = vipprice;
        //vip价格
    }

    public String getVipprice() {
        return vipprice;
    }

    public void setVipprice(String vipprice) {
        this.vipprice = vipprice;
    }

    public long getSubGoodsId() {
        return subGoodsId;
    }

    /**
     * The parameter currentGoods becomes the new subGoodsId, stored unchanged.
     */
    public void setSubGoodsId(long currentGoods) {
        this.subGoodsId = currentGoods;
    }

    public int getOnceMaxnum() {
        return onceMaxnum;
    }

    public void setOnceMaxnum(int onceMaxnum) {
        this.onceMaxnum = onceMaxnum;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getStock() {
        return stock;
    }

    public void setStock(long stock) {
        this.stock = stock;
    }


}
