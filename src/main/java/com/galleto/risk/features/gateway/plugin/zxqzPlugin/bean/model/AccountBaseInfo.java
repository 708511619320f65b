/*
 * Holds one account's base fields from a credit report; Lombok generates a getter and setter for
 * each field, and the wrapper types stay null when a value is absent.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AccountBaseInfo {
    private Long id;
    private String reportCode;
    private Integer accountNo;
    private String accountType;
    private String buOrgType;
    private String buOrgCode;
    private String accountId;
    private Integer creditAgreementNo;
    private String buType;
    private String issuanceDate;
    private String currency;
    /**
     * Amounts are Longs and hold whole numbers only; dates stay strings.
     */
    private Long loanAmount;
    private Long accCreditAmount;
    private Long shareCreditAmount;
    private String expireDate;
    private String repaymentMethod;
    private String repaymentFrequency;
    private Integer repaymentPeriod;
    private String guaranteeMode;
    private String loanIssuanceForm;
    private String comBorrowingMark;
    private String repaymentStatus;
}
