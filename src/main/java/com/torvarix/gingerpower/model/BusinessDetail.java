/*
 * Holds a shop's licence data: licence type and status as text, business name, registration code,
 * legal person, and three picture references for the licence and both identity card sides. Every
 * field has a getter and setter and nothing is checked, so any value, including null, is accepted
 * as is.
 */
package com.torvarix.gingerpower.model;

/**
 * Data of Business/getLisence: the shop's licence and the owner's identity card pictures.
 */
public class BusinessDetail {
    private String type_str;
    private String name;
    private String reg_code;
    private String legal_person;
    private String status_str;
    /**
     * The three picture fields are plain strings; whether they hold paths or full addresses is not
     * decided here.
     */
    private String licence_pic;
    private String idcard_front;
    private String idcard_back;

    public String getType_str() {
        return type_str;
    }

    public void setType_str(String type_str) {
        this.type_str = type_str;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReg_code() {
        return reg_code;
    }

    public void setReg_code(String reg_code) {
        this.reg_code = reg_code;
    }

    public String getLegal_person() {
        return legal_person;
    }

    public void setLegal_person(String legal_person) {
        this.legal_person = legal_person;
    }

    public String getStatus_str() {
        return status_str;
    }

    public void setStatus_str(String status_str) {
        this.status_str = status_str;
    }

    public String getLicence_pic() {
        return licence_pic;
    }

    public void setLicence_pic(String licence_pic) {
        this.licence_pic = licence_pic;
    }

    public String getIdcard_front() {
        return idcard_front;
    }

    public void setIdcard_front(String idcard_front) {
        this.idcard_front = idcard_front;
    }

    public String getIdcard_back() {
        return idcard_back;
    }

    public void setIdcard_back(String idcard_back) {
        this.idcard_back = idcard_back;
    }
}
