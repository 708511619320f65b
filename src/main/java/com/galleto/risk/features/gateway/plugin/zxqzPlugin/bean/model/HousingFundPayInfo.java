/*
 * Holds one housing fund payment record with Lombok accessors; the unit and personal ratios are
 * Integers, the monthly amount is a Long, and months and dates are strings.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class HousingFundPayInfo {
    private Long id;
    private String reportCode;
    private String payArea;
    private String date;
    private String state;
    private String firstMonth;
    private String lastMonth;
    private Integer unitRatio;
    private Integer selfRatio;
    private Long monthlyAmount;
    private String unit;
    private String updateDate;
}
