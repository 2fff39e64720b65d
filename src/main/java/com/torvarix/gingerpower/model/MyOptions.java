/*
 * Holds four String values under the names A to D; each accessor pair reads or writes only its own
 * field, and an unset value reads as null.
 */
package com.torvarix.gingerpower.model;

public class MyOptions {

    private String A;
    private String B;
    private String C;
    private String D;

    public String getA() {
        return A;
    }

    public void setA(String A) {
        this.A = A;
    }

    public String getB() {
        return B;
    }

    public void setB(String B) {
        this.B = B;
    }

    public String getC() {
        return C;
    }

    public void setC(String C) {
        this.C = C;
    }

    public String getD() {
        return D;
    }

    public void setD(String D) {
        this.D = D;
    }
}
