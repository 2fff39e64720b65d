/*
 * Bean for one gift material that also travels between screens as a Parcelable. The Parcel
 * constructor reads the fields back in exactly the order writeToParcel writes them: five strings,
 * then the chnum int. Only chnum has a setter.
 */
package com.torvarix.gingerpower.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One gift material of Examine/wl and Examine/wlInOrder. chnum is the number picked on the
 * screen. Parcelable: the picked list goes to OrderManagerzengsongwuliaoActivity in the
 * "dataList" extra.
 */
public class WuliaoDetails implements Parcelable {
    private String goods_id;
    private String goods_name;
    private String pic;
    private String price;
    private String warehouseStock;
    private int chnum;

    public WuliaoDetails() {
    }

    /**
     * Read order must match writeToParcel; swapping two readString calls would silently swap
     * values such as goods_id and goods_name, and moving readInt would misread the data.
     */
    protected WuliaoDetails(Parcel in) {
        goods_id = in.readString();
        goods_name = in.readString();
        pic = in.readString();
        price = in.readString();
        warehouseStock = in.readString();
        chnum = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild single objects and arrays from
     * a Parcel.
     */
    public static final Creator<WuliaoDetails> CREATOR = new Creator<WuliaoDetails>() {
        @Override
        public WuliaoDetails createFromParcel(Parcel in) {
            return new WuliaoDetails(in);
        }

        @Override
        public WuliaoDetails[] newArray(int size) {
            return new WuliaoDetails[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goods_id);
        dest.writeString(goods_name);
        dest.writeString(pic);
        dest.writeString(price);
        dest.writeString(warehouseStock);
        dest.writeInt(chnum);
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice() {
        return price;
    }

    public String getWarehouseStock() {
        return warehouseStock;
    }

    public int getChnum() {
        return chnum;
    }

    /**
     * Sets the count picked on screen; nothing here limits it by warehouseStock, which stays a
     * string.
     */
    public void setChnum(int chnum) {
        this.chnum = chnum;
    }
}
