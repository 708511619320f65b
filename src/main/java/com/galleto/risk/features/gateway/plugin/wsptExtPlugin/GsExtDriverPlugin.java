/*
 * Queries an external business-registry service for a company, derives applicant-related fields
 * from the reply, and adds a relatedness score built from follow-up queries. loadData posts the
 * caller's request through a single WebClient. getGsFields reads the reply and fills two lists
 * passed in by reference: the credit codes of the top invested companies, and the names of the
 * legal representative and shareholders. For each code, requestBody rewrites the original request,
 * responseBody posts it, investList extracts that company's names and relevanceInfo scores their
 * overlap. responseOut then merges all fields and the caller's identifying params into the first
 * reply.
 */
package com.galleto.risk.features.gateway.plugin.wsptExtPlugin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.galleto.risk.common.exception.GalletoException;
import com.galleto.risk.common.util.CollectionUtil;
import com.galleto.risk.common.util.StringUtil;
import com.galleto.risk.common.util.WebClient;
import com.galleto.risk.features.gateway.facade.plugins.GatewayOutPlugin;
import com.galleto.risk.features.gateway.utils.VariableUtil;
import com.galleto.risk.features.gateway.utils.WebClientUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 请求外数平台工商接口，加工工商信息并组装返回
 */
public class GsExtDriverPlugin implements GatewayOutPlugin {


    private static final Logger log = LoggerFactory.getLogger(GsExtDriverPlugin.class);


    /**
     * 功能描述:请求工商接口并对返回报文进行加工处理
     *
     * @param comPath
     * @param param
     * @param data
     * @return java.lang.String
     */
    @Override
    public String loadData(String comPath, Map<String, String> param, String data) {
        // Queries the company once and builds its fields. Then it queries up to five invested
        // companies and keeps the highest name-overlap ratio. A failure in the first call
        // propagates as GalletoException. Failures after it are caught, and the raw first response
        // is returned instead.
        log.info("开始请求外数平台接口，接口class文件包路径：[com.galleto.risk.features.gateway.plugin.wsptExtPlugin.GsExtDriverPlugin]");

        // Every setting is read from param, and a missing key yields null; a null charset makes
        // data.getBytes throw inside responseBody, which surfaces as GalletoException.
        String url = param.get("url");  //请求外数平台的接口路径
        // 请求头
        Map<String, String> reqHeader = new HashMap<>();
        reqHeader.put("Content-Type", param.get("Content-Type"));
        String charset = param.get("charset");
        reqHeader.put("Charset", charset);
        String name_borrow = param.get("name_borrow");  //申请人姓名
        String companyName = param.get("companyName");  //企业名称
        String creditCode = param.get("creditCode");    //企业信用代码
        // One client serves the first query and every related-company query, so up to six posts
        // share the same url, charset and headers.
        WebClient webClient = WebClient.newInstance(url).build(charset).build(WebClientUtil.toWebHear(reqHeader));
        // Type "0" keeps the reply envelope with edmsRspData moved under responseBody, and
        // getGsFields and responseOut rely on that shape. If this returns null, getGsFields yields
        // no fields and no related queries run. responseOut then returns null, so loadData returns
        // null without entering the catch.
        String gsBody = responseBody(webClient, data, charset, "0");
        try {
            // Both lists start empty and are filled by getGsFields as side effects. Their contents
            // drive the loop below and give the denominator in relevanceInfo.
            List<String> entInvestExtList = Lists.newArrayList();   //持股比例前五的现任对外投资企业信用代码
            List<String> entInvestNameList = Lists.newArrayList();
            List<VariableUtil> gsFields = getGsFields(gsBody, name_borrow, entInvestExtList, entInvestNameList);
            // Zero is the floor: with no invested companies, or no overlap in any of them, the
            // reported ratio stays 0.00.
            BigDecimal resultScale = new BigDecimal("0.00");
            if (CollectionUtil.isNotEmpty(entInvestExtList)) {
                for (String entCode : entInvestExtList) {
                    // Each call rebuilds from the unchanged original data, so queries for
                    // different codes never see each other's edits.
                    String requestBody = requestBody(data, entCode);
                    // 重新组装请求报文，调用工商数据接口，解析并获取重合比例
                    if (StringUtil.isNotBlank(requestBody)) {
                        // Type "1" returns only edmsRspData, which is why investList reads rsp at
                        // the top level. A GalletoException here is caught below and discards
                        // every derived field.
                        String relatedEntBody = responseBody(webClient, requestBody, charset, "1");
                        List<String> relevanceList = investList(relatedEntBody);
                        BigDecimal scale = relevanceInfo(entInvestNameList, relevanceList);
                        // Keeps the strict maximum; for example, ratios 0.33, 0.67 and 0.50 leave
                        // 0.67.
                        if (scale.compareTo(resultScale) > 0) {
                            resultScale = scale;
                        }
                    }
                }
            }
            return responseOut(gsBody, gsFields, resultScale, name_borrow, companyName, creditCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gsBody;
    }


    /**
     * Appends the relatedness field after the four built by getGsFields. It then writes the field
     * list under fields and the caller's three identifying params under requestBody, replacing any
     * keys with those names in the reply. resultScale prints with two decimals, such as "0.67". A
     * blank gsBody gives null.
     */
    private String responseOut(String gsBody, List<VariableUtil> gsFields, BigDecimal resultScale, String name_borrow, String companyName, String creditCode) {
        if (StringUtil.isNotBlank(gsBody)) {
            JSONObject jsonObject = JSON.parseObject(gsBody);
            gsFields.add(getObject("WSPT_SPGS_RELE_SIMI_SCALE", "关联企业工商接口信息与当前工商接口企业重合比例", String.valueOf(resultScale)));
            jsonObject.put("fields", gsFields);
            Map<String, String> map = new HashMap<>();
            map.put("nameBorrow", name_borrow);
            map.put("companyName", companyName);
            map.put("creditCode", creditCode);
            jsonObject.put("requestBody", map);
            String respBody = jsonObject.toString();
            log.debug("查询外数接口返回重新组装后的响应报文:{}", respBody);
            log.info("外数平台接口请求结束，接口class文件包路径：[com.galleto.risk.features.gateway.plugin.wsptExtPlugin.GsExtDriverPlugin]");
            return respBody;
        }
        return null;
    }


    // 工商接口相关处理开始 ===========================================================================

    /**
     * 功能描述:获取工商接口字段
     *
     * @param gsBody
     * @param name_borrow
     * @param entInvestExtList  获取所有原始请求报文的现任对外投资企业
     * @param entInvestNameList 获取法定代表人及股东的名称
     * @return java.util.List<com.galleto.risk.features.gateway.utils.VariableUtil>
     */
    private List<VariableUtil> getGsFields(String gsBody, String name_borrow, List<String> entInvestExtList, List<String> entInvestNameList) {
        // Produces four fields in a fixed order, or an empty list when gsBody is blank. Each field
        // keeps its default ("0", the natural-person type, an empty name, "0") when the matching
        // part of responseBody.rsp is absent. A FUNDEDRATIO that is still not numeric after "%" is
        // removed makes new BigDecimal throw NumberFormatException, which loadData catches.
        List<VariableUtil> list = Lists.newArrayList();
        if (StringUtil.isNotBlank(gsBody)) {
            String nameBorrowRatio = "0";
            String nameBorrowType = "自然人";
            String maxGdName = "";
            String frinvNum = "0";
            JSONObject jsonObject = JSON.parseObject(gsBody);
            JSONObject responseBody = jsonObject.getJSONObject("responseBody");
            if (responseBody != null && !responseBody.isEmpty()) {
                JSONObject rsp = responseBody.getJSONObject("rsp");
                if (rsp != null && !rsp.isEmpty()) {
                    JSONObject basic = rsp.getJSONObject("BASIC");
                    if (basic != null && !basic.isEmpty()) {
                        //判断申请人是否为法定代表人
                        String frname = basic.getString("FRNAME");
                        // The legal representative becomes the first name in entInvestNameList, so
                        // relevanceInfo counts that person along with the distinct shareholders.
                        if (StringUtil.isNotBlank(frname)) {
                            entInvestNameList.add(frname);
                            // The match is exact string equality. A legal-representative type set
                            // here is never overwritten by the shareholder loop, which only
                            // changes the natural-person default.
                            if (StringUtil.isNotBlank(name_borrow) && name_borrow.equals(frname)) {
                                nameBorrowType = "法定代表人";
                            }
                        }
                    }
                    // 6、对外投资企业数量
                    JSONArray frinvArray = rsp.getJSONArray("FRINV");
                    if (frinvArray != null) {
                        // Counts every FRINV entry, including null or empty ones; an absent array
                        // leaves "0".
                        frinvNum = String.valueOf(frinvArray.size());
                    }

                    // 1、申请人的持股比例
                    // 2、判断申请人为法定代表人/股东/自然人
                    // 3、股东信息中持股比例最大的的股东名称
                    JSONArray shareholder = rsp.getJSONArray("SHAREHOLDER");
                    if (shareholder != null && shareholder.size() > 0) {
                        Map<String, BigDecimal> gudongMap = new HashMap<>();
                        for (int i = 0; i < shareholder.size(); i++) {
                            JSONObject gudong = shareholder.getJSONObject(i);
                            if (gudong == null || gudong.isEmpty()) continue;
                            String name = gudong.getString("SHANAME");
                            String fundedratio = gudong.getString("FUNDEDRATIO");
                            if (StringUtil.isNotBlank(fundedratio)) {
                                // Only the percent sign is stripped, so "35.5%" becomes 35.5; the
                                // value is not divided by 100.
                                fundedratio = fundedratio.replace("%", "");
                            } else {
                                fundedratio = "0";
                            }
                            if (StringUtil.isNotBlank(name) && StringUtil.isNotBlank(name_borrow) && name_borrow.equals(name)) {
                                // If the applicant appears in several rows, the last matching
                                // row's ratio wins.
                                nameBorrowRatio = fundedratio;
                                if ("自然人".equals(nameBorrowType)) {
                                    nameBorrowType = "股东";
                                }
                            }
                            // A repeated shareholder name overwrites its earlier ratio, so the
                            // top-holder search sees only that name's last value.
                            gudongMap.put(name, new BigDecimal(fundedratio));
                            if (StringUtil.isNotBlank(name) && !entInvestNameList.contains(name)) {
                                entInvestNameList.add(name);
                            }
                        }
                        // 3、股东信息中持股比例最大的的股东名称
                        if (!gudongMap.isEmpty()) {
                            // On equal ratios the winner depends on HashMap iteration order, so
                            // the reported name can differ between tied holders.
                            Optional<Map.Entry<String, BigDecimal>> maxGd = gudongMap.entrySet().stream().max(Map.Entry.comparingByValue());
                            if (maxGd.isPresent()) {
                                maxGdName = maxGd.get().getKey();
                            }
                        }
                    }

                    // 7、现任对外投资企业持股比例并从大到小取前五个(原始请求报文)
                    JSONArray entinvArray = rsp.getJSONArray("ENTINV");
                    if (entinvArray != null && entinvArray.size() > 0) {
                        Map<String, BigDecimal> entinvMap = new HashMap<>();
                        for (int i = 0; i < entinvArray.size(); i++) {
                            JSONObject entInfo = entinvArray.getJSONObject(i);
                            if (entInfo == null || entInfo.isEmpty()) continue;
                            String entStatus = entInfo.getString("ENTSTATUS");
                            // Only entries whose status contains 在营 are counted; any other entry
                            // is ignored, however large its ratio.
                            if (StringUtil.isNotBlank(entStatus) && entStatus.contains("在营")) {
                                String entCreditCode = entInfo.getString("CREDITCODE");
                                String entFundedratio = entInfo.getString("FUNDEDRATIO");
                                if (StringUtil.isNotBlank(entFundedratio)) {
                                    entFundedratio = entFundedratio.replace("%", "");
                                } else {
                                    entFundedratio = "0";
                                }
                                if (StringUtil.isNotBlank(entCreditCode)) {
                                    // Entries with a blank credit code are dropped, and a repeated
                                    // code keeps its last ratio.
                                    entinvMap.put(entCreditCode, new BigDecimal(entFundedratio));
                                }
                            }
                        }
                        if (!entinvMap.isEmpty()) {
                            Map<String, BigDecimal> entLinkMap = new LinkedHashMap<>();
                            // Sorts by ratio, highest first, into an insertion-ordered map. For
                            // example, ratios 60, 40, 30, 20, 10 and 5 keep the first five codes
                            // and drop the 5 entry. Ties come from unordered HashMap iteration, so
                            // which tied code lands at the cutoff can vary.
                            entinvMap.entrySet().stream().sorted(Collections.reverseOrder(Map.Entry.comparingByValue())).forEach(entry -> entLinkMap.put(entry.getKey(), entry.getValue()));
                            if (!entLinkMap.isEmpty()) {
                                int sort = 1;
                                for (String entInvestExtCode : entLinkMap.keySet()) {
                                    // The loop still visits every key but adds only while sort is
                                    // at most five.
                                    if (sort <= 5) {
                                        entInvestExtList.add(entInvestExtCode);
                                        sort++;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // These four fields appear in this order whenever gsBody is non-blank, even if
            // responseBody or rsp is missing.
            list.add(getObject("WSPT_SPGS_BORROW_HOLD_SCALE", "申请人的持股比例", nameBorrowRatio));
            list.add(getObject("WSPT_SPGS_BORROW_TYPE", "判断申请为法定代表人/股东/自然人", nameBorrowType));
            list.add(getObject("WSPT_SPGS_STOCK_HOLD_SCALE_MAX", "股东信息中持股比例最大的的股东名称", maxGdName));
            list.add(getObject("WSPT_SPGS_LEGAL_INVESTEXT_COUNT", "法人对外投资企业数量", frinvNum));
        }
        return list;
    }


    //生成字段对象
    private VariableUtil getObject(String name, String nameCn, String val) {
        // Builds one output field from a code name, a Chinese label and a string value.
        VariableUtil object = new VariableUtil();
        object.setName(name);
        object.setNameCn(nameCn);
        object.setVal(val);
        return object;
    }

    // 工商接口相关处理结束 ===========================================================================


    /**
     * 功能描述: 工商接口的请求报文组装
     *
     * @param creditCode 企业的信用代码
     * @return java.lang.String
     */
    private String requestBody(String data, String creditCode) {
        // Reparses the caller's original data on every call and expects data.edmsReqData to exist.
        // If either level is missing, a NullPointerException is thrown, and loadData's catch
        // absorbs it.
        JSONObject jsonObject = JSON.parseObject(data);
        JSONObject dataObject = jsonObject.getJSONObject("data");
        JSONObject edmsReqData = dataObject.getJSONObject("edmsReqData");
        // When called from loadData the code is never blank, because getGsFields collects only
        // non-blank codes, so the null return is not reached there.
        if (StringUtil.isNotBlank(creditCode)) {
            edmsReqData.remove("query_entity_paper_code");
            edmsReqData.remove("query_entity_paper_type");
            dataObject.remove("edmsReqData");
            jsonObject.remove("data");
            // Only the query code and type change; every other key of the original request is
            // carried over unchanged.
            edmsReqData.put("query_entity_paper_code", creditCode);
            edmsReqData.put("query_entity_paper_type", "33");
            dataObject.put("edmsReqData", edmsReqData);
            jsonObject.put("data", dataObject);
            data = String.valueOf(jsonObject);
            log.info("组装关联企业查询工商接口的请求报文：[{}]", data);
            return data;
        }
        return null;
    }

    /**
     * 功能描述: 获取每个企业查询工商接口的信息（法定代表人+股东列表）
     *
     * @param relatedEntBody
     * @return java.util.List<java.lang.String>
     */
    private List<String> investList(String relatedEntBody) {
        // Reads rsp at the top level because it receives the bare edmsRspData from a type "1"
        // call. Names are distinct, with the legal representative first. A null body gives an
        // empty list, which makes relevanceInfo return 0.00.
        List<String> list = Lists.newArrayList();
        if (StringUtil.isNotBlank(relatedEntBody)) {
            JSONObject jsonObject = JSON.parseObject(relatedEntBody);
            JSONObject rsp = jsonObject.getJSONObject("rsp");
            if (rsp != null && !rsp.isEmpty()) {
                JSONObject basic = rsp.getJSONObject("BASIC");
                if (basic != null && !basic.isEmpty()) {
                    String frname = basic.getString("FRNAME");
                    if (StringUtil.isNotBlank(frname)) {
                        list.add(frname);
                    }
                }
                JSONArray shareholder = rsp.getJSONArray("SHAREHOLDER");
                if (shareholder != null && shareholder.size() > 0) {
                    for (int i = 0; i < shareholder.size(); i++) {
                        JSONObject gudong = shareholder.getJSONObject(i);
                        if (gudong == null || gudong.isEmpty()) continue;
                        String name = gudong.getString("SHANAME");
                        if (StringUtil.isNotBlank(name) && !list.contains(name)) {
                            list.add(name);
                        }
                    }
                }
            }
        }
        return list;
    }

    private BigDecimal relevanceInfo(List<String> entInvestNameList, List<String> relevanceList) {
        BigDecimal result = new BigDecimal("0.00");
        // retainAll mutates relevanceList in place, keeping only names also in the base list, and
        // the score is the overlap count over the base count. For example, base [A, B, C] and
        // related [B, C, D] keep [B, C], and 2 / 3 rounded HALF_UP to two places gives 0.67.
        // Because both lists hold distinct names, the result stays between 0.00 and 1.00.
        relevanceList.retainAll(entInvestNameList);
        if (CollectionUtil.isNotEmpty(entInvestNameList) && CollectionUtil.isNotEmpty(relevanceList)) {
            BigDecimal entNameSize = new BigDecimal(entInvestNameList.size());
            BigDecimal relevanceSize = new BigDecimal(relevanceList.size());
            if (entNameSize.compareTo(BigDecimal.ZERO) != 0) {
                result = relevanceSize.divide(entNameSize, 2, RoundingMode.HALF_UP);
            }
        }
        return result;
    }

    /**
     * 功能描述: 获取请求响应参数中的请求报文
     *
     * @param webClient
     * @param data
     * @return java.lang.String
     */
    private String responseBody(WebClient webClient, String data, String charset, String type) {
        // Returns null when the reply is blank or lacks records[0].edmsRspData. Any exception,
        // including an unsupported charset, is rethrown as GalletoException.
        try {
            // 请求
            String respData = webClient.doPost(data.getBytes(charset), 50000, 50000);
            if (StringUtil.isNotBlank(respData)) {
                JSONObject jsonObject = JSON.parseObject(respData);
                if (jsonObject != null && !jsonObject.isEmpty()) {
                    JSONArray records = jsonObject.getJSONArray("records");
                    if (records != null && records.size() > 0) {
                        // Only the first record is used; any further records are discarded
                        // together with the records array.
                        JSONObject recordObject = records.getJSONObject(0);
                        if (recordObject != null && !recordObject.isEmpty()) {
                            JSONObject edmsRspData = recordObject.getJSONObject("edmsRspData");
                            if (edmsRspData != null && !edmsRspData.isEmpty()) {
                                jsonObject.remove("records");
                                // Type "0" returns the rest of the envelope, without records, with
                                // edmsRspData under responseBody. Any other type returns
                                // edmsRspData alone, whose rsp object investList reads directly.
                                if ("0".equals(type)) {
                                    jsonObject.put("responseBody", edmsRspData);
                                    return String.valueOf(jsonObject);
                                } else {
                                    return String.valueOf(edmsRspData);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new GalletoException("请求异常", e);
        }
        return null;
    }

}
