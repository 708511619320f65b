/*
 * Holds an administrative penalty record with Lombok-generated accessors; amount is a whole-number
 * Long, dates stay strings, and any field may be null.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AdministrativePenaltyInfo {
    private Long id;
    private String reportCode;
    private String org;
    private String content;
    private Long amount;
    private String effectiveDate;
    private String expiryDate;
    private String reconsiderationResult;
}
