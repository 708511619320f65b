/*
 * Plain Lombok bean holding a Long id, a reportCode and four text fields, with a getter and setter
 * generated for each.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LastQueryRecordInfo {
    private Long id;
    private String reportCode;
    private String date;
    private String orgType;
    private String orgCode;
    private String reason;
}
