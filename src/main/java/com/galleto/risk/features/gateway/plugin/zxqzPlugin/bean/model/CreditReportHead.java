/*
 * Holds a credit report's header with Lombok accessors; reportTime and createTime are
 * java.util.Date values while the anti-fraud dates stay strings, and antiFraudFlag is an Integer
 * rather than a boolean.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CreditReportHead {
    private Long id;
    private String reportCode;
    private Date reportTime;
    private String queriedName;
    private String queriedIdType;
    private String queriedIdNo;
    private String queryOrgcode;
    private String queryReason;
    private Integer otherIdsNum;
    private Integer antiFraudFlag;
    private String antiFraudPhone;
    private String antiFraudEffectiveDate;
    private String antiFraudExpiryDate;
    private Integer reportObjectionNum;
    private Date createTime;
}
