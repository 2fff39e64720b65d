package com.torvarix.gingerpower.model;

/**
 * Reply of sys/getconf: the addresses of the service agreement and the privacy policy.
 */
public class TResultHttpService {
    private int status;
    private HttpDataService data;

    public int getStatus() {
        return status;
    }

    public HttpDataService getData() {
        return data;
    }
}
