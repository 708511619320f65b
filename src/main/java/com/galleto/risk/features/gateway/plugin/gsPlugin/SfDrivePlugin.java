/*
 * Posts a judicial query and follows its paging chain, merging every page's records into the first
 * response. loadData sends the first request and hands the reply to getRecordsPage. getRecordsPage
 * uses transferJsonArray to turn each record's edmsRspData string into JSON and append it to a
 * shared array. It then reads the next-page marker from that page's first record and, while the
 * marker matches the expected page, builds the next request with generatePageQueryReq and recurses
 * on the reply. loadData finally replaces records in the first response with the merged array and
 * keeps that response's other fields.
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

/**
 * 司法插件.
 */
public class SfDrivePlugin implements GatewayOutPlugin {

    private final static Logger log = LoggerFactory.getLogger(SfDrivePlugin.class);

    @Override
    public String loadData(String comPath, Map<String, String> param, String data) {
        String url = param.get("url");
        Map<String, String> reqHeader = new HashMap<>();
        reqHeader.put("Content-Type", param.get("Content-Type"));
        String charset = param.get("charset");
        reqHeader.put("Charset", charset);

        WebClient webClient = WebClient.newInstance(url)
            .build(charset)
            .build(WebClientUtil.toWebHear(reqHeader));
        try {
            String respData = webClient.doPost(data.getBytes(charset), 50000, 50000);
            if (!StringUtils.isNotBlank(respData)) {
                return null;
            }
            try {
                // The first response must be a JSON object for this cast; its records are read
                // again, separately, inside getRecordsPage.
                JsonElement dataElement = GsonUtil.toJsonElement(respData);
                JsonObject dataObj = (JsonObject)dataElement;

                JsonArray pageRecordJsonArr = new JsonArray();
                // 递归遍历所有分页记录.
                // 第一页
                getRecordsPage(pageRecordJsonArr, respData, webClient, data, charset, 2);

                // records now holds the records of every fetched page in fetch order, even when
                // paging stopped early.
                dataObj.remove("records");
                dataObj.add("records", pageRecordJsonArr);

                log.debug("司法请求接口修改之后数据:{}", dataObj.toString());
                return dataObj.toString();
            } catch (Exception e) {
                e.printStackTrace();
                throw new GalletoException("返回结果转换json字符串异常", e);
            }
        } catch (Exception e) {
            // Failures from the inner block also land here, so a conversion error reaches callers
            // as 请求异常 wrapping the inner exception.
            e.printStackTrace();
            throw new GalletoException("请求异常", e);
        }
    }

    /**
     * 遍历查询所有分页记录，针对含有para的接口.
     * <p>
     * pg 为返回的当前页码，para 为后续页面标识符；pg 小于 6 且等于期望页码 page 时，
     * 用 para 生成请求报文查询下一页，否则停止翻页。
     * <p>
     * 司法是将大块数据集中到一个大节点jsonArray里面的，所以需要将递归的查询结果集中到同一个jsonArr里面。
     */
    private void getRecordsPage(JsonArray pageRecordJsonArr, String respData, WebClient webClient, String dataReq,
        String charset, int page) throws Exception {

        // 处理json对象
        JsonElement dataElement = GsonUtil.toJsonElement(respData);

        //records节点
        JsonArray recordsJsonArray = new JsonArray();
        if (dataElement instanceof JsonObject) {
            // records must be an array, or the cast throws. A response that is not an object keeps
            // the empty array, so nothing is collected and paging stops.
            recordsJsonArray = (JsonArray)((JsonObject)dataElement).get("records");
            if (recordsJsonArray == null) {
                return;
            }
        }

        JsonArray tempJsonArray = new JsonArray();

        // 将record结果集中到同一个pageRecordJsonArr里面.
        transferJsonArray(recordsJsonArray, pageRecordJsonArr, tempJsonArray);

        // A page without object records ends paging.
        if (tempJsonArray.size() <= 0) {
            return;
        }
        // 分页节点解析.
        JsonObject edmsRspDataJsonObj = (JsonObject)tempJsonArray.get(0).getAsJsonObject().get("edmsRspData");
        if (edmsRspDataJsonObj == null) {
            return;
        }
        JsonObject fxpgturnJsonObj = (JsonObject)edmsRspDataJsonObj.get("fxpgturn");
        if (fxpgturnJsonObj == null) {
            return;
        }
        JsonObject nexpageJsonObj = (JsonObject)fxpgturnJsonObj.get("nexpage");
        if (nexpageJsonObj == null) {
            return;
        }
        // A missing para becomes the text "null", because String.valueOf prints a null reference
        // that way.
        String para = String.valueOf(nexpageJsonObj.get("para")).replace("\"", "");
        Integer pg = 0;
        // pg must be a JSON number: a quoted value keeps its quotes here and parseInt throws. A
        // missing pg gives "null", leaving pg at 0, which stops paging.
        String pgStr = String.valueOf(nexpageJsonObj.get("pg"));
        if (StringUtils.isNotBlank(pgStr) && !"null".equals(pgStr)) {
            pg = Integer.parseInt(pgStr);
        }
        // Starting at page 2, replies that report pg 2, 3, 4 and 5 each trigger one more request;
        // the next reply would have to report 6 and fails pg < 6, so at most five responses are
        // merged. A reply whose pg differs from the expected page also stops paging.
        if (pg != null && pg < 6 && pg.equals(page)) {
            page++;
            // 递归生成请求报文，查询下一页数据.
            String pageReqStr = generatePageQueryReq(dataReq, para, "HF0006");
            String respPageData = webClient.doPost(pageReqStr.getBytes(charset), 50000, 50000);
            getRecordsPage(pageRecordJsonArr, respPageData, webClient, dataReq, charset, page);
        }

    }

    /**
     * 生成次页查询请求报文（司法接口）.
     */
    private String generatePageQueryReq(String dataReq, String para, String serviceName) {
        // The body must contain a data object. edmsReqData is replaced by an object holding only
        // para, and both data.edmsSvrId and the top-level serviceName are set to serviceName.
        JsonObject reqJsonObj = (JsonObject)GsonUtil.toJsonElement(dataReq);
        JsonObject dataJsonObj = (JsonObject)reqJsonObj.get("data");
        dataJsonObj.remove("edmsReqData");
        JsonObject newEdmsReqData = new JsonObject();
        newEdmsReqData.addProperty("para", para);
        dataJsonObj.add("edmsReqData", newEdmsReqData);
        dataJsonObj.remove("edmsSvrId");
        dataJsonObj.addProperty("edmsSvrId", serviceName);

        reqJsonObj.remove("data");
        reqJsonObj.add("data", dataJsonObj);
        reqJsonObj.remove("serviceName");
        reqJsonObj.addProperty("serviceName", serviceName);

        return GsonUtil.toJsonStr(reqJsonObj);
    }

    /**
     * 将records中的edmsRspData字符串转为json，并收集到pageRecordJsonArr和tempJsonArray.
     */
    private void transferJsonArray(JsonElement recordJson, JsonArray pageRecordJsonArr, JsonArray tempJsonArray) {
        // Each converted record goes into both arrays as the same object. pageRecordJsonArr
        // accumulates every page, while tempJsonArray holds only this page, so getRecordsPage
        // reads paging from this page's first record.
        if (recordJson != null && recordJson instanceof JsonArray) {
            JsonArray jsonArray = (JsonArray)recordJson;
            int size = jsonArray.size();
            for (int i = 0; i < size; i++) {
                JsonElement element = jsonArray.get(i);
                if (element instanceof JsonObject) {
                    JsonObject edmsRspDataObj = (JsonObject)element;
                    JsonElement temp = edmsRspDataObj.get("edmsRspData");
                    // edmsRspData is unwrapped the same way, by parsing the text of the string.
                    // A record without edmsRspData makes this throw.
                    String tempStr = temp.getAsString();
                    edmsRspDataObj.remove("edmsRspData");
                    edmsRspDataObj.add("edmsRspData", GsonUtil.toJsonElement(tempStr));
                    pageRecordJsonArr.add(edmsRspDataObj);
                    tempJsonArray.add(edmsRspDataObj);
                }
            }
        } else {
            return;
        }
    }
}
