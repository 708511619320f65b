/*
 * Plain Lombok bean with a Long id, a reportCode, an Integer accountNo, text type, date and detail
 * fields, an Integer month count and a Long amount.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SpecialTransInfo {
    private Long id;
    private String reportCode;
    private Integer accountNo;
    private String type;
    private String happenDate;
    private Integer changeMonths;
    private Long amount;
    private String detailDesc;
}
