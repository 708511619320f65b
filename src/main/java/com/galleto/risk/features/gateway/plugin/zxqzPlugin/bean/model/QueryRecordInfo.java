/*
 * Plain Lombok bean with a Long id, a reportCode and four text fields, queryDate among them as a
 * string.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class QueryRecordInfo {
    private Long id;
    private String reportCode;
    private String queryDate;
    private String orgType;
    private String orgCode;
    private String reason;
}
