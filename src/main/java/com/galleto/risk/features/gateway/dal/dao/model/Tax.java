/*
 * Holds one tax payment record as plain fields: the period bounds are strings with no parsing, the
 * amount is a BigDecimal, and every setter stores its argument unchecked.
 */
package com.galleto.risk.features.gateway.dal.dao.model;

import java.math.BigDecimal;

/**
 * 征收记录：征收项目、所属期起止、实缴金额、征收品目、所属期跨越的月份数
 */
public class Tax {

    private String type;

    private String startDate;

    private String endDate;

    /**
     * BigDecimal keeps the paid amount exact, so 0.10 stays 0.10 rather than a binary
     * approximation.
     */
    private BigDecimal amt;

    private String kind;

    /**
     * A primitive, so an unset interval reads 0, whereas an unset amt reads null.
     */
    private int interval;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public BigDecimal getAmt() {
        return amt;
    }

    public void setAmt(BigDecimal amt) {
        this.amt = amt;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
