/*
 * Carries one outbound request for the external data platform: the constructor sets all eight
 * fields at once and only getters follow, so nothing in this class changes an instance after it is
 * built.
 */
package com.galleto.risk.features.gateway.job.req;

/**
 * 外数平台请求报文：data 为业务数据，serviceName 为服务码
 */
public class EdmsRequest {

    private String requestId;
    private Data data;
    private String entity;
    private String serviceName;
    private int timeout;
    private String token;
    private String type;
    private String udspUser;

    /**
     * Arguments are stored as given with no null or range checks; timeout is a primitive int and
     * so always holds a number, while a null token or data passes through unchanged.
     */
    public EdmsRequest(String requestId, Data data, String entity, String serviceName, int timeout, String token,
            String type, String udspUser) {
        this.requestId = requestId;
        this.data = data;
        this.entity = entity;
        this.serviceName = serviceName;
        this.timeout = timeout;
        this.token = token;
        this.type = type;
        this.udspUser = udspUser;
    }

    public String getRequestId() {
        return requestId;
    }

    public Data getData() {
        return data;
    }

    public String getEntity() {
        return entity;
    }

    public String getServiceName() {
        return serviceName;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getUdspUser() {
        return udspUser;
    }
}
