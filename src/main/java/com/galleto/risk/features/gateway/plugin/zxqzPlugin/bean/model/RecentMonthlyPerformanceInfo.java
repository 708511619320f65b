/*
 * Carries one record with report, account and month fields as a mutable bean; Lombok generates a
 * getter and setter for every field, and nothing assigns defaults, so each field stays null until
 * it is set.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RecentMonthlyPerformanceInfo {
    private Long id;
    private String reportCode;
    private Integer accountNo;
    private String month;
    private String accountStatus;
    private Long balance;
    private Long usedAmount;
    private Long unissuedInstallmentBalance;
    private String fiveCategories;
    /**
     * fiveCategories and fiveCategoriesEnum are set independently, and nothing in this class keeps
     * the text and the integer in step.
     */
    private Integer fiveCategoriesEnum;
    private Integer leftoverRepayPeriod;
    private String repayDate;
    private Long currentMonthRepayAmount;
    private Long currentMonthActualRepayAmount;
    private String lastRepayDate;
    private Integer currentOverduePeriod;
    private Long currentOverdueAmount;
    private Long over31T60DUnpaidPrincipal;
    private Long over61T90DUnpaidPrincipal;
    private Long over91T180DUnpaidPrincipal;
    private Long over180DGtUnpaidPrincipal;
    private Long over180DGtUnpaidBalance;
    private Long aveUsedAmountIn6Months;
    private Long aveOverdraftBalanceIn6Months;
    private Long maxUsedAmount;
    private Long maxOverdraftBalance;
    private String reportDate;
}
