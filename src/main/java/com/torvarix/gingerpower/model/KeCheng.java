/*
 * Mutable record for one entry that links an id and an agent id to a vod id and a live id.
 * Duration, study time, percent and creation time are kept as Strings, and a KeChengDetail is
 * optional. Each setter stores its value unchanged, and nothing computes percent from study time
 * and duration.
 */
package com.torvarix.gingerpower.model;

public class KeCheng {
    private  String id ;
    private  String agent_id;
    private String vod_id;
    private String live_id;

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    /**
     * With duration "600" and study_time "300", percent still reads whatever was set, or null,
     * since no method here divides them.
     */
    private String percent;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public String getVod_id() {
        return vod_id;
    }

    public void setVod_id(String vod_id) {
        this.vod_id = vod_id;
    }

    public String getLive_id() {
        return live_id;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getStudy_time() {
        return study_time;
    }

    public void setStudy_time(String study_time) {
        this.study_time = study_time;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    private  String duration;
    private  String study_time;
    private  String ctime;

    public KeChengDetail getDetail() {
        return detail;
    }

    public void setDetail(KeChengDetail detail) {
        this.detail = detail;
    }

    /**
     * Null until setDetail runs, and held by reference, not copied.
     */
    private KeChengDetail detail ;
}
