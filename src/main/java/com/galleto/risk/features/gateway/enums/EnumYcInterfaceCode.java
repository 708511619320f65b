/*
 * Enumerates the Yc interface codes, each carrying a code string equal to its constant name and a
 * Chinese description. find does a linear scan to map a code string back to its constant.
 */
package com.galleto.risk.features.gateway.enums;

import com.galleto.lang.common.stereotype.enums.IEnum;

public enum EnumYcInterfaceCode implements IEnum {
    WSPT_YC_DECLARE_INFO("WSPT_YC_DECLARE_INFO", "誉存申报信息接口"),
    WSPT_YC_LEVY_INFO("WSPT_YC_LEVY_INFO", "誉存征收信息接口"),
    WSPT_YC_OVERDUE_DECLARE_INFO("WSPT_YC_OVERDUE_DECLARE_INFO", "誉存逾期申报信息接口"),
    WSPT_YC_OUTPUT_INFO("WSPT_YC_OUTPUT_INFO", "誉存销项税发票信息接口"),
    WSPT_YC_PROFIT_PAGE("WSPT_YC_PROFIT_PAGE", "誉存利润表信息接口"),
    WSPT_YC_QIANSHUI_INFO("WSPT_YC_QIANSHUI_INFO", "誉存欠税信息接口");

    private String code;
    private String desc;

    private EnumYcInterfaceCode(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return this.code;
    }

    public String getDesc() {
        return this.desc;
    }

    /**
     * Compares each constant's code to value with equals, so matching is case-sensitive and exact;
     * an unknown or null value returns null rather than throwing.
     */
    public Object find(String value) {
        for (EnumYcInterfaceCode tempEnum : values()) {
            if (tempEnum.getCode().equals(value)) {
                return tempEnum;
            }
        }

        return null;
    }
}
