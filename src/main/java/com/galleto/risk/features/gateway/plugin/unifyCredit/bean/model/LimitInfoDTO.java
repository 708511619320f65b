/*
 * Serializable record of one limit entry: two ids, three amounts, a validity window and a status,
 * all kept as strings. No arithmetic or checks happen here, so available_amount is not derived
 * from total_amount and used_amount, and nothing enforces that the start precedes the end. Callers
 * that need numbers or times must parse these values and handle null or malformed text themselves.
 */
package com.galleto.risk.features.gateway.plugin.unifyCredit.bean.model;

import java.io.Serializable;

public class LimitInfoDTO implements Serializable {

    private static final long serialVersionUID = 5497079422373549672L;

    private String node_id;
    private String cust_limit_id;
    /**
     * Amounts are plain text, so the source's format survives unchanged; for example "1000.00" is
     * not normalised to 1000.
     */
    private String total_amount;
    private String used_amount;
    private String available_amount;
    private String effective_start_time;
    private String effective_end_time;
    private String limit_status;

    public String getNode_id() {
        return node_id;
    }

    public void setNode_id(String node_id) {
        this.node_id = node_id;
    }

    public String getCust_limit_id() {
        return cust_limit_id;
    }

    public void setCust_limit_id(String cust_limit_id) {
        this.cust_limit_id = cust_limit_id;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getUsed_amount() {
        return used_amount;
    }

    public void setUsed_amount(String used_amount) {
        this.used_amount = used_amount;
    }

    public String getAvailable_amount() {
        return available_amount;
    }

    public void setAvailable_amount(String available_amount) {
        this.available_amount = available_amount;
    }

    public String getEffective_start_time() {
        return effective_start_time;
    }

    public void setEffective_start_time(String effective_start_time) {
        this.effective_start_time = effective_start_time;
    }

    public String getEffective_end_time() {
        return effective_end_time;
    }

    public void setEffective_end_time(String effective_end_time) {
        this.effective_end_time = effective_end_time;
    }

    public String getLimit_status() {
        return limit_status;
    }

    public void setLimit_status(String limit_status) {
        this.limit_status = limit_status;
    }
}
