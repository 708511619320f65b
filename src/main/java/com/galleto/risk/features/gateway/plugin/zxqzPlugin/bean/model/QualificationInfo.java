/*
 * Plain Lombok bean holding a Long id, a reportCode and seven text fields, with its three month
 * fields stored as unparsed strings.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class QualificationInfo {
    private Long id;
    private String reportCode;
    private String name;
    private String org;
    private String level;
    private String orgLocation;
    private String receiveMonth;
    private String expireMonth;
    private String revokeMonth;
}
