/*
 * Extends CartItemBean with two text fields and an int markdownNumber, adding plain accessors and
 * no logic of its own.
 */
package com.torvarix.gingerpower.model;

import com.torvarix.gingerpower.library.shopcar.bean.CartItemBean;

public class NormalBean extends CartItemBean {
    private String  title_name;
    private String title;
    /**
     * Package-private rather than private, so classes in this package can read or write it without
     * the accessors; it defaults to 0.
     */
    int markdownNumber;

    public String getTitle_name() {
        return title_name;
    }

    public void setTitle_name(String title_name) {
        this.title_name = title_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMarkdownNumber() {
        return markdownNumber;
    }

    public void setMarkdownNumber(int markdownNumber) {
        this.markdownNumber = markdownNumber;
    }
}
