package com.priberio.decode.decode.constant;

/**
 * How a decoded code was marked before its upload (Product.codeModel).
 */
public enum CodeModel {
    NORMAL("0"),                  //正常
    SEARECH_DISCERN_ERROR("1"),   //查询模式扫到校验码
    DISCERN_SEARECH_ERROR("2"),   //校验模式扫到查询码
    CODECOPY_ERROR("3"),          //复制码
    FAIL("4");                    //鉴伪不通过

    public String value;

    CodeModel(String value) {
        this.value = value;
    }
}
