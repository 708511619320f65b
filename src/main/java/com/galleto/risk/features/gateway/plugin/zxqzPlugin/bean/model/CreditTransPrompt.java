/*
 * Records, for each business type and category, an account count and the first business month as a
 * string.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CreditTransPrompt {
    private Long id;
    private String reportCode;
    private String buType;
    private String buCategory;
    private Integer accountNum;
    private String firstBuMonth;
}
