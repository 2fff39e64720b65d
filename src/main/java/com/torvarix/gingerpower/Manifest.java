/*
 * Holds permission name strings for this app's package; two are built by appending a suffix to
 * BASE, and one is written out in full.
 */
package com.torvarix.gingerpower;

public final class Manifest {
    public static final class permission {

        private static final String BASE = "com.torvarix.gingerpower";

        /**
         * Built from BASE, giving "com.torvarix.gingerpower.permission.RECEIVE_MSG".
         */
        public static final String RECEIVE_MSG = BASE + ".permission.RECEIVE_MSG";

        /** 个推 */
        public  static final String gingerpower = "getui.permission.GetuiService.com.torvarix.gingerpower";

        /** c2dm */
        public static final String C2D_MESSAGE = BASE + ".permission.C2D_MESSAGE";
    }
}
