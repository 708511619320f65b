/*
 * Posts a personal-record query to the configured URL and gathers the records of up to five result
 * pages into one response. loadData builds one WebClient, sends the first request and passes the
 * raw reply to getRecordsPage. getRecordsPage uses transferJsonArray to decode each record's
 * edmsRspData string into JSON. It then reads the next-page link from the first record of that
 * page and, while the link is valid, posts a PDHF02 request built by generatePageQueryReq and
 * recurses. One JsonArray passed through every call collects the records, and it replaces the
 * records of the first reply.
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
 * 司法个人
 * 返回数据为分页 根据返回的分页信息继续调用分页接口
 */
public class SfgrDriverPlugin implements GatewayOutPlugin {

    private final static Logger log = LoggerFactory.getLogger(SfgrDriverPlugin.class);
    /**
     * Posts the request once, then follows the paging links and returns the first response with
     * its records replaced by the decoded records of every page fetched. A blank response gives
     * null; any other failure becomes an GalletoException.
     */
    @Override
    public String loadData(String comPath, Map<String, String> param, String data){
        // Config comes from param under the keys url, Content-Type, charset and cert_name; charset
        // sets both the header and the byte encoding of every request body.
        String url = param.get("url");
        Map<String, String> reqHeader = new HashMap<>();
        reqHeader.put("Content-Type", param.get("Content-Type"));
        String charset = param.get("charset");
        reqHeader.put("Charset", charset);
        String cert_name = param.get("cert_name");
        // One client is built here and reused for every page request made in getRecordsPage.
        WebClient webClient = WebClient.newInstance(url).build(charset).build(WebClientUtil.toWebHear(reqHeader));
        try {
            // A charset name the JVM does not know makes getBytes throw, and the outer catch
            // reports it as a request error.
            String respData = webClient.doPost(data.getBytes(charset), 50000, 50000);
            // Returns null when the reply is null, empty or only whitespace.
            if (!StringUtils.isNotBlank(respData)){
                return null;
            }
            //解析返回数据
            try {
                JsonParser jsonParser = new JsonParser();
                JsonElement dataElement = GsonUtil.toJsonElement(respData);
                // A reply that is not a JSON object, such as an array, fails this cast inside the
                // inner catch.
                JsonObject dataObj = (JsonObject)dataElement;
                //循环分页调用全量
                JsonArray pageRecordJsonArr = new JsonArray();
                // getRecordsPage parses respData again on its own, so dataObj still holds the
                // undecoded string records; that is why they are removed and replaced below. The
                // first reply counts as page 1, so the next expected page is 2.
                getRecordsPage(pageRecordJsonArr,respData,webClient,data,charset,2);//下一页从第2页开始
                //处理返回的数据 姓名放到返回的其他字段
                dataObj.remove("records");
                if (StringUtils.isNotEmpty(cert_name)) {
                    // cert_name is added as a plain JSON string.
                    dataObj.addProperty("personName", cert_name);
                }
                //将记录部分数据加入
                dataObj.add("records", pageRecordJsonArr);
                log.debug("司法请求接口修改之后数据:{}", dataObj.toString());
                return dataObj.toString();
            } catch (Exception e) {
                e.printStackTrace();
                // GalletoException is unchecked here, so the outer catch also takes this one and
                // wraps it again as a request error.
                throw new GalletoException("返回结果转换json字符串异常",e);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new GalletoException("请求异常",e);
        }
    }

    //递归 通过pageRecordJsonArr传递记录 页数限制5页
    private void getRecordsPage(JsonArray pageRecordJsonArr,String respData,WebClient webClient,String dataReq,String charset,int page) throws Exception{
        // If the reply is not a JSON object, recordsJsonArray stays empty and the page contributes
        // nothing.
        JsonElement dataElement = GsonUtil.toJsonElement(respData);
        JsonArray recordsJsonArray = new JsonArray();
        if (dataElement instanceof JsonObject){
            // A records value that is not an array fails this cast, and the exception passes up to
            // loadData.
            recordsJsonArray = (JsonArray)((JsonObject) dataElement).get("records");
            if (recordsJsonArray == null){
                return;
            }
        }
        JsonArray tempJsonArray = new JsonArray();
        transferJsonArray(recordsJsonArray,pageRecordJsonArr,tempJsonArray);
        // The chain stops when this page yielded no object records.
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
        // String.valueOf gives the element's JSON text, so the string k1 arrives as "k1" and the
        // quotes are stripped. A missing para becomes the text null.
        String para = String.valueOf(nexpageJsonObj.get("para")).replace("\"","");
        Integer pg = 0;
        // A missing pg gives the text null and leaves pg at 0, which matches no page. A pg sent as
        // a JSON string keeps its quotes and makes parseInt throw.
        String pgStr = String.valueOf(nexpageJsonObj.get("pg"));
        if (StringUtils.isNotBlank(pgStr) && !"null".equals(pgStr)){
            pg = Integer.parseInt(pgStr);
        }
        // Trace: the first call expects page 2. A link with pg 2 fetches that page and recurses
        // expecting 3, and so on until pg 5. pg 6 then fails pg < 6, so there are at most four
        // follow-up posts and five pages. A pg other than the expected page also stops the chain.
        if (pg != null && pg < 6 && pg.equals(page)) {
            page ++ ;
            String pageReqStr = generatePageQueryReq(dataReq,para,"PDHF02");
            log.info("数据源请求司法个人（汇法）接口分页入参[{}]",pageReqStr);
            // The page reply is not checked for blankness here; it goes straight to the recursive
            // call and is parsed there.
            String respPageData = webClient.doPost(pageReqStr.getBytes(charset), 50000, 50000);
            getRecordsPage(pageRecordJsonArr,respPageData,webClient,dataReq,charset,page);
        }
    }

    /**
     * Rebuilds the request from the original body on every call. edmsReqData is cut down to para
     * and qry_rsn, and both edmsSvrId and serviceName are set to serviceName. Removing each key
     * before adding it moves that key to the end of its object.
     */
    private String generatePageQueryReq(String dataReq,String para,String serviceName){
        JsonObject reqJsonObj = (JsonObject)GsonUtil.toJsonElement(dataReq);
        JsonObject dataJsonObj = (JsonObject)reqJsonObj.get("data");
        JsonObject edmsReqData = (JsonObject)dataJsonObj.get("edmsReqData");
        // qry_rsn is unquoted the same way as para, and a missing value becomes the text null.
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
     * Anything other than a JsonArray adds nothing. Elements that are not objects are skipped, and
     * each object element is decoded in place.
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
                    // edmsRspData holds JSON as a string value. Example: the value {"a":1}
                    // serializes as "{\"a\":1}"; parsing the string's text gives {"a":1}. A
                    // missing edmsRspData throws here.
                    String tempStr = temp.getAsString();
                    //放回替换之后的
                    edmsRspDataObj.remove("edmsRspData");
                    edmsRspDataObj.add("edmsRspData", GsonUtil.toJsonElement(tempStr));
                    // The same object goes into both arrays. The accumulator keeps it across
                    // pages, and the per-page array lets getRecordsPage read this page's first
                    // record.
                    pageRecordJsonArr.add(edmsRspDataObj);
                    tempJsonArray.add(edmsRspDataObj);
                }
            }
            return ;
        }
    }
}
