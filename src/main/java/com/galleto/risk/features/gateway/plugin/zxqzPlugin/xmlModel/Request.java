/*
 * Carries the body of an outgoing request message; CommonUtils.getRequestbody sets all nine fields
 * from the JSON input and JAXB marshals the object inside ServiceBody.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.xmlModel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * With FIELD access JAXB reads the private fields directly, so each field name is the XML element
 * name; renaming a field changes the message, while the getters and setters play no part in it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Request {
    private String certName;
    private String certType;
    private String certNum;
    private String qryReason;
    private String strategy;
    /**
     * Kept as a String; getRequestbody defaults it to "1" when the JSON value is blank, so a
     * message built there always contains this element.
     */
    private String validDays;
    private String sysCode;
    private String productId;
    private String oriUserId;

    public String getCertName() {
        return certName;
    }

    public void setCertName(String certName) {
        this.certName = certName;
    }

    public String getCertType() {
        return certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public String getCertNum() {
        return certNum;
    }

    public void setCertNum(String certNum) {
        this.certNum = certNum;
    }

    public String getQryReason() {
        return qryReason;
    }

    public void setQryReason(String qryReason) {
        this.qryReason = qryReason;
    }

    public String getStrategy() {
        return strategy;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public String getValidDays() {
        return validDays;
    }

    public void setValidDays(String validDays) {
        this.validDays = validDays;
    }

    public String getSysCode() {
        return sysCode;
    }

    public void setSysCode(String sysCode) {
        this.sysCode = sysCode;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getOriUserId() {
        return oriUserId;
    }

    public void setOriUserId(String oriUserId) {
        this.oriUserId = oriUserId;
    }
}
