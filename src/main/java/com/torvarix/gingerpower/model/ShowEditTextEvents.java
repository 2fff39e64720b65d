package com.torvarix.gingerpower.model;

/**
 * EventBus event of the course screens: show says what to do (1 comment box, 2 paid, 3 test done,
 * 4 open a course, 5 refresh), vod_id the course.
 */
public class ShowEditTextEvents {
    private int show;
    private String vod_id;

    public ShowEditTextEvents(int show) {
        this.show = show;
    }

    public ShowEditTextEvents(int show, String vod_id) {
        this.show = show;
        this.vod_id = vod_id;
    }

    public int getShow() {
        return show;
    }

    public String getVod_id() {
        return vod_id;
    }
}
