/*
 * Computes three industry percentile ranks for a taxpayer from its base profile and its cached
 * sales-invoice history. `loadData` posts the 108 request to get the industry code and taxpayer
 * type, and reads the cached 206 invoice body from the stored-response table. `getValMap` turns
 * the invoices into a 12-month sales total, a 6-month year-on-year ratio and a 12-month
 * red-invoice share. Each figure is then posted through the same `WebClient`, built from the 502
 * template by `getIndustryReqBody`. Every post goes through `responseBody`, which unwraps
 * `records[0].edmsRspData`. The reply is a JSON string of `globalSerialNo` plus a `fields` list.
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
import com.galleto.risk.features.gateway.enums.EnumIndustryCode;
import com.galleto.risk.features.gateway.facade.plugins.GatewayOutPlugin;
import com.galleto.risk.features.gateway.utils.FeaturesBeanUtil;
import com.galleto.risk.features.gateway.utils.VariableUtil;
import com.galleto.risk.features.gateway.utils.WebClientUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 行业排名数据
 */

public class YcIndustryRankDriverPlugin implements GatewayOutPlugin {
    private static final Logger log = LoggerFactory.getLogger(YcIndustryRankDriverPlugin.class);

    /**
     * `param` supplies the URL, headers, charset, `biz_date`, taxpayer number, serial numbers and
     * timeouts. `data` is a JSON object carrying the 108 request body and the 502 request template
     * as strings.
     */
    @Override
    public String loadData(String comPath, Map<String, String> param, String data) {
        log.info("开始请求外数平台接口，接口class文件包路径：[com.galleto.risk.features.gateway.plugin.wsptExtPlugin.YcIndustryRankDriverPlugin]");
        List<VariableUtil> resultList = Lists.newArrayList();
        FeaturesThreeRespInfoCore threeRespInfoCore = FeaturesBeanUtil.getBean(FeaturesThreeRespInfoCore.class);
        JSONObject resultObject = new JSONObject();
        String url = param.get("url");
        Map<String, String> reqHeader = new HashMap<>();
        reqHeader.put("Content-Type", param.get("Content-Type"));
        String charset = param.get("charset");
        reqHeader.put("Charset", charset);
        String bizDate = param.get("biz_date");

        JSONObject requestJson = JSON.parseObject(data);
        String YCKJ108Req = requestJson.getString("YCKJ108Req");
        String YCKJ502Req = requestJson.getString("YCKJ502Req");
        String nsrsbh = param.get("sp_nsrsbh");
        String serialNo = param.get("sp_serial_no");
        String globalSerialNo = param.get("GLOBAL_SERIAL_NO");
        // The resolved global serial number keys the cache lookup below and is echoed back in the
        // result, so both use the same value.
        if(StringUtil.isEmpty(globalSerialNo)) {
            globalSerialNo = AppParmUtil.getGlobalSerialNo();
        }
        // One client is built here and reused for all four posts; its headers are `Content-Type`
        // and `Charset` copied from `param`.
        WebClient webClient = WebClient.newInstance(url).build(charset).build(WebClientUtil.toWebHear(reqHeader));

        // This call is outside the try, so a failed 108 request leaves loadData as an
        // GalletoException.
        String respYCKJ108 = responseBody(webClient, YCKJ108Req, charset, param);
        //从缓存的客户发票信息表查询销项数据
        String respYCKJ206 = null;
        // Only the first cached row is used. With no row, `respYCKJ206` stays null,
        // `getOutPutInfo` yields an empty array and every sales figure comes out as zero.
        List<FeaturesThreeRespInfoDO> outputs = threeRespInfoCore.queryByCertNo(globalSerialNo,"WSPT_YC_OUTPUT_INFO",nsrsbh,serialNo);
        if(CollectionUtil.isNotEmpty(outputs)){
            FeaturesThreeRespInfoDO output = outputs.get(0);
            if(output!=null){
                respYCKJ206 = output.getRespBody();
            }
        }


        try {
            JSONObject baseInfo = getBaseInfo(respYCKJ108);
            String industryCode = getIndustryCode(baseInfo);
            String nameType = getNameType(baseInfo);

            JSONArray outPutInfo = getOutPutInfo(respYCKJ206);
            Map<String, String> valMap = getValMap(outPutInfo,bizDate);

            // `getValMap` always puts its three keys, so whether the ranks are requested rests on
            // the industry code and taxpayer type both being non-blank.
            if(!valMap.isEmpty() && StringUtil.isNotBlank(industryCode) && StringUtil.isNotBlank(nameType)) {
                String total_12M = valMap.get("WSPT_YCKJ206_AMT_TOTAL_12M");
                String compared_ratio_6M = valMap.get("WSPT_YCKJ206_COMPARED_RATIO_6M");
                String red_scale_12M = valMap.get("WSPT_YCKJ206_12M_RED_SCALE");

                String amtTotalReq;
                String comparedRatioReq;
                String redScaleReq;

                // Each call re-parses the template string, so the indicator code and value set for
                // one request do not leak into the next.
                amtTotalReq = getIndustryReqBody(YCKJ502Req, industryCode, nameType, total_12M,"xxfpje_j12m");
                comparedRatioReq = getIndustryReqBody(YCKJ502Req, industryCode, nameType, compared_ratio_6M, "xxfpje_tb_j6m");
                redScaleReq = getIndustryReqBody(YCKJ502Req, industryCode, nameType, red_scale_12M, "xxfpjezb_hcfp_j12m");

                // The three posts run one after another; a failure in any of them throws out of
                // `responseBody` and is rewrapped by the catch below.
                String amtTotalResp = responseBody(webClient, amtTotalReq, charset, param);
                String comparedRatioResp = responseBody(webClient, comparedRatioReq, charset, param);
                String redScaleResp = responseBody(webClient, redScaleReq, charset, param);

                String amtTotalVal = getIndustryVal(amtTotalResp);
                String comparedRatioVal = getIndustryVal(comparedRatioResp);
                String redScaleVal = getIndustryVal(redScaleResp);

                // Fields are added in a fixed order: sales scale, year-on-year ratio, then
                // red-invoice share.
                resultList.add(getObject("WSPT_YCKJ502_AMT_TOTAL_12M","近12个月销项销售规模行业分位数", amtTotalVal));
                resultList.add(getObject("WSPT_YCKJ502_COMPARED_RATIO_6M","近6个月销项销售同比行业分位数", comparedRatioVal));
                resultList.add(getObject("WSPT_YCKJ502_RED_SCALE_12M","近12个月红票金额占比行业分位数", redScaleVal));
            }
            // When the rank branch is skipped, the reply still carries the serial number, with an
            // empty `fields` list.
            resultObject.put("globalSerialNo", globalSerialNo);
            resultObject.put("fields", resultList);
            String respBody = resultObject.toString();
            log.debug("查询外数接口返回重新组装后的响应报文:{}", respBody);
            log.info("外数平台接口请求结束，接口class文件包路径：[com.galleto.risk.features.gateway.plugin.wsptExtPlugin.YcIndustryRankDriverPlugin]");
            return respBody;

        } catch (Exception e) {
            // Any failure in parsing, arithmetic or the rank posts ends here and leaves as a
            // single `GalletoException`.
            e.printStackTrace();
            throw new GalletoException("变量加工异常", e);
        }
    }
    /**
     * Reads `data.value` from the unwrapped 502 reply. It returns `"0.0000"` when the reply is
     * null or blank or `data` is absent or empty; if `data` exists without `value`, it returns
     * null.
     */
    private String getIndustryVal(String industryResp) {
        String industryVal = "0.0000";
        if (StringUtil.isNotBlank(industryResp)){
            JSONObject jsonObject = JSON.parseObject(industryResp);
            JSONObject dataObject = jsonObject.getJSONObject("data");
            if (dataObject != null && !dataObject.isEmpty()) {
                industryVal = dataObject.getString("value");
            }
        }
        return industryVal;
    }
    /**
     * The default type is used only when the base info is null or empty. Otherwise `nsrlx` is
     * returned as is, possibly null, which makes `loadData` skip the ranks.
     */
    private String getNameType(JSONObject baseInfo) {
        String nameType = "增值税小规模纳税人";
        if (baseInfo != null && !baseInfo.isEmpty()) {
            nameType = baseInfo.getString("nsrlx");
        }

        return nameType;
    }
    /**
     * Prefers `hydm`. If that is blank, it looks up the industry name `hy` in `EnumIndustryCode`.
     * It returns `""` with no base info, and returns the blank `hydm` when the name has no match.
     */
    private String getIndustryCode(JSONObject baseInfo) {
        String industryCode = "";
        if (baseInfo != null && !baseInfo.isEmpty()) {
            industryCode = baseInfo.getString("hydm");
            if (StringUtil.isBlank(industryCode)){
                String hy = baseInfo.getString("hy");
                if (StringUtil.isNotBlank(hy)){
                    EnumIndustryCode code = EnumIndustryCode.findName(hy);
                    if (code != null) {
                        industryCode = code.getCode();
                    }
                }
            }
        }
        return industryCode;
    }
    /**
     * Dates are compared as `yyyy-MM-dd` strings against `kprq`, so the windows hold only if
     * `kprq` starts with that format. All windows are half-open and end at the first day of the
     * business month, so that month itself is excluded.
     */
    private Map<String, String> getValMap(JSONArray respYCKJ206,String bizDate) {
        Map<String, String> map = new HashMap<>();
        Date currDate = getCurrDate(bizDate);
        String endDate = DateUtil.formatDate(currDate, "yyyy-MM-dd");
        String dateStr_6M = DateUtil.formatDate(DateUtil.addMonth(currDate, -6), "yyyy-MM-dd");
        String dateStr_12M = DateUtil.formatDate(DateUtil.addMonth(currDate, -12), "yyyy-MM-dd");
        String dateStr_18M = DateUtil.formatDate(DateUtil.addMonth(currDate, -18), "yyyy-MM-dd");


        BigDecimal salesAmt_12M = BigDecimal.ZERO;
        BigDecimal baseAmt_6M = BigDecimal.ZERO;
        BigDecimal comparedAmt_12M_18M = BigDecimal.ZERO;
        BigDecimal salesRedAmt_12M = BigDecimal.ZERO;
        BigDecimal salesBuleAmt_12M = BigDecimal.ZERO;

        // Blank `bhsje` or `se` count as zero, but a non-numeric one throws
        // `NumberFormatException`. Voided invoices (作废) and rows without `kprq` are skipped
        // entirely.
        if(respYCKJ206 != null && respYCKJ206.size() > 0) {
            for (int i = 0; i < respYCKJ206.size(); i++) {
                JSONObject content = respYCKJ206.getJSONObject(i);
                if(content != null && !content.isEmpty()) {
                    String kprq = content.getString("kprq");
                    String fpzt = content.getString("fpzt");
                    String gfsbh = content.getString("gfsbh");
                    BigDecimal bhsje = BigDecimal.ZERO;
                    if (StringUtil.isNotBlank(content.getString("bhsje"))) {
                        bhsje = new BigDecimal(content.getString("bhsje"));
                    }
                    BigDecimal se = BigDecimal.ZERO;
                    if (StringUtil.isNotBlank(content.getString("se"))){
                        se = new BigDecimal(content.getString("se"));
                    }

                    BigDecimal je = bhsje.add(se);
                    // The 6-month and 12-month windows overlap and share the end date. The 12–18
                    // month window sits right before the 12-month window, since it ends where that
                    // one starts.
                    if (StringUtil.isNotBlank(kprq) && !"作废".equals(fpzt)){
                        //近6个月基期销售额
                        if(kprq.compareTo(dateStr_6M) >= 0 && kprq.compareTo(endDate) < 0){
                            baseAmt_6M = baseAmt_6M.add(je);
                        }
                        //近12个月销售额
                        if(kprq.compareTo(dateStr_12M) >= 0 && kprq.compareTo(endDate) < 0){
                            salesAmt_12M = salesAmt_12M.add(je);
                            // Only red-reversed (红冲) and normal (正常) invoices enter the share;
                            // other statuses still add to the 12-month total.
                            if("红冲".equals(fpzt)){
                                salesRedAmt_12M = salesRedAmt_12M.add(je);
                            }
                            if("正常".equals(fpzt)){
                                salesBuleAmt_12M = salesBuleAmt_12M.add(je);
                            }
                        }

                        //近18个月至近12个月销售额
                        if(kprq.compareTo(dateStr_18M) >= 0 && kprq.compareTo(dateStr_12M) < 0){
                            comparedAmt_12M_18M = comparedAmt_12M_18M.add(je);
                        }
                    }
                }
            }
        }
        //近6个月销项销售同比
        BigDecimal comparedRatio_6M = getScale(baseAmt_6M.subtract(comparedAmt_12M_18M), BigDecimal.valueOf(Math.abs(comparedAmt_12M_18M.doubleValue())));
        //近12个月红票金额占比
        BigDecimal salesRedScale_12M = getScale(BigDecimal.valueOf(Math.abs(salesRedAmt_12M.doubleValue())), BigDecimal.valueOf(Math.abs(salesRedAmt_12M.add(salesBuleAmt_12M).doubleValue())));

        // Ratio = (last 6 months − 12 to 18 months ago) / |12 to 18 months ago|; for example, 150
        // against 100 gives 0.5000. Red share = |red| / |red + normal|; for example, red −20 and
        // normal 200 give 20/180 = 0.1111. The total is stored unrounded.
        map.put("WSPT_YCKJ206_AMT_TOTAL_12M",String.valueOf(salesAmt_12M));
        map.put("WSPT_YCKJ206_COMPARED_RATIO_6M",String.valueOf(comparedRatio_6M));
        map.put("WSPT_YCKJ206_12M_RED_SCALE",String.valueOf(salesRedScale_12M));
        return map;
    }
    /**
     * Returns zero instead of dividing by zero; otherwise it rounds to 4 places HALF_UP, so 1/3
     * gives 0.3333.
     */
    private BigDecimal getScale(BigDecimal member, BigDecimal denominator) {
        BigDecimal result = BigDecimal.ZERO;
        if (denominator.compareTo(BigDecimal.ZERO) != 0) {
            result = member.divide(denominator, 4, RoundingMode.HALF_UP);
        }
        return result;
    }
    /**
     * Expects the template to hold a `data.edmsReqData` object. When all four inputs are
     * non-blank, it overwrites `hydm`, `nsrlx`, `value` and the indicator code `zbdm`. Otherwise
     * it returns the template re-serialized with no changes.
     */
    private String getIndustryReqBody(String data,String industryCode, String nameType, String val, String valType) {
        JSONObject jsonObject = JSON.parseObject(data);

        JSONObject dataObject = jsonObject.getJSONObject("data");
        JSONObject edmsReqData = dataObject.getJSONObject("edmsReqData");

        if (StringUtil.isNotBlank(industryCode) && StringUtil.isNotBlank(nameType) && StringUtil.isNotBlank(val)  && StringUtil.isNotBlank(valType)){
            edmsReqData.remove("hydm");
            edmsReqData.remove("nsrlx");
            edmsReqData.remove("value");
            edmsReqData.remove("zbdm");
            dataObject.remove("edmsReqData");
            jsonObject.remove("data");

            edmsReqData.put("hydm",industryCode);
            edmsReqData.put("nsrlx",nameType);
            edmsReqData.put("value",val);
            edmsReqData.put("zbdm",valType);

            dataObject.put("edmsReqData",edmsReqData);
            jsonObject.put("data",dataObject);

            data = String.valueOf(jsonObject);
            log.info("组装行业景气接口的请求报文：[{}]",data);
            return data;
        }
        return String.valueOf(jsonObject);
    }
    /**
     * Uses today when `bizDate` is blank or `"-999999"`, else parses it as `yyyy-MM-dd`. It then
     * moves to day 1 of that month, so the 17th becomes the 1st. The time of day is kept but is
     * irrelevant, because only the formatted date is compared.
     */
    private Date getCurrDate(String bizDate) {
        Date date = new Date();
        if(StringUtil.isNotBlank(bizDate) && !"-999999".equals(bizDate)) {
            date = DateUtil.parse(bizDate, "yyyy-MM-dd");
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DATE, 1);
        return calendar.getTime();
    }

    /**
     * Returns the `data` object of the 108 reply, which may be null if that key is missing. A
     * blank reply gives an empty object.
     */
    private JSONObject getBaseInfo (String respYCKJ108) {
        if (StringUtil.isNotBlank(respYCKJ108)) {
            JSONObject jsonObject = JSON.parseObject(respYCKJ108);
            return jsonObject.getJSONObject("data");
        }
        return new JSONObject();
    }
    /**
     * Returns the `content` invoice array of the cached body, or null if that key is absent;
     * `getValMap` treats null the same as empty.
     */
    private JSONArray getOutPutInfo (String respYCKJ206){
        if (StringUtil.isNotBlank(respYCKJ206)){
            JSONObject jsonObject = JSON.parseObject(respYCKJ206);
            if (jsonObject != null && !jsonObject.isEmpty()) {
                return jsonObject.getJSONArray("content");
            }
        }
        return new JSONArray();
    }


    /**
     * Returns `records[0].edmsRspData` as a JSON string, or null when the reply is blank or any
     * level is missing or empty. It wraps every exception as "请求异常".
     */
    private String responseBody(WebClient webClient,String data,String charset,Map<String, String> param) {
        try {
            String ext_plugin_connect_timeout = param.get("ext_plugin_connect_timeout");
            String ext_plugin_read_timeout = param.get("ext_plugin_read_timeout");
            // These defaults apply when the timeout params are blank. A non-numeric value throws
            // and is wrapped in GalletoException, the same as a transport error.
            int connectTimeout = 50000;
            int readTimeout = 50000;
            if (com.galleto.lang.common.utils.StringUtil.isNotBlank(ext_plugin_connect_timeout)) {
                connectTimeout = Integer.parseInt(ext_plugin_connect_timeout);
            }
            if (com.galleto.lang.common.utils.StringUtil.isNotBlank(ext_plugin_read_timeout)) {
                readTimeout = Integer.parseInt(ext_plugin_read_timeout);
            }
            // The body is encoded with the configured charset, so an unknown charset name fails
            // here and is wrapped like a transport error.
            String respData = webClient.doPost(data.getBytes(charset),connectTimeout,readTimeout);
            if(StringUtil.isNotBlank(respData)) {
                JSONObject jsonObject = JSON.parseObject(respData);
                if(jsonObject != null && !jsonObject.isEmpty()) {
                    JSONArray records = jsonObject.getJSONArray("records");
                    if(records != null && records.size() > 0) {
                        JSONObject recordObject = records.getJSONObject(0);
                        if(recordObject != null && !recordObject.isEmpty()) {
                            JSONObject edmsRspData = recordObject.getJSONObject("edmsRspData");
                            if(edmsRspData != null && !edmsRspData.isEmpty()) {
                                return String.valueOf(edmsRspData);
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
    /**
     * Builds one output field from its code, its Chinese label and its value string.
     */
    private VariableUtil getObject(String name,String nameCn, String val) {
        VariableUtil object = new VariableUtil();
        object.setName(name);
        object.setNameCn(nameCn);
        object.setVal(val);
        return object;
    }


}
