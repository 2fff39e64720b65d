/*
 * Read-only transfer record: payer name, account, amount and memo as text, plus an array of
 * ImgPath pictures. getImgs hands out the field's own array, so changes to its elements are seen
 * by every holder.
 */
package com.torvarix.gingerpower.model;

/**
 * The bank transfer of an upgrade request (RecordDetail.bankChargeRecord).
 */
public class BankChargeRecord {
    private String name;
    private String account;
    private String money;
    private String memo;
    private ImgPath[] imgs;

    public String getName() {
        return name;
    }

    public String getAccount() {
        return account;
    }

    public String getMoney() {
        return money;
    }

    public String getMemo() {
        return memo;
    }

    public ImgPath[] getImgs() {
        return imgs;
    }
}
