/*
 * Holds one scanned code's record. It carries server-side product fields as public strings, the
 * date and location of the scan, and client-side tags for how the code was scanned and checked. It
 * is Serializable, so a record can be passed whole between components. ScanType and CheckResult
 * supply the string codes stored in scanType and checkResult. ResultType is a plain enum with no
 * values attached.
 */
package com.priberio.decode.network.pojo;

import com.priberio.decode.decode.constant.CodeModel;

import java.io.Serializable;

public class Product implements Serializable {

    public String vid;
    public String cid;
    public String name;
    public String id;
    public String code;
    public String codetype;
    public String result;
    public String content;
    public String unit;
    public String suntechkey;
    public String scan_integral;
    public String tid;
    public String counterfeit;
    public String spacing;

    public String date;                   //日期
    public String location_x;             //经度
    public String location_y;             //纬度
    public String location_adr;           //位置地址
    public int scanMode;

    /**
     * Defaults to the empty string, which equals ScanType.NULL's value, so an untouched record
     * reads as having no scan method.
     */
    public String scanType = "";    //扫码方式，取值见 ScanType
    public String checkResult = "";    //校验结果，取值见 CheckResult

    public String quality = "";    //码的质量信息

    /**
     * Starts as CodeModel.NORMAL's string value rather than null, so readers always get a model
     * string.
     */
    public String codeModel = CodeModel.NORMAL.value;

    public static enum ScanType{
        NULL(""),
        SCAN("0"),
        CHECK_1("1"),
        CHECK_2("2"),
        CHECK_3("3"),
        CHECK_4("4"),
        ;
        public String value;
        ScanType(String value){
            this.value = value;
        }
    }

    /**
     * The codes are strings with gaps (0, 1, 2, 6, 9, 10, 11), so match on value and not on
     * ordinal.
     */
    public static enum CheckResult{
        SUCCESS_0("0"),
        FAIL("1"),
        TOOBIG("2"),
        SUCCESS_6("6"),
        CODECOPY("9"),
        MODELERROR_01("10"),
        MODELERROR_02("11");
        public String value;
        CheckResult(String value){
            this.value = value;
        }
    }

    public static enum ResultType{
        Normal,
        BlackList,
        NoItem,
        Abnormal,
        ReadFail,
        NoInfo
    }
}
