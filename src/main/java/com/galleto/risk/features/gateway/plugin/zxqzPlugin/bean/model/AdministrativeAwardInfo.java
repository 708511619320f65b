/*
 * Stores an administrative award's issuing org, content and validity months as strings, with
 * Lombok accessors for each field.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AdministrativeAwardInfo {
    private Long id;
    private String reportCode;
    private String org;
    private String content;
    private String effectiveMonth;
    private String expireMonth;
}
