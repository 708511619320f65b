/*
 * Enumerates the Yc parameter value codes for the financial and tax indicators, each holding a
 * code string identical to its constant name plus a Chinese description of the indicator. The find
 * method maps a code string back to its constant by scanning values().
 */
package com.galleto.risk.features.gateway.enums;

import com.galleto.lang.common.stereotype.enums.IEnum;

public enum EnumYcParamValueCode implements IEnum {
    WSPT_YCKCED_OVERDUE_REPORT_COUNT_12M("WSPT_YCKCED_OVERDUE_REPORT_COUNT_12M", "财务指标近12个月逾期申报次数"),
    WSPT_YCKCED_FIRST_TAX_TIME_12M("WSPT_YCKCED_FIRST_TAX_TIME_12M", "财务指标首次有收入报税时间距今月份数"),
    WSPT_YCKCED_SALE_VARIABLE_COEFFICIENT("WSPT_YCKCED_SALE_VARIABLE_COEFFICIENT", "财务指标近12个月销售额变异系数"),
    WSPT_YCKCED_TAX_REVENUE_GROWTH_RATE("WSPT_YCKCED_TAX_REVENUE_GROWTH_RATE", "财报近12个月纳税额增长率"),
    WSPT_YCKCED_SALE_REVENUE_TAXATION_INCOME("WSPT_YCKCED_SALE_REVENUE_TAXATION_INCOME", "财务指标财报销售收入与税务报税收入之比"),
    WSPT_YCKCED_TAX_OVERDUE_COUNT("WSPT_YCKCED_TAX_OVERDUE_COUNT", "财税指标近3年欠税记录数"),
    WSPT_YCKCED_TAX_OVERDUE_BALANCE("WSPT_YCKCED_TAX_OVERDUE_BALANCE", "财税指标当前有欠税余额"),
    WSPT_YCKCED_FINANCIAL_ADMINISTRATOR_COUNT_Y("WSPT_YCKCED_FINANCIAL_ADMINISTRATOR_COUNT_Y", "财务指标近3年财务负责人更换次数");

    private String code;
    private String desc;

    private EnumYcParamValueCode(String code, String desc) {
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
     * Scans all eight constants in declaration order and returns the first whose code equals value
     * exactly, or null when none match, including when value is null; callers receive Object and
     * must cast.
     */
    public Object find(String value) {
        for (EnumYcParamValueCode tempEnum : values()) {
            if (tempEnum.getCode().equals(value)) {
                return tempEnum;
            }
        }

        return null;
    }
}
