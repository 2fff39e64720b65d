package com.torvarix.gingerpower.model;

/**
 * One picture of a refund case: the original address.
 */
public class ImgageRefound {
    private String org_img;

    public String getOrg_img() {
        return org_img;
    }
}
