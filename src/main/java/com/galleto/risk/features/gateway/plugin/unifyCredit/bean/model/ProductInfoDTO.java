/*
 * Holds one product limit entry from a unified credit response; all ten fields are strings set
 * through setters only, and nothing in this class reads them back.
 */
package com.galleto.risk.features.gateway.plugin.unifyCredit.bean.model;

import java.io.Serializable;

/**
 * 统一授信返回的产品额度信息 product_with_amt_info_dto_list
 */
public class ProductInfoDTO implements Serializable {

    private String node_id;
    private String cust_limit_id;
    private String product_id;
    /**
     * Amounts stay text, so a value such as "1000.00" is neither parsed nor checked, and total,
     * used and available are not reconciled against one another here.
     */
    private String total_amount;
    private String used_amount;
    private String available_amount;
    /**
     * Start and end times are kept as the received text, with no date parsing.
     */
    private String effective_start_time;
    private String effective_end_time;
    private String line_flag;
    private String limit_status;

    /**
     * Underscored setter names give property names such as node_id and cust_limit_id, underscores
     * included.
     */
    public void setNode_id(String node_id) {
        this.node_id = node_id;
    }

    public void setCust_limit_id(String cust_limit_id) {
        this.cust_limit_id = cust_limit_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public void setUsed_amount(String used_amount) {
        this.used_amount = used_amount;
    }

    public void setAvailable_amount(String available_amount) {
        this.available_amount = available_amount;
    }

    public void setEffective_start_time(String effective_start_time) {
        this.effective_start_time = effective_start_time;
    }

    public void setEffective_end_time(String effective_end_time) {
        this.effective_end_time = effective_end_time;
    }

    public void setLine_flag(String line_flag) {
        this.line_flag = line_flag;
    }

    public void setLimit_status(String limit_status) {
        this.limit_status = limit_status;
    }
}
