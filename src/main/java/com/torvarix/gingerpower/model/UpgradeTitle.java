/*
 * Read-only bean of four strings: level, levelname, unlimit and memo. Because level stays text,
 * ordering levels needs a numeric parse.
 */
package com.torvarix.gingerpower.model;

/**
 * One level a shop can upgrade to.
 */
public class UpgradeTitle {
    private String level;
    private String levelname;
    private String unlimit;
    private String memo;

    public String getLevel() {
        return level;
    }

    public String getLevelname() {
        return levelname;
    }

    public String getUnlimit() {
        return unlimit;
    }

    public String getMemo() {
        return memo;
    }
}
