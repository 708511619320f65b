/*
 * Plain Lombok bean for one account row: an id, a reportCode, text fields and a Long arrears
 * amount, with the 24-month payment record kept as a single string.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PostpaidBuInfo {
    private Long id;
    private String reportCode;
    private String accountType;
    private String orgName;
    private String buType;
    private String openingDate;
    private String status;
    private Long arrearsAmount;
    private String bookkeepingMonth;
    private String paymentRecordsIn24Months;
}
