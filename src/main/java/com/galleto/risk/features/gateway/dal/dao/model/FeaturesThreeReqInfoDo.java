/*
 * Maps one row of features_three_req_info through JPA annotations: each column has a String or
 * Date field with a plain getter and setter, and ID is the primary key. The setters store values
 * as given with no checks, so the customer type and status codes are whatever text the caller
 * sets.
 */
package com.galleto.risk.features.gateway.dal.dao.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 三方数据采集指令，每行一个客户；EXECUTE_STATUS 02 成功，03 失败
 */
@Table(name = "features_three_req_info")
public class FeaturesThreeReqInfoDo implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "ID")
    private String id;

    /**
     * 客户名称
     */
    @Column(name = "CUSTOMER_NAME")
    private String customerName;

    /**
     * 证件号码或统一社会信用代码
     */
    @Column(name = "CUSTOMER_NO")
    private String customerNo;

    /**
     * 客户类型：01 个人，02 企业
     */
    @Column(name = "CUSTOMER_TYPE")
    private String customerType;

    /**
     * 执行状态
     */
    @Column(name = "EXECUTE_STATUS")
    private String executeStatus;

    /**
     * 失败原因
     */
    @Column(name = "FAIL_REASON")
    private String failReason;

    /**
     * 更新时间
     */
    @Column(name = "UPDATE_TIME")
    private Date updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getExecuteStatus() {
        return executeStatus;
    }

    /**
     * Accepts any string; nothing here limits it to the documented codes.
     */
    public void setExecuteStatus(String executeStatus) {
        this.executeStatus = executeStatus;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    /**
     * Stores the given Date reference itself, so later changes to that object show up in this
     * record.
     */
    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
