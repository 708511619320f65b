/*
 * Posts the request body to the URL given in param, parses the JSON reply, and keeps only the
 * usable entries of its "records" array before returning the result as a string. Headers come from
 * the "Content-Type" and "charset" entries of param, and the same charset encodes the body. The
 * client is built once per call and holds no state between calls. Any failure inside the try block
 * reaches the caller as a GalletoException that wraps the cause.
 */
package com.galleto.risk.features.gateway.plugin.wsptPlugin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.galleto.risk.common.exception.GalletoException;
import com.galleto.lang.common.utils.StringUtil;
import com.galleto.risk.common.util.WebClient;
import com.galleto.risk.features.gateway.facade.plugins.GatewayOutPlugin;
import com.galleto.risk.features.gateway.utils.WebClientUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WsptDriverPlugin implements GatewayOutPlugin{
    private static final Logger log = LoggerFactory.getLogger(WsptDriverPlugin.class);

    public WsptDriverPlugin () {}
    /**
     * 固定入参参数示例：
     * 方式一：必填参数json封装字段参数名key为comPath、param、data
     * {
     * "comPath": "com.galleto.risk.features.gateway.plugin.wsptPlugin.WsptDriverPlugin",
     * "param":
     *          {
     *              "url":"调用方URL地址","用户名":"CMS","系统标识":"WSPT"
     *          },
     *  "data":"请求报文串",
     * }
     * 方式二:适用于组件接口无需业务参数key:value,仅需填写组件全路径,comPath字段参数名key为comPath
     * {"comPath": "com.galleto.risk.features.gateway.plugin.wsptPlugin.WsptDriverPlugin"}
     * @return String
     */
    @Override
    public String loadData(String comPath, Map<String, String> param, String data) {
        log.info("开始请求外数平台接口，接口class文件包路径：[com.galleto.risk.features.gateway.plugin.wsptPlugin.WsptDriverPlugin]");
        // Stays as an empty object when the reply is blank, so a blank reply returns "{}".
        JSONObject jsonObject = new JSONObject();

        String url=param.get("url");
        Map<String, String> reqHeader = new HashMap<>();
        reqHeader.put("Content-Type",param.get("Content-Type"));
        String charset=param.get("charset");
        reqHeader.put("Charset",charset);
        // The client is built before the try block, so an exception thrown here reaches the caller
        // without the GalletoException wrapper.
        WebClient webClient = WebClient.newInstance(url)
                .build(charset)
                .build(WebClientUtil.toWebHear(reqHeader));

        try {
            String ext_plugin_connect_timeout = param.get("ext_plugin_connect_timeout");
            String ext_plugin_read_timeout = param.get("ext_plugin_read_timeout");
            // Both timeouts default to 50000 unless param gives a non-blank value. A non-numeric
            // value throws, and the catch passes the failure on to the caller.
            int connectTimeout = 50000;
            int readTimeout = 50000;
            if(StringUtil.isNotBlank(ext_plugin_connect_timeout)){
                connectTimeout = Integer.parseInt(ext_plugin_connect_timeout);
            }
            if(StringUtil.isNotBlank(ext_plugin_read_timeout)){
                readTimeout = Integer.parseInt(ext_plugin_read_timeout);
            }

            // The body is encoded with the charset from param, the same value that is sent in the
            // Charset header.
            String respData = webClient.doPost(data.getBytes(charset), connectTimeout, readTimeout);

            if(StringUtil.isNotBlank(respData)){
                jsonObject = JSON.parseObject(respData);
                // The reply goes back unchanged when it has no fields; String.valueOf turns a null
                // parse result into the text "null".
                if (jsonObject == null || jsonObject.isEmpty()) {
                    return String.valueOf(jsonObject);
                }
                JSONArray records = jsonObject.getJSONArray("records");
                if (records==null || records.size()<=0) {
                    return String.valueOf(jsonObject);
                }
                // Only records that are non-empty objects holding a non-empty edmsRspData object
                // are kept, in their original order.
                List<Object> list = Lists.newArrayList();
                for (int i = 0; i < records.size(); i++) {
                    JSONObject recordObject = records.getJSONObject(i);
                    if (recordObject == null || recordObject.isEmpty()) {
                        continue;
                    }
                    JSONObject edmsRspData = recordObject.getJSONObject("edmsRspData");
                    if (edmsRspData == null || edmsRspData.isEmpty()) {
                        continue;
                    }
                    recordObject.remove("edmsRspData");
                    recordObject.put("edmsRspData", edmsRspData);
                    list.add(recordObject);
                }
                // "records" is replaced by the filtered list, which can end up empty when no
                // record qualifies.
                jsonObject.remove("records");
                jsonObject.put("records",list);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new GalletoException("请求异常", e);
        }
        return String.valueOf(jsonObject);
    }

}
