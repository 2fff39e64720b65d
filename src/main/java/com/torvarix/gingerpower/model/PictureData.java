package com.torvarix.gingerpower.model;

/**
 * Reply of Material/lists and Material/getCat: the picture categories.
 */
public class PictureData {
    private int status;
    private String msg;
    // "cat_list": categories only
    private String type;
    private PictureTitle[] data;
    private AgreementBean agreement;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getType() {
        return type;
    }

    public PictureTitle[] getData() {
        return data;
    }

    public AgreementBean getAgreement() {
        return agreement;
    }

    /**
     * The service agreement shown when a material is published.
     */
    public static class AgreementBean {
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
