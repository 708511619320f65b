/*
 * Plain Lombok bean holding a Long id, a reportCode, two text fields and a boxed Integer that
 * stays null when unset.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OtherAnnotationInfo {
    private Long id;
    private String reportCode;
    private String type;
    private String tag;
    private Integer typeNum;
}
