/*
 * Plain Lombok bean with a Long id, a reportCode, a type string, a boxed Integer count and a Long
 * amount.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PostpayBuArrearsSummaryInfo {
    private Long id;
    private String reportCode;
    private String buType;
    private Integer accountNum;
    private Long arrearsAmount;
}
