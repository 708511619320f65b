/*
 * Posts a request body to the URL given in param and returns the response with its records
 * filtered. When creditCode has 18 or 15 characters, data.edmsReqData in the body first gets
 * query_entity_paper_code set to that code and query_entity_paper_type set to "33" or "34".
 * Otherwise the body is sent unchanged. After the POST, the response's records array keeps only
 * records whose edmsRspData is a non-empty object.
 */
package com.galleto.risk.features.gateway.plugin.gsPlugin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.galleto.lang.common.utils.StringUtil;
import com.galleto.risk.common.exception.GalletoException;
import com.galleto.risk.common.util.WebClient;
import com.galleto.risk.features.gateway.facade.plugins.GatewayOutPlugin;
import com.galleto.risk.features.gateway.utils.WebClientUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 工商接口插件，返回结果中只保留 edmsRspData 非空的记录。
 * 在发送给工商之前，需对credit_code - 18位或15位的 进行特殊处理：
 *  1、18位：query_entity_paper_type 固定取“33”
 *  2、15位：query_entity_paper_type 固定取“34”
 */
public class GsOnlyNewDrivePlugin implements GatewayOutPlugin {

    private final static Logger log = LoggerFactory.getLogger(GsOnlyNewDrivePlugin.class);

    @Override
    public String loadData(String comPath, Map<String, String> param, String data) {
        // param supplies url, Content-Type and charset; charset goes into the Charset header and
        // also encodes the body bytes.
        String url = param.get("url");
        Map<String, String> reqHeader = new HashMap<>();
        reqHeader.put("Content-Type", param.get("Content-Type"));
        String charset = param.get("charset");
        reqHeader.put("Charset", charset);

        // 在发送给工商之前，需对credit_code - 18位或15位的 进行特殊处理
        String companyName = param.get("companyName"); //入参：企业名称 companyName
        String creditCode = param.get("creditCode"); //入参：企业统一社会信用代码 creditCode
        // A null or empty creditCode leaves the length at 0, so only lengths 18 and 15 trigger the
        // rewrite; a 17-character code is sent as it came.
        int creditCodeLen = 0;
        if (StringUtil.isNotEmpty(creditCode)) {
            creditCodeLen = creditCode.length();
        }

        if (creditCodeLen == 18 || creditCodeLen == 15) {
            // The body must hold a data object containing an edmsReqData object, or a
            // NullPointerException is thrown here, before the try block, and so is not wrapped.
            JSONObject jsonObject = JSON.parseObject(data);
            JSONObject dataObject = jsonObject.getJSONObject("data");
            JSONObject edmsReqData = dataObject.getJSONObject("edmsReqData");

            edmsReqData.remove("query_entity_paper_code");
            edmsReqData.remove("query_entity_paper_type");
            dataObject.remove("edmsReqData");
            jsonObject.remove("data");

            // Both branches write the code itself; only the type differs, "33" for 18 characters
            // and "34" for 15.
            if (creditCodeLen == 18) {
                edmsReqData.put("query_entity_paper_code", creditCode);
                edmsReqData.put("query_entity_paper_type","33");
            } else {
                edmsReqData.put("query_entity_paper_code", creditCode);
                edmsReqData.put("query_entity_paper_type","34");
            }

            dataObject.put("edmsReqData", edmsReqData);
            jsonObject.put("data", dataObject);

            data = String.valueOf(jsonObject);
        }
        log.info("工商接口适配，调整后工商的请求报文：[{}]", data);


        WebClient webClient = WebClient.newInstance(url)
                .build(charset)
                .build(WebClientUtil.toWebHear(reqHeader));

        // This stays an empty object for a blank response, so callers then get "{}". An exception
        // is rethrown wrapped.
        JSONObject jsonObject = new JSONObject();

        try {
            String respData = webClient.doPost(data.getBytes(charset), 50000, 50000);
            if(StringUtil.isNotBlank(respData)){
                jsonObject = JSON.parseObject(respData);
                // A response with no records array, or an empty one, is returned re-serialized but
                // otherwise unchanged.
                if(jsonObject != null && !jsonObject.isEmpty()){
                    JSONArray records = jsonObject.getJSONArray("records");
                    if(records != null && records.size() > 0){
                        List<Object> list = Lists.newArrayList();
                        for (int i = 0; i < records.size(); i++) {
                            JSONObject recordObject = records.getJSONObject(i);
                            if (recordObject != null && !recordObject.isEmpty()){
                                JSONObject edmsRspData = recordObject.getJSONObject("edmsRspData");
                                // A record whose edmsRspData is missing or {} is dropped, so
                                // [{edmsRspData:{a:1}},{edmsRspData:{}}] becomes
                                // [{edmsRspData:{a:1}}].
                                if(edmsRspData != null && !edmsRspData.isEmpty()){
                                    recordObject.remove("edmsRspData");
                                    recordObject.put("edmsRspData", edmsRspData);
                                    list.add(recordObject);
                                }
                            }
                        }
                        jsonObject.remove("records");
                        // If no record survives, records becomes an empty array rather than
                        // disappearing.
                        jsonObject.put("records",list);
                    }
                }
            }
            return String.valueOf(jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
            // A failure in the POST or in parsing the response reaches the caller as a
            // GalletoException wrapping the cause.
            throw new GalletoException("请求异常", e);
        }
    }

}
