/*
 * Posts the data text unchanged to the url parameter with Content-Type and Charset headers, then
 * normalizes the reply: each record's edmsRspData, which arrives as a JSON string, is replaced by
 * the parsed JSON it contains. The response handling matches FddGsDriverPlugin's but has no
 * request rewrite and no shareholder enrichment. A blank reply yields null, and failures surface
 * as GalletoException.
 */
package com.galleto.risk.features.gateway.plugin.gsPlugin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galleto.risk.common.exception.GalletoException;
import com.galleto.risk.common.util.GsonUtil;
import com.galleto.risk.common.util.WebClient;
import com.galleto.risk.features.gateway.facade.plugins.GatewayOutPlugin;
import com.galleto.risk.features.gateway.utils.WebClientUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GsDrivePlugin implements GatewayOutPlugin {
	private static final Logger log = LoggerFactory.getLogger(GsDrivePlugin.class);
	
	 @Override
    public String loadData(String comPath, Map<String, String> param, String data) {
        String url = param.get("url");
        Map<String, String> reqHeader = new HashMap<>();
        reqHeader.put("Content-Type", param.get("Content-Type"));
        String charset=param.get("charset");
        reqHeader.put("Charset",charset);
        WebClient webClient = WebClient.newInstance(url).build(charset).build(WebClientUtil.toWebHear(reqHeader));
        try {
            // A null charset makes getBytes throw here, and that ends as the request-error
            // GalletoException.
            String respData = webClient.doPost(data.getBytes(charset), 50000, 50000);
            if (StringUtils.isNotBlank(respData)) {
                try {
                    JsonElement dataElement = GsonUtil.toJsonElement(respData);
                    JsonObject dataObj =(JsonObject) dataElement;
                    JsonElement recordJson = dataObj.get("records");
                    // A reply without records is returned verbatim. If records is not an array,
                    // the output gets an empty array, and items that are not objects are dropped.
                    if (null==recordJson) {
                    	return respData;
					}
                    JsonArray newRecordJsonArr= new JsonArray();
                    if(recordJson!=null && recordJson instanceof JsonArray) {
                        JsonArray jsonArray = (JsonArray) recordJson;
                        int size=jsonArray.size();
                    	for (int i = 0; i < size; i++) {
                            JsonElement element = jsonArray.get(i);
                            if(element instanceof JsonObject) {
                                JsonObject edmsRspDataObj = (JsonObject) element;
                                JsonElement temp = edmsRspDataObj.get("edmsRspData");
                                // Expects edmsRspData as a JSON string holding JSON; its text is
                                // parsed. Example: "{\"rsp\":{}}" becomes {"rsp":{}}.
                                String tempStr = temp.getAsString();
                                // A record whose edmsRspData is the text {"a":1} ends with
                                // edmsRspData as the object {"a":1}; the record's other keys are
                                // kept.
                                edmsRspDataObj.remove("edmsRspData");
                                edmsRspDataObj.add("edmsRspData",GsonUtil.toJsonElement(tempStr));
                                newRecordJsonArr.add(edmsRspDataObj);
                            }
                    	}
                    }
                    // Re-adding records moves it to the end of the object, because Gson keeps
                    // insertion order.
                    dataObj.remove("records");
                    dataObj.add("records",newRecordJsonArr);
                    log.debug("修改之后数据:{}", dataObj.toString());
                    return dataObj.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Caught again by the outer catch and wrapped a second time as the
                    // request-error exception.
                    throw new GalletoException("返回结果转换json字符串异常", e);
                }
            } else {
            	return null;
			}
        } catch (Exception e) {
            e.printStackTrace();
            throw new GalletoException("请求异常", e);
        }
    }
}
