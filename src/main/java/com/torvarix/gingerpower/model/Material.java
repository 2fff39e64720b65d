/*
 * Mutable holder for one material entry: mostly strings, with some int counters and flags, two
 * image URL arrays and a nested Agentinfo. No method derives one field from another or checks
 * consistency between them. Each value is exactly what its setter last stored, with null for
 * objects and 0 for ints by default.
 */
package com.torvarix.gingerpower.model;

public class Material {

    private String id;
    private String agent_id;
    private String rec;
    private String goods_id;
    private String content;
    private String couponed;
    /**
     * ctime is kept as text with no date parsing. Ordering or formatting by time has to convert it
     * first.
     */
    private String ctime;
    private String edit_content;
    private String status;
    private String sort;
    private String zan;
    /**
     * show_buy_url is stored apart from buy_url and buy_content. Nothing ties them together, so a
     * caller can set one without the others.
     */
    private String show_buy_url;
    private String buy_content;
    private String buy_url;
    /**
     * img_number is independent of the arrays' lengths. Setting three pictures does not set it to
     * 3, so code relying on it must keep it in step.
     */
    private int img_number;
    private Agentinfo agentinfo;
    /**
     * org_pic_url and thumb_pic_url are parallel arrays in name only. Their lengths and order are
     * never checked against each other, and either may be null.
     */
    private String[] org_pic_url;
    private String[] thumb_pic_url;
    /**
     * contentMore is an int flag defaulting to 0. Unlike most fields it is not a String, so it can
     * never be null.
     */
    private int contentMore;
    /**
     * zaned is an int defaulting to 0, while zan is a String. The two are stored separately, and
     * updating one leaves the other unchanged.
     */
    private int zaned;

    public int getContentMore() {
        return contentMore;
    }

    public void setContentMore(int contentMore) {
        this.contentMore = contentMore;
    }

    public int getZaned() {
        return zaned;
    }

    public void setZaned(int zaned) {
        this.zaned = zaned;
    }

    public int getImg_number() {
        return img_number;
    }

    public void setImg_number(int img_number) {
        this.img_number = img_number;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public String getRec() {
        return rec;
    }

    public void setRec(String rec) {
        this.rec = rec;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCouponed() {
        return couponed;
    }

    public void setCouponed(String couponed) {
        this.couponed = couponed;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getEdit_content() {
        return edit_content;
    }

    public void setEdit_content(String edit_content) {
        this.edit_content = edit_content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

    public String getShow_buy_url() {
        return show_buy_url;
    }

    public void setShow_buy_url(String show_buy_url) {
        this.show_buy_url = show_buy_url;
    }

    public String getBuy_content() {
        return buy_content;
    }

    public void setBuy_content(String buy_content) {
        this.buy_content = buy_content;
    }

    public String getBuy_url() {
        return buy_url;
    }

    public void setBuy_url(String buy_url) {
        this.buy_url = buy_url;
    }

    public Agentinfo getAgentinfo() {
        return agentinfo;
    }

    public void setAgentinfo(Agentinfo agentinfo) {
        this.agentinfo = agentinfo;
    }

    public String[] getOrg_pic_url() {
        return org_pic_url;
    }

    public void setOrg_pic_url(String[] org_pic_url) {
        this.org_pic_url = org_pic_url;
    }

    public String[] getThumb_pic_url() {
        return thumb_pic_url;
    }

    public void setThumb_pic_url(String[] thumb_pic_url) {
        this.thumb_pic_url = thumb_pic_url;
    }

}
