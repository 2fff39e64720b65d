/*
 * Plain carrier for one decode outcome: the mode, the state code, optional product details and the
 * raw result text.
 */
package com.priberio.decode.scan.result;

import com.priberio.decode.network.pojo.Product;

public class ScanResult {
    public int scanType;
    public int state;
    public Product codeInfo;
    public String result;
}
