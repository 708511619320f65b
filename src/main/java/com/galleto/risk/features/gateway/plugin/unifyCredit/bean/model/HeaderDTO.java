/*
 * Collects the seven status and code fields of a unified credit response header; each is a string,
 * filled only through its setter and null until then, and the class declares no getters.
 */
package com.galleto.risk.features.gateway.plugin.unifyCredit.bean.model;

import java.io.Serializable;

/**
 * 统一授信返回 Service_Header/service_response
 */
public class HeaderDTO implements Serializable {

    private String status;
    private String code;
    private String desc;
    private String requester_code;
    private String requester_desc;
    private String detail_code;
    private String requester_detail_code;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * The underscores stay in the property names, so requester_code, requester_desc, detail_code
     * and requester_detail_code bind only under those exact spellings.
     */
    public void setRequester_code(String requester_code) {
        this.requester_code = requester_code;
    }

    public void setRequester_desc(String requester_desc) {
        this.requester_desc = requester_desc;
    }

    public void setDetail_code(String detail_code) {
        this.detail_code = detail_code;
    }

    public void setRequester_detail_code(String requester_detail_code) {
        this.requester_detail_code = requester_detail_code;
    }
}
