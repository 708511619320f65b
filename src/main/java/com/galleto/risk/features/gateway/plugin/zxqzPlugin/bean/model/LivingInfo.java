/*
 * Plain Lombok bean holding a Long id, a reportCode and five text fields, updateDate among them as
 * an unparsed string.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LivingInfo {
    private Long id;
    private String reportCode;
    private String status;
    private String address;
    private String telphone;
    private String updateDate;
}
