/*
 * Holds seven string values, from service_sn to service_time, plus a nested HeaderDTO under
 * headerBody, and is paired with UnifyCreditBody inside UnifyCreditResponse. Every accessor only
 * stores or returns its field, with no parsing, trimming or validation, so service_time stays raw
 * text and any field may be null until it is set.
 */
package com.galleto.risk.features.gateway.plugin.unifyCredit.bean;

import com.galleto.risk.features.gateway.plugin.unifyCredit.bean.model.HeaderDTO;

import java.io.Serializable;

/**
  * 业务授信子系统Header实体
  */
public class UnifyCreditHeader implements Serializable {

    /**
     * The fixed serialVersionUID keeps previously serialized instances readable after recompiling;
     * changing it makes those instances fail to deserialize.
     */
    private static final long serialVersionUID = 3319899942801621998L;

    private String service_sn;
    private String service_id;
    private String branch_id;
    private String requester_id;
    private String channel_id;
    private String version_id;
    private String service_time;

    /**
     * Stored and returned as the same reference, so the header shares this object with whoever set
     * it.
     */
    private HeaderDTO headerBody;


    public String getService_sn() {
        return service_sn;
    }

    public void setService_sn(String service_sn) {
        this.service_sn = service_sn;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    public String getRequester_id() {
        return requester_id;
    }

    public void setRequester_id(String requester_id) {
        this.requester_id = requester_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getVersion_id() {
        return version_id;
    }

    public void setVersion_id(String version_id) {
        this.version_id = version_id;
    }

    public String getService_time() {
        return service_time;
    }

    public void setService_time(String service_time) {
        this.service_time = service_time;
    }

    public HeaderDTO getHeaderBody() {
        return headerBody;
    }

    public void setHeaderBody(HeaderDTO headerBody) {
        this.headerBody = headerBody;
    }
}
