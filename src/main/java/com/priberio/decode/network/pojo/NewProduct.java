package com.priberio.decode.network.pojo;

import java.io.Serializable;

/**
 * Body of the scan upload (HttpDataHleper.sendCodeInformation), sent as JSON with these field
 * names.
 */
public class NewProduct implements Serializable {

    public String userid;
    public String lang;
    public int scantype;          //扫码模式 0:查询, 1:校验
    public String code;           //码的 id
    public String lon;            //经度
    public String lat;            //纬度
    public String addr;           //位置地址
    public String timestamp;
    public String suntechkey;     //授权码
    public String model;
    public String brand;
    public String imei;
    public String counterfeit;    //鉴伪结果
    public String type;           //扫码方式，取值见 Product.ScanType
    public String osversion;
    public String ostype;
    public String packgename;
}
