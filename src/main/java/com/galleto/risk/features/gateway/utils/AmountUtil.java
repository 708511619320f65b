/*
 * Plain mutable holder for nine BigDecimal amounts, five named Qtr1 to Qtr5 and four Anl1 to Anl4,
 * each with a getter and setter and no computation.
 */
package com.galleto.risk.features.gateway.utils;

import java.math.BigDecimal;

/**
 * Every field starts null, and a getter on an unset field returns null, so calling add or
 * compareTo on that result throws NullPointerException.
 */
public class AmountUtil {
    /**
     * BigDecimal.equals also compares scale, so 1.0 and 1.00 differ under equals yet are equal
     * under compareTo; use compareTo when comparing these amounts.
     */
    private BigDecimal amountQtr1;
    private BigDecimal amountQtr2;
    private BigDecimal amountQtr3;
    private BigDecimal amountQtr4;
    private BigDecimal amountQtr5;
    private BigDecimal amountAnl1;
    private BigDecimal amountAnl2;
    private BigDecimal amountAnl3;
    private BigDecimal amountAnl4;

    public BigDecimal getAmountQtr1() {
        return amountQtr1;
    }

    /**
     * BigDecimal is immutable, so storing the caller's reference needs no copy.
     */
    public void setAmountQtr1(BigDecimal amountQtr1) {
        this.amountQtr1 = amountQtr1;
    }

    public BigDecimal getAmountQtr2() {
        return amountQtr2;
    }

    public void setAmountQtr2(BigDecimal amountQtr2) {
        this.amountQtr2 = amountQtr2;
    }

    public BigDecimal getAmountQtr3() {
        return amountQtr3;
    }

    public void setAmountQtr3(BigDecimal amountQtr3) {
        this.amountQtr3 = amountQtr3;
    }

    public BigDecimal getAmountQtr4() {
        return amountQtr4;
    }

    public void setAmountQtr4(BigDecimal amountQtr4) {
        this.amountQtr4 = amountQtr4;
    }

    public BigDecimal getAmountAnl1() {
        return amountAnl1;
    }

    public void setAmountAnl1(BigDecimal amountAnl1) {
        this.amountAnl1 = amountAnl1;
    }

    public BigDecimal getAmountAnl2() {
        return amountAnl2;
    }

    public void setAmountAnl2(BigDecimal amountAnl2) {
        this.amountAnl2 = amountAnl2;
    }

    public BigDecimal getAmountAnl3() {
        return amountAnl3;
    }

    public void setAmountAnl3(BigDecimal amountAnl3) {
        this.amountAnl3 = amountAnl3;
    }

    public BigDecimal getAmountAnl4() {
        return amountAnl4;
    }

    public void setAmountAnl4(BigDecimal amountAnl4) {
        this.amountAnl4 = amountAnl4;
    }

    public BigDecimal getAmountQtr5() {
        return amountQtr5;
    }

    public void setAmountQtr5(BigDecimal amountQtr5) {
        this.amountQtr5 = amountQtr5;
    }
}
