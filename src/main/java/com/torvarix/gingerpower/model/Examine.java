/*
 * Mutable record of one entry's id, agent id, status, paid flag, level and end time. Status, paid
 * flag and level are raw Strings that nothing here checks, while the end time is a long.
 */
package com.torvarix.gingerpower.model;

public class Examine {
    private  String id;
    private  String examine_agent_id;
    private  String status;
    private  String is_paid;

    public long getExamine_endtime() {
        return examine_endtime;
    }

    public void setExamine_endtime(long examine_endtime) {
        this.examine_endtime = examine_endtime;
    }

    /**
     * A long field defaults to 0, so an Examine whose end time was never set reads 0 rather than
     * null.
     */
    private long examine_endtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExamine_agent_id() {
        return examine_agent_id;
    }

    public void setExamine_agent_id(String examine_agent_id) {
        this.examine_agent_id = examine_agent_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_paid() {
        return is_paid;
    }

    public void setIs_paid(String is_paid) {
        this.is_paid = is_paid;
    }

    public String getPayed_level() {
        return payed_level;
    }

    public void setPayed_level(String payed_level) {
        this.payed_level = payed_level;
    }

    private String payed_level;
}
