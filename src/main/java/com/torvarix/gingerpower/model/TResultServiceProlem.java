/*
 * Status, message and an array of ServiceProblem entries; getData returns that array itself rather
 * than a copy.
 */
package com.torvarix.gingerpower.model;

/**
 * Reply of Service/ProblemList: the problem types.
 */
public class TResultServiceProlem {
    private int status;
    private String msg;
    private ServiceProblem[] data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ServiceProblem[] getData() {
        return data;
    }
}
