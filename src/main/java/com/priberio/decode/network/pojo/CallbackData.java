package com.priberio.decode.network.pojo;

/**
 * Server answer to a scan upload. Code 0 with erpip (the product page address) is a found code;
 * any other code comes with msg.
 */
public class CallbackData {

    public int code = -1;
    public String msg;
    public String erpip;
}
