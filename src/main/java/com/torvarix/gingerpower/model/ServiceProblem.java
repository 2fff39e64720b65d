package com.torvarix.gingerpower.model;

/**
 * One problem type of Service/ProblemList.
 */
public class ServiceProblem {
    private String id;
    private String typestr;

    public String getId() {
        return id;
    }

    public String getTypestr() {
        return typestr;
    }
}
