/*
 * Computes two three-month invoice ratios for an enterprise from a stored invoice body (type
 * "WSPT_YC_OUTPUT_INFO") and from live HTTP calls. A registry request built from gsData returns
 * related names (investors, shareholders, invested firms). yckjFields uses those names to compute
 * the related-party share of the invoiced amount, and it also fills entTop5TaxList with the five
 * largest buyers. Each of those buyers is then queried through a request built from the sfData
 * template, and checkShiXin collects the hits into entShixinList. getShiXinScale finally weighs
 * the hits against the top-five total. The two lists are shared state, so this order of calls is
 * required.
 */
package com.galleto.risk.features.gateway.plugin.wsptExtPlugin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.galleto.risk.common.exception.GalletoException;
import com.galleto.risk.common.util.AppParmUtil;
import com.galleto.risk.common.util.CollectionUtil;
import com.galleto.risk.common.util.DateUtil;
import com.galleto.risk.common.util.StringUtil;
import com.galleto.risk.common.util.WebClient;
import com.galleto.risk.features.gateway.core.FeaturesThreeRespInfoCore;
import com.galleto.risk.features.gateway.dal.dao.model.FeaturesThreeRespInfoDO;
import com.galleto.risk.features.gateway.facade.plugins.GatewayOutPlugin;
import com.galleto.risk.features.gateway.utils.FeaturesBeanUtil;
import com.galleto.risk.features.gateway.utils.VariableUtil;
import com.galleto.risk.features.gateway.utils.WebClientUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description 工商司法驱动
 */
public class YcGsSfDriverPlugin implements GatewayOutPlugin {

    private static final Logger log = LoggerFactory.getLogger(YcGsSfDriverPlugin.class);

    @Override
    public String loadData(String comPath, Map<String, String> param, String data) {

        log.info("开始请求外数平台接口，接口class文件包路径：[com.galleto.risk.features.gateway.plugin.wsptExtPlugin.YcGsSfDriverPlugin]");

        FeaturesThreeRespInfoCore threeRespInfoCore = FeaturesBeanUtil.getBean(FeaturesThreeRespInfoCore.class);

        // Output envelope: globalSerialNo plus "fields", which holds exactly the two ratio
        // variables.
        JSONObject jsonObject = new JSONObject();
        //入参
        String url = param.get("url");
        // Header values come straight from param. charset also encodes every request body in
        // responseBody.
        Map<String, String> reqHeader = new HashMap<>();
        reqHeader.put("Content-Type", param.get("Content-Type"));
        String charset = param.get("charset");
        reqHeader.put("Charset", charset);
        String bizDate = param.get("biz_date");
        List<String> entTop5TaxList = Lists.newArrayList();
        List<String> entShixinList = Lists.newArrayList();

        // 工商接口请求报文(董事 法定代表人 股东信息)
        JSONObject requestJson = JSON.parseObject(data);
        String gsData = requestJson.getString("gsData");
        // 司法接口请求报文
        String sfData = requestJson.getString("sfData");
        //请求流水号
        String nsrsbh = param.get("sp_nsrsbh");
        String serialNo = param.get("sp_serial_no");

        String globalSerialNo = param.get("GLOBAL_SERIAL_NO");
        if (StringUtil.isEmpty(globalSerialNo)) {
            globalSerialNo = AppParmUtil.getGlobalSerialNo();
        }

        // 客户端
        WebClient webClient = WebClient.newInstance(url).build(charset).build(WebClientUtil.toWebHear(reqHeader));

        // Stays null when nothing is stored; getContent then returns an empty array and both
        // ratios fall back to 0.0000.
        String respYCKJ206Data = null;

        //查询
        List<FeaturesThreeRespInfoDO> outputs = threeRespInfoCore.queryByCertNo(globalSerialNo, "WSPT_YC_OUTPUT_INFO", nsrsbh, serialNo);
        if (CollectionUtil.isNotEmpty(outputs)) {
            FeaturesThreeRespInfoDO output = outputs.get(0);
            if (output != null) {
                respYCKJ206Data = output.getRespBody();
            }
        }

        try {

            // 第一次请求工商接口
            String respGsData = responseBody(webClient, gsData, charset, param);
            List<String> relatedCompanyNameList = relatedCompanyNameList(respGsData);

            // 组装返回对象
            JSONArray content = getContent(respYCKJ206Data);
            // Must run before the loop below because it fills entTop5TaxList as a side effect.
            List<VariableUtil> list = yckjFields(content, relatedCompanyNameList, entTop5TaxList, bizDate);
            if (CollectionUtil.isNotEmpty(entTop5TaxList)) {
                // At most five court calls, made one after another; a failure in any call aborts
                // the whole load through the catch.
                for (String entName : entTop5TaxList) {
                    String requestBody = requestBody(sfData, entName);
                    if (StringUtil.isNotBlank(requestBody)) {
                        String entSfQyBody = responseBody(webClient, requestBody, charset, param);
                        boolean shiXinFlag = checkShiXin(entSfQyBody);
                        if (shiXinFlag) {
                            entShixinList.add(entName);
                        }
                    }
                }
            }
            // Uses the same window as yckjFields: the three whole months before the batch month.
            List<VariableUtil> shiXinScale = getShiXinScale(content, entTop5TaxList, entShixinList, bizDate);
            list.addAll(shiXinScale);

            jsonObject.put("globalSerialNo", globalSerialNo);
            jsonObject.put("fields", list);
            String respBody = jsonObject.toString();

            log.debug("查询外数接口返回重新组装后的响应报文:{}", respBody);
            log.info("外数平台接口请求结束，接口class文件包路径：[com.galleto.risk.features.gateway.plugin.wsptExtPlugin.YcGsSfDriverPlugin]");

            return respBody;
        } catch (Exception e) {
            e.printStackTrace();
            // Wraps every failure, including those already wrapped by responseBody, as
            // GalletoException.
            throw new GalletoException("变量加工异常", e);
        }
    }

    /**
     * 判断是否命中失信被执行人
     *
     * @param entSfQyBody 司法接口响应报文
     *
     * @return 是否命中
     */
    private boolean checkShiXin(String entSfQyBody) {

        // The hit needs the full path respBody.data.fxcontent.shixin to exist with at least one
        // element; a missing or empty level at any depth yields false.
        boolean flag = false;

        if (StringUtil.isNotBlank(entSfQyBody)) {
            // The input is the edmsRspData string returned by responseBody, so the path is
            // relative to that object.
            JSONObject jsonObject = JSON.parseObject(entSfQyBody);
            JSONObject respBody = jsonObject.getJSONObject("respBody");
            if (respBody != null && !respBody.isEmpty()) {
                JSONObject data = respBody.getJSONObject("data");
                if (data != null && !data.isEmpty()) {
                    JSONObject fxcontent = data.getJSONObject("fxcontent");
                    if (fxcontent != null && !fxcontent.isEmpty()) {
                        JSONArray shixinArray = fxcontent.getJSONArray("shixin");
                        if (shixinArray != null && shixinArray.size() > 0) {
                            flag = true;
                        }
                    }
                }
            }
        }

        return flag;
    }

    /**
     * 组装司法企业接口请求报文
     *
     * @param data 请求报文模板
     * @param entName 企业名称
     *
     * @return 请求报文，企业名称为空时返回null
     */
    private String requestBody(String data, String entName) {

        // Re-parses the template on each call, so every buyer's request starts from an unmodified
        // copy. The template must contain data.edmsReqData, or the access below fails.
        JSONObject jsonObject = JSON.parseObject(data);
        JSONObject dataObject = jsonObject.getJSONObject("data");
        JSONObject edmsReqData = dataObject.getJSONObject("edmsReqData");
        if (StringUtil.isNotBlank(entName)) {

            // Only company_name and qry_rsn change; qry_rsn is always set to "0", and all other
            // template fields are carried over unchanged.
            edmsReqData.remove("company_name");
            edmsReqData.remove("qry_rsn");
            dataObject.remove("edmsReqData");
            jsonObject.remove("data");
            //重新设置
            edmsReqData.put("company_name", entName);
            edmsReqData.put("qry_rsn", "0");

            dataObject.put("edmsReqData", edmsReqData);
            jsonObject.put("data", dataObject);

            data = String.valueOf(jsonObject);
            log.info("组装司法企业接口的请求报文：[{}]", data);
            return data;
        }

        // A blank name gives null, and the caller skips the request.
        return null;
    }

    /**
     * 取开票数据中的content数组
     *
     * @param respYCKJ206Data 开票数据
     *
     * @return content数组
     */
    private JSONArray getContent(String respYCKJ206Data) {

        //需要处理的数据
        JSONArray contentArray = new JSONArray();

        // Returns null rather than an empty array when the body parses but has no "content" key;
        // both consumers check for null before looping.
        if (StringUtil.isNotBlank(respYCKJ206Data)) {
            JSONObject jsonObject = JSON.parseObject(respYCKJ206Data);
            if (jsonObject != null && !jsonObject.isEmpty()) {
                contentArray = jsonObject.getJSONArray("content");
            }
        }

        return contentArray;
    }

    /**
     * 计算近三个月下游前五大客户失信被执行比例
     *
     * @param contentArray 处理后的数据
     * @param entTop5TaxList 开票金额前五的购方
     * @param entShixinList 失信的购方
     * @param bizDate 批量日期
     *
     * @return 赋值
     */
    private List<VariableUtil> getShiXinScale(JSONArray contentArray, List<String> entTop5TaxList, List<String> entShixinList, String bizDate) {

        List<VariableUtil> list = Lists.newArrayList();

        // The window of the top-five selection in yckjFields.
        final Date currDate = getCurrDate(bizDate);
        final String startDate_3M = DateUtil.formatDate(DateUtil.addMonth(currDate, -3), "yyyy-MM-dd");
        final String endDateStr = DateUtil.formatDate(currDate, "yyyy-MM-dd");
        // Scale 4 makes the zero-total fallback print as "0.0000", matching the scale of a
        // computed ratio.
        BigDecimal result = new BigDecimal("0.0000");
        BigDecimal shiXinAmt = BigDecimal.ZERO;
        BigDecimal totalAmt = BigDecimal.ZERO;

        if (contentArray != null && contentArray.size() > 0) {
            Map<String, BigDecimal> nameMap = new HashMap<>();
            for (int i = 0; i < contentArray.size(); i++) {
                JSONObject content = contentArray.getJSONObject(i);
                if (content != null && !content.isEmpty()) {
                    String kprq = content.getString("kprq");
                    String fpzt = content.getString("fpzt");
                    String gfmc = content.getString("gfmc");
                    BigDecimal bhsje = BigDecimal.ZERO;
                    // Blank bhsje or se counts as zero. A non-numeric value throws
                    // NumberFormatException, which loadData wraps.
                    if (StringUtil.isNotBlank(content.getString("bhsje"))) {
                        bhsje = new BigDecimal(content.getString("bhsje"));
                    }
                    BigDecimal se = BigDecimal.ZERO;
                    if (StringUtil.isNotBlank(content.getString("se"))) {
                        se = new BigDecimal(content.getString("se"));
                    }
                    BigDecimal je = bhsje.add(se);
                    if (StringUtil.isNotBlank(kprq)) {
                        // kprq is compared as text, which orders correctly for the "yyyy-MM-dd"
                        // bounds. Rows with fpzt "作废", a blank kprq or a blank gfmc are excluded.
                        if (!"作废".equals(fpzt) && kprq.compareTo(startDate_3M) >= 0 && kprq.compareTo(endDateStr) < 0 && StringUtil.isNotBlank(gfmc)) {
                            // The sums differ only by buyer list. Since shixin names come from the
                            // top-five list, every row counted in the numerator is also counted in
                            // the denominator.
                            if (entShixinList.contains(gfmc)) {
                                shiXinAmt = shiXinAmt.add(je);
                            }
                            if (entTop5TaxList.contains(gfmc)) {
                                totalAmt = totalAmt.add(je);
                            }
                        }
                    }
                }
            }
        }


        if (totalAmt.compareTo(BigDecimal.ZERO) != 0) {
            // Example: top-five rows sum to 1000 and the shixin buyers' rows to 250, giving
            // 250/1000 = 0.2500. Division happens only on a non-zero total, so it never divides by
            // zero.
            result = shiXinAmt.divide(totalAmt,4, RoundingMode.HALF_UP);
        }

        // 近三个月下游前五大客户失信被执行比例
        list.add(getObject("WSPT_YCKJ206_SHIXIN_TOP5_SCALE", "近3个月下游前五大客户失信被执行比例", String.valueOf(result)));

        return list;
    }

    /**
     * 计算近三个月关联企业开票占比，并取开票金额前五的购方
     *
     * @param contentArray 开票数据
     * @param relatedCompanyNameList 关联企业名称
     * @param entTop5TaxList 开票金额前五的购方，由本方法填充
     * @param bizDate 批量日期
     *
     * @return 赋值
     */
    private List<VariableUtil> yckjFields(JSONArray contentArray, List<String> relatedCompanyNameList, List<String> entTop5TaxList, String bizDate) {

        List<VariableUtil> list = Lists.newArrayList();

        // 取批量日期前三个月
        final Date currDate = getCurrDate(bizDate);
        // Window bounds: currDate is the first day of the batch month. For a batch date anywhere
        // in month M, rows from the first of M-3 (inclusive) up to the first of M (exclusive)
        // count, which is three whole months.
        final String startDate_3M = DateUtil.formatDate(DateUtil.addMonth(currDate, -3), "yyyy-MM-dd");
        final String endDateStr = DateUtil.formatDate(currDate, "yyyy-MM-dd");
        BigDecimal result = new BigDecimal("0.0000");

        BigDecimal relatedAmt = BigDecimal.ZERO;
        BigDecimal totalAmt = BigDecimal.ZERO;

        if (contentArray != null && contentArray.size() > 0) {
            Map<String, BigDecimal> nameMap = new HashMap<>();
            for (int i = 0; i < contentArray.size(); i++) {
                JSONObject content = contentArray.getJSONObject(i);
                if (content != null && !content.isEmpty()) {
                    String kprq = content.getString("kprq");
                    String fpzt = content.getString("fpzt");
                    String gfmc = content.getString("gfmc");
                    BigDecimal bhsje = BigDecimal.ZERO;
                    if (StringUtil.isNotBlank(content.getString("bhsje"))) {
                        bhsje = new BigDecimal(content.getString("bhsje"));
                    }
                    BigDecimal se = BigDecimal.ZERO;
                    if (StringUtil.isNotBlank(content.getString("se"))) {
                        se = new BigDecimal(content.getString("se"));
                    }
                    BigDecimal je = bhsje.add(se);
                    // Each kept row adds je = bhsje + se (amount plus tax) to the grand total. It
                    // also adds to its buyer's running sum in nameMap, and to relatedAmt when gfmc
                    // exactly equals a related name.
                    if (StringUtil.isNotBlank(kprq) && !"作废".equals(fpzt) && kprq.compareTo(startDate_3M) >= 0 && kprq.compareTo(endDateStr) < 0 && StringUtil.isNotBlank(gfmc)) {
                        if (relatedCompanyNameList.contains(gfmc)) {
                            relatedAmt = relatedAmt.add(je);
                        }
                        totalAmt = totalAmt.add(je);
                        if (nameMap.containsKey(gfmc)) {
                            nameMap.put(gfmc, je.add(nameMap.get(gfmc)));
                        } else {
                            nameMap.put(gfmc, je);
                        }
                    }
                }
            }

            if (!nameMap.isEmpty()) {
                Map<String, BigDecimal> entLinkMap = new LinkedHashMap<>();
                // Sorts buyers by summed amount, largest first, into an insertion-ordered map. The
                // order among buyers with equal sums follows HashMap iteration and is not fixed.
                nameMap.entrySet().stream().sorted(Collections.reverseOrder(Map.Entry.comparingByValue())).forEach((entry) -> entLinkMap.put(entry.getKey(), entry.getValue()));
                if (!entLinkMap.isEmpty()) {

                    // Takes the first five keys; with fewer than five buyers all of them are
                    // taken. Later keys are still visited but not added.
                    int sort = 1;
                    for (String entName : entLinkMap.keySet()) {
                        if (sort <= 5) {
                            entTop5TaxList.add(entName);
                            sort++;
                        }
                    }
                }
            }
        }

        if (totalAmt.compareTo(BigDecimal.ZERO) != 0) {
            // Example: related buyers invoiced 300 out of a window total of 1200, giving 0.2500 (4
            // decimals, HALF_UP).
            result = relatedAmt.divide(totalAmt,4, RoundingMode.HALF_UP);
        }

        // 计算近三个月关联企业开票占比
        list.add(getObject("WSPT_YCKJ206_RELE_INVOICE_SCALE", "近3个月关联企业开票占比", String.valueOf(result)));
        return list;
    }

    /**
     * 获取日期所在月的第一天
     *
     * @param bizDate 批量日期，为空时取当前日期
     *
     * @return 当月第一天
     */
    private Date getCurrDate(String bizDate) {

        final Date date = new Date();
        // A blank bizDate or the value "-999999" falls back to the current date. Otherwise bizDate
        // must be "yyyy-MM-dd".
        if (StringUtil.isNotBlank(bizDate) && !"-999999".equals(bizDate)) {
            date.setTime(DateUtil.parse(bizDate, "yyyy-MM-dd").getTime());

        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Only the day is reset; the time of day is kept, and it has no effect because callers
        // format the result as "yyyy-MM-dd".
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    /**
     * 工商企业接口应核定企业集合
     *
     * @param respGsData 工商接口响应报文
     *
     * @return 关联企业名称
     */
    private List<String> relatedCompanyNameList(String respGsData) {

        // Names are gathered in this order: FRINV's ENTJGNAME, SHAREHOLDER's SHANAME, then
        // ENTINV's ENTJGNAME. Each name appears once, at its first occurrence, and blank names are
        // skipped.
        List<String> list = Lists.newArrayList();

        if (StringUtil.isNotBlank(respGsData)) {
            JSONObject jsonObject = JSON.parseObject(respGsData);
            // The input is edmsRspData from responseBody; without a non-empty "rsp" object the
            // list stays empty.
            JSONObject rsp = jsonObject.getJSONObject("rsp");
            if (rsp != null && !rsp.isEmpty()) {
                JSONArray frinvArray = rsp.getJSONArray("FRINV");
                if (frinvArray != null && frinvArray.size() > 0) {
                    for (int i = 0; i < frinvArray.size(); i++) {
                        JSONObject fr = frinvArray.getJSONObject(i);
                        String entjgname = fr.getString("ENTJGNAME");
                        if (StringUtil.isNotBlank(entjgname) && !list.contains(entjgname)) {
                            list.add(entjgname);
                        }
                    }
                }

                JSONArray shareholder = rsp.getJSONArray("SHAREHOLDER");
                if (shareholder != null && shareholder.size() > 0) {
                    for (int i = 0; i < shareholder.size(); i++) {
                        JSONObject gudong = shareholder.getJSONObject(i);
                        String shaname = gudong.getString("SHANAME");
                        if (StringUtil.isNotBlank(shaname) && !list.contains(shaname)) {
                            list.add(shaname);
                        }
                    }
                }

                JSONArray entinvArray = rsp.getJSONArray("ENTINV");
                if (entinvArray != null && entinvArray.size() > 0) {
                    for (int i = 0; i < entinvArray.size(); i++) {
                        JSONObject ent = entinvArray.getJSONObject(i);
                        String entjgname = ent.getString("ENTJGNAME");
                        if (StringUtil.isNotBlank(entjgname) && !list.contains(entjgname)) {
                            list.add(entjgname);
                        }
                    }
                }
            }
        }

        return list;
    }

    /**
     * 发送请求并取响应报文中的edmsRspData
     *
     * @param webClient 客户端
     * @param data 请求报文
     * @param charset 字符集
     * @param param 参数，可含超时配置
     *
     * @return edmsRspData，无数据时返回null
     */
    private String responseBody(WebClient webClient, String data, String charset, Map<String, String> param) {
        try {
            String ext_plugin_connect_timeout = param.get("ext_plugin_connect_timeout");
            String ext_plugin_read_timeout = param.get("ext_plugin_read_timeout");
            // Both timeouts default to 50 000 ms. Non-blank ext_plugin_connect_timeout or
            // ext_plugin_read_timeout values override them, and a non-numeric value fails in
            // parseInt.
            int connectTimeout = 50 * 1000;
            int readTimeout = 50 * 1000;
            if (com.galleto.lang.common.utils.StringUtil.isNotBlank(ext_plugin_connect_timeout)) {
                connectTimeout = Integer.parseInt(ext_plugin_connect_timeout);
            }
            if (com.galleto.lang.common.utils.StringUtil.isNotBlank(ext_plugin_read_timeout)) {
                readTimeout = Integer.parseInt(ext_plugin_read_timeout);
            }
            // The body is encoded with the same charset that was sent in the Charset header.
            String respData = webClient.doPost(data.getBytes(charset), connectTimeout, readTimeout);
            if (!StringUtil.isNotBlank(respData)) {
                return null;
            } else {
                JSONObject jsonObject = JSON.parseObject(respData);
                if (jsonObject == null || jsonObject.isEmpty()) {
                    return null;
                } else {
                    // Only records[0].edmsRspData is returned. A blank response, an empty object,
                    // missing or empty records, or an empty edmsRspData each return null.
                    JSONArray records = jsonObject.getJSONArray("records");
                    if (records == null || records.size() <= 0) {
                        return null;
                    } else {
                        JSONObject recordObject = records.getJSONObject(0);
                        if (recordObject == null || recordObject.isEmpty()) {
                            return null;
                        } else {
                            JSONObject edmsRspData = recordObject.getJSONObject("edmsRspData");
                            if (edmsRspData == null || edmsRspData.isEmpty()) {
                                return null;
                            } else {
                                return String.valueOf(edmsRspData);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure, including parse errors, leaves here as GalletoException.
            throw new GalletoException("请求异常", e);
        }
    }

    /**
     * 日期相减
     *
     * @param d1 日期一
     * @param d2 日期二
     * @return 相差天数的绝对值，解析失败返回0
     */
    public static int getDayBetween(String d1, String d2) {
        long day;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = format.parse(d1);
            Date date2 = format.parse(d2);
            // Divides the millisecond gap by 86 400 000 and truncates toward zero, so a 36-hour
            // gap counts as 1 day. The sign is then dropped, so argument order does not matter.
            day = (date2.getTime() - date1.getTime()) / (3600 * 1000 * 24);
            if (day < 0) {
                day = 0 - day;
            }
        } catch (ParseException e) {
            // Either string failing "yyyy-MM-dd" parsing returns 0, the same as identical dates.
            return 0;
        }
        return (int) day;
    }

    /**
     * 参数转换
     *
     * @param name 变量名
     * @param nameCn 中文名
     * @param val 值
     *
     * @return 变量
     */
    private VariableUtil getObject(String name, String nameCn, String val) {
        // Packs a variable code, its Chinese label and its value into the entry type placed in
        // "fields".
        VariableUtil object = new VariableUtil();
        object.setName(name);
        object.setNameCn(nameCn);
        object.setVal(val);
        return object;
    }

}
