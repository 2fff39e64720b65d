package com.qiyukf.unicorn.api;

import java.io.Serializable;

/**
 * Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn.api): where a consultation was
 * started from (page address, page title, free text for the agent).
 */
public class ConsultSource implements Serializable {

    public final String uri;
    public final String title;
    public final String custom;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
