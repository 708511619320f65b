/*
 * Holds the customer name and number supplied for a manual run as plain mutable fields, both null
 * until set and not validated.
 */
package com.galleto.risk.features.gateway.job.req;

/**
 * 手动请求参数
 */
public class ManualRequest {

    private String customerName;

    private String customerNo;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }
}
