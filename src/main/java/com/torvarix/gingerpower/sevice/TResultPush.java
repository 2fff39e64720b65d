/*
 * Holds the push JSON that fastjson parses in DemoIntentService: a nested payload that drives the
 * dispatch, plus main_goods_id, which is read only for goods pushes.
 */
package com.torvarix.gingerpower.sevice;

class TResultPush<T> {

    private Payload payload;
    private String main_goods_id;
    private String id;

    public Payload getPayload() {
        return payload;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    public String getMain_goods_id() {
        return main_goods_id;
    }

    public void setMain_goods_id(String main_goods_id) {
        this.main_goods_id = main_goods_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
