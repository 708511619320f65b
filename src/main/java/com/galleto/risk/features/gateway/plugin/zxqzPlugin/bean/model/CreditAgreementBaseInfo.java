/*
 * Holds a credit agreement's base fields with Lombok accessors; creditAmount, usedAmount and
 * creditLimitAmount are separate Longs, none derived from another here, and dates stay strings.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CreditAgreementBaseInfo {
    private Long id;
    private String reportCode;
    private Integer creditAgreementNo;
    private String buOrgType;
    private String buOrgCode;
    private String creditAgreementId;
    private String creditAmountUse;
    private Long creditAmount;
    private String currency;
    private String effectiveDate;
    private String expireDate;
    private String status;
    private Long usedAmount;
    private Long creditLimitAmount;
    private String creditLimitNo;
}
