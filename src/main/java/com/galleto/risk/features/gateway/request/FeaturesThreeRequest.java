/*
 * Serializable request bean with one field, globalSerialNo, which Bean Validation rejects when
 * null or empty; a whitespace-only value still passes, and the check runs only where validation is
 * triggered.
 */
package com.galleto.risk.features.gateway.request;

import java.io.Serializable;

import javax.validation.constraints.NotEmpty;

public class FeaturesThreeRequest implements Serializable {

    private static final long serialVersionUID = 5791669774341684338L;

    /**
     * 全局流水号
     */
    @NotEmpty(message = "全局流水号不能为空")
    private String globalSerialNo;

    public String getGlobalSerialNo() {
        return globalSerialNo;
    }

    public void setGlobalSerialNo(String globalSerialNo) {
        this.globalSerialNo = globalSerialNo;
    }
}
