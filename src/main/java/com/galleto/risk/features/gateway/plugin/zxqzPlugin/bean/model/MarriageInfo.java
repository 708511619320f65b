/*
 * Plain Lombok bean holding a Long id, a reportCode and six text fields, each with a generated
 * getter and setter and none validated.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MarriageInfo {
    private Long id;
    private String reportCode;
    private String maritalStatus;
    private String spouseName;
    private String spouseIdType;
    private String spouseIdNo;
    private String spouseWorkUnit;
    private String spousePhone;
}
