/*
 * Holds one employment entry of a credit report with Lombok-generated getters and setters; every
 * descriptive field is a string, entryYear and updateDate included.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CareerInfo {
    private Long id;
    private String reportCode;
    private String status;
    private String workUnit;
    private String unitNature;
    private String industry;
    private String unitAddress;
    private String unitTelphone;
    private String career;
    private String job;
    private String title;
    private String entryYear;
    private String updateDate;
}
