/*
 * A code and desc string pair bound by field access; with no setters, it is filled by
 * unmarshalling and read through the getters.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.xmlModel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class ServiceResponse {
    private String code;
    private String desc;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
