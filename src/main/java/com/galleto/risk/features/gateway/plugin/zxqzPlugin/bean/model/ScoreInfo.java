/*
 * Plain Lombok bean with a Long id, a reportCode and three boxed Integers, plus two fixed
 * explanation slots, explain1 and explain2, rather than a list.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ScoreInfo {
    private Long id;
    private String reportCode;
    private Integer digitalInterpretation;
    private Integer position;
    private Integer explainNum;
    private String explain1;
    private String explain2;
}
