/*
 * Posts a tax-data query once, with 60-second timeouts, and rewrites each returned record before
 * returning the reply. Each record's edmsRspData string is read by Jackson into nested maps and
 * must contain service.body.nsrjbxx, or the whole call returns null. The preloan_applydate
 * parameter is copied into nsrjbxx as applydate. The filing list sbxx.sbxxlb is filtered by tax
 * item and voucher type. The map is then serialized with Gson and stored back as parsed JSON, and
 * the new records array replaces the original.
 */
package com.galleto.risk.features.gateway.plugin.gsPlugin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galleto.risk.common.exception.GalletoException;
import com.galleto.risk.common.util.GsonUtil;
import com.galleto.risk.common.util.WebClient;
import com.galleto.risk.features.gateway.facade.plugins.GatewayOutPlugin;
import com.galleto.risk.features.gateway.utils.WebClientUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 税务数据源 透传申请日期并筛选申报记录
 */
public class SwDrivePlugin implements GatewayOutPlugin {

    private final static Logger log = LoggerFactory.getLogger(SwDrivePlugin.class);
    /**
     * Returns the raw reply unchanged when it has no records key and null when it is blank. If any
     * record lacks nsrjbxx, the whole result is null. Other failures are wrapped twice: the inner
     * catch's GalletoException is caught again by the outer catch.
     */
    @Override
    public String loadData(String comPath, Map<String, String> param, String data) {
        String url = param.get("url");
        Map<String, String> reqHeader = new HashMap<>();
        reqHeader.put("Content-Type", param.get("Content-Type"));
        String charset = param.get("charset");
        reqHeader.put("Charset", charset);//请求头 编码
        WebClient webClient = WebClient.newInstance(url).build(charset).build(WebClientUtil.toWebHear(reqHeader));
        //超时时间60秒
        try {
            // An unknown charset name makes getBytes throw; the outer catch turns it into a
            // request error.
            String respData = webClient.doPost(data.getBytes(charset), 60000, 60000);
            if (!StringUtils.isNotBlank(respData)){
                return null;
            }
            //解析返回数据
            try {
                JsonElement dataElement = GsonUtil.toJsonElement(respData);
                JsonObject dataObj = (JsonObject)dataElement;
                JsonElement recordJson = dataObj.get("records");
                if (null == recordJson) {
                    return respData;
                }
                JsonArray newRecordJsonArr = new JsonArray();
                // If records exists but is not an array, nothing is copied, and the reply goes out
                // with an empty records array.
                if (recordJson != null && recordJson instanceof JsonArray) {
                    JsonArray jsonArray = (JsonArray)recordJson;
                    int size = jsonArray.size();
                    for (int i = 0; i < size; i++) {
                        JsonElement element = jsonArray.get(i);
                        if (element instanceof JsonObject){
                            JsonObject edmsRspDataObj = (JsonObject)element;
                            JsonElement temp = edmsRspDataObj.get("edmsRspData");
                            // Same unwrapping as the paging plugins: "{\"a\":1}" becomes {"a":1}.
                            // A missing edmsRspData throws.
                            String tempStr = temp.getAsString();
                            //调整返回数据 筛选申报记录
                            ObjectMapper objectMapper = new ObjectMapper();
                            // Jackson reads JSON objects as Maps and arrays as Lists, which the
                            // casts below rely on.
                            Map map = objectMapper.readValue(tempStr, Map.class);
                            //缺少纳税人基本信息时不返回
                            if (null == map.get("service") || null == ((Map)map.get("service")).get("body") || null == ((Map)((Map)map.get("service")).get("body")).get("nsrjbxx")) {
                                return null;
                            }
                            Map service = (Map) map.get("service");
                            Map body = (Map) service.get("body");
                            Map nsrjbxx = (Map) body.get("nsrjbxx");
                            //透传申请日期
                            nsrjbxx.put("applydate",param.get("preloan_applydate"));
                            //筛选申报记录
                            Map sbxx = (Map) body.get("sbxx");
                            List listTemp = new ArrayList();
                            // With no sbxx, the body is left as it is. With sbxx but no sbxxlb,
                            // listTemp stays empty and an empty list is written below.
                            if (sbxx != null && sbxx.get("sbxxlb") != null){
                                List sbxxlb = (List) sbxx.get("sbxxlb");
                                if (sbxxlb.size() > 0) {
                                    //zsxmdm为10101的记录只保留指定凭证种类
                                    for (int j = 0; j < sbxxlb.size(); j++) {
                                        Map sbxxlbDetail = (Map) sbxxlb.get(j);
                                        // Trace: an entry with zsxmdm 10102 is kept; 10101 with
                                        // yzpzzldm BDA0610606 or BDA0610611 is kept; 10101 with
                                        // any other yzpzzldm is dropped. Matching uses String
                                        // equals, so a numeric 10101 does not match and is kept.
                                        if (!"10101".equals(sbxxlbDetail.get("zsxmdm"))) {
                                            listTemp.add(sbxxlbDetail);
                                        } else if ("10101".equals(sbxxlbDetail.get("zsxmdm")) && ("BDA0610606".equals(sbxxlbDetail.get("yzpzzldm")) || "BDA0610611".equals(sbxxlbDetail.get("yzpzzldm")))) {
                                            listTemp.add(sbxxlbDetail);
                                        }
                                    }
                                }
                            }
                            if (sbxx != null) {
                                sbxx.put("sbxxlb",listTemp);
                            }
                            // Gson serializes the edited map and it is parsed again below, so
                            // edmsRspData goes out as a JSON object instead of the original
                            // string.
                            tempStr = GsonUtil.toJsonStr(map);
                            //放回替换之后的
                            edmsRspDataObj.remove("edmsRspData");
                            edmsRspDataObj.add("edmsRspData", GsonUtil.toJsonElement(tempStr));
                            newRecordJsonArr.add(edmsRspDataObj);
                        }
                    }
                }
                dataObj.remove("records");
                // Only object records that passed the checks above go into the new array; elements
                // that are not objects are left out.
                dataObj.add("records", newRecordJsonArr);
                log.debug("修改之后数据:{}", dataObj.toString());
                return dataObj.toString();
            } catch (Exception e) {
                e.printStackTrace();
                throw new GalletoException("返回结果转换json字符串异常",e);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new GalletoException("请求异常",e);
        }
    }
}
