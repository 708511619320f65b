/*
 * Summarizes bad debt as an account count and a whole-number balance, with Lombok accessors.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BadDebtSummaryInfo {
    private Long id;
    private String reportCode;
    private Integer accountNum;
    private Long balance;
}
