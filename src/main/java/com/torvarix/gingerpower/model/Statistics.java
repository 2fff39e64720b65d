/*
 * Holds store statistics: order count, view count and an amount as Strings, plus three order
 * counts as ints, each behind a plain getter and setter.
 */
package com.torvarix.gingerpower.model;

public class Statistics {
    private String orderNumbers;//订单数量
    private String views;//店铺浏览次数
    /**
     * A String, so any sum or comparison needs the caller to parse it and handle null or empty
     * text first.
     */
    private String actualAmount;
    /**
     * These int counts read 0 when never set, so an unset count cannot be told apart from a real
     * zero.
     */
    private int unAcceptNum;
    private int examineOrderNum;
    private int self_order_numbers;

    public int getSelf_order_numbers() {
        return self_order_numbers;
    }

    public void setSelf_order_numbers(int self_order_numbers) {
        this.self_order_numbers = self_order_numbers;
    }

    public int getExamineOrderNum() {
        return examineOrderNum;
    }

    public void setExamineOrderNum(int examineOrderNum) {
        this.examineOrderNum = examineOrderNum;
    }

    public String getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(String actualAmount) {
        this.actualAmount = actualAmount;
    }

    public String getOrderNumbers() {
        return orderNumbers;
    }

    public void setOrderNumbers(String orderNumbers) {
        this.orderNumbers = orderNumbers;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public int getUnAcceptNum() {
        return unAcceptNum;
    }

    public void setUnAcceptNum(int unAcceptNum) {
        this.unAcceptNum = unAcceptNum;
    }
}
