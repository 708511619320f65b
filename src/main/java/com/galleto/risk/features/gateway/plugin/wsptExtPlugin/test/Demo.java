/*
 * Derives named variables about a company from one business-registration lookup and from lookups
 * of the companies it invests in. loadData fetches the main record. getGsFields reads its legal
 * representative, shareholders and operating investments into four fields, and fills two lists
 * that the caller owns. Up to five invested companies are then fetched, each with a request
 * rebuilt from the original payload, and relevanceInfo scores how many of each company's people
 * also appear in the main record. The highest score becomes a fifth field, and responseOut writes
 * all fields plus the applicant identifiers back into the main JSON.
 */
package com.galleto.risk.features.gateway.plugin.wsptExtPlugin.test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.galleto.risk.common.exception.GalletoException;
import com.galleto.risk.common.util.CollectionUtil;
import com.galleto.risk.common.util.StringUtil;
import com.galleto.risk.common.util.WebClient;
import com.galleto.risk.features.gateway.utils.VariableUtil;
import com.galleto.risk.features.gateway.utils.WebClientUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * test.
 */
public class Demo {

    /**
     * Runs one pass end to end. The map carries the target address, an empty Content-Type, the
     * charset and the applicant and company identifiers, and the request payload is read from a
     * local JSON file. loadData then prints whatever it returns, including null.
     */
    public static void main(String[] args) {
        Map<String, String> map = new HashMap<>();
        map.put("url", "http://www.hao123.com");
        map.put("Content-Type", "");
        map.put("charset", "utf-8");
        map.put("name_borrow", "示例科技有限公司");
        map.put("companyName", "示例科技有限公司");
        map.put("creditCode", "91000000000000000X");
        String dt = readData("C:\\Users\\demo\\Desktop\\请求报文.json");
        Demo demo = new Demo();
        String result = demo.loadData("", map, dt);
        System.out.println(result);

    }

    /**
     * Returns the main response JSON with fields added. If any step inside the try throws, it
     * returns the body without them, and it returns null when the main lookup yields nothing. The
     * two lists passed to getGsFields start empty and are filled by that call. Afterwards
     * entInvestExtList drives the follow-up lookups and entInvestNameList is only read.
     */
    public String loadData(String comPath, Map<String, String> param, String data){
        String url = param.get("url");
        Map<String, String> reqHeader = new HashMap<>();
        reqHeader.put("Content-Type", param.get("Content-Type"));
        String charset = param.get("charset");
        reqHeader.put("Charset", charset);
        String name_borrow = param.get("name_borrow");// 申请人名称
        String companyName = param.get("companyName");// 企业名称
        String creditCode = param.get("creditCode");// 企业统一社会信用代码
        // The one client built here is reused for the main lookup and for every follow-up, so all
        // of them share the same address, charset and headers.
        WebClient webClient = WebClient.newInstance(url).build(charset).build(WebClientUtil.toWebHear(reqHeader));
        // This call sits outside the try below, so a failure here escapes as GalletoException and
        // nothing is returned.
        String gsBody = responseBody(webClient, data, charset, "0", "gsData");
        try {
            // 工商企业
            List<String> entInvestExtList = Lists.newArrayList();
            List<String> entInvestNameList = Lists.newArrayList();
            List<VariableUtil> objectList = this.getGsFields(gsBody,name_borrow,entInvestExtList,entInvestNameList);
            // 工商企业 法定代表人、股东、直接控股股东名称
            BigDecimal resultScale = new BigDecimal("0.00");
            if(CollectionUtil.isNotEmpty(entInvestExtList)) {
                for (String entCode : entInvestExtList) {
                    // Each code gets its own request built from the untouched original payload; a
                    // blank code yields null and its lookup is skipped.
                    String entInvestBody = this.requestBody(data,entCode);
                    if(StringUtil.isNotBlank(entInvestBody)) {
                        // Number "1" returns the inner record data itself, so investList reads rsp
                        // at the top level, unlike getGsFields. A GalletoException thrown here is
                        // caught below, so one failed follow-up abandons the whole enrichment.
                        String relatedEntBody = this.responseBody(webClient, entInvestBody, charset, "1", "body");
                        List<String> investList = this.investList(relatedEntBody);
                        BigDecimal scale = this.relevanceInfo(entInvestNameList, investList);
                        // Keeps the maximum across companies: scores of 0.33, 0.67 and 0.50 leave
                        // 0.67.
                        if(scale.compareTo(resultScale) > 0) {
                            resultScale = scale;
                        }
                    }
                }
            }
            return this.responseOut(gsBody, objectList, resultScale, name_borrow, companyName, creditCode);
        } catch (Exception e){
            // Also catches a NumberFormatException from a non-numeric ratio and a
            // NullPointerException from missing JSON nodes. The trace is printed and gsBody is
            // returned unchanged.
            e.printStackTrace();
        }
        return gsBody;
    }

    /**
     * Adds the fifth field to the caller's list, so objectList changes in place. It then sets the
     * "fields" and "requestBody" keys of the parsed main body, and a blank body gives null. The
     * score keeps its scale: 0.67 is written as "0.67".
     */
    private String responseOut(String gsBody, List<VariableUtil> objectList, BigDecimal resultScale, String name_borrow,
                               String companyName, String creditCode) {
        if(StringUtil.isNotBlank(gsBody)) {
            JSONObject jsonObject = JSON.parseObject(gsBody);
            objectList.add(this.getObject("WSPT_SPGS_RELE_SIMI_SCALE","关联企业工商接口信息与当前工商接口企业重合比例",String.valueOf(resultScale)));
            jsonObject.put("fields",objectList);
            Map<String, String> requestBody = new HashMap<>();
            requestBody.put("nameBorrow", name_borrow);
            requestBody.put("companyName", companyName);
            requestBody.put("creditCode", creditCode);
            jsonObject.put("requestBody", requestBody);
            return jsonObject.toString();
        }
        return null;
    }

    /**
     * Reads responseBody.rsp of the wrapped main body. For a non-blank body it always returns four
     * fields, using the defaults "0", "自然人", "" and "0" when nodes are missing. A blank body
     * returns an empty list and leaves both list arguments untouched. What this adds to those two
     * lists is the real input to the follow-up stage.
     */
    private List<VariableUtil> getGsFields(String gsBody, String name_borrow, List<String> entInvestExtList,
                                           List<String> entInvestNameList) {
        List<VariableUtil> list = Lists.newArrayList();
        if(StringUtil.isNotBlank(gsBody)) {
            String nameBorrowRatio = "0";
            String nameBorrowType = "自然人";
            String maxGdName = "";
            String frinvNum = "0";
            JSONObject jsonObject = JSON.parseObject(gsBody);
            JSONObject responseBody = jsonObject.getJSONObject("responseBody");
            if(responseBody != null && !responseBody.isEmpty()) {
                JSONObject rsp = responseBody.getJSONObject("rsp");
                if(rsp != null && !rsp.isEmpty()) {
                    // 工商企业 法定代表人
                    JSONObject basic = rsp.getJSONObject("BASIC");
                    if (basic != null && !basic.isEmpty()) {
                        String frname = basic.getString("FRNAME");
                        if(StringUtil.isNotBlank(frname)) {
                            // The legal representative is added first, so the later contains check
                            // on shareholders keeps that name from appearing twice.
                            entInvestNameList.add(frname);
                            if(StringUtil.isNotBlank(name_borrow) && name_borrow.equals(frname)) {
                                // Legal representative outranks shareholder: the type becomes
                                // shareholder later only if it still holds the natural-person
                                // default.
                                nameBorrowType = "法定代表人";
                            }
                        }
                    }
                    // 工商企业 法定代表人对外投资企业数量
                    JSONArray frinvArray = rsp.getJSONArray("FRINV");
                    if (frinvArray != null) {
                        frinvNum = String.valueOf(frinvArray.size());
                    }
                    // 工商企业 股东名称满足申请人
                    JSONArray shareholder = rsp.getJSONArray("SHAREHOLDER");
                    if(shareholder != null && shareholder.size() > 0) {
                        Map<String, BigDecimal> gudongMap = new HashMap<>();
                        for (int i = 0; i < shareholder.size(); i++) {
                            JSONObject gudong = shareholder.getJSONObject(i);
                            if (gudong != null && !gudong.isEmpty()) {
                                String name = gudong.getString("SHANAME");
                                String fundedratio = gudong.getString("FUNDEDRATIO");
                                if(StringUtil.isNotBlank(fundedratio)) {
                                    // Only the percent sign is stripped, so "35.5%" becomes
                                    // "35.5". Any other text makes new BigDecimal throw below,
                                    // which aborts the enrichment in loadData.
                                    fundedratio = fundedratio.replace("%","");
                                } else {
                                    fundedratio = "0";
                                }
                                if(StringUtil.isNotBlank(name) && StringUtil.isNotBlank(name_borrow) && name_borrow.equals(name)){
                                    // If several shareholder entries match the applicant, the
                                    // ratio of the last one wins.
                                    nameBorrowRatio = fundedratio;
                                    if("自然人".equals(nameBorrowType)) {
                                        nameBorrowType = "股东";
                                    }
                                }
                                // A repeated name overwrites the earlier ratio. A blank or missing
                                // name is still stored as a key, so it can be chosen as the
                                // largest shareholder.
                                gudongMap.put(name, new BigDecimal(fundedratio));
                                if(StringUtil.isNotBlank(name) && !entInvestNameList.contains(name)) {
                                    entInvestNameList.add(name);
                                }
                            }
                        }
                        // 最大股东名称
                        if (!gudongMap.isEmpty()) {
                            // When top ratios are equal, the name returned depends on HashMap
                            // iteration order.
                            Optional<Map.Entry<String, BigDecimal>> maxGd = gudongMap.entrySet()
                                    .stream().max(Map.Entry.comparingByValue());
                            if(maxGd.isPresent()) {
                                maxGdName = maxGd.get().getKey();
                            }
                        }
                    }
                    JSONArray entinvArray = rsp.getJSONArray("ENTINV");
                    if(entinvArray != null && entinvArray.size() > 0) {
                        // 工商企业 在营的对外投资企业
                        Map<String, BigDecimal> entinvMap = new HashMap<>();
                        for (int i = 0; i < entinvArray.size(); i++) {
                            JSONObject entInfo = entinvArray.getJSONObject(i);
                            if (entInfo != null && !entInfo.isEmpty()) {
                                String entStatus = entInfo.getString("ENTSTATUS");
                                // Only entries whose status text contains the operating marker
                                // count; no other entry reaches the follow-up lookups.
                                if(StringUtil.isNotBlank(entStatus) && entStatus.contains("在营")) {
                                    String entCreditCode = entInfo.getString("CREDITCODE");
                                    String entFundedratio = entInfo.getString("FUNDEDRATIO");
                                    if(StringUtil.isNotBlank(entFundedratio)) {
                                        entFundedratio = entFundedratio.replace("%","");
                                    } else {
                                        entFundedratio = "0";
                                    }
                                    if(StringUtil.isNotBlank(entCreditCode)) {
                                        // The map is keyed by credit code, so a repeated code
                                        // keeps only its last ratio, and entries without a code
                                        // are dropped.
                                        entinvMap.put(entCreditCode, new BigDecimal(entFundedratio));
                                    }
                                }
                            }
                        }
                        // 最大 5家企业统一社会信用代码
                        if (!entinvMap.isEmpty()) {
                            Map<String, BigDecimal> entLinkMap = new LinkedHashMap<>();
                            // Sorting by ratio, highest first, into an insertion-ordered map lets
                            // the next loop take the highest ratios first; equal ratios keep no
                            // defined order.
                            entinvMap.entrySet().stream()
                                    .sorted(Collections.reverseOrder(Map.Entry.comparingByValue()))
                                    .forEach(entry -> entLinkMap.put(entry.getKey(), entry.getValue()));
                            if (!entLinkMap.isEmpty()) {
                                int sort = 1;
                                for (String entInvestExtCode : entLinkMap.keySet()) {
                                    // Takes the first five codes: with ratios 60, 40, 40, 10, 5
                                    // and 1, all but the 1 are kept. The loop still walks the
                                    // remaining keys but adds none of them.
                                    if(sort <= 5) {
                                        entInvestExtList.add(entInvestExtCode);
                                        sort += 1;
                                    }
                                }
                            }
                        }
                    }

                }
            }
            // All values are strings: the stripped ratio text, the type, the top shareholder's
            // name (empty if there is none) and the count of FRINV entries.
            list.add(this.getObject("WSPT_SPGS_BORROW_HOLD_SCALE","申请人的持股比例",nameBorrowRatio));
            list.add(this.getObject("WSPT_SPGS_BORROW_TYPE","判断申请为法定代表人/股东/自然人",nameBorrowType));
            list.add(this.getObject("WSPT_SPGS_STOCK_HOLD_SCALE_MAX","股东信息中持股比例最大的的股东名称",maxGdName));
            list.add(this.getObject("WSPT_SPGS_LEGAL_INVESTEXT_COUNT","法人对外投资企业数量",frinvNum));
        }
        return list;
    }

    /**
     * Wraps one output variable as a VariableUtil holding its code, Chinese label and string
     * value. Every field in the output is built here.
     */
    private VariableUtil getObject(String name, String nameCn, String val) {
        VariableUtil object = new VariableUtil();
        object.setName(name);
        object.setNameCn(nameCn);
        object.setVal(val);
        return object;
    }

    /**
     * Parses the payload fresh on each call, so every follow-up request starts from the original.
     * It then sets the invested company's credit code and the fixed type "33" under
     * data.edmsReqData. A payload without data or edmsReqData throws a NullPointerException, which
     * the catch in loadData absorbs.
     */
    private String requestBody(String dataBody, String entInvestExtCode) {
        JSONObject jsonObject = JSON.parseObject(dataBody);
        JSONObject dataObject = jsonObject.getJSONObject("data");
        JSONObject edmsReqData = dataObject.getJSONObject("edmsReqData");
        if(StringUtil.isNotBlank(entInvestExtCode)) {
            edmsReqData.remove("query_entity_paper_code");
            edmsReqData.remove("query_entity_paper_type");
            // The nested objects are detached and put back after editing; the result is the same
            // tree with the two keys replaced.
            dataObject.remove("edmsReqData");
            jsonObject.remove("data");
            edmsReqData.put("query_entity_paper_code", entInvestExtCode);
            edmsReqData.put("query_entity_paper_type", "33");
            dataObject.put("edmsReqData", edmsReqData);
            jsonObject.put("data", dataObject);
            return String.valueOf(jsonObject);
        }
        return null;
    }

    /**
     * Collects the related company's legal representative and its distinct shareholder names;
     * ratios are not read. A blank body or a missing rsp gives an empty list, which scores 0.00.
     */
    private List<String> investList(String relatedEntBody) {
        List<String> list = Lists.newArrayList();
        if(StringUtil.isNotBlank(relatedEntBody)) {
            JSONObject jsonObject = JSON.parseObject(relatedEntBody);
            JSONObject rsp = jsonObject.getJSONObject("rsp");
            if(rsp != null && !rsp.isEmpty()) {
                // 外部企业 法定代表人
                JSONObject basic = rsp.getJSONObject("BASIC");
                if(basic != null && !basic.isEmpty()) {
                    String frname = basic.getString("FRNAME");
                    if(StringUtil.isNotBlank(frname)) {
                        list.add(frname);
                    }
                }
                // 外部企业 股东名称
                JSONArray shareholder = rsp.getJSONArray("SHAREHOLDER");
                if(shareholder != null && shareholder.size() > 0) {
                    for (int i = 0; i < shareholder.size(); i++) {
                        JSONObject gudong = shareholder.getJSONObject(i);
                        if (gudong != null && !gudong.isEmpty()) {
                            String name = gudong.getString("SHANAME");
                            if(StringUtil.isNotBlank(name) && !list.contains(name)) {
                                list.add(name);
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Scores the overlap as shared names divided by the main company's names, to two places,
     * rounding half up. With 3 main names and 2 of them also found, the score is 2/3 = 0.67. An
     * empty list on either side gives 0.00.
     */
    private BigDecimal relevanceInfo(List<String> entInvestNameList, List<String> investList) {
        BigDecimal scale = new BigDecimal("0.00");
        // retainAll edits investList in place, so afterwards it holds only the shared names.
        // entInvestNameList is left as it is, so it still holds the full list for the next
        // company.
        investList.retainAll(entInvestNameList);
        if(CollectionUtil.isNotEmpty(entInvestNameList) && CollectionUtil.isNotEmpty(investList)) {
            BigDecimal entSize = new BigDecimal(entInvestNameList.size());
            BigDecimal invSize = new BigDecimal(investList.size());
            if(entSize.compareTo(BigDecimal.ZERO) != 0) {
                scale = invSize.divide(entSize,2, RoundingMode.HALF_UP);
            }
        }
        return scale;
    }

    /**
     * For nameCode "gsData" or "body" the text comes from a local file; any other value posts
     * sendData, encoded with the charset, with 50000 for both timeouts. Only the first element of
     * records is used. Number "0" returns the envelope with records removed and that record's
     * edmsRspData under responseBody; any other number returns edmsRspData alone. Blank text, a
     * null parse or an empty records array give null. Anything thrown, such as for a missing
     * records or edmsRspData, becomes GalletoException.
     */
    private String responseBody(WebClient wc, String sendData, String charset, String number, String nameCode) {
        try {
            String responseBody = null;
            if("gsData".equals(nameCode)) {
                responseBody = readData("C:\\Users\\demo\\Desktop\\示例企业（工商）.json");
            } else if("body".equals(nameCode)) {
                responseBody = readData("C:\\Users\\demo\\Desktop\\工商企业.json");
            } else {
                responseBody = wc.doPost(sendData.getBytes(charset), 50000, 50000);
            }
            // The double negative means null is returned when the text is blank.
            if (!StringUtil.isNotBlank(responseBody)) {
                return null;
            }
            JSONObject jsonObject = JSON.parseObject(responseBody);
            if(jsonObject == null) {
                return null;
            }
            JSONArray records = jsonObject.getJSONArray("records");
            int count = records.size();
            if (count <= 0) {
                return null;
            }
            JSONObject recordObject = records.getJSONObject(0);
            JSONObject edmsRspData = recordObject.getJSONObject("edmsRspData");
            String resultBody = edmsRspData.toString();
            // records is removed before serialising, so for number "0" the envelope carries the
            // record data only once, under responseBody.
            jsonObject.remove("records");
            if ("0".equals(number)) {
                jsonObject.put("responseBody", JSONObject.parse(resultBody));
                return jsonObject.toString();
            } else {
                return resultBody;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new GalletoException("请求异常", e);
        }
    }

    /**
     * Returns the first day of the month after the quarter end that the current month maps to,
     * keeping the current time of day. January gives October 1 of the previous year, February to
     * April give January 1, May to July give April 1, August to October give July 1, and November
     * and December give October 1.
     */
    private Date getQueryEndDate() {
        Date queryEndDate = new Date();
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so adding one gives 1 to 12, matching the case labels.
        int month = calendar.get(Calendar.MONTH) + 1;
        switch (month) {
            // 1月份-->上年9月末
            case 1:
                // The year is moved back as well as the month being set, so January lands on
                // October of the previous year.
                calendar.add(Calendar.YEAR, -1);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.MONTH, Calendar.OCTOBER);
                queryEndDate = calendar.getTime();
                break;
            // 2-4月份-->查询上年12月末
            case 2:
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.MONTH, Calendar.JANUARY);
                queryEndDate = calendar.getTime();
                break;
            case 3:
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.MONTH, Calendar.JANUARY);
                queryEndDate = calendar.getTime();
                break;
            case 4:
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.MONTH, Calendar.JANUARY);
                queryEndDate = calendar.getTime();
                break;
            // 5-7月份-->查询同年3月末
            case 5:
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.MONTH, Calendar.APRIL);
                queryEndDate = calendar.getTime();
                break;
            case 6:
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.MONTH, Calendar.APRIL);
                queryEndDate = calendar.getTime();
                break;
            case 7:
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.MONTH, Calendar.APRIL);
                queryEndDate = calendar.getTime();
                break;
            // 8-10月份-->查询同年6月末
            case 8:
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.MONTH, Calendar.JULY);
                queryEndDate = calendar.getTime();
                break;
            case 9:
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.MONTH, Calendar.JULY);
                queryEndDate = calendar.getTime();
                break;
            case 10:
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.MONTH, Calendar.JULY);
                queryEndDate = calendar.getTime();
                break;
            // 11-12月份-->查询同年9月末
            case 11:
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.MONTH, Calendar.OCTOBER);
                queryEndDate = calendar.getTime();
                break;
            case 12:
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.MONTH, Calendar.OCTOBER);
                queryEndDate = calendar.getTime();
                break;
            default:
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                queryEndDate = calendar.getTime();
                break;
        }
        return queryEndDate;
    }

    /**
     * Decodes the file as UTF-8 whatever the platform default is. A missing file is also an
     * IOException, so it too ends up as a GalletoException.
     */
    public static String readData(String dataPath){
        File file = new File(dataPath);
        StringBuilder stringBuilder = new StringBuilder();
        try (BufferedReader bfReader = new BufferedReader(new InputStreamReader(new FileInputStream(file),"UTF-8"))) {
            String line = null;
            while((line=bfReader.readLine()) != null){
                // Every line, including the last, gets a trailing CRLF. A read failure is
                // rethrown with its cause.
                stringBuilder.append(line).append("\r\n");
            }
            return stringBuilder.toString();
        } catch (IOException e) {
            throw new GalletoException("读取文件异常", e);
        }
    }
}
