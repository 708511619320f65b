/*
 * Plain Lombok bean with a Long id, a reportCode, taxBureau text, a Long amount and a date string.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TaxArrearsRecord {
    private Long id;
    private String reportCode;
    private String taxBureau;
    private Long amount;
    private String date;
}
