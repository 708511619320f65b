/*
 * Calls an external data platform over HTTP, follows its pagination and stores the merged result.
 * loadData posts the caller's JSON body once and uses responseBody to unwrap
 * records[0].edmsRspData. For each page from 2 to data.totalPages it rebuilds the body with
 * getYcCommonReqBody and collects that page's data.content through getContentInfo. The combined
 * array is saved as {"content":[...]} through FeaturesThreeRespInfoCore in a record built by
 * covertInfo, and the caller receives only the global serial number and the item count. One
 * WebClient and the same param map serve all requests.
 */
package com.galleto.risk.features.gateway.plugin.yckjPlugin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galleto.lang.common.utils.StringUtil;
import com.galleto.risk.common.exception.GalletoException;
import com.galleto.risk.common.sequence.RiskSequenceTool;
import com.galleto.risk.common.util.AppParmUtil;
import com.galleto.risk.common.util.GsonUtil;
import com.galleto.risk.common.util.WebClient;
import com.galleto.risk.features.gateway.core.FeaturesThreeRespInfoCore;
import com.galleto.risk.features.gateway.dal.dao.model.FeaturesThreeRespInfoDO;
import com.galleto.risk.features.gateway.facade.plugins.GatewayOutPlugin;
import com.galleto.risk.features.gateway.utils.FeaturesBeanUtil;
import com.galleto.risk.features.gateway.utils.WebClientUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class YckjCommonPlugin implements GatewayOutPlugin {
    
    private static final Logger log = LoggerFactory.getLogger(YckjCommonPlugin.class);
    
    @Override
    public String loadData(String comPath, Map<String, String> param, String data) {
        // Fetched from the bean container on each call; used only to persist the merged response.
        FeaturesThreeRespInfoCore threeRespInfoCore = FeaturesBeanUtil.getBean(FeaturesThreeRespInfoCore.class);
        log.info("开始请求外数平台接口，接口class文件包路径：[com.galleto.risk.features.gateway.plugin.yckjPlugin.YckjCommonPlugin]");
        //返回参数，客户端存储
        JSONObject resultObject = new JSONObject();
        JSONObject resultBackJson = new JSONObject();
        String size = "0";
        
        String url = param.get("url");
        
        Map<String, String> reqHeader = new HashMap<>();
        reqHeader.put("Content-Type", param.get("Content-Type"));
        String charset = param.get("charset");
        reqHeader.put("Charset", charset);
        
        String globalSerialNo = param.get("GLOBAL_SERIAL_NO");
        // Falls back to an application-generated serial when the caller supplies none.
        if(StringUtil.isEmpty(globalSerialNo)) {
            globalSerialNo = AppParmUtil.getGlobalSerialNo();
        }
    
        String comPathCode = param.get("comPathCode");
        String nsrsbh = param.get("sp_nsrsbh");
        String serialNo = param.get("sp_serial_no");
        
        // Built once and reused for every page request below.
        WebClient webClient = WebClient.newInstance(url).build(charset).build(WebClientUtil.toWebHear(reqHeader));
        // This first call sits outside the try block, so its GalletoException reaches the caller
        // unwrapped. A null result means the reply had no usable records[0].edmsRspData.
        String respBody = responseBody(webClient, data, charset, param);
    
        try{
            JSONArray contentArray = new JSONArray();
            if (StringUtil.isNotBlank(respBody)) {
                JSONObject jsonObject = JSON.parseObject(respBody);
                JSONObject dataBody = jsonObject.getJSONObject("data");
                // With no data object the record is still stored, with an empty content array and
                // totalNum "0".
                if (dataBody!=null && !dataBody.isEmpty()) {
                    String totalPages = dataBody.getString("totalPages");
                    JSONArray content = dataBody.getJSONArray("content");
                    if (content!=null &&content.size()>0){
                        contentArray.addAll(content);
                    }
                    // totalPages is a string: "3" triggers two more requests, for pages 2 and 3,
                    // while "1" or a blank value keeps only the first page. A non-numeric value
                    // throws and is wrapped below.
                    if (StringUtil.isNotBlank(totalPages)) {
                        int totalNum = Integer.parseInt(totalPages);
                        if (totalNum>1) {
                            for (int i = 2; i <=totalNum; i++) {
                                String commonReqBody = getYcCommonReqBody(data, String.valueOf(i));
                                String commonResp = responseBody(webClient, commonReqBody, charset, param);
                                JSONArray dataTmp = getContentInfo(commonResp);
                                // getContentInfo can return null when data lacks a content key, so
                                // this check must come before addAll.
                                if (dataTmp!=null && dataTmp.size()>0){
                                    contentArray.addAll(dataTmp);
                                }
                            }
                        }
                    }
                }
                // Only the merged items are persisted; other fields of the first page's data
                // object are dropped.
                resultObject.put("content",contentArray);
                String content = String.valueOf(resultObject);
                //外数返回报文入库
                FeaturesThreeRespInfoDO info = covertInfo(globalSerialNo, comPathCode, nsrsbh, serialNo, content);
                threeRespInfoCore.insert(info);

                size = String.valueOf(contentArray.size());
                resultBackJson.put("globalSerialNo",globalSerialNo);
                resultBackJson.put("totalNum",size);
                // Returned shape is {"globalSerialNo":...,"totalNum":"N"}, with the count as a
                // string.
                return String.valueOf(resultBackJson);
            }else{
                // A blank first response returns an empty JSON object and stores nothing.
                return String.valueOf(resultBackJson);
            }
        }catch (Exception e){
            // Failures from page requests, parsing and the insert all end here and are rethrown
            // wrapped. One failed page therefore discards every page already collected.
            log.error("数据源响应报文落库异常[{}]", GsonUtil.toJsonStr(param) , e);
            throw new GalletoException("数据源响应报文落库异常!",e);
        }
    }
    
    /**
     * Applies the first-page extraction to later pages. It returns an empty array for a blank
     * reply or a missing or empty data object.
     */
    private JSONArray getContentInfo(String respBody) {
        if (com.galleto.risk.common.util.StringUtil.isNotBlank(respBody)) {
            JSONObject jsonObject = JSON.parseObject(respBody);
            JSONObject dataBody = jsonObject.getJSONObject("data");
            if (dataBody==null || dataBody.isEmpty()) {
                return new JSONArray();
            }
            return dataBody.getJSONArray("content");
        }
        return new JSONArray();
    }
    /**
     * Parses the original request each time, so every page body starts from the same input and
     * only data.edmsReqData.pageIndex changes, set as a string such as "2". A request without
     * data.edmsReqData throws NullPointerException, which loadData wraps.
     */
    private String getYcCommonReqBody(String data, String pageNum){
        JSONObject jsonObject = JSON.parseObject(data);
        JSONObject dataObject = jsonObject.getJSONObject("data");
        JSONObject edmsReqData = dataObject.getJSONObject("edmsReqData");
        if (StringUtil.isNotBlank(pageNum)) {
            edmsReqData.remove("pageIndex");
            dataObject.remove("edmsReqData");
            jsonObject.remove("data");
            edmsReqData.put("pageIndex", pageNum);
            dataObject.put("edmsReqData", edmsReqData);
            jsonObject.put("data", dataObject);
            return String.valueOf(jsonObject);
        }else {
            return String.valueOf(jsonObject);
            
        }
    }
    
    /**
     * The number from sp_nsrsbh is stored in the creditCode field. The id comes from the shared
     * sequence, and the create time is the moment the record is built.
     */
    private FeaturesThreeRespInfoDO covertInfo(String globalSerialNo, String comPathCode, String nsrsbh, String serialNo, String content) {
        FeaturesThreeRespInfoDO info = new FeaturesThreeRespInfoDO();
        info.setId(RiskSequenceTool.nextLongId());
        info.setGlobalSerialNo(globalSerialNo);
        info.setComPathCode(comPathCode);
        info.setCreditCode(nsrsbh);
        info.setSerialNo(serialNo);
        info.setRespBody(content);
        info.setCreateTime(new Date());
        return info;
    }
    
    private String responseBody(WebClient webClient, String data, String charset, Map<String, String> param) {
        try {
            // Timeouts are read from param on every request, and each defaults to 50000 when
            // absent or blank. A non-numeric value throws and is wrapped below.
            String ext_plugin_connect_timeout = param.get("ext_plugin_connect_timeout");
            String ext_plugin_read_timeout = param.get("ext_plugin_read_timeout");
            int connectTimeout =50000;
            int readTimeout = 50000;
            if (StringUtil.isNotBlank(ext_plugin_connect_timeout)) {
                connectTimeout = Integer.parseInt(ext_plugin_connect_timeout);
            }
            if (StringUtil.isNotBlank(ext_plugin_read_timeout)) {
                readTimeout = Integer.parseInt(ext_plugin_read_timeout);
            }

            // The body is encoded with the configured charset, so an unknown or null charset fails
            // here before anything is sent.
            String respData = webClient.doPost(data.getBytes(charset), connectTimeout, readTimeout);
            if(StringUtil.isNotBlank(respData)){
                JSONObject jsonObject = JSON.parseObject(respData);
                if (jsonObject==null || jsonObject.isEmpty()) {
                    return null;
                }
                // Only the first record is used. Any missing or empty level returns null, which
                // loadData treats as no data.
                JSONArray records = jsonObject.getJSONArray("records");
                if (records==null || records.size()<=0) {
                    return null;
                }
                JSONObject recordObject = records.getJSONObject(0);
                if (recordObject==null || recordObject.isEmpty()) {
                    return null;
                }
                JSONObject edmsRspData = recordObject.getJSONObject("edmsRspData");
                if (edmsRspData==null ||edmsRspData.isEmpty()) {
                    return null;
                }
                return String.valueOf(edmsRspData);
            }else{
                return null;
            }
        } catch (Exception e) {
            // Every failure here, including parse errors, is rethrown wrapped, so this method
            // returns either the unwrapped edmsRspData text or null.
            e.printStackTrace();
            throw new GalletoException("请求异常",e);
        }
    }

}
