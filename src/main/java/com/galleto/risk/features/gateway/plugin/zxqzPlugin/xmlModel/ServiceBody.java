/*
 * Holds the request and response children of Service_Body, bound by field to elements named after
 * the fields; only writing the request and reading the response are exposed.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.xmlModel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class ServiceBody {
    private Request request;
    private Response response;

    public void setRequest(Request request) {
        this.request = request;
    }

    public Response getResponse() {
        return response;
    }
}
