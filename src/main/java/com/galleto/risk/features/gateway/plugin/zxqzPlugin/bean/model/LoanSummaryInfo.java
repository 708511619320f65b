/*
 * Plain Lombok bean with a Long id, a reportCode, an account type, two Integer counts and three
 * Long amounts, all boxed so unset values stay null.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LoanSummaryInfo {
    private Long id;
    private String reportCode;
    private String accountType;
    private Integer orgNum;
    private Integer accountNum;
    private Long totalCreditAmount;
    private Long balance;
    private Long aveRepayIn6Months;
}
