package com.torvarix.gingerpower.sevice;

/**
 * The payload of a push message: what to open (type) and its ids or address.
 */
public class Payload {
    // what to open: orderDetail, url, goods, aftersale and the like
    private String type;
    private String id;
    private String order_id;
    private String url;
    private int is_pas;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIs_pas() {
        return is_pas;
    }

    public void setIs_pas(int is_pas) {
        this.is_pas = is_pas;
    }
}
