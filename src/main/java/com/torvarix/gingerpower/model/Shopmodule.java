package com.torvarix.gingerpower.model;

import android.graphics.drawable.Drawable;

/**
 * One tile of the store page: its name, text, icon and the counts shown on it.
 */
public class Shopmodule {
    // myshop, myaccount, warehouse and the like
    private String name;
    private String text;
    // mybranch, orderdeal: tiles that show a count
    private String type;
    // local icon picked by name; transient, so the JSON parsers leave it alone
    private transient Drawable drawable;
    private int unAcceptNum;
    private int examineOrderNum;
    private int self_order_numbers;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public int getUnAcceptNum() {
        return unAcceptNum;
    }

    public void setUnAcceptNum(int unAcceptNum) {
        this.unAcceptNum = unAcceptNum;
    }

    public int getExamineOrderNum() {
        return examineOrderNum;
    }

    public void setExamineOrderNum(int examineOrderNum) {
        this.examineOrderNum = examineOrderNum;
    }

    public int getSelf_order_numbers() {
        return self_order_numbers;
    }

    public void setSelf_order_numbers(int self_order_numbers) {
        this.self_order_numbers = self_order_numbers;
    }
}
