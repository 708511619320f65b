/*
 * Summarizes one info type as a record count and a whole-number amount, with Lombok accessors.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CommonSummaryInfo {
    private Long id;
    private String reportCode;
    private String infoType;
    private Integer recordNum;
    private Long amount;
}
