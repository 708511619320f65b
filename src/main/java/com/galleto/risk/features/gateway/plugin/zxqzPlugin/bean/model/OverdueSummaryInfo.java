/*
 * Plain Lombok bean with an id, a reportCode and an account type, plus boxed Integer counts and a
 * Long amount, so absent values remain null rather than zero.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OverdueSummaryInfo {
    private Long id;
    private String reportCode;
    private String accountType;
    private Integer accountNum;
    private Integer month;
    private Long monthlyMaxOverdueAmount;
    private Integer maxOverdueMonth;
}
