/*
 * Plain Lombok bean with a Long id, a reportCode, an Integer accountNo, and begin and end dates
 * kept as strings.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RepayInfoIn24Month {
    private Long id;
    private String reportCode;
    private Integer accountNo;
    private String beginDate;
    private String endDate;
}
