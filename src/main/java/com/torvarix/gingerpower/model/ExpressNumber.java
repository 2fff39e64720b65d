package com.torvarix.gingerpower.model;

/**
 * A parcel typed on the delivery screen: carrier and tracking number; type "0" is the first row.
 */
public class ExpressNumber {
    private String type;
    private String company;
    private String companyId;
    private String number;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
