/*
 * Holds one material: poster info, category name, time, status and its pictures as an array.
 */
package com.torvarix.gingerpower.model;

/**
 * One material of Material/mylist.
 */
public class MaterialBean {
    private AgentInfos agentInfo;
    private String cat_name;
    private String ctime;
    // "1" published
    private String status;
    private String status_str;
    /**
     * An array, not a list; it is null when nothing fills it.
     */
    private MaterialImgs[] imgs;

    public AgentInfos getAgentInfo() {
        return agentInfo;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getCtime() {
        return ctime;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_str() {
        return status_str;
    }

    public MaterialImgs[] getImgs() {
        return imgs;
    }
}
