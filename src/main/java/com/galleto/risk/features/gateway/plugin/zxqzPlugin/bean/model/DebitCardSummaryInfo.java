/*
 * Summarizes one account type across organizations with Lombok accessors: counts are Integers, and
 * credit amounts, including the per-organization maximum and minimum, are whole-number Longs.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DebitCardSummaryInfo {
    private Long id;
    private String reportCode;
    private String accountType;
    private Integer orgNum;
    private Integer accountNum;
    private Long totalCreditAmount;
    private Long orgMaxCreditAmount;
    private Long orgMinCreditAmount;
    private Long usedAmount;
    private Long aveUsedAmountIn6Months;
}
