/*
 * Mutable Lombok bean for a liability summary row; each type field pairs text with a separately
 * set Integer that nothing keeps consistent.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RepaymentLiabilitySummaryInfo {
    private Long id;
    private String reportCode;
    private String debtorType;
    private Integer debtorTypeEnum;
    private String liabilityType;
    private Integer liabilityTypeEnum;
    private Integer accountNum;
    private Long liabilityAmount;
    private Long balance;
}
