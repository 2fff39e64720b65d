/*
 * Holds three Strings, service, antifake_help and privacy, with the same names HelpData has. The
 * classes share no type, so a value set on one is not seen by the other.
 */
package com.torvarix.gingerpower.model;

public class HttpDataService {
    private  String service;
    private String antifake_help;

    public String getAntifake_help() {
        return antifake_help;
    }

    public void setAntifake_help(String antifake_help) {
        this.antifake_help = antifake_help;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    private  String privacy;
}
