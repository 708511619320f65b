/*
 * Plain Lombok bean holding a Long id, a reportCode and nine text fields, birthday among them as
 * an unparsed string, with a generated getter and setter for each.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PersonalInfo {
    private Long id;
    private String reportCode;
    private String sex;
    private String birthday;
    private String education;
    private String academicDegree;
    private String employment;
    private String email;
    private String postalAddress;
    private String nationality;
    private String residenceAddress;
}
