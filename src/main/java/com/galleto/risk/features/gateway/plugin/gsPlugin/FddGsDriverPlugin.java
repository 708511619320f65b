/*
 * Rewrites a query's identifying code before sending it, then enriches the reply. The request JSON
 * in data has its data.edmsReqData paper code and type replaced from the creditCode parameter when
 * that code is 15 or 18 characters long, and the result is posted to the url parameter. In the
 * reply, each record's edmsRspData, which arrives as a string, is parsed into an object.
 * Shareholder ratios that match the borrower or spouse names are copied into its rsp, and the
 * names are added at the top level.
 */
package com.galleto.risk.features.gateway.plugin.gsPlugin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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

public class FddGsDriverPlugin implements GatewayOutPlugin {
	private static final Logger log = LoggerFactory.getLogger(FddGsDriverPlugin.class);
	
	 @Override
    public String loadData(String comPath, Map<String, String> param, String data) {
        String url = param.get("url");
        Map<String, String> reqHeader = new HashMap<>();
        reqHeader.put("Content-Type", param.get("Content-Type"));
        String charset=param.get("charset");
        reqHeader.put("Charset",charset);
        String name_borrow =param.get("name_borrow"); 
        String name_borrow_spouse=param.get("name_borrow_spouse"); 
        String companyName=param.get("companyName"); 
        String creditCode =param.get("creditCode"); 
        // data must be a JSON object with an object at data.edmsReqData. creditCode must also be
        // present, since its length is read unguarded.
        JSONObject jsonObject = JSON.parseObject(data);
        JSONObject dataObject = jsonObject.getJSONObject("data");
        JSONObject edmsReqData = dataObject.getJSONObject("edmsReqData");
		int creditCodeLen=creditCode.length();
		// Example: an 18-character creditCode sets type 33 and a 15-character one sets type 34,
		// both using the code itself as the paper code. Any other length leaves data exactly as
		// received.
		if(creditCodeLen == 18 || creditCodeLen == 15) {
			edmsReqData.remove("query_entity_paper_code");
			edmsReqData.remove("query_entity_paper_type");
			
			// The edited objects are taken out and put back under the same keys, and the whole
			// tree is then serialized again so the posted text carries the change.
			dataObject.remove("edmsReqData");
			jsonObject.remove("data");
			
			if(creditCodeLen == 18) {
				edmsReqData.put("query_entity_paper_code", creditCode);
				edmsReqData.put("query_entity_paper_type", "33");				
			}else {
				edmsReqData.put("query_entity_paper_code", creditCode);
				edmsReqData.put("query_entity_paper_type", "34");	
			}
			dataObject.put("edmsReqData",edmsReqData);
			jsonObject.put("data",dataObject);
			
			data=String.valueOf(jsonObject);
		}
        log.info("工商接口适配，调整后工商的请求报文：[{}]",data);
        WebClient webClient = WebClient.newInstance(url).build(charset).build(WebClientUtil.toWebHear(reqHeader));
        try {
            // A null charset makes getBytes throw inside this try, so it also ends as the
            // request-error GalletoException.
            String respData = webClient.doPost(data.getBytes(charset), 50000, 50000);
            if (StringUtils.isNotBlank(respData)) {
                try {
                	JsonParser jsonParser = new JsonParser();
                    // The cast assumes the reply is a JSON object; any other shape throws and is
                    // wrapped by the inner catch.
                    JsonElement dataElement = GsonUtil.toJsonElement(respData);
                    JsonObject dataObj =(JsonObject) dataElement;
                    JsonElement recordJson = dataObj.get("records");
                    // A reply without a records key is returned verbatim, so personName and
                    // companyName are not added in that case.
                    if (null==recordJson) {
                    	return respData;
					}
                    JsonArray newRecordJsonArr= new JsonArray();
                    // If records is not an array, the output gets an empty records array. Array
                    // items that are not objects are dropped, so [obj, 5, obj] keeps two.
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
                                // The parsed text must be an object whose rsp member is an object;
                                // otherwise the cast or the later rsp access fails and the whole
                                // call errors.
                                JsonObject edmsRspData =(JsonObject)GsonUtil.toJsonElement(tempStr);
                                JsonObject rsp=(JsonObject)edmsRspData.get("rsp");
                                
                                JsonElement shareholderElement = rsp.get("SHAREHOLDER");
                                if(shareholderElement!=null && shareholderElement instanceof JsonArray) {
                                	JsonArray shareholderArr= (JsonArray)shareholderElement;
                                	int shareholdersize=shareholderArr.size();
                                	if(shareholdersize>0) {
                                        for (int j = 0; j < shareholdersize; j++) {
                                            JsonElement shareElement = shareholderArr.get(j);
                                            if(shareElement instanceof JsonObject) {
                                                JsonObject shareObj =(JsonObject)shareElement;
                                                // Every shareholder object needs SHANAME, because
                                                // getAsString is called on it unchecked.
                                                String shaname = shareObj.get("SHANAME").getAsString();
                                                JsonElement fundedratio = shareObj.get("FUNDEDRATIO");
                                                // Matching is exact and case-sensitive. If several
                                                // entries match, the later FUNDEDRATIO wins, because
                                                // add replaces the key, and a missing FUNDEDRATIO is
                                                // stored as JSON null. Example: name_borrow A and a
                                                // shareholder {SHANAME:A, FUNDEDRATIO:30} give rsp a
                                                // name_borrow_ratio of 30.
                                                if (StringUtils.isNotEmpty(name_borrow) && name_borrow.equals(shaname)) {
                                                	rsp.add("name_borrow_ratio", fundedratio);
                                                }
                                                if (StringUtils.isNotEmpty(name_borrow_spouse) && name_borrow_spouse.equals(shaname)) {
                                                	rsp.add("name_borrow_spouse_ratio", fundedratio);
                                                }
                                            }
                                    	}                                		
                                	}
                                }
                                
                                // Round-trips rsp and edmsRspData through text, so the record now
                                // carries a nested object, with any ratio keys added above, in
                                // place of the string it arrived with.
                                edmsRspData.remove("rsp");
                                edmsRspData.add("rsp",GsonUtil.toJsonElement(rsp.toString()));
                                edmsRspDataObj.remove("edmsRspData");
                                edmsRspDataObj.add("edmsRspData",GsonUtil.toJsonElement(edmsRspData.toString()));
                                newRecordJsonArr.add(edmsRspDataObj);
                            }
                    	}
                    }
                    // Gson keeps insertion order, so removing and re-adding records places it
                    // after personName and companyName in the output.
                    dataObj.remove("records");
                    if (StringUtils.isNotEmpty(name_borrow)) {
                    	// The names are added as plain JSON strings.
                    	dataObj.addProperty("personName", name_borrow);
                    }
                    if (StringUtils.isNotEmpty(companyName)) {
                    	dataObj.addProperty("companyName", companyName);
                    }
                    
                    dataObj.add("records",newRecordJsonArr);
                    log.debug("修改之后数据:{}", dataObj.toString());
                    return dataObj.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    // This GalletoException is itself caught by the outer catch below and wrapped
                    // once more, so callers see the request-error message with this one as its
                    // cause.
                    throw new GalletoException("返回结果转换json字符串异常", e);
                }
            } else {
            	// A blank or null reply gives null rather than an empty string.
            	return null;
			}
        } catch (Exception e) {
            e.printStackTrace();
            throw new GalletoException("请求异常", e);
        }
    }
}
