/*
 * Holds four Strings, an image id and three path values, with accessors and a toString that lists
 * all four.
 */
package com.torvarix.gingerpower.model;

public class UpLoadImageBean {

    /**
     * img_id : 7f4e3101-8356-4065-8e58-884b5fbbbf32
     */

    private String path;
    /**
     * Like path and path_s, this field is absent from the sample, which shows only img_id, and it
     * stays null if never set.
     */
    private String path_show;
    private String path_s;
    private String img_id;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath_show() {
        return path_show;
    }

    public void setPath_show(String path_show) {
        this.path_show = path_show;
    }

    public String getPath_s() {
        return path_s;
    }

    public void setPath_s(String path_s) {
        this.path_s = path_s;
    }

    public String getImg_id() {
        return img_id;
    }

    public void setImg_id(String img_id) {
        this.img_id = img_id;
    }

    /**
     * Prints a null field as 'null' in quotes, the same as the text "null", so the output cannot
     * show which of the two a field held.
     */
    @Override
    public String toString() {
        return "UpLoadImageBean{" +
                "path='" + path + '\'' +
                ", path_show='" + path_show + '\'' +
                ", path_s='" + path_s + '\'' +
                ", img_id='" + img_id + '\'' +
                '}';
    }
}
