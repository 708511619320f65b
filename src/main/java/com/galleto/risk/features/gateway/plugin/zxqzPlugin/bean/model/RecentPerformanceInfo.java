/*
 * Mutable bean for a single account performance record of a report; Lombok generates accessors for
 * all fields, which start out null.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RecentPerformanceInfo {
    private Long id;
    private String reportCode;
    private Integer accountNo;
    private String accountStatus;
    private String closeDate;
    private String transferMonth;
    private Long balance;
    private String lastRepayDate;
    private Long lastRepayAmount;
    private String fiveCategories;
    /**
     * Set separately from fiveCategories, so the two values can disagree.
     */
    private Integer fiveCategoriesEnum;
    private String repaymentStatus;
    private String reportDate;
}
