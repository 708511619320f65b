/*
 * Receives the body of a unified credit response: the setters fill check_result, the two error
 * fields and the two lists, and the class declares no getters.
 */
package com.galleto.risk.features.gateway.plugin.unifyCredit.bean;

import com.galleto.risk.features.gateway.plugin.unifyCredit.bean.model.LimitInfoDTO;
import com.galleto.risk.features.gateway.plugin.unifyCredit.bean.model.ProductInfoDTO;

import java.io.Serializable;
import java.util.List;

/**
 * 统一授信返回 Service_Body/response
 */
public class UnifyCreditBody implements Serializable {

    private String check_result;
    private String error_code;
    private String error_msg;
    private List<LimitInfoDTO> limitInfos;
    private List<ProductInfoDTO> productInfos;

    /**
     * Underscored setter names keep the underscores in the property names, so a binder that
     * matches by property name needs check_result, error_code and error_msg spelled exactly.
     */
    public void setCheck_result(String check_result) {
        this.check_result = check_result;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    /**
     * Keeps the caller's list reference, not a copy.
     */
    public void setLimitInfos(List<LimitInfoDTO> limitInfos) {
        this.limitInfos = limitInfos;
    }

    public void setProductInfos(List<ProductInfoDTO> productInfos) {
        this.productInfos = productInfos;
    }
}
