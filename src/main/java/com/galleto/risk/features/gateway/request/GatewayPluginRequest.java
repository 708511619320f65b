/*
 * Mutable carrier whose three fields match the keys the tests post to the plugin entry; nothing is
 * validated here, so an absent param or data simply stays null.
 */
package com.galleto.risk.features.gateway.request;

import java.util.Map;

/**
 * 插件调用参数：{"comPath": 插件类名, "param": {...}, "data": "..."}
 */
public class GatewayPluginRequest {

    private String comPath;

    private Map<String, String> param;

    private String data;

    public String getComPath() {
        return comPath;
    }

    public void setComPath(String comPath) {
        this.comPath = comPath;
    }

    public Map<String, String> getParam() {
        return param;
    }

    public void setParam(Map<String, String> param) {
        this.param = param;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
