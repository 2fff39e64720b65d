package com.torvarix.gingerpower.model;

/**
 * A message of the web page bridge: the action, base64-coded JSON.
 */
public class WebPayModel {
    private String action;

    public String getAction() {
        return action;
    }
}
