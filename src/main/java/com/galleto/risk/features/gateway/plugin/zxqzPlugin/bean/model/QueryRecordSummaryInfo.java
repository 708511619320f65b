/*
 * Plain Lombok bean holding a Long id, a reportCode and eight boxed Integer counts over one-month
 * and two-year windows; any count that was never set reads as null, not zero.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class QueryRecordSummaryInfo {
    private Long id;
    private String reportCode;
    private Integer loanQueryOrgNumIn1Month;
    private Integer creditCardQueryOrgNumIn1Month;
    private Integer loanQueryNumIn1Month;
    private Integer creditCardQueryNumIn1Month;
    private Integer selfQueryNumIn1Month;
    private Integer postLoanQueryNumIn2Year;
    private Integer guaranteeQueryNumIn2Year;
    private Integer buRealnameQueryNumIn2Year;
}
