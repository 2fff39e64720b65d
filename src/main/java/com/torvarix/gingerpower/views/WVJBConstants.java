/*
 * String constants for the WebView JavaScript bridge: a log tag, a URL scheme, an interface name
 * and two marker values.
 */
package com.torvarix.gingerpower.views;

public class WVJBConstants {

    public static final String TAG = "WebViewJavascriptBridge";
    public static final String SCHEME = "wvjbscheme";
    public static final String INTERFACE = "WebViewJavascriptBridgeInterface";
    public static final String BRIDGE_LOADED = "__BRIDGE_LOADED__";
    public static final String MESSAGE = "__WVJB_QUEUE_MESSAGE__";
}
