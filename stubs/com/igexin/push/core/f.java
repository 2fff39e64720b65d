package com.igexin.push.core;

/**
 * Stand-in for an internal of the Getui push SDK (com.igexin.push.core.f): the push core's current
 * configuration values, read by the configuration tasks in com.igexin.push.core.c. The stand-in
 * has no push core, so they keep their defaults.
 */
public class f {

    public static long q_2;
    public static String r;
    public static String y;
    public static String z;
    public static String A;
    public static String N;
    public static long G;
    public static long H;
    public static long K;
    public static long L;
    public static long M;
    public static long O;
    public static long P;
    public static long R;
    public static long T;
    public static long aE;
}
