/*
 * Holds one large instalment entry for an account number, with the instalment and used amounts as
 * Longs and the dates as strings.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LargeAmountInstalmentInfo {
    private Long id;
    private String reportCode;
    private Integer accountNo;
    private Long instalmentAmount;
    private String effectiveDate;
    private String expireDate;
    private Long usedAmount;
}
