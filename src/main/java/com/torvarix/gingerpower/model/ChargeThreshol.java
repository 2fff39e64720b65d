/*
 * Holds a charge_threshol value and a tips text, both as Strings, so any numeric use of the
 * threshold needs parsing by the caller.
 */
package com.torvarix.gingerpower.model;

public class ChargeThreshol {
    private String charge_threshol;
    private String tips;

    public String getCharge_threshol() {
        return charge_threshol;
    }

    public void setCharge_threshol(String charge_threshol) {
        this.charge_threshol = charge_threshol;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
