/*
 * Holds one civil judgment record with Lombok accessors: court, cause, result and dates as
 * strings, and the target amount as a whole-number Long.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CivilJudgmentInfo {
    private Long id;
    private String reportCode;
    private String court;
    private String actionCause;
    private String date;
    private String closingMode;
    private String result;
    private String effectiveDate;
    private String target;
    private Long targetAmount;
}
