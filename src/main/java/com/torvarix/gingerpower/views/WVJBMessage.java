/*
 * One bridge message held in public fields: handler name, data, and callback and response ids.
 */
package com.torvarix.gingerpower.views;

public class WVJBMessage {

    public String callbackId;
    public Object data;
    public String handlerName;
    public Object responseData;
    public String responseId;
}
