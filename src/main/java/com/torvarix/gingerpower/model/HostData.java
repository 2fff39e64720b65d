/*
 * Wraps one host URL string without checking its form; null until set.
 */
package com.torvarix.gingerpower.model;

public class HostData {

    private String hosturl;

    public String getHosturl() {
        return hosturl;
    }

    public void setHosturl(String hosturl) {
        this.hosturl = hosturl;
    }
}
