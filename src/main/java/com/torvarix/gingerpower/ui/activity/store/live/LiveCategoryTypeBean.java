package com.torvarix.gingerpower.ui.activity.store.live;

/**
 * A type tab of the course lists ("0" all, "1" video, "2" live); select 1 marks the tab shown.
 */
public class LiveCategoryTypeBean {
    private String key;
    private String text;
    private int select;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
