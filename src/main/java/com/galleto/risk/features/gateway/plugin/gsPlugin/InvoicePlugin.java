/*
 * Fetches tax invoice data over HTTP and adds totals for the most frequent counterparties.
 * getResponse posts the request and turns each record's edmsRspData string into JSON. loadData
 * then checks the salesInvoices and incomeInvoices arrays under the first record, and for each
 * non-empty one calls getTopSumMoney to add saleSumMoney or incomeSumMoney. getTopSumMoney ranks
 * counterparties with getCountByList and evaluates JsonHelper path expressions against the whole
 * response text for each of them.
 */
package com.galleto.risk.features.gateway.plugin.gsPlugin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galleto.parser.core.JsonHelper;
import com.galleto.risk.common.exception.GalletoException;
import com.galleto.risk.common.util.GsonUtil;
import com.galleto.risk.common.util.WebClient;
import com.galleto.risk.features.gateway.facade.plugins.GatewayOutPlugin;
import com.galleto.risk.features.gateway.utils.FileUtil;
import com.galleto.risk.features.gateway.utils.WebClientUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 税务接口插件.
 */
public class InvoicePlugin implements GatewayOutPlugin {

    private final static Logger log = LoggerFactory.getLogger(InvoicePlugin.class);

    /**
     * Runs the same totals as loadData, but on JSON read from a local file rather than an HTTP
     * response, and prints the result.
     */
    public static void main(String[] args) {
        String result = FileUtil.readData("D:\\workspace\\sample\\税票数据.txt");

        JsonObject resultJson = GsonUtil.toJsonObj(result);
        BigDecimal saleSumMoney = null;
        BigDecimal incomeSumMoney = null;
        if (result != null && dataIsNotNull(result, "salesInvoices")) {
            saleSumMoney = getTopSumMoney(result, "gfsbh");
        }
        if (result != null && dataIsNotNull(result, "incomeInvoices")) {
            incomeSumMoney = getTopSumMoney(result, "xfsbh");
        }
        if (saleSumMoney != null) {
            resultJson.addProperty("saleSumMoney", saleSumMoney);
        }
        if (incomeSumMoney != null) {
            resultJson.addProperty("incomeSumMoney", incomeSumMoney);
        }
        System.out.println(resultJson.toString());
    }

    /**
     * 加载数据.
     */
    @Override
    public String loadData(String comPath, Map<String, String> param, String data) {

        // getResponse returns null for a blank response; that null is passed to
        // GsonUtil.toJsonObj, and the null checks below skip both totals.
        String result = getResponse(param, data);

        JsonObject resultJson = GsonUtil.toJsonObj(result);
        BigDecimal saleSumMoney = null;
        BigDecimal incomeSumMoney = null;
        // Each total is computed when its invoices are non-empty and added to the result only
        // when it was computed.
        if (result != null && dataIsNotNull(result, "salesInvoices")) {
            saleSumMoney = getTopSumMoney(result, "gfsbh");
        }
        if (result != null && dataIsNotNull(result, "incomeInvoices")) {
            incomeSumMoney = getTopSumMoney(result, "xfsbh");
        }

        if (saleSumMoney != null) {
            resultJson.addProperty("saleSumMoney", saleSumMoney);
        }
        if (incomeSumMoney != null) {
            resultJson.addProperty("incomeSumMoney", incomeSumMoney);
        }

        return resultJson != null ? resultJson.toString() : null;
    }

    /**
     * 判断指定发票节点是否存在数据
     */
    private static Boolean dataIsNotNull(String result, String method) {

        JsonHelper jsonHelper = new JsonHelper(result);

        // Counts entries of the named array under the first record only; a count of "0" or a
        // missing path gives false, while "3" gives true.
        String exp = "records#[0].edmsRspData.data." + method + "#count()";
        String value = jsonHelper.getValue(exp);
        return !"0".equals(value) && value != null;
    }

    /**
     * 按出现次数取前十的对方纳税人，汇总其上一年正常发票的金额.
     */
    public static BigDecimal getTopSumMoney(String result, String method) {

        JsonHelper jsonHelper = new JsonHelper(result);
        String head;
        // Any method other than "gfsbh" selects incomeInvoices, so the field name also chooses the
        // array. The filters keep invoices whose fpzt is 正常 and whose kprq starts with the
        // previous year's four digits.
        if ("gfsbh".equals(method)) {
            head = "records#[0].edmsRspData.data.salesInvoices#g_filter(fpzt==正常)#g_filter(#sub_str(kprq,0,4)==#math_exp(#now(yyyy)-1))";
        } else {
            head = "records#[0].edmsRspData.data.incomeInvoices#g_filter(fpzt==正常)#g_filter(#sub_str(kprq,0,4)==#math_exp(#now(yyyy)-1))";
        }
        String taxpayerExp = head + "." + method;

        // Each listed value is one invoice's counterparty code, so the map holds the number of
        // invoices per counterparty.
        Map<String, Integer> countByTaxpayer = getCountByList(jsonHelper.getValueList(taxpayerExp));

        // Sorts by descending count; counts are small positive numbers, so the subtraction cannot
        // overflow. Ties keep the HashMap iteration order, so which of several equal counts stays
        // inside the top ten is not fixed.
        Comparator<Map.Entry<String, Integer>> valCmp = (o1, o2) -> o2.getValue() - o1.getValue();

        List<Map.Entry<String, Integer>> list = null;

        if (countByTaxpayer != null) {
            list = new ArrayList<>(countByTaxpayer.entrySet());
        }

        BigDecimal sumValue = new BigDecimal(0);
        // 没有符合条件的发票时合计为0
        if (list == null) {
            return sumValue;
        }

        list.sort(valCmp);

        // Only the ten most frequent counterparties are summed; with counts A=5, C=5, B=3 and no
        // others, all three are kept and the result is the je sum of A plus that of C plus that of
        // B.
        if (list.size() > 10) {
            list = list.subList(0, 10);
        }

        BigDecimal value = new BigDecimal(0);

        for (Map.Entry<String, Integer> stringIntegerEntry : list) {
            // Reset for each counterparty, so a blank or unparseable sum adds zero instead of
            // repeating the previous counterparty's amount.
            value = BigDecimal.ZERO;
            String key = stringIntegerEntry.getKey();

            // Quotes are stripped from the key so it can sit unquoted inside the g_filter
            // condition.
            String exp = head + "#g_filter(" + method + "==" + key.replace("\"", "") + ")#sum(je)";

            // A fresh JsonHelper is built from the full response text for each counterparty.
            String expValue = new JsonHelper(result).getValue(exp);

            if (StringUtils.isNotBlank(expValue)) {
                try {
                    value = new BigDecimal(expValue.trim());
                } catch (Exception e) {
                    if (log.isWarnEnabled()) {
                        log.warn("将值{}转为数值异常,忽略", expValue);
                    }
                }
            }
            sumValue = sumValue.add(value);
        }

        return sumValue;
    }

    /**
     * 统计公司次数
     */
    public static Map<String, Integer> getCountByList(List<String> list) {
        // Returns null rather than an empty map for no input, which getTopSumMoney turns into a
        // zero total. For ["A","B","A"] the result is {A=2, B=1}.
        if (list == null || list.size() < 1) {
            return null;
        }
        Map<String, Integer> stringIntegerMap = new HashMap<>();
        Integer times;
        for (String s : list) {
            times = stringIntegerMap.get(s);
            stringIntegerMap.put(s, times == null ? 1 : times + 1);
        }
        return stringIntegerMap;
    }

    /**
     * 直接请求
     */
    public String getResponse(Map<String, String> param, String data) {

        String url = param.get("url");
        Map<String, String> reqHeader = new HashMap<>();
        reqHeader.put("Content-Type", param.get("Content-Type"));
        String charset = param.get("charset");
        reqHeader.put("Charset", charset);

        WebClient webClient = WebClient.newInstance(url)
            .build(charset)
            .build(WebClientUtil.toWebHear(reqHeader));

        try {
            log.info("请求body:{}", data);
            String respData = webClient.doPost(data.getBytes(charset), 50000, 50000);
            // A blank response returns null without any parsing.
            if (!StringUtils.isNotBlank(respData)) {
                return null;
            }
            try {
                JsonElement dataElement = GsonUtil.toJsonElement(respData);
                // A response that is not a JSON object fails this cast and is reported through the
                // conversion exception below.
                JsonObject dataObj = (JsonObject)dataElement;

                // records节点.
                JsonElement recordJson = dataObj.get("records");
                // A response without records is passed back as the raw text.
                if (null == recordJson) {
                    return respData;
                }

                JsonArray newRecordJsonArr = new JsonArray();
                // If records is not an array it is replaced by an empty array, and array elements
                // that are not objects are dropped.
                if (recordJson != null && recordJson instanceof JsonArray) {
                    JsonArray jsonArray = (JsonArray)recordJson;
                    int size = jsonArray.size();
                    for (int i = 0; i < size; i++) {
                        JsonElement element = jsonArray.get(i);
                        if (element instanceof JsonObject) {
                            JsonObject edmsRspDataObj = (JsonObject)element;
                            JsonElement temp = edmsRspDataObj.get("edmsRspData");
                            // edmsRspData arrives as a JSON string. Its text is parsed, so the
                            // string "{\"a\":1}" becomes {"a":1}.
                            String tempStr = temp.getAsString();
                            edmsRspDataObj.remove("edmsRspData");
                            edmsRspDataObj.add("edmsRspData", GsonUtil.toJsonElement(tempStr));
                            newRecordJsonArr.add(edmsRspDataObj);
                        }
                    }
                }
                dataObj.remove("records");
                dataObj.add("records", newRecordJsonArr);
                log.debug("修改之后数据:{}", dataObj.toString());
                return dataObj.toString();
            } catch (Exception e) {
                e.printStackTrace();
                // GalletoException is unchecked, so this is caught again by the outer catch, and
                // callers see a 请求异常 exception wrapping this one.
                throw new GalletoException("返回结果转换json字符串异常", e);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new GalletoException("请求异常", e);
        }
    }

}
