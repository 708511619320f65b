/*
 * Posts a company-record query and follows the reply's paging chain, asking for follow-up pages
 * with the PDHF04 service, with at most five pages in total. loadData sends the first request and
 * hands the raw reply to getRecordsPage. getRecordsPage decodes each record's edmsRspData through
 * transferJsonArray, reads the next-page link from the first record, builds the next request with
 * generatePageQueryReq and recurses while the link stays valid. Records from every page build up
 * in one shared JsonArray, which replaces the records of the first reply before companyName is
 * added and the result is returned.
 */
package com.galleto.risk.features.gateway.plugin.gsPlugin;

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

/**
 * 司法企业
 * PDHF04(汇法企业) 分页查询
 */
public class SfqyDriverPlugin implements GatewayOutPlugin {

    private final static Logger log = LoggerFactory.getLogger(SfqyDriverPlugin.class);
    /**
     * Posts the request once, follows the paging links and returns the first response with records
     * replaced by the decoded records of all fetched pages, plus companyName. A blank response
     * gives null; other failures become an GalletoException.
     */
    @Override
    public String loadData(String comPath, Map<String, String> param, String data) {
        // The keys read here are url, Content-Type, charset and company_name. charset names the
        // request header value and also the encoding used to turn request bodies into bytes.
        String url = param.get("url");
        Map<String, String> reqHeader = new HashMap<>();
        reqHeader.put("Content-Type", param.get("Content-Type"));
        String charset = param.get("charset");
        reqHeader.put("Charset", charset);//请求头 编码
        String company_name = param.get("company_name");
        // This client is shared by the first post and every page post.
        WebClient webClient = WebClient.newInstance(url).build(charset).build(WebClientUtil.toWebHear(reqHeader));
        //超时时间50秒
        try {
            // Both timeouts are 50000 ms, despite the comment above. An unknown charset name makes
            // getBytes throw, and the outer catch reports it as a request error.
            String respData = webClient.doPost(data.getBytes(charset), 50000, 50000);
            // A null, empty or whitespace-only reply yields null.
            if (!StringUtils.isNotBlank(respData)){
                return null;
            }
            //解析返回数据
            try {
                JsonParser jsonParser = new JsonParser();
                JsonElement dataElement = GsonUtil.toJsonElement(respData);
                // This cast throws if the reply is JSON but not an object, and the inner catch
                // wraps the exception.
                JsonObject dataObj = (JsonObject)dataElement;
                //循环分页调用全量
                JsonArray pageRecordJsonArr = new JsonArray();
                // The records in dataObj remain raw strings, because getRecordsPage works on its
                // own parse of respData. Page 2 is expected next because this reply is page 1.
                getRecordsPage(pageRecordJsonArr,respData,webClient,data,charset,2);
                //处理返回的数据
                dataObj.remove("records");
                if (StringUtils.isNotEmpty(company_name)) {
                    // company_name is added as a plain JSON string.
                    dataObj.addProperty("companyName", company_name);
                }
                //放回
                dataObj.add("records", pageRecordJsonArr);
                log.debug("司法请求接口修改之后数据:{}", dataObj.toString());
                return dataObj.toString();
            } catch (Exception e) {
                e.printStackTrace();
                // GalletoException is unchecked here, so the outer catch wraps this one a second
                // time as a request error.
                throw new GalletoException("返回结果转换json字符串异常",e);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new GalletoException("请求异常",e);
        }
    }

    /**
     * Appends this reply's decoded records to pageRecordJsonArr, then fetches the next page if the
     * link's pg equals page and is below 6. Exceptions are not caught here and pass up to
     * loadData.
     */
    private void getRecordsPage(JsonArray pageRecordJsonArr,String respData,WebClient webClient,String dataReq,String charset,int page) throws Exception{
        JsonElement dataElement = GsonUtil.toJsonElement(respData);
        JsonArray recordsJsonArray = new JsonArray();
        if (dataElement instanceof JsonObject){
            // A records value that is not an array fails this cast. A reply that is not an object
            // leaves the array empty, so nothing is added.
            recordsJsonArray = (JsonArray)((JsonObject) dataElement).get("records");
            if (recordsJsonArray == null){
                return;
            }
        }
        JsonArray tempJsonArray = new JsonArray();
        transferJsonArray(recordsJsonArray,pageRecordJsonArr,tempJsonArray);
        // If the page had no object records, there is no record to read paging data from, so the
        // chain ends.
        if (tempJsonArray.size() <= 0){
            return ;
        }
        //解析分页规则 第一条记录
        JsonObject edmsRspDataJsonObj = (JsonObject)tempJsonArray.get(0).getAsJsonObject().get("edmsRspData");
        if (edmsRspDataJsonObj == null){
            return ;
        }
        JsonObject respBodyJsonObj = (JsonObject)edmsRspDataJsonObj.get("respBody");
        if (respBodyJsonObj == null){
            return ;
        }
        JsonObject dataJsonObj = (JsonObject)respBodyJsonObj.get("data");
        if (dataJsonObj == null){
            return ;
        }

        JsonObject fxpgturnJsonObj = (JsonObject)dataJsonObj.get("fxpgturn");
        if (fxpgturnJsonObj == null){
            return ;
        }
        JsonObject nexpageJsonObj = (JsonObject)fxpgturnJsonObj.get("nexpage");
        if (nexpageJsonObj == null){
            return ;
        }
        // The element's JSON text has its quotes removed, so a para of "abc" becomes abc; an
        // absent para becomes null as text.
        String para = String.valueOf(nexpageJsonObj.get("para")).replace("\"","");
        Integer pg = 0;
        String pgStr = String.valueOf(nexpageJsonObj.get("pg"));
        // An absent pg stays 0 and stops paging. A pg quoted as a string reaches parseInt with
        // quotes and throws.
        if (StringUtils.isNotBlank(pgStr) && !"null".equals(pgStr)){
            pg = Integer.parseInt(pgStr);
        }

        // Example: the first call expects 2. Link pgs 2, 3, 4 and 5 each trigger a post, and pg 6
        // fails the bound. That gives four follow-up pages plus the first, five in all, and a pg
        // that skips or repeats a number also ends the chain.
        if (pg != null && pg < 6 && pg.equals(page)) {
            page ++ ;
            String pageReqStr = generatePageQueryReq(dataReq,para,"PDHF04");
            log.info("数据源请求司法企业（汇法）接口分页入参[{}]",pageReqStr);
            // The page reply goes unchecked into the recursive call, which parses it.
            String respPageData = webClient.doPost(pageReqStr.getBytes(charset), 50000, 50000);
            getRecordsPage(pageRecordJsonArr,respPageData,webClient,dataReq,charset,page);
        }
    }

    /**
     * Each page request starts again from the original body dataReq, not from the previous page
     * request. The new edmsReqData keeps only para and qry_rsn, and serviceName fills both
     * edmsSvrId and serviceName.
     */
    private String generatePageQueryReq(String dataReq,String para,String serviceName){
        JsonObject reqJsonObj = (JsonObject)GsonUtil.toJsonElement(dataReq);
        JsonObject dataJsonObj = (JsonObject)reqJsonObj.get("data");
        JsonObject edmsReqData = (JsonObject)dataJsonObj.get("edmsReqData");
        // qry_rsn is unquoted like para; if it is absent, the text null is sent.
        String qry_rsn = String.valueOf(edmsReqData.get("qry_rsn")).replace("\"","");
        dataJsonObj.remove("edmsReqData");
        JsonObject newEdmsReqData = new JsonObject();
        newEdmsReqData.addProperty("para",para);
        newEdmsReqData.addProperty("qry_rsn",qry_rsn);
        dataJsonObj.add("edmsReqData",newEdmsReqData);
        dataJsonObj.remove("edmsSvrId");
        dataJsonObj.addProperty("edmsSvrId",serviceName);
        reqJsonObj.remove("data");
        reqJsonObj.add("data",dataJsonObj);
        reqJsonObj.remove("serviceName");
        reqJsonObj.addProperty("serviceName",serviceName);
        return GsonUtil.toJsonStr(reqJsonObj);
    }

    /**
     * Decodes edmsRspData in each object element of an array. A null or non-array input does
     * nothing, and non-object elements are skipped.
     */
    private void transferJsonArray(JsonElement recordJson,JsonArray pageRecordJsonArr,JsonArray tempJsonArray){
        if (recordJson != null && recordJson instanceof JsonArray){
            JsonArray jsonArray = (JsonArray)recordJson;
            int size = jsonArray.size();
            for (int i = 0; i < size; i++) {
                JsonElement element = jsonArray.get(i);
                if (element instanceof JsonObject){
                    JsonObject edmsRspDataObj = (JsonObject)element;
                    JsonElement temp = edmsRspDataObj.get("edmsRspData");
                    // Unwraps a JSON string holding JSON: the text of "{\"a\":1}" is parsed and
                    // becomes {"a":1}; a missing edmsRspData throws.
                    String tempStr = temp.getAsString();
                    //放回替换之后的
                    edmsRspDataObj.remove("edmsRspData");
                    edmsRspDataObj.add("edmsRspData", GsonUtil.toJsonElement(tempStr));
                    pageRecordJsonArr.add(edmsRspDataObj);
                    // Each decoded record is added as the same instance to the overall accumulator
                    // and to this page's array, which getRecordsPage reads for paging data.
                    tempJsonArray.add(edmsRspDataObj);
                }
            }
            return ;
        }
    }
}
