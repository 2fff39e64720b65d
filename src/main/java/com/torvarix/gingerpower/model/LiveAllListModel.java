/*
 * Wraps status text, base_status text and a list of LiveBroadGoodsModel items. Nothing is
 * validated, data stays null until set, and getData hands back the same list object.
 */
package com.torvarix.gingerpower.model;

import java.util.List;

public class LiveAllListModel {
    private String status;
    private String base_status;
    private List<LiveBroadGoodsModel> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBase_status() {
        return base_status;
    }

    public void setBase_status(String base_status) {
        this.base_status = base_status;
    }

    public List<LiveBroadGoodsModel> getData() {
        return data;
    }

    public void setData(List<LiveBroadGoodsModel> data) {
        this.data = data;
    }
}
