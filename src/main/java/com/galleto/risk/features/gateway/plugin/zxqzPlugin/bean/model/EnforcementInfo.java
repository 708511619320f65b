/*
 * Holds one enforcement case with Lombok accessors: the applied-for and executed targets each come
 * as a text description plus a whole-number Long amount, and dates stay strings.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class EnforcementInfo {
    private Long id;
    private String reportCode;
    private String court;
    private String actionCause;
    private String date;
    private String closingMode;
    private String state;
    private String closingDate;
    private String applyTarget;
    private Long applyTargetAmount;
    private String executedTarget;
    private Long executedTargetAmount;
}
