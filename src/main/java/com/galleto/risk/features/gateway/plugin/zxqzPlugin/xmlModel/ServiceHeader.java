/*
 * Holds the header of a service message for JAXB. getRequestbody fills the time, the serial number
 * and five identifier fields, and leaves pservice_sn and the nested ServiceResponse unset, so they
 * are null there.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.xmlModel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * Field access makes each snake_case field name the element name, so renaming a field to Java
 * style would change the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ServiceHeader {
    /**
     * When built by getRequestbody, service_time is a 14-digit yyyyMMddHHmmss string and
     * service_sn is the prefix-plus-sixteen-digit value from ServiceSnGenerator.
     */
    private String service_time;
    private String service_sn;
    private String service_id;
    private String branch_id;
    private String requester_id;
    private String channel_id;
    private String version_id;
    /**
     * Null fields such as this one are omitted from the marshalled output, since no nillable
     * setting is given.
     */
    private String pservice_sn;
    /**
     * The annotation names this element service_response, matching the other snake_case elements
     * while the Java field stays camelCase.
     */
    @XmlElement(name = "service_response")
    private ServiceResponse serviceResponse;

    public String getService_time() {
        return service_time;
    }

    public void setService_time(String service_time) {
        this.service_time = service_time;
    }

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

    public String getPservice_sn() {
        return pservice_sn;
    }

    public void setPservice_sn(String pservice_sn) {
        this.pservice_sn = pservice_sn;
    }

    public ServiceResponse getServiceResponse() {
        return serviceResponse;
    }

    public void setServiceResponse(ServiceResponse serviceResponse) {
        this.serviceResponse = serviceResponse;
    }
}
