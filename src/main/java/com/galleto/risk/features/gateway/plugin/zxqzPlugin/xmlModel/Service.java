/*
 * JAXB root of the XML envelope: a Service element whose Service_Header and Service_Body children
 * bind straight to the two fields through field access, so the accessors below serve Java callers
 * and are not used for binding.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.xmlModel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Service")
@XmlAccessorType(XmlAccessType.FIELD)
public class Service {
    @XmlElement(name = "Service_Header")
    private ServiceHeader serviceHeader;
    @XmlElement(name = "Service_Body")
    private ServiceBody serviceBody;

    public ServiceHeader getServiceHeader() {
        return serviceHeader;
    }

    public void setServiceHeader(ServiceHeader serviceHeader) {
        this.serviceHeader = serviceHeader;
    }

    public ServiceBody getServiceBody() {
        return serviceBody;
    }

    public void setServiceBody(ServiceBody serviceBody) {
        this.serviceBody = serviceBody;
    }
}
