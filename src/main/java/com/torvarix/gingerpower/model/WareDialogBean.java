package com.torvarix.gingerpower.model;

/**
 * One choice of the "where do the goods go" dialog.
 */
public class WareDialogBean {
    private String text;
    // tohome or towarehouse
    private String value;
    // "1": the default choice
    private String checked;

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    public String getChecked() {
        return checked;
    }
}
