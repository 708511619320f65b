/*
 * Turns one taxpayer's tax data into a flat list of named risk variables, returned as JSON.
 * loadData posts a base-info request built from the YCKJ108Req template and reads stored
 * declaration and levy responses through FeaturesThreeRespInfoCore. It then passes the parsed
 * pieces to the private helpers, which read base-info fields or scan the declaration and levy
 * arrays. The taxpayer type found in base info sets both the reference date (getNearlyDate,
 * getQueryEndDate) and the length of the latest-period window in getFields. When an industry code
 * is found, a second request built from the YCKJ503Req template fetches an industry index over the
 * same WebClient.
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
import com.galleto.risk.features.gateway.dal.dao.model.Tax;
import com.galleto.risk.features.gateway.enums.EnumIndustryCode;
import com.galleto.risk.features.gateway.facade.plugins.GatewayOutPlugin;
import com.galleto.risk.features.gateway.utils.FeaturesBeanUtil;
import com.galleto.risk.features.gateway.utils.VariableUtil;
import com.galleto.risk.features.gateway.utils.WebClientUtil;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no per-call state in fields, so each loadData call works only on its own locals and the
 * shared logger.
 */
public class YcBaseDriverPlugin implements GatewayOutPlugin {
    private static final Logger log = LoggerFactory.getLogger(YcBaseDriverPlugin.class);

    /**
     * Reads url, Content-Type, charset, biz_date, sp_nsrsbh, sp_serial_no and optional timeouts
     * from param, and the two request templates from the JSON in data. Returns a JSON string
     * holding globalSerialNo and the fields list.
     */
    @Override
    public String loadData(String comPath, Map<String, String> param, String data) {
        log.info("开始请求外数平台接口，接口class文件包路径：[com.galleto.risk.features.gateway.plugin.wsptPlugin.YcBaseDriverPlugin]");
        // The bean is fetched from FeaturesBeanUtil on each call and is used only for the two
        // stored-response queries below.
        FeaturesThreeRespInfoCore threeRespInfoCore = FeaturesBeanUtil.getBean(FeaturesThreeRespInfoCore.class);
        JSONObject resultObject = new JSONObject();
        // 获取 url
        String url = param.get("url");
        //获取 入参
        Map<String, String> reqHeader = new HashMap<>();
        // The same charset value becomes the Charset header, is passed to WebClient.build, and is
        // used in responseBody to encode each request body.
        reqHeader.put("Content-Type", param.get("Content-Type"));
        String charset = param.get("charset");
        reqHeader.put("Charset", charset);
        String bizDate = param.get("biz_date");
        String nsrsbh = param.get("sp_nsrsbh");
        String serialNo = param.get("sp_serial_no");
        // 业务流水号获取
        String globalSerialNo = param.get("GLOBAL_SERIAL_NO");
        // When GLOBAL_SERIAL_NO is blank, a value from AppParmUtil is used instead. The chosen
        // serial keys the stored-response queries and is echoed in the result.
        if (StringUtil.isEmpty(globalSerialNo)) {
            globalSerialNo = AppParmUtil.getGlobalSerialNo();
        }
        JSONObject requestJson = JSON.parseObject(data);
        // 获取请求报文
        String YCKJ108Req = requestJson.getString("YCKJ108Req");
        // data must be a JSON object holding both templates. A missing YCKJ108Req leaves a null
        // body, which fails inside responseBody and is rethrown as GalletoException.
        String industryProsperityReq = requestJson.getString("YCKJ503Req");
        // One client serves both calls, so the industry request goes to the same url with the same
        // headers as the base-info request.
        WebClient webClient = WebClient.newInstance(url)
                .build(charset).build(WebClientUtil.toWebHear(reqHeader));
        // This call sits outside the try block, but responseBody wraps its own failures, so a
        // transport error still ends as GalletoException. A null result becomes an empty base-info
        // object in getBaseInfo.
        String respYCKJ108 = responseBody(webClient, YCKJ108Req, charset, param);
        String respYCKJ105 = "";
        String respYCKJ106 = "";
        // 查询三方报文
        List<FeaturesThreeRespInfoDO> declares = threeRespInfoCore.queryByCertNo(globalSerialNo, "WSPT_YC_DECLARE_INFO", nsrsbh, serialNo);
        List<FeaturesThreeRespInfoDO> levys = threeRespInfoCore.queryByCertNo(globalSerialNo, "WSPT_YC_LEVY_INFO", nsrsbh, serialNo);
        if (CollectionUtil.isNotEmpty(declares)) {
            FeaturesThreeRespInfoDO declare = declares.get(0);
            if (declare != null) {
                respYCKJ105 = declare.getRespBody();
            }
        }
        if (CollectionUtil.isNotEmpty(levys)) {
            FeaturesThreeRespInfoDO levy = levys.get(0);
            if (levy != null) {
                respYCKJ106 = levy.getRespBody();
            }
        }
        // Any exception from here on is rethrown, so the plugin entry answers with an error.
        try {
            // respYCKJ108 is the edmsRspData string from responseBody, so base info is its nested
            // data object. The stored bodies instead carry their rows in a content array.
            JSONObject baseInfo = getBaseInfo(respYCKJ108);
            JSONArray levyInfo = getRelateInfo(respYCKJ106);
            JSONArray declareInfo = getRelateInfo(respYCKJ105);
            // 行业小类
            String industryCode = getIndustryCode(baseInfo);
            // 行业名称
            getIndustryName(baseInfo);
            // 从业人数
            String cyrs = getCyrs(baseInfo);
            // 登记日期
            String djrq = getDjrq(baseInfo);
            // 纳税人名称
            String nsrmc = getNsrmc(baseInfo);
            // Each of these getters yields "" when base info is null or empty or when the field is
            // blank.
            String nsrztmc = getNsrztmc(baseInfo);
            // 所属区域
            String region = getRegion(nsrsbh);
            // 纳税人类型
            String nameType = getNameType(baseInfo);
            // 最近月份
            Date endDate = getNearlyDate(nameType, bizDate);
            //是否异常户
            String nsrztDmCode = getIsAbnormal(baseInfo);
            // 返回结果
            List<VariableUtil> list = getFields(levyInfo, declareInfo, endDate, nameType);
            // getFields creates the list, so its six variables come first and the rest are
            // appended in the order written here.
            list.add(getObject("WSPT_YCKJ108_ENT_INDUSTRY", "企业所属行业", industryCode));
            list.add(getObject("WSPT_YCKJ108_ENT_REGION", "企业所属区域", region));
            // The three class codes are looked up only for a non-blank industry code; otherwise
            // each is "". getIndustryCode can return null. That also gives "" here, while
            // WSPT_YCKJ108_ENT_INDUSTRY then carries null.
            list.add(getObject("WSPT_YCKJ108_ENT_HYZL_DM", "企业所属行业小类", StringUtil.isNotBlank(industryCode) ? EnumIndustryCode.findHyzlDmByCode(industryCode): ""));
            list.add(getObject("WSPT_YCKJ108_ENT_HYDL_DM", "企业所属行业中类", StringUtil.isNotBlank(industryCode) ? EnumIndustryCode.findHydlDmByCode(industryCode): ""));
            list.add(getObject("WSPT_YCKJ108_ENT_HYML_DM", "企业所属行业大类", StringUtil.isNotBlank(industryCode) ? EnumIndustryCode.findHymlDmByCode(industryCode): ""));
            // Only nameType "0" maps to the general-taxpayer label. The default "1", which also
            // applies when base info is missing, gives the small-scale label.
            String taxpayerType = "增值税小规模纳税人";
            if("0".equals(nameType)) {
                taxpayerType = "增值税一般纳税人";
            }
            list.add(getObject("WSPT_YCKJ108_TAXPAYER_TYPE", "纳税人类型", taxpayerType));
            // 行业代码不为空，则请求YCKJ503Req
            if (StringUtil.isNotBlank(industryCode)) {
                // Without an industry code, or when the index response is blank,
                // WSPT_YCKJ108_ENT_INDUSTRY_VAL is left out of the list entirely rather than set
                // to "", so the number of fields varies.
                String industryReqBody = getIndustryReqBody(industryProsperityReq, industryCode);
                String industryResp = responseBody(webClient, industryReqBody, charset, param);
                if (StringUtil.isNotBlank(industryResp)) {
                    // 解析返回行业景气报文
                    String industryVal = getIndustryVal(industryResp);
                    list.add(getObject("WSPT_YCKJ108_ENT_INDUSTRY_VAL", "企业所属行业景气指数", industryVal));
                }
            }
            // Both keys are always put into the map, so String.valueOf prints an amount such as
            // "0" and never "null".
            Map<String, BigDecimal> yearlyVariables = calculateYearlyVariables(declareInfo, levyInfo);
            list.add(getObject("WSPT_YCKJ105_ENT_INCOME_LAST_YEAR", "近一年申报收入", String.valueOf(yearlyVariables.get("incomeLastYear"))));
            list.add(getObject("WSPT_YCKJ106_ENT_TAX_LAST_YEAR", "近一年纳税额", String.valueOf(yearlyVariables.get("taxLastYear"))));
            list.add(getObject("WSPT_YCKJ108_ENT_NSRZT_DM", "纳税人状态代码", nsrztDmCode));
            list.add(getObject("WSPT_YCKJ108_ENT_CYRS", "税务基础信息从业人数", cyrs));
            list.add(getObject("WSPT_YCKJ108_ENT_DJRQ", "税务基础信息登记日期", djrq));
            list.add(getObject("WSPT_YCKJ108_ENT_NAME", "税务基础信息纳税人名称", nsrmc));
            list.add(getObject("WSPT_YCKJ108_ENT_NSRZTMC", "税务基础信息纳税人状态名称", nsrztmc));
            // The response has the shape {"globalSerialNo": ..., "fields": [ {name, nameCn, val},
            // ... ]}.
            resultObject.put("globalSerialNo", globalSerialNo);
            resultObject.put("fields", list);
            String respBody = resultObject.toString();
            log.debug("查询外数接口返回重新组装后的响应报文:{}", respBody);
            log.info("外数平台接口请求结束，接口class文件包路径：[com.galleto.risk.features.gateway.plugin.wsptExtPlugin.YcBaseDriverPlugin]");
            return respBody;
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure in the try block ends here wrapped with its cause, including a bad
            // amount passed to new BigDecimal and a date that fails to parse.
            throw new GalletoException("变量加工异常", e);
        }
    }

    /**
     * Returns the status name from base info. getNsrmc, getDjrq and getCyrs below follow the same
     * pattern for their own keys: the raw string, or "" when base info is null or empty or the
     * value is blank.
     */
    private String getNsrztmc(JSONObject baseInfo) {
        String nsrztmc = "";
        if(null != baseInfo && !baseInfo.isEmpty()) {
            String nsrztmcCode = baseInfo.getString("nsrztmc");
            if(StringUtil.isNotBlank(nsrztmcCode)) {
                nsrztmc = nsrztmcCode;
            }
        }
        return nsrztmc;
    }

    private String getNsrmc(JSONObject baseInfo) {
        String nsrmc = "";
        if(null != baseInfo && !baseInfo.isEmpty()) {
            String nsrmcCode = baseInfo.getString("nsrmc");
            if(StringUtil.isNotBlank(nsrmcCode)) {
                nsrmc = nsrmcCode;
            }
        }
        return nsrmc;
    }

    private String getDjrq(JSONObject baseInfo) {
        String djrq = "";
        if(null != baseInfo && !baseInfo.isEmpty()) {
            String djrqCode = baseInfo.getString("djrq");
            if(StringUtil.isNotBlank(djrqCode)) {
                djrq = djrqCode;
            }
        }
        return djrq;
    }

    /**
     * The head count is passed on as the raw string and is never parsed as a number.
     */
    private String getCyrs(JSONObject baseInfo) {
        String cyrs = "";
        if(null != baseInfo && !baseInfo.isEmpty()) {
            String cyrsCode = baseInfo.getString("cyrs");
            if(StringUtil.isNotBlank(cyrsCode)) {
                cyrs = cyrsCode;
            }
        }
        return cyrs;
    }

    /**
     * 是否异常户
     */
    private String getIsAbnormal(JSONObject baseInfo) {
        // Returns the raw nsrztDm status code, or "". loadData publishes it as
        // WSPT_YCKJ108_ENT_NSRZT_DM, and nothing here decides whether the taxpayer is abnormal.
        String nsrztDm = "";
        if(null != baseInfo && !baseInfo.isEmpty()) {
            String nsrztDmCode = baseInfo.getString("nsrztDm");
            if(StringUtil.isNotBlank(nsrztDmCode)) {
                nsrztDm = nsrztDmCode;
            }
        }
        return nsrztDm;
    }

    /**
     * 计算近一年申报收入税额收入、纳税额
     * @param declarations 增值税申报数据
     * @param collections 税款征收数据
     * @return 包含近一年申报收入和纳税额的Map
     */
    private Map<String, BigDecimal> calculateYearlyVariables(JSONArray declarations, JSONArray collections) {
        // Unlike getFields, this window is anchored to the current system time rather than to
        // bizDate. Only zsxmmc, not zsxmDm, selects VAT rows. Rows missing either period date are
        // ignored.
        Map<String, BigDecimal> yearlyVariables = new HashMap<>();
        // 初始化变量
        BigDecimal incomeLastYear = BigDecimal.ZERO;
        BigDecimal taxLastYear = BigDecimal.ZERO;
        // 获取当前系统日期近12个月的第一个月的第一天日期
        String startMonthLastYear = DateUtil.formatDate(DateUtil.getFirstDayOfMonth(DateUtil.addMonth(new Date(), -12)), "yyyy-MM-dd");
        // 获取当前月份前一个月的最后一天日期
        String endMonthOneMonthAgo = DateUtil.formatDate(DateUtil.getLastDayOfMonth(DateUtil.addMonth(new Date(), -1)), "yyyy-MM-dd");
        // 计算增值税申报数据
        if (declarations != null && !declarations.isEmpty()) {
            Set<String> uniqueEntries = new HashSet<>();
            for (int i = 0; i < declarations.size(); i++) {
                JSONObject jsonObject = declarations.getJSONObject(i);
                if(jsonObject == null || jsonObject.isEmpty()) {
                    continue;
                }
                String zsxmmc = jsonObject.getString("zsxmmc");
                String skssqq = jsonObject.getString("skssqq");
                String skssqz = jsonObject.getString("skssqz");
                String jsyj = jsonObject.getString("jsyj");
                if(StringUtil.isBlank(jsyj)) {
                    jsyj = "0.00";
                }
                // Bounds are yyyy-MM-dd strings compared as text, which orders dates correctly
                // only when skssqq has the same zero-padded format. Only skssqq is tested: it must
                // be at or after the start and strictly before endMonthOneMonthAgo, so a period
                // starting on that last day is left out.
                if(StringUtil.isNotBlank(skssqq) && StringUtil.isNotBlank(skssqz)
                        && skssqq.compareTo(startMonthLastYear) >= 0
                        && skssqq.compareTo(endMonthOneMonthAgo) < 0
                        && StringUtil.isNotBlank(zsxmmc) && zsxmmc.contains("增值税")) {
                    // The key removes repeated rows. The same period and amount add once, but the
                    // same period with a different amount adds again. Example: rows (P, 100), (P,
                    // 100) and (P, 50) give 150.
                    String uniqueKey = skssqq + "|" + skssqz + "|" + jsyj;
                    if (!uniqueEntries.contains(uniqueKey)) {
                        uniqueEntries.add(uniqueKey);
                        // A non-numeric jsyj throws NumberFormatException here, which makes
                        // loadData fail.
                        incomeLastYear = incomeLastYear.add(new BigDecimal(jsyj));
                    }
                }
            }
        }
        // 计算税款征收数据
        if (collections != null && !collections.isEmpty()) {
            // The levy pass mirrors the declaration pass, but it sums the paid amount sjje and
            // uses its own de-duplication set.
            Set<String> uniqueEntries = new HashSet<>();
            for (int i = 0; i < collections.size(); i++) {
                JSONObject jsonObject = collections.getJSONObject(i);
                if(jsonObject == null || jsonObject.isEmpty()) {
                    continue;
                }
                String zsxmmc = jsonObject.getString("zsxmmc");
                String skssqq = jsonObject.getString("skssqq");
                String skssqz = jsonObject.getString("skssqz");
                String sjje = jsonObject.getString("sjje");
                if(StringUtil.isBlank(sjje)) {
                    sjje = "0.00";
                }
                if(StringUtil.isNotBlank(skssqq) && StringUtil.isNotBlank(skssqz)
                        && skssqq.compareTo(startMonthLastYear) >= 0
                        && skssqq.compareTo(endMonthOneMonthAgo) < 0
                        && StringUtil.isNotBlank(zsxmmc) && zsxmmc.contains("增值税")) {
                    String uniqueKey = skssqq + "|" + skssqz + "|" + sjje;
                    if (!uniqueEntries.contains(uniqueKey)) {
                        uniqueEntries.add(uniqueKey);
                        taxLastYear = taxLastYear.add(new BigDecimal(sjje));
                    }
                }
            }
        }
        yearlyVariables.put("incomeLastYear", incomeLastYear);
        yearlyVariables.put("taxLastYear", taxLastYear);
        return yearlyVariables;
    }

    private String getIndustryVal(String industryResp) {
        // Reads data.value from the industry response. Returns "" when data is missing or empty;
        // otherwise it returns whatever value holds, which may be null.
        if(StringUtil.isNotBlank(industryResp)) {
            JSONObject jsonObject = JSON.parseObject(industryResp);
            JSONObject dataObject = jsonObject.getJSONObject("data");
            if(null != dataObject && !dataObject.isEmpty()) {
                return dataObject.getString("value");
            }
        }
        return "";
    }

    /**
     * The template must contain data.edmsReqData, otherwise this throws and so does loadData.
     */
    private String getIndustryReqBody(String data, String hydm) {
        // The net effect is that data.edmsReqData.hydm is replaced with the given code and the
        // rest of the template is kept. With a blank hydm the template is only re-serialized.
        JSONObject jsonObject = JSON.parseObject(data);
        JSONObject dataObject = jsonObject.getJSONObject("data");
        JSONObject edmsReqData = dataObject.getJSONObject("edmsReqData");
        if(StringUtil.isNotBlank(hydm)) {
            edmsReqData.remove("hydm");
            dataObject.remove("edmsReqData");
            jsonObject.remove("data");
            edmsReqData.put("hydm", hydm);
            dataObject.put("edmsReqData",edmsReqData);
            jsonObject.put("data",dataObject);
            data = String.valueOf(jsonObject);
            log.info("组装行业景气接口的请求报文：[{}]", data);
            return data;
        }
        return String.valueOf(jsonObject);
    }

    /**
     * Builds six variables from the levy and declaration arrays. Each window runs from its start
     * up to but excluding endDate. A row counts only when both skssqq and skssqz fall inside the
     * window, compared as yyyy-MM-dd strings. Rows without both dates are skipped in both passes.
     */
    private List<VariableUtil> getFields(JSONArray levyInfo, JSONArray declareInfo, Date endDate, String nameType) {
        List<VariableUtil> list = Lists.newArrayList();
        String startDate_1M = null;
        String startDate_6M = null;
        String startDate_12M = null;
        String startDate_24M = null;
        // For quarterly filers the latest-period window reaches three months back from endDate
        // instead of one, so it covers a whole quarter. The 6-, 12- and 24-month windows are the
        // same for both types.
        if ("1".equals(nameType)) {
            // 小规模，季度
            startDate_1M = DateUtil.formatDate(DateUtil.addMonth(endDate, -3), "yyyy-MM-dd");
            startDate_6M = DateUtil.formatDate(DateUtil.addMonth(endDate, -6), "yyyy-MM-dd");
            startDate_12M = DateUtil.formatDate(DateUtil.addMonth(endDate, -12), "yyyy-MM-dd");
            startDate_24M = DateUtil.formatDate(DateUtil.addMonth(endDate, -24), "yyyy-MM-dd");
        } else {
            // 一般纳税人，月份
            startDate_1M = DateUtil.formatDate(DateUtil.addMonth(endDate, -1), "yyyy-MM-dd");
            startDate_6M = DateUtil.formatDate(DateUtil.addMonth(endDate, -6), "yyyy-MM-dd");
            startDate_12M = DateUtil.formatDate(DateUtil.addMonth(endDate, -12), "yyyy-MM-dd");
            startDate_24M = DateUtil.formatDate(DateUtil.addMonth(endDate, -24), "yyyy-MM-dd");
        }
        // The upper bound is exclusive: a period ending on endDate itself is outside every window.
        String endDateStr = DateUtil.formatDate(endDate, "yyyy-MM-dd");
        // 上一个月实缴增值税，暂记为levyAmt_1M
        BigDecimal levyAmt_1M = BigDecimal.ZERO;
        // 上一个月申报增值税，暂记为declareAmt_1M
        BigDecimal declareAmt_1M = BigDecimal.ZERO;
        // 近6个月历史税务滞纳金合计，暂记为latePaymentFeeAmt
        BigDecimal latePaymentFeeAmt = BigDecimal.ZERO;
        // 记录近6个月历史税务滞纳金次数
        List<String> latePaymentFeeList = Lists.newArrayList();
        // 记录近12个月申报0收入的所属期
        List<String> declareZeroList = Lists.newArrayList();
        // 近12个月税务0申报月份数，暂记为declareZeroCount
        int declareZeroCount = 0;
        // 记录近6个月各申报月份累计的所属期月份数
        Map<String, BigDecimal> declareFocusMap = new HashMap<>();
        // 记录近6个月各申报月份对应的所属期
        Map<String, List<String>> declareFocusDateMap = new HashMap<>();
        // Keeps whole VAT levy rows of the 24-month window for getRealAmt24M, which needs their
        // dates and names for its month de-duplication.
        JSONArray filterLevyInfo = new JSONArray();
        if(levyInfo != null && levyInfo.size() > 0) {
            for (int i = 0; i < levyInfo.size(); i++) {
                JSONObject jsonObject = levyInfo.getJSONObject(i);
                if (jsonObject == null || jsonObject.isEmpty()) {
                    continue;
                }
                String zsxmmc = jsonObject.getString("zsxmmc");
                String zsxmDm = jsonObject.getString("zsxmDm");
                String skssqq = jsonObject.getString("skssqq");
                String skssqz = jsonObject.getString("skssqz");
                String skzlmc = jsonObject.getString("skzlmc");
                String sjje = jsonObject.getString("sjje");
                if (StringUtil.isBlank(sjje)) {
                    sjje = "0.00";
                }
                // Dropping rows that lack a period date here also keeps them away from the date
                // parsing in getRealAmt24M.
                if(StringUtil.isBlank(skssqq) || StringUtil.isBlank(skssqz)) {
                    continue;
                }
                // 上一个月实缴增值税
                if ((StringUtil.isNotBlank(zsxmmc) && zsxmmc.contains("增值税")) || (StringUtil.isNotBlank(zsxmDm) && "10101".equals(zsxmDm))) {
                    // A levy row is VAT when its name contains 增值税 or its code is 10101; either
                    // test alone is enough. Matching rows are summed with no de-duplication,
                    // unlike in calculateYearlyVariables.
                    if (skssqq.compareTo(startDate_1M) >= 0 && skssqq.compareTo(endDateStr) < 0
                            && skssqz.compareTo(startDate_1M) >= 0 && skssqz.compareTo(endDateStr) < 0) {
                        levyAmt_1M = levyAmt_1M.add(new BigDecimal(sjje));
                    }
                    // 近6月历史税务滞纳金合计
                    if (skssqq.compareTo(startDate_6M) >= 0 && skssqq.compareTo(endDateStr) < 0
                            && skssqz.compareTo(startDate_6M) >= 0 && skssqz.compareTo(endDateStr) < 0
                            && StringUtil.isNotBlank(skzlmc) && skzlmc.contains("滞纳金")) {
                        // The late-fee amount takes only VAT rows whose skzlmc contains 滞纳金. The
                        // count below also takes 企业所得税 rows and code 10104 rows, so the two
                        // variables can cover different rows.
                        latePaymentFeeAmt = latePaymentFeeAmt.add(new BigDecimal(sjje));
                    }
                }
                // 近24个月增值税实缴记录
                if(((StringUtil.isNotBlank(zsxmmc) && zsxmmc.contains("增值税")) || (StringUtil.isNotBlank(zsxmDm) && "10101".equals(zsxmDm)))
                        && skssqq.compareTo(startDate_24M) >= 0 && skssqq.compareTo(endDateStr) < 0
                        && skssqz.compareTo(startDate_24M) >= 0 && skssqz.compareTo(endDateStr) < 0) {
                    // The 24-month filter applies the same VAT test as above, but with the wider
                    // window.
                    filterLevyInfo.add(jsonObject);
                }
                // 近六个月增值税或所得税
                if((StringUtil.isNotBlank(zsxmmc) && (zsxmmc.contains("增值税") || zsxmmc.contains("企业所得税"))
                        || (StringUtil.isNotBlank(zsxmDm) && ("10101".equals(zsxmDm) || "10104".equals(zsxmDm))))
                        && skssqq.compareTo(startDate_6M) >= 0 && skssqq.compareTo(endDateStr) < 0
                        && skssqz.compareTo(startDate_6M) >= 0 && skssqz.compareTo(endDateStr) < 0) {
                    // 近6个月历史税务滞纳金次数
                    if (StringUtil.isNotBlank(skzlmc) && skzlmc.contains("滞纳金")) {
                        // The count is of distinct periods, not rows. Three late-fee rows for one
                        // period and one row for another give a count of 2.
                        String latePaymentFeeDate = skssqq.concat("~").concat(skssqz);
                        if (!latePaymentFeeList.contains(latePaymentFeeDate)) {
                            latePaymentFeeList.add(latePaymentFeeDate);
                        }
                    }
                }
            }
        }
        // The declaration pass feeds three measures: the amount due in the latest period, the
        // zero-declaration months, and the per-filing-month totals.
        if(declareInfo != null && declareInfo.size() > 0) {
            for (int i = 0; i < declareInfo.size(); i++) {
                JSONObject jsonObject = declareInfo.getJSONObject(i);
                if (jsonObject == null || jsonObject.isEmpty()) {
                    continue;
                }
                String zsxmmc = jsonObject.getString("zsxmmc");
                String zsxmDm = jsonObject.getString("zsxmDm");
                String skssqq = jsonObject.getString("skssqq");
                String skssqz = jsonObject.getString("skssqz");
                String nssbrq = jsonObject.getString("nssbrq");
                String jsyj = jsonObject.getString("jsyj");
                if (StringUtil.isBlank(jsyj)) {
                    jsyj = "0.00";
                }
                String ybtse = jsonObject.getString("ybtse");
                if (StringUtil.isBlank(ybtse)) {
                    ybtse = "0.00";
                }
                if(StringUtil.isBlank(skssqq) || StringUtil.isBlank(skssqz)) {
                    continue;
                }
                // 上一个月申报增值税
                if (!(StringUtil.isNotBlank(zsxmmc) && zsxmmc.contains("增值税") || StringUtil.isNotBlank(zsxmDm) && "10101".equals(zsxmDm))) {
                    // && binds tighter than ||, so the test reads as (name match) or (code match).
                    // Non-VAT rows are skipped before all three measures, including the
                    // filing-month tally.
                    continue;
                }
                if (skssqq.compareTo(startDate_1M) >= 0 && skssqq.compareTo(endDateStr) < 0
                        && skssqz.compareTo(startDate_1M) >= 0 && skssqz.compareTo(endDateStr) < 0) {
                    // Sums ybtse, the amount due, rather than jsyj. Later the amount paid in the
                    // same window, levyAmt_1M, is subtracted from it.
                    declareAmt_1M = declareAmt_1M.add(new BigDecimal(ybtse));
                }
                // 近12月申报0收入的月份
                if(skssqq.compareTo(startDate_12M) >= 0 && skssqq.compareTo(endDateStr) < 0
                        && skssqz.compareTo(startDate_12M) >= 0 && skssqz.compareTo(endDateStr) < 0) {
                    // 申报月份为年度则舍弃
                    if(!(skssqq.contains("01-01") && skssqz.contains("12-31")) && StringUtil.isNotBlank(jsyj) && new BigDecimal(jsyj).compareTo(BigDecimal.ZERO) == 0) {
                        // A period from 01-01 to 12-31 is treated as annual and skipped. A blank
                        // jsyj was defaulted to 0.00, so a row without it counts as a zero
                        // declaration. Both 0.00 and 0 compare equal to zero.
                        String declareZeroDate = skssqq.concat("~").concat(skssqz);
                        if(!declareZeroList.contains(declareZeroDate)) {
                            declareZeroList.add(declareZeroDate);
                            // 如果跨月份，跨了几个月
                            int between = DateUtil.getMonthBetween(DateUtil.parse(skssqq, "yyyy-MM-dd"),
                                    DateUtil.parse(skssqz, "yyyy-MM-dd"));
                            // Each distinct zero period adds the month span reported by
                            // DateUtil.getMonthBetween, so the total counts months, not rows. The
                            // same period seen twice adds only once.
                            declareZeroCount += between;
                        }
                    }
                }
                // 近6月税款集中申报月份
                if(StringUtil.isNotBlank(nssbrq) && nssbrq.length() >= 7
                        && nssbrq.compareTo(startDate_6M) >= 0 && nssbrq.compareTo(endDateStr) < 0) {
                    // Buckets by the filing date nssbrq, not by the period. Only nssbrq has to
                    // fall within the 6-month window, and its first seven characters give the
                    // yyyy-MM key.
                    String declareYearMonth = nssbrq.substring(0, 7);
                    // 如果跨月份，跨了几个月
                    int between = DateUtil.getMonthBetween(DateUtil.parse(skssqq, "yyyy-MM-dd"),
                            DateUtil.parse(skssqz, "yyyy-MM-dd"));
                    String declareFocusDate = skssqq.concat("~").concat(skssqz);
                    // declareFocusDateMap and declareFocusMap are always updated together, so they
                    // hold the same keys. Each bucket adds the span of each distinct period once.
                    // Example: in one filing month, a quarterly period listed twice plus a monthly
                    // period add the quarter's span once plus the monthly span.
                    if (declareFocusDateMap.containsKey(declareYearMonth)) {
                        List<String> tmpList = declareFocusDateMap.get(declareYearMonth);
                        if(!tmpList.contains(declareFocusDate)) {
                            tmpList.add(declareFocusDate);
                            declareFocusDateMap.put(declareYearMonth, tmpList);
                            if(declareFocusMap.containsKey(declareYearMonth)) {
                                BigDecimal tmp = declareFocusMap.get(declareYearMonth);
                                declareFocusMap.put(declareYearMonth, tmp.add(new BigDecimal(between)));
                            } else {
                                declareFocusMap.put(declareYearMonth, new BigDecimal(between));
                            }
                        }
                    } else {
                        List<String> dateList = new ArrayList<>();
                        dateList.add(declareFocusDate);
                        declareFocusDateMap.put(declareYearMonth, dateList);
                        if(declareFocusMap.containsKey(declareYearMonth)) {
                            BigDecimal tmp = declareFocusMap.get(declareYearMonth);
                            declareFocusMap.put(declareYearMonth, tmp.add(new BigDecimal(between)));
                        } else {
                            declareFocusMap.put(declareYearMonth, new BigDecimal(between));
                        }
                    }
                }
            }
        }
        // 取declareFocusMap中value最大的key
        String maxDeclareFocus = "0";
        // Only the largest bucket total is published, so which month wins a tie has no effect.
        // intValue drops any fraction, and "0" stays when nothing was filed in the window.
        if (!declareFocusMap.isEmpty()) {
            Optional<Map.Entry<String, BigDecimal>> maxEntry = declareFocusMap.entrySet()
                    .stream().max(Map.Entry.comparingByValue());
            if(maxEntry.isPresent()) {
                String key = maxEntry.get().getKey();
                maxDeclareFocus = String.valueOf(declareFocusMap.get(key).intValue());
            }
        }
        // The amount declared minus the amount paid for the latest period. It is negative when
        // more was paid than declared: declared 800 and paid 1000 give -200.
        list.add(getObject("WSPT_YCKJ108_CURR_UNTAXAMT_1M", "当前未缴清税款金额", String.valueOf(declareAmt_1M.subtract(levyAmt_1M))));
        list.add(getObject("WSPT_YCKJ106_REAL_AMT_24M", "企业近两年实缴金额合计", String.valueOf(getRealAmt24M(filterLevyInfo))));
        list.add(getObject("WSPT_YCKJ106_LATEPAYMENTFEE_COUNT_6M", "近6个月历史税务滞纳金次数", String.valueOf(latePaymentFeeList.size())));
        list.add(getObject("WSPT_YCKJ106_LATEPAYMENTFEE_AMT_6M", "近6个月历史税务滞纳金合计", String.valueOf(latePaymentFeeAmt)));
        list.add(getObject("WSPT_YCKJ105_DECLAREZORE_COUNT_12M", "近12个月税务0申报月份数", String.valueOf(declareZeroCount)));
        list.add(getObject("WSPT_YCKJ105_DECLARE_FOCUS_MAX_6M", "近6个月纳税集中申报月份数", maxDeclareFocus));
        return list;
    }

    /**
     * Sums paid VAT over the 24-month rows without counting months twice when a longer and a
     * shorter period overlap. Rows are grouped by zsxmmc. Within each group, longer spans are
     * visited first, then earlier starts. Any date that isn't yyyy-MM-dd makes parsing throw.
     */
    private BigDecimal getRealAmt24M(JSONArray filterLevyInfo) {
        List<Tax> taxes = new ArrayList<>();
        for(int i = 0; i < filterLevyInfo.size(); i++) {
            JSONObject jsonObject = filterLevyInfo.getJSONObject(i);
            Tax tax = new Tax();
            // A row admitted by zsxmDm alone may lack zsxmmc (grouped under ""); a blank sjje
            // counts as 0.00, as in getFields.
            tax.setType(Optional.ofNullable(jsonObject.getString("zsxmmc")).orElse(""));
            tax.setStartDate(jsonObject.getString("skssqq"));
            tax.setEndDate(jsonObject.getString("skssqz"));
            tax.setAmt(new BigDecimal(StringUtil.isBlank(jsonObject.getString("sjje")) ? "0.00" : jsonObject.getString("sjje")));
            tax.setKind(jsonObject.getString("zspmmc"));
            // 如果跨月份，跨了几个月
            int between = DateUtil.getMonthBetween(DateUtil.parse(tax.getStartDate(), "yyyy-MM-dd"),
                    DateUtil.parse(tax.getEndDate(), "yyyy-MM-dd"));
            // The interval is used only for ordering; the months actually marked as covered come
            // from getMonthsBetweenDates.
            tax.setInterval(between);
            taxes.add(tax);
        }
        // groupingBy gives a map with no set key order. The sum doesn't depend on that order,
        // because covered months are reset for each type.
        Map<String, List<Tax>> taxMap = taxes.stream().collect(Collectors.groupingBy(Tax::getType));
        // 进行排序
        Map<String, List<Tax>> orderedMap = new LinkedHashMap<>();
        taxMap.forEach((key, value) -> {
            // Sorts each group in place before it is copied into orderedMap, so long periods claim
            // their months ahead of the shorter periods inside them.
            value.sort((a, b) -> {
                // 首先按照 interval 降序，周期越长，优先级越高
                if (a.getInterval() != b.getInterval()) {
                    return Integer.compare(b.getInterval(), a.getInterval());
                } else {
                    // 如果 interval 相同，则按照 startDate 升序
                    return a.getStartDate().compareTo(b.getStartDate());
                }
            });
            orderedMap.put(key, value);
        });
        List<String> listMonths = Lists.newArrayList();
        BigDecimal levyAmt_24M = BigDecimal.ZERO;
        for (String type : orderedMap.keySet()) {
            List<Tax> taxLists = orderedMap.get(type);
            List<String> records = new ArrayList<>();
            for (Tax tax : taxLists) {
                // A row whose month range equals one already taken in this group is always added,
                // so several payments for the same period all count.
                if (records.contains(tax.getStartDate().substring(0, 7) + "~" + tax.getEndDate().substring(0, 7))) {
                    levyAmt_24M = levyAmt_24M.add(tax.getAmt());
                    continue;
                }
                String startDate = tax.getStartDate().substring(0, 7);
                // Otherwise the row is taken only when its start month isn't covered yet, and
                // taking it marks every month of its range. Example: a quarter spanning months 01
                // to 03 that pays 300 is taken first. A monthly row for 02 that pays 100 is then
                // skipped. A second row for the same quarter that pays 50 is added, for a total of
                // 350.
                if (!listMonths.contains(startDate)) {
                    listMonths.addAll(getMonthsBetweenDates(tax.getStartDate(), tax.getEndDate()));
                    levyAmt_24M = levyAmt_24M.add(tax.getAmt());
                    records.add(tax.getStartDate().substring(0, 7) + "~" + tax.getEndDate().substring(0, 7));
                }
            }
            // Coverage is kept per type, so a month covered under one zsxmmc can still be counted
            // under another.
            listMonths = Lists.newArrayList();
        }
        return levyAmt_24M;
    }

    // 获取两个日期之间的所有月份，包括开始日期和结束日期所在月份
    public List<String> getMonthsBetweenDates(String startDateStr, String endDateStr) {
        // 定义日期格式
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");

        // 解析开始日期和结束日期
        LocalDate startDate = LocalDate.parse(startDateStr, formatter);
        LocalDate endDate = LocalDate.parse(endDateStr, formatter);

        // Steps one month at a time from the start date while it is not after the end date, and
        // records each month as yyyy-MM. A start after the end gives an empty list. Example: the
        // 1st of month 01 through the last day of month 03 yields three entries. LocalDate.parse
        // throws DateTimeParseException on any other format.
        List<String> months = new ArrayList<>();

        // 循环遍历日期，每次增加一个月
        while (!startDate.isAfter(endDate)) {
            months.add(startDate.format(DateTimeFormatter.ofPattern("yyyy-MM")));
            startDate = startDate.plusMonths(1);
        }
        return months;
    }

    /**
     * Chooses endDate for getFields. Quarterly filers (nameType "1") go through getQueryEndDate;
     * everyone else gets a month start. Only the date part matters afterwards, since getFields
     * formats it as yyyy-MM-dd.
     */
    private Date getNearlyDate(String nameType, String bizDate) {
        Date date = new Date();
        // A blank bizDate or the value -999999 falls back to the current time.
        if(StringUtil.isNotBlank(bizDate) && !"-999999".equals(bizDate)){
            date = DateUtil.parse(bizDate, "yyyy-MM-dd");
        }
        if ("1".equals(nameType)) {
            // 季度，上一个季度的下个月15号之前是这个季度的，之后是再上一个季度
            // 获取离当前日期最近的上一个季度的第一天
            return getQueryEndDate(date);
        } else {
            // 月份，本月15号之前是上个月，15号之后是本月
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // Days 1 to 15 give the 1st of the previous month, and later days the 1st of the same
            // month. Example: the 10th of month 05 gives the 1st of month 04, and the 20th gives
            // the 1st of month 05.
            if(day <= 15) {
                calendar.add(Calendar.MONTH, -1);
            }
            return calendar.getTime();
        }
    }

    /**
     * Returns "0" only when nsrlx is exactly 增值税一般纳税人. Any other value, or missing base info,
     * gives "1", which selects the quarterly rules in getNearlyDate and getFields.
     */
    private String getNameType(JSONObject baseInfo) {
        // 1: 季度、0: 月份
        String type = "1";
        if(null != baseInfo && !baseInfo.isEmpty()) {
            // 纳税人类型名称
            String nameType = baseInfo.getString("nsrlx");
            if(StringUtil.isNotBlank(nameType) && "增值税一般纳税人".equals(nameType)) {
                type = "0";
            }
        }
        return type;
    }

    /**
     * Prefers the hy name and falls back to the name of the EnumIndustryCode matched by hydm. When
     * hy is absent and no code matches, the result can be null rather than "".
     */
    private String getIndustryName(JSONObject baseInfo) {
        String industryName = "";
        if(null != baseInfo && !baseInfo.isEmpty()) {
            industryName = baseInfo.getString("hy");
            if(StringUtil.isBlank(industryName)) {
                String industryCode = baseInfo.getString("hydm");
                if(StringUtil.isNotBlank(industryCode)){
                    EnumIndustryCode code = EnumIndustryCode.findCode(industryCode);
                    if(null != code) {
                        industryName = code.getName();
                    }
                }
            }
        }
        return industryName;
    }

    /**
     * Prefers hydm and falls back to the code matched by the hy name. When hydm is absent and no
     * name matches, the result can be null rather than "".
     */
    private String getIndustryCode(JSONObject baseInfo) {
        String industryCode = "";
        if(null != baseInfo && !baseInfo.isEmpty()) {
            industryCode = baseInfo.getString("hydm");
            if(StringUtil.isBlank(industryCode)) {
                String hy = baseInfo.getString("hy");
                if(StringUtil.isNotBlank(hy)) {
                    EnumIndustryCode code = EnumIndustryCode.findName(hy);
                    if(null != code) {
                        industryCode = code.getCode();
                    }
                }
            }
        }
        return industryCode;
    }

    /**
     * Takes the six characters at indexes 2 to 7 of the taxpayer id. An id shorter than 8
     * characters gives "".
     */
    private String getRegion(String nsrsbh) {
        String region = "";
        if(StringUtil.isNotBlank(nsrsbh) && nsrsbh.length() >= 8) {
            region = nsrsbh.substring(2, 8);
        }
        return region;
    }

    /**
     * Returns the data object of the base-info payload, which is null when that key is absent. A
     * blank payload gives an empty object. Every getter null-checks before reading.
     */
    private JSONObject getBaseInfo(String respYCKJ108) {
        if(StringUtil.isNotBlank(respYCKJ108)) {
            JSONObject jsonObject = JSON.parseObject(respYCKJ108);
            return jsonObject.getJSONObject("data");
        }
        return new JSONObject();
    }

    /**
     * Returns the content array of a stored body: null when the key is absent, or an empty array
     * for a blank body. getFields and calculateYearlyVariables accept both.
     */
    private JSONArray getRelateInfo(String respBody) {
        if(StringUtil.isNotBlank(respBody)) {
            JSONObject jsonObject = JSON.parseObject(respBody);
            return jsonObject.getJSONArray("content");
        }
        return new JSONArray();
    }

    /**
     * Posts one request and returns the first record's edmsRspData as a JSON string. Returns null
     * when the response is blank or empty, or has no such data. Both timeouts default to 50 * 1000
     * unless param overrides them. Any failure, including an unparsable timeout or an unknown
     * charset, is rethrown as GalletoException.
     */
    private String responseBody(WebClient webClient, String data, String charset, Map<String, String> param) {
        // Both requests go through here, so the same timeouts and the same unwrapping of
        // records[0].edmsRspData apply to the base-info and industry calls.
        try {
            String ext_plugin_connect_timeout = param.get("ext_plugin_connect_timeout");
            String ext_plugin_read_timeout = param.get("ext_plugin_read_timeout");
            int connectTimeout = 50 * 1000;
            int readTimeout = 50 * 1000;
            // A timeout value from param, such as "30000", replaces the default as is; a
            // non-numeric value throws and is wrapped below.
            if (com.galleto.lang.common.utils.StringUtil.isNotBlank(ext_plugin_connect_timeout)) {
                connectTimeout = Integer.parseInt(ext_plugin_connect_timeout);
            }
            if (com.galleto.lang.common.utils.StringUtil.isNotBlank(ext_plugin_read_timeout)) {
                readTimeout = Integer.parseInt(ext_plugin_read_timeout);
            }
            // The request body is encoded with the same charset sent in the headers. A null body
            // or an unknown charset name throws here.
            String respData = webClient.doPost(data.getBytes(charset), connectTimeout, readTimeout);
            if(StringUtil.isNotBlank(respData)) {
                JSONObject jsonObject = JSON.parseObject(respData);
                if(null == jsonObject || jsonObject.isEmpty()) {
                    return null;
                }
                JSONArray records = jsonObject.getJSONArray("records");
                // Only the first record is read; any further records are ignored.
                if(null != records && records.size() > 0) {
                    JSONObject recordObject = records.getJSONObject(0);
                    if(null != recordObject && !recordObject.isEmpty()) {
                        JSONObject edmsRspData = recordObject.getJSONObject("edmsRspData");
                        if(null !=edmsRspData && !edmsRspData.isEmpty()) {
                            return String.valueOf(edmsRspData);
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
     * Wraps one output variable; a null val is stored as it is.
     */
    private VariableUtil getObject(String name, String nameCn, String val) {
        VariableUtil object = new VariableUtil();
        object.setName(name);
        object.setNameCn(nameCn);
        object.setVal(val);
        return object;
    }

    /**
     * 根据业务日期（bizDate）来取查询的截止日期
     */
    private Date getQueryEndDate(Date bizDate){
        // Maps a date to the 1st of a quarter's opening month for the quarterly rules. Only the
        // day and month of bizDate decide the case. getFields then counts back three months from
        // the result for the latest quarter.
        Date queryEndDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(bizDate);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = 0;
        // Days 1 to 15 use the current 1-based month and later days the next month, so month can
        // reach 13. Example: the 10th of month 04 gives 4 and the 1st of January; the 20th gives 5
        // and the 1st of April.
        if (day <= 15) {
            month = calendar.get(Calendar.MONTH) + 1;

        } else {
            month = calendar.get(Calendar.MONTH) + 2;
        }
        switch(month){
            //1月份 取 上一年 10月1号
            case 1:{
                // Case 1 means early January. The year is stepped back first, so the result is
                // October 1 of the previous year.
                calendar.add(Calendar.YEAR,-1);
                calendar.set(Calendar.DATE,1);
                calendar.set(Calendar.MONTH,Calendar.OCTOBER);
                queryEndDate = calendar.getTime();
                break;
            }
            //2/3/4月份 取 上个季度（年初），1月1号，从0开始，故为0
            case 2:
            case 3:
            case 4:{
                calendar.set(Calendar.DATE,1);
                calendar.set(Calendar.MONTH,Calendar.JANUARY);
                queryEndDate = calendar.getTime();
                break;
            }
            //5/6/7月份 取 上个季度（一季度），4月1号，从0开始，故为3
            case 5:
            case 6:
            case 7:{
                calendar.set(Calendar.DATE,1);
                calendar.set(Calendar.MONTH,Calendar.APRIL);
                queryEndDate = calendar.getTime();
                break;
            }
            //8/9/10月份 取 上个季度（二季度），7月1号，从0开始，故为6
            case 8:
            case 9:
            case 10:{
                calendar.set(Calendar.DATE,1);
                calendar.set(Calendar.MONTH,Calendar.JULY);
                queryEndDate = calendar.getTime();
                break;
            }
            //11/12月份 取 上个季度（三季度），10月1号，从0开始，故为9
            case 11:
            case 12:
            // Case 13 comes from days after the 15th in December. It maps to October 1 of the same
            // year, because the year is never advanced.
            case 13:{
                calendar.set(Calendar.DATE,1);
                calendar.set(Calendar.MONTH,Calendar.OCTOBER);
                queryEndDate = calendar.getTime();
                break;
            }
            //其他不符合条件的取业务日期当月1号
            default:
                calendar.set(Calendar.DATE,1);
                queryEndDate = calendar.getTime();
                break;
        }
        return queryEndDate;
    }
}
