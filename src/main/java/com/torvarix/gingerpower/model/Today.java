/*
 * Holds one order count as a double and two money amounts as Strings.
 */
package com.torvarix.gingerpower.model;

public class Today {

    /**
     * A double defaulting to 0.0. Displaying it as a whole number needs explicit formatting, or it
     * prints as 3.0 for a count of 3.
     */
    private double order_number;
    /**
     * kedan_money and totalMoney are Strings with no parsing, so they may be null.
     */
    private String kedan_money;
    private String totalMoney;

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public double getOrder_number() {
        return order_number;
    }

    public void setOrder_number(double order_number) {
        this.order_number = order_number;
    }

    public String getKedan_money() {
        return kedan_money;
    }

    public void setKedan_money(String kedan_money) {
        this.kedan_money = kedan_money;
    }
}
