/*
 * Plain Lombok bean with a Long id, a reportCode, text fields and one Long income figure, plus
 * three date fields kept as unparsed strings.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MinLivingSecurityInfo {
    private Long id;
    private String reportCode;
    private String type;
    private String location;
    private String workUnit;
    private Long familyMonthlyIncome;
    private String applyDate;
    private String approveDate;
    private String updateDate;
}
