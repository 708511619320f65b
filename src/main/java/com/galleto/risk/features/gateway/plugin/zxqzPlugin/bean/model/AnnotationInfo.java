/*
 * Holds one annotation on a report record, with type, content and add date as strings and Lombok
 * accessors.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AnnotationInfo {
    private Long id;
    private String reportCode;
    private Long relationId;
    private String type;
    private String content;
    private String addDate;
}
