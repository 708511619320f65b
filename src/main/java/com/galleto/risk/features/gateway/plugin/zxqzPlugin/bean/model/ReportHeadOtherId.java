/*
 * Plain Lombok bean that pairs a reportCode with one extra idNo and idType, plus a Long id.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ReportHeadOtherId {
    private Long id;
    private String reportCode;
    private String idNo;
    private String idType;
}
