/*
 * Describes one calendar day entry with its day, a gold_coin amount and two markers, is_today and
 * sign_in, all stored as Strings without parsing or checks. Each setter stores its argument and
 * each getter returns it; unset fields stay null.
 */
package com.torvarix.gingerpower.model;

public class MyCalendar {

    private String day;
    private String gold_coin;
    private String is_today;
    private String sign_in;

    public String getIs_today() {
        return is_today;
    }

    public void setIs_today(String is_today) {
        this.is_today = is_today;
    }

    public String getSign_in() {
        return sign_in;
    }

    public void setSign_in(String sign_in) {
        this.sign_in = sign_in;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getGold_coin() {
        return gold_coin;
    }

    public void setGold_coin(String gold_coin) {
        this.gold_coin = gold_coin;
    }
}
