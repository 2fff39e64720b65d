/*
 * Receiver for the location and user name supplied by the host app.
 */
package com.priberio.decode.scan.userinfo;

public interface ScanInfoSink {

    void setLocationDetails(double longitude, double latitude, String addr);

    void setUserName(String userName);
}
