package com.galleto.risk.features.gateway.plugin.zxqzPlugin.xmlModel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * Service_Body/response of the reply; date carries the Base64 of the gzipped report.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Response {
    private String code;
    private String msg;
    private String date;
    private String queryId;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getDate() {
        return date;
    }

    public String getQueryId() {
        return queryId;
    }
}
