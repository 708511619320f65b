/*
 * Mutable bean for one liability entry of a report, with Lombok-generated getters and setters on
 * every field and no defaults.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RepaymentLiabilityInfo {
    private Long id;
    private String reportCode;
    private String debtorType;
    private String buOrgType;
    private String buOrgCode;
    private String buType;
    /**
     * Dates are plain Strings here, so no format, and no ordering between issuanceDate and
     * expireDate, is checked.
     */
    private String issuanceDate;
    private String expireDate;
    private String responsiblePType;
    private String contractNo;
    private Long liabilityAmount;
    private String currency;
    private Long balance;
    private String fiveCategories;
    private Integer fiveCategoriesEnum;
    private String accountType;
    private String repayStatus;
    private Integer overdueMonthNum;
    private String reportDate;
}
