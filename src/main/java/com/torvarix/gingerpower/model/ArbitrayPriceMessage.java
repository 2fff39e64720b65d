/*
 * Holds one message tied to a record through arbitrary_id, with author details, a description, a
 * creation time and attached images. Every field is exposed by a direct getter and setter. The
 * image count is a String while the images are an ImgPath array, and nothing here checks that the
 * count matches the array length.
 */
package com.torvarix.gingerpower.model;

public class ArbitrayPriceMessage {

    private String id;
    private String arbitrary_id;
    private String description;
    private String agent_id;
    private String ctime;
    private String admin_id;
    private String nickname;
    private String headimgurl;
    /**
     * Because this is a String, a caller that needs the number must parse it, and Integer.parseInt
     * throws NumberFormatException on null or non-numeric text.
     */
    private String imgnum;//凭证图片个数

    /**
     * The array reference is stored and returned as is, so element changes through either side
     * affect this message.
     */
    private ImgPath[] imgs;//凭证图片

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArbitrary_id() {
        return arbitrary_id;
    }

    public void setArbitrary_id(String arbitrary_id) {
        this.arbitrary_id = arbitrary_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getAdmin_id() {
        return admin_id;
    }

    public void setAdmin_id(String admin_id) {
        this.admin_id = admin_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getImgnum() {
        return imgnum;
    }

    public void setImgnum(String imgnum) {
        this.imgnum = imgnum;
    }

    public ImgPath[] getImgs() {
        return imgs;
    }

    public void setImgs(ImgPath[] imgs) {
        this.imgs = imgs;
    }
}
