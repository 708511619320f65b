/*
 * Turns three stored responses from the external data platform (balance sheet, profit statement
 * and cash flow) into a flat list of named financial indicators, returned as JSON. loadData
 * fetches the first stored row for each response tag, and getOutPutInfo pulls out each body's
 * content array. getFields does the rest: it picks rows by item-name substrings, splits them with
 * getQuarterlyReport and getAnnualReport, orders them with sortList, and reads amounts through
 * getEndingBalance and limitPreCreditDecision. Ratios come from operationDivide, which yields the
 * marker F for a zero denominator, and many are blended across the newest quarter and recent years
 * by financialDecision. Period windows and weights are derived from the current date at call time,
 * so the same stored data can give different results in another quarter.
 */
package com.galleto.risk.features.gateway.plugin.wsptExtPlugin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.galleto.risk.common.exception.GalletoException;
import com.galleto.risk.common.util.AppParmUtil;
import com.galleto.risk.common.util.CollectionUtil;
import com.galleto.risk.common.util.StringUtil;
import com.galleto.risk.features.gateway.core.FeaturesThreeRespInfoCore;
import com.galleto.risk.features.gateway.dal.dao.model.FeaturesThreeRespInfoDO;
import com.galleto.risk.features.gateway.facade.plugins.GatewayOutPlugin;
import com.galleto.risk.features.gateway.utils.AmountUtil;
import com.galleto.risk.features.gateway.utils.FeaturesBeanUtil;
import com.galleto.risk.features.gateway.utils.VariableUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Month;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description 外数平台外数插拔件
 *
 */
public class YcFinancialIndexDriverPlugin implements GatewayOutPlugin {

    private static final Logger log = LoggerFactory.getLogger(YcFinancialIndexDriverPlugin.class);

    /**
     * Reads sp_nsrsbh, sp_serial_no and GLOBAL_SERIAL_NO from param and returns the assembled JSON
     * text; comPath and data are not used. Failures inside the try block, such as unparsable JSON
     * or a non-numeric amount, are wrapped in GalletoException, while a failure in the three
     * lookups before it propagates unwrapped.
     */
    @Override
    public String loadData(String comPath, Map<String, String> param, String data) {
        log.info("开始请求外数平台接口，接口class文件包路径：[com.galleto.risk.features.gateway.plugin.wsptExtPlugin.YcAssetDriverPlugin]");

        // 初始化
        FeaturesThreeRespInfoCore threeRespInfoCore = FeaturesBeanUtil.getBean(FeaturesThreeRespInfoCore.class);
        // resultObject ends up with two keys, globalSerialNo and fields, and is serialised by
        // fastjson at the end of the try block.
        JSONObject resultObject = new JSONObject();

        // 获取入参
        String nsrsbh = param.get("sp_nsrsbh");
        // Missing keys give null, and these values pass unchanged into the three lookups below.
        String serialNo = param.get("sp_serial_no");
        String globalSerialNo = param.get("GLOBAL_SERIAL_NO");
        // Without a global serial number in the request, one is taken from AppParmUtil; that value
        // is used for the lookups and is echoed in the response as well.
        if (StringUtil.isEmpty(globalSerialNo)) {
            globalSerialNo = AppParmUtil.getGlobalSerialNo();
        }

        // 查询外数平台响应报文（资产信息）
        String respYCKJ301 = "";
        // Only the first returned row is used when several match. When none match, or that first
        // row is null, the body stays empty and getOutPutInfo turns it into an empty array.
        List<FeaturesThreeRespInfoDO> assets = threeRespInfoCore.queryByCertNo(globalSerialNo, "WSPT_YC_ASSET_INFO", nsrsbh, serialNo);
        if (CollectionUtil.isNotEmpty(assets)) {
            FeaturesThreeRespInfoDO asset = assets.get(0);
            if (asset != null) {
                respYCKJ301 = asset.getRespBody();
            }
        }

        // 查询外数平台响应报文（利润信息）
        String respYCKJ302 = "";
        // The profit-statement body follows the same first-row rule under its own tag; an empty
        // profit body stops every balance-sheet indicator too, because getFields needs both
        // arrays.
        List<FeaturesThreeRespInfoDO> profits = threeRespInfoCore.queryByCertNo(globalSerialNo, "WSPT_YC_PROFIT_PAGE", nsrsbh, serialNo);
        if (CollectionUtil.isNotEmpty(profits)) {
            FeaturesThreeRespInfoDO profit = profits.get(0);
            if (profit != null) {
                respYCKJ302 = profit.getRespBody();
            }
        }

        // 查询外数平台响应报文（现金流信息）
        String respYCKJ303 = "";
        // The cash-flow body is handled independently: getFields processes it even when the
        // balance-sheet and profit arrays are empty.
        List<FeaturesThreeRespInfoDO> cashFlows = threeRespInfoCore.queryByCertNo(globalSerialNo, "WSPT_YC_CASH_FLOW_PAGE", nsrsbh, serialNo);
        if (CollectionUtil.isNotEmpty(cashFlows)) {
            FeaturesThreeRespInfoDO cashFlow = cashFlows.get(0);
            if (cashFlow != null) {
                respYCKJ303 = cashFlow.getRespBody();
            }
        }
        try {
            // 提取响应报文中的报文内容
            JSONArray respYCKJ301Msg = getOutPutInfo(respYCKJ301);  // 资产负债信息
            // Each result is the content array, an empty array for a blank body, or null when the
            // parsed object has no content key; getFields tests both null and size before use.
            JSONArray respYCKJ302Msg = getOutPutInfo(respYCKJ302);  // 利润表信息
            JSONArray respYCKJ303Msg = getOutPutInfo(respYCKJ303);  // 现金流信息

            // 从提取到的报文中判断是否取到值
            List<VariableUtil> list = getFields(respYCKJ301Msg, respYCKJ302Msg, respYCKJ303Msg);

            // 报文重新组装，未取到值则返回负值-99999进行显示，若有需要再进行特殊处理
            for (VariableUtil variableUtil : list) {
                // Raw ratios from operationDivide are the text F when their denominator was zero.
                // Only values exactly equal to F are swapped for -99999, the same marker that
                // financialDecision and the gated branches return, so consumers see one
                // missing-value code. Numbers and year strings pass through unchanged.
                if ("F".equals(variableUtil.getVal())) {
                    variableUtil.setVal("-99999");
                }
            }

            // 组装响应报文
            resultObject.put("globalSerialNo", globalSerialNo);
            // The fields array keeps the order in which getFields added the entries: revenue year
            // fields first, then the fixed list, then cash-flow fields.
            resultObject.put("fields", list);
            String respBody = resultObject.toString();
            log.debug("查询外数接口返回重新组装后的响应报文:{}", respBody);
            log.info("外数平台接口请求结束，接口class文件包路径：[com.galleto.risk.features.gateway.plugin.wsptExtPlugin.YcAssetDriverPlugin]");
            return respBody;
        } catch (Exception e) {
            // Rethrown, so the plugin entry answers with an error instead of an empty object.
            e.printStackTrace();
            throw new GalletoException("变量加工异常", e);
        }
    }

    /**
     * 提取出响应报文中的报文内容
     * @param respBody 查询到的响应报文
     * @return
     */
    private static JSONArray getOutPutInfo(String respBody) {
        // A blank body returns an empty array without parsing. A non-blank body that is not valid
        // JSON makes parseObject throw, and because loadData calls this inside its try block, that
        // becomes a GalletoException.
        if (StringUtil.isNotBlank(respBody)) {
            JSONObject jsonObject = JSON.parseObject(respBody);
            if (jsonObject != null && !jsonObject.isEmpty()) {
                // getJSONArray returns null when the content key is absent, so a caller can
                // receive null as well as an empty array.
                return jsonObject.getJSONArray("content");
            }
        }
        // An object that parses to null or has no keys also lands here and yields an empty array.
        return new JSONArray();
    }

    /**
     * 组装返回字段
     * @return LIST返回集合
     */
    private List<VariableUtil> getFields(JSONArray respYCKJ301Msg, JSONArray respYCKJ302Msg, JSONArray respYCKJ303Msg) {
        /************************* 定义字段开始 ****************************************/
        // 定义返回字段
        List<VariableUtil> list = Lists.newArrayList();
        // 当前日期
        LocalDate currentDate = LocalDate.now();
        // 当前年份
        int year = currentDate.getYear();

        // 当前月份
        int month = currentDate.getMonthValue();

        // 全局设定
        String lastYearJan1 = (year-1) + "-01-01";            // 上年年初
        // These fixed window strings are compared with contains against each row's skssqq and
        // skssqz, so a row is recognised by the text of its start and end dates, not by a parsed
        // period. In a run during year Y, last year's annual window is (Y-1)-01-01 to (Y-1)-12-31,
        // and the fourth-quarter windows below reach back to Y-3.
        String lastYearDec31 = (year-1) + "-12-31";           // 上年年末
        String lastYearJu1 = (year-1) + "-07-01";             // 上年七月初
        String lastYearSept30 = (year-1) + "-09-30";          // 上年九三十
        String lastTwoYearJan1 = (year-2) + "-01-01";         // 上两年年初
        String lastTwoYearJu1 = (year-2) + "-07-01";          // 上两年七月初
        String lastTwoYearDec31 = (year-2) + "-12-31";        // 上两年年末
        String lastTwoYearSept30 = (year-2) + "-09-30";       // 上两年九三十
        String lastThreeYearJan1 = (year-3) + "-01-01";       // 上三年年初
        String lastThreeYearDec31 = (year-3) + "-12-31";      // 上三年年末
        String lastYearQtr1 = (year-1) + "-10-01";            // 上年第四季初
        String lastYearQtr31 = (year-1) + "-12-31";           // 上年第四季末
        String lastTwoYearQtr1 = (year-2) + "-10-01";         // 上两年第四季初
        String lastTwoYearQtr31 = (year-2) + "-12-31";        // 上两年第四季末
        String lastThreeYearQtr1 = (year-3) + "-10-01";       // 上三年第四季初
        String lastThreeYearQtr31 = (year-3) + "-12-31";      // 上三年第四季末

        // 定义最近四个季度的取数时间段
        String lastQtrBegin = null;          // 上季初
        // The four windows are the last four fully completed calendar quarters before today,
        // newest first. Every branch of the month test assigns all eight strings, so none is still
        // null when later passed to contains.
        String lastQtrEnd = null;            // 上季末
        String lastTwoQtrBegin = null;       // 上两季初
        String lastTwoQtrEnd = null;         // 上两季末
        String lastThreeQtrBegin = null;     // 上三季初
        String lastThreeQtrEnd = null;       // 上三季末
        String lastFourQtrBegin = null;      // 上四季初
        String lastFourQtrEnd = null;        // 上四季末

        // 按当前月份确定最近四个季度的取数时间段
        if (month >=1 && month <= 3) {
            // Example: in month 2 no quarter of the current year is complete, so all four windows
            // fall in the previous year, from October–December back to January–March. In month 5
            // the newest window is January–March of this year and the oldest is April–June of last
            // year.
            lastQtrBegin = (year-1) + "-10-01";
            lastQtrEnd = (year-1) + "-12-31";
            lastTwoQtrBegin = (year-1) + "-07-01";
            lastTwoQtrEnd = (year-1) + "-09-30";
            lastThreeQtrBegin = (year-1) + "-04-01";
            lastThreeQtrEnd = (year-1) + "-06-30";
            lastFourQtrBegin = (year-1) + "-01-01";
            lastFourQtrEnd = (year-1) + "-03-31";
        } else if (month >=4 && month <= 6) {
            // Months 4–6: one window from this year and three from last year.
            lastQtrBegin = year + "-01-01";
            lastQtrEnd = year + "-03-31";
            lastTwoQtrBegin = (year-1) + "-10-01";
            lastTwoQtrEnd = (year-1) + "-12-31";
            lastThreeQtrBegin = (year-1) + "-07-01";
            lastThreeQtrEnd = (year-1) + "-09-30";
            lastFourQtrBegin = (year-1) + "-04-01";
            lastFourQtrEnd = (year-1) + "-06-30";
        } else if (month >=7 && month <= 9) {
            // Months 7–9: two windows from this year, the second half of last year for the rest.
            lastQtrBegin = year + "-04-01";
            lastQtrEnd = year + "-06-30";
            lastTwoQtrBegin = year + "-01-01";
            lastTwoQtrEnd = year + "-03-31";
            lastThreeQtrBegin = (year-1) + "-10-01";
            lastThreeQtrEnd = (year-1) + "-12-31";
            lastFourQtrBegin = (year-1) + "-07-01";
            lastFourQtrEnd = (year-1) + "-09-30";
        } else {
            // Months 10–12: three windows from this year and last year's fourth quarter as the
            // oldest.
            lastQtrBegin = year + "-07-01";
            lastQtrEnd = year + "-09-30";
            lastTwoQtrBegin = year + "-04-01";
            lastTwoQtrEnd = year + "-06-30";
            lastThreeQtrBegin = year + "-01-01";
            lastThreeQtrEnd = year + "-03-31";
            lastFourQtrBegin = (year-1) + "-10-01";
            lastFourQtrEnd = (year-1) + "-12-31";
        }

        /************************* 定义字段结束 ****************************************/

        if (respYCKJ301Msg != null && respYCKJ301Msg.size() > 0 && respYCKJ302Msg != null && respYCKJ302Msg.size() > 0) {
            /*************************** 中间流程开始************************************/

            /**
             * 短期借款
             *      单季度需求：skssqq+skssqz(上四个季度时间段)；qy(企业项目)；qmyeQy(期末余额)；amountQtr(金额)
             *      年度需求：skssqq（五）；qy；qmyeQy(期末余额)；amountAnl(金额)
             */
            // 通过项目名称查找包含短期借款且是企业科目的数据JSONObject
            List<JSONObject> shortAssetList = new ArrayList<>();
            // The whole indicator block runs only when both the balance-sheet array and the profit
            // array are non-null and non-empty; otherwise none of its fields is added. Each
            // balance-sheet item is found by scanning every row and keeping rows whose qyxmmc
            // (liability side) or zcxmmc (asset side) contains the item text; the blank check runs
            // first, so rows without that name never reach contains.
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                if (StringUtil.isNotBlank(obj.getString("qyxmmc")) && obj.getString("qyxmmc").contains("短期借款")) {
                    shortAssetList.add(obj);
                }
            }
            // 短期借款期末值
            List<JSONObject> shortAssetQtr = getQuarterlyReport(shortAssetList);
            // Each item then goes through the same chain: getQuarterlyReport keeps rows spanning
            // two to three months, getAnnualReport keeps rows spanning eleven to twelve, and
            // sortList orders each list by newest end date, so index 0 is the most recent period.
            // sortList sorts in place and returns the same list, so shortAssetQtr and
            // shortAssetQtrYX are one object.
            List<JSONObject> shortAssetQtrYX = sortList(shortAssetQtr);
            List<JSONObject> shortAssetAnl = getAnnualReport(shortAssetList);
            List<JSONObject> shortAssetAnlYX = sortList(shortAssetAnl);
            // limitPreCreditDecision yields one point-in-time balance: last year's annual qmyeQy
            // when the newest annual row starts in last year, else a fourth-quarter or
            // first-quarter value, else the newest quarter. It returns zero when either the
            // quarterly or the annual list is empty.
            BigDecimal shortAsset = limitPreCreditDecision(shortAssetQtrYX, shortAssetAnlYX, "qy");
            // 获取五个季度及四个年份的短期借款期末余额
            AmountUtil shortAssetUtil = getEndingBalance(shortAssetQtrYX, shortAssetAnlYX, "qy");
            // Qtr1 to Qtr5 hold the first five sorted quarterly rows and Anl1 to Anl4 the first
            // four annual rows; a slot without a row is zero, e.g. with only two quarterly rows
            // Qtr3 to Qtr5 are zero.
            BigDecimal shortAssetQtr1 = shortAssetUtil.getAmountQtr1();
            BigDecimal shortAssetQtr2 = shortAssetUtil.getAmountQtr2();
            BigDecimal shortAssetQtr3 = shortAssetUtil.getAmountQtr3();
            BigDecimal shortAssetQtr4 = shortAssetUtil.getAmountQtr4();
            BigDecimal shortAssetAnl1 = shortAssetUtil.getAmountAnl1();
            BigDecimal shortAssetAnl2 = shortAssetUtil.getAmountAnl2();
            /**
             * 一年内到期的非流动负债-非必输
             *      单季度需求：skssqq+skssqz(上四个季度时间段)；qyxmmc（项目名称）；qmyeQy(期末余额)；amountQtr(金额)
             *      年度需求：skssqq（五）；qyxmmc（项目名称）；qmyeQy(期末余额)；amountAnl(金额)
             */
            // 通过项目名称查找包含一年内到期的非流动负债且是企业科目的数据JSONObject
            List<JSONObject> nonslumpLiabilitiesList = new ArrayList<>();
            // The current portion of non-current liabilities has no limitPreCreditDecision value
            // of its own; only its per-period slots feed the debt-structure, short-cash and
            // debt-capital ratios.
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                if (StringUtil.isNotBlank(obj.getString("qyxmmc")) && obj.getString("qyxmmc").contains("一年内到期的非流动负债")) {
                    nonslumpLiabilitiesList.add(obj);
                }
            }
            // 一年内到期的非流动负债期末值
            List<JSONObject> nonslumpLiabilitiesQtr = getQuarterlyReport(nonslumpLiabilitiesList);
            List<JSONObject> nonslumpLiabilitiesQtrYX = sortList(nonslumpLiabilitiesQtr);
            List<JSONObject> nonslumpLiabilitiesAnl = getAnnualReport(nonslumpLiabilitiesList);
            List<JSONObject> nonslumpLiabilitiesAnlYX = sortList(nonslumpLiabilitiesAnl);
            // 获取五个季度及四个年份的一年内到期的非流动负债期末余额
            AmountUtil nonslumpLiabilitiesUtil = getEndingBalance(nonslumpLiabilitiesQtrYX, nonslumpLiabilitiesAnlYX, "qy");
            // An item with no matching rows contributes zero to those sums instead of making them
            // fail.
            BigDecimal nonslumpLiabilitiesQtr1 = nonslumpLiabilitiesUtil.getAmountQtr1();
            BigDecimal nonslumpLiabilitiesQtr2 = nonslumpLiabilitiesUtil.getAmountQtr2();
            BigDecimal nonslumpLiabilitiesQtr3 = nonslumpLiabilitiesUtil.getAmountQtr3();
            BigDecimal nonslumpLiabilitiesQtr4 = nonslumpLiabilitiesUtil.getAmountQtr4();
            BigDecimal nonslumpLiabilitiesAnl1 = nonslumpLiabilitiesUtil.getAmountAnl1();
            BigDecimal nonslumpLiabilitiesAnl2 = nonslumpLiabilitiesUtil.getAmountAnl2();

            /**
             * 长期借款
             *      单季度需求：skssqq+skssqz(上四个季度时间段)；qy(企业项目)；qmyeQy(期末余额)；amountQtr(金额)
             *      年度需求：skssqq（五）；qy；qmyeQy(期末余额)；amountAnl(金额)
             */
            // 通过项目名称查找包含长期借款但不含应付款且是企业科目的数据JSONObject
            List<JSONObject> longAssetList = new ArrayList<>();
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                // A row whose name holds both the long-borrowing text and the payable text is left
                // out here. The long-term payable filter further down also drops names containing
                // the borrowing text, so such a row lands in neither list.
                if (StringUtil.isNotBlank(obj.getString("qyxmmc")) && obj.getString("qyxmmc").contains("长期借款") && !obj.getString("qyxmmc").contains("应付款")) {
                    longAssetList.add(obj);
                }
            }
            // 长期借款期末值
            List<JSONObject> longAssetQtr = getQuarterlyReport(longAssetList);
            List<JSONObject> longAssetQtrYX = sortList(longAssetQtr);
            List<JSONObject> longAssetAnl = getAnnualReport(longAssetList);
            List<JSONObject> longAssetAnlYX = sortList(longAssetAnl);
            BigDecimal longAsset = limitPreCreditDecision(longAssetQtrYX, longAssetAnlYX, "qy");
            // 获取五个季度及四个年份的长期借款期末余额
            AmountUtil longAssetUtil = getEndingBalance(longAssetQtrYX, longAssetAnlYX, "qy");
            BigDecimal longAssetQtr1 = longAssetUtil.getAmountQtr1();
            BigDecimal longAssetQtr2 = longAssetUtil.getAmountQtr2();
            BigDecimal longAssetQtr3 = longAssetUtil.getAmountQtr3();
            BigDecimal longAssetQtr4 = longAssetUtil.getAmountQtr4();
            BigDecimal longAssetAnl1 = longAssetUtil.getAmountAnl1();
            BigDecimal longAssetAnl2 = longAssetUtil.getAmountAnl2();
            /**
             * 应付债券-非必输
             *      单季度需求：skssqq+skssqz(上四个季度时间段)；qyxmmc（项目名称）；qmyeQy(期末余额)；amountQtr(金额)
             *      年度需求：skssqq（五）；qyxmmc（项目名称）；qmyeQy(期末余额)；amountAnl(金额)
             */
            // 通过项目名称查找包含应付债券且是企业科目的数据JSONObject
            List<JSONObject> bondsPayableList = new ArrayList<>();
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                // Bonds payable, like the current portion, only feeds the period slots of the debt
                // ratios.
                if (StringUtil.isNotBlank(obj.getString("qyxmmc")) && obj.getString("qyxmmc").contains("应付债券")) {
                    bondsPayableList.add(obj);
                }
            }
            // 应付债券期末值
            List<JSONObject> bondsPayableQtr = getQuarterlyReport(bondsPayableList);
            List<JSONObject> bondsPayableQtrYX = sortList(bondsPayableQtr);
            List<JSONObject> bondsPayableAnl = getAnnualReport(bondsPayableList);
            List<JSONObject> bondsPayableAnlYX = sortList(bondsPayableAnl);
            // 获取五个季度及四个年份的应付债券期末余额
            AmountUtil bondsPayableUtil = getEndingBalance(bondsPayableQtrYX, bondsPayableAnlYX, "qy");
            BigDecimal bondsPayableQtr1 = bondsPayableUtil.getAmountQtr1();
            BigDecimal bondsPayableQtr2 = bondsPayableUtil.getAmountQtr2();
            BigDecimal bondsPayableQtr3 = bondsPayableUtil.getAmountQtr3();
            BigDecimal bondsPayableQtr4 = bondsPayableUtil.getAmountQtr4();
            BigDecimal bondsPayableAnl1 = bondsPayableUtil.getAmountAnl1();
            BigDecimal bondsPayableAnl2 = bondsPayableUtil.getAmountAnl2();

            /**
             * 负债合计
             *      单季度需求：skssqq+skssqz(上四个季度时间段)；qy(企业项目)；qmyeQy(期末余额)；amountQtr(金额)
             *      年度需求：skssqq（五）；qy；qmyeQy(期末余额)；amountAnl(金额)
             */
            // 通过项目名称查找包含负债合计且是企业科目的数据JSONObject
            List<JSONObject> totalLiabilityList = new ArrayList<>();
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                // Only the overall liability total is wanted: names containing the total text but
                // also the current or long-term word are dropped, because subtotal lines such as
                // the current-liability total would pass the first contains test as well.
                if (StringUtil.isNotBlank(obj.getString("qyxmmc")) && obj.getString("qyxmmc").contains("负债合计") && !obj.getString("qyxmmc").contains("流动") && !obj.getString("qyxmmc").contains("长期")) {
                    totalLiabilityList.add(obj);
                }
            }
            // 负债合计期末值
            List<JSONObject> totalLiabilityQtr = getQuarterlyReport(totalLiabilityList);
            List<JSONObject> totalLiabilityQtrYX = sortList(totalLiabilityQtr);
            List<JSONObject> totalLiabilityAnl = getAnnualReport(totalLiabilityList);
            List<JSONObject> totalLiabilityAnlYX = sortList(totalLiabilityAnl);
            // 特殊获取资产负债合计上个年度的全年、第四季度、上个年度的第三季度、上个年度第二季度、上个年度第一季度、上上个年度的全年的期末余额
            BigDecimal totalLiabilityCount = BigDecimal.ZERO;
            // This scan walks the unsorted list in the order the response gives rows and stops at
            // the first row matching any of the four windows, so response order, not recency,
            // decides among several matching rows. Within one row the newest quarter is tested
            // first. For the current year's first quarter it reads ncyeQy instead of qmyeQy. If
            // nothing matches, the count stays zero.
            for (JSONObject jsonObject : totalLiabilityList) {
                if (jsonObject.getString("skssqq").contains(lastQtrBegin) && jsonObject.getString("skssqz").contains(lastQtrEnd)) {
                    totalLiabilityCount = judgeEmpty(jsonObject.getString("qmyeQy"));
                    break;
                } else if (jsonObject.getString("skssqq").contains(lastTwoQtrBegin) && jsonObject.getString("skssqz").contains(lastTwoQtrEnd)){
                    totalLiabilityCount = judgeEmpty(jsonObject.getString("qmyeQy"));
                    break;
                } else if (jsonObject.getString("skssqq").contains(year + "-01-01") && jsonObject.getString("skssqz").contains(year + "-03-31")){
                    totalLiabilityCount = judgeEmpty(jsonObject.getString("ncyeQy"));
                    break;
                } else if (jsonObject.getString("skssqq").contains(lastYearJan1) && jsonObject.getString("skssqz").contains(lastYearDec31)){
                    totalLiabilityCount = judgeEmpty(jsonObject.getString("qmyeQy"));
                    break;
                }
            }
            // Unlike totalLiabilityCount above, this value comes from the sorted lists and so
            // follows recency; it is the reported liability total.
            BigDecimal totalLiability = limitPreCreditDecision(totalLiabilityQtrYX, totalLiabilityAnlYX, "qy");
            // 获取五个季度及四个年份的负债合计期末余额
            AmountUtil totalLiabilityUtil = getEndingBalance(totalLiabilityQtrYX, totalLiabilityAnlYX, "qy");
            // The four quarterly slots feed the four debt-to-invested-capital ratios further down,
            // one ratio per quarter slot.
            BigDecimal totalLiabilityQtr1 = totalLiabilityUtil.getAmountQtr1();
            BigDecimal totalLiabilityQtr2 = totalLiabilityUtil.getAmountQtr2();
            BigDecimal totalLiabilityQtr3 = totalLiabilityUtil.getAmountQtr3();
            BigDecimal totalLiabilityQtr4 = totalLiabilityUtil.getAmountQtr4();
            BigDecimal totalLiabilityAnl1 = totalLiabilityUtil.getAmountAnl1();
            BigDecimal totalLiabilityAnl2 = totalLiabilityUtil.getAmountAnl2();
            BigDecimal totalLiabilityAnl3 = totalLiabilityUtil.getAmountAnl3();
            BigDecimal totalLiabilityAnl4 = totalLiabilityUtil.getAmountAnl4();

            /**
             * 财报-负债结构比（计算）
             *     计算公式：（单季度）（短期借款+一年内到期的非流动负债+长期借款+应付债券）/负债合计
             *             （年度）（短期借款+一年内到期的非流动负债+长期借款+应付债券）/负债合计
             */
            String debtStructureRateQtr = operationDivide((shortAssetQtr1.add(nonslumpLiabilitiesQtr1).add(longAssetQtr1).add(bondsPayableQtr1)), totalLiabilityQtr1);
            // The quarterly rate above is (short + current portion + long + bonds) / total
            // liabilities for the newest quarter, e.g. (100 + 50 + 200 + 50) / 800 gives 0.50; a
            // zero total makes it F, which financialDecision counts as zero.
            BigDecimal debtStructureRate = null;
            // The blend runs only when total liabilities have both quarterly and annual rows;
            // otherwise the rate is the -99999 marker directly.
            if (totalLiabilityAnlYX != null && totalLiabilityAnlYX.size() > 0 && totalLiabilityQtrYX != null && totalLiabilityQtrYX.size() > 0) {
                String debtStructureRateAnl1 = null;
                String debtStructureRateAnl2 = null;
                // When the newest annual row starts in last year, Anl1 is last year and Anl2 the
                // year before, so both annual rates are filled. Otherwise the newest annual row is
                // older, so its rate goes into the older slot and the last-year slot stays null,
                // which financialDecision reads as zero.
                if (StringUtil.isNotBlank(totalLiabilityAnlYX.get(0).getString("skssqq")) && totalLiabilityAnlYX.get(0).getString("skssqq").contains(String.valueOf(year-1))) {
                    debtStructureRateAnl1 = operationDivide((shortAssetAnl1.add(nonslumpLiabilitiesAnl1).add(longAssetAnl1).add(bondsPayableAnl1)), totalLiabilityAnl1);
                    debtStructureRateAnl2 = operationDivide((shortAssetAnl2.add(nonslumpLiabilitiesAnl2).add(longAssetAnl2).add(bondsPayableAnl2)), totalLiabilityAnl2);
                } else {
                    debtStructureRateAnl2 = operationDivide((shortAssetAnl1.add(nonslumpLiabilitiesAnl1).add(longAssetAnl1).add(bondsPayableAnl1)), totalLiabilityAnl1);
                }
                // financialDecision repeats the same last-year test on totalLiabilityAnlYX to
                // choose its weights, so the slot filled here and the weights used there agree.
                debtStructureRate = financialDecision(totalLiabilityAnlYX, debtStructureRateQtr, debtStructureRateAnl1, debtStructureRateAnl2);
            } else {
                debtStructureRate = new BigDecimal("-99999");
            }

            /**
             * 债务资本（计算）
             *      计算公式：（单季度）（短期借款+一年内到期的非流动负债+长期借款+应付债券+长期应付款）
             *             （年度）（短期借款+一年内到期的非流动负债+长期借款+应付债券+长期应付款）
             *      长期应付款 ： skssqq+skssqz(上四个季度时间段)；qyxmmc（项目名称）；qmyeQy(期末余额)
             *      长期应付款qyxmmc：①长期应付款：空；②合计：空；③项目名称里面包含长期应付款但不包含借款（如上）的行次，取最后一条的期末余额
             */
            // 通过项目名称查找包含长期应付款但不含借款的JSONObject
            List<JSONObject> longTermPayableList = new ArrayList<>();
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                // Names containing the borrowing text are dropped here. This item feeds only the
                // debt-capital ratios through its four quarterly slots.
                if (StringUtil.isNotBlank(obj.getString("qyxmmc")) && obj.getString("qyxmmc").contains("长期应付款") && !obj.getString("qyxmmc").contains("借款")) {
                    longTermPayableList.add(obj);
                }
            }
            // 长期应付款期末值
            List<JSONObject> longTermPayableQtr = getQuarterlyReport(longTermPayableList);
            List<JSONObject> longTermPayableQtrYX = sortList(longTermPayableQtr);
            List<JSONObject> longTermPayableAnl = getAnnualReport(longTermPayableList);
            List<JSONObject> longTermPayableAnlYX = sortList(longTermPayableAnl);
            // 获取五个季度及四个年份的长期应付款期末余额
            AmountUtil longTermPayableUtil = getEndingBalance(longTermPayableQtrYX, longTermPayableAnlYX, "qy");
            BigDecimal longTermPayableQtr1 = longTermPayableUtil.getAmountQtr1();
            BigDecimal longTermPayableQtr2 = longTermPayableUtil.getAmountQtr2();
            BigDecimal longTermPayableQtr3 = longTermPayableUtil.getAmountQtr3();
            BigDecimal longTermPayableQtr4 = longTermPayableUtil.getAmountQtr4();
            /**
             * 非流动负债（长期借款+应付债券+一年内到期的非流动负债）非必输
             *      单季度需求：skssqq+skssqz(上四个季度时间段)；qy(企业项目)；qmyeQy(期末余额)；amountQtr(金额)
             *      年度需求：skssqq（五）；qy；qmyeQy(期末余额)；amountAnl(金额)
             */
            // 通过项目名称查找一年内到期的长期负债
            List<JSONObject> nonLongLiabilitiesList = new ArrayList<>();
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                // This name differs from the current-portion item gathered earlier; only this list
                // feeds the loan payback period.
                if (StringUtil.isNotBlank(obj.getString("qyxmmc")) && obj.getString("qyxmmc").contains("一年内到期的长期负债")) {
                    nonLongLiabilitiesList.add(obj);
                }
            }
            // 一年内到期的长期负债期末值
            List<JSONObject> nonLongLiabilitiesQtr = getQuarterlyReport(nonLongLiabilitiesList);
            List<JSONObject> nonLongLiabilitiesQtrYX = sortList(nonLongLiabilitiesQtr);
            List<JSONObject> nonLongLiabilitiesAnl = getAnnualReport(nonLongLiabilitiesList);
            List<JSONObject> nonLongLiabilitiesAnlYX = sortList(nonLongLiabilitiesAnl);
            // Only Qtr2 is read besides this value, for the earlier-period payback.
            BigDecimal nonLongLiabilities = limitPreCreditDecision(nonLongLiabilitiesQtrYX, nonLongLiabilitiesAnlYX, "qy");
            // 获取五个季度及四个年份的一年内到期的长期负债期末余额
            AmountUtil nonLongLiabilitiesUtil = getEndingBalance(nonLongLiabilitiesQtrYX, nonLongLiabilitiesAnlYX, "qy");
            BigDecimal nonLongLiabilitiesQtr1 = nonLongLiabilitiesUtil.getAmountQtr1();
            BigDecimal nonLongLiabilitiesQtr2 = nonLongLiabilitiesUtil.getAmountQtr2();

            /**
             * 折旧（计算）
             *      单季度需求：skssqq+skssqz(上四个季度时间段)；zcxmmc（项目名称）；qmyeZc（期末余额）
             *      年度需求：skssqq（五）；zcxmmc（项目名称）；qmyeZc（期末余额）
             */
            // 找到包含固定资产累计折旧行数据的JSONObject
            List<JSONObject> depreciationList = new ArrayList<>();
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                // Depreciation and amortisation are read on the asset side, zcxmmc and qmyeZc, so
                // both helpers are called with zc.
                if (StringUtil.isNotBlank(obj.getString("zcxmmc")) && obj.getString("zcxmmc").contains("累计折旧")) {
                    depreciationList.add(obj);
                }
            }
            // 累计折旧期末值
            List<JSONObject> depreciationQtr = getQuarterlyReport(depreciationList);
            List<JSONObject> depreciationQtrYX = sortList(depreciationQtr);
            List<JSONObject> depreciationAnl = getAnnualReport(depreciationList);
            List<JSONObject> depreciationAnlYX = sortList(depreciationAnl);
            // 获取五个季度及四个年份的累计折旧期末余额
            AmountUtil depreciationUtil = getEndingBalance(depreciationQtrYX, depreciationAnlYX, "zc");
            // Neither helper changes the lists, so the order of these two calls has no effect.
            BigDecimal depreciation = limitPreCreditDecision(depreciationQtrYX, depreciationAnlYX, "zc");
            BigDecimal depreciationQtr1 = depreciationUtil.getAmountQtr1();
            BigDecimal depreciationQtr2 = depreciationUtil.getAmountQtr2();
            /**
             * 摊销（计算）
             *      单季度需求：skssqq+skssqz(上四个季度时间段)；zcxmmc（项目名称）；qmyeZc（期末余额）
             *      年度需求：skssqq（五）；zcxmmc（项目名称）；qmyeZc（期末余额）
             */
            // 找到包含累计摊销行的JSONObject数据
            List<JSONObject> amortizeList = new ArrayList<>();
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                // Amortisation uses the same asset-side pattern; its value and Qtr2 enter the
                // payback period denominators.
                if (StringUtil.isNotBlank(obj.getString("zcxmmc")) && obj.getString("zcxmmc").contains("累计摊销")) {
                    amortizeList.add(obj);
                }
            }
            // 累计摊销期末值
            List<JSONObject> amortizeQtr = getQuarterlyReport(amortizeList);
            List<JSONObject> amortizeQtrYX = sortList(amortizeQtr);
            List<JSONObject> amortizeAnl = getAnnualReport(amortizeList);
            List<JSONObject> amortizeAnlYX = sortList(amortizeAnl);
            // 获取五个季度及四个年份的累计摊销期末余额
            AmountUtil amortizeUtil = getEndingBalance(amortizeQtrYX, amortizeAnlYX, "zc");
            BigDecimal amortize = limitPreCreditDecision(amortizeQtrYX, amortizeAnlYX, "zc");
            BigDecimal amortizeQtr1 = amortizeUtil.getAmountQtr1();
            BigDecimal amortizeQtr2 = amortizeUtil.getAmountQtr2();

            /**
             * 固定资产（必输）
             *     条件1：zcxmmc包含固定资产资产，但不包含（原价、价值、清理、净值、净额、准备、账面），可以有“固定资产：”；
             *     条件2：zcxmmc包含固定资产、价值、账面；
             *     条件3：以上条件只要取到值即可，条件取值顺序：条件1、条件2
             * 单季度需求：skssqq+skssqz(上四个季度时间段)；zcxmmc（项目名称）；qmyeZc（期末余额）
             * 年度需求：skssqq（五）；zcxmmc（项目名称）；qmyeZc（期末余额）
             */
            List<JSONObject> fixedAssetsList = new ArrayList<>();
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                // Condition 1 accepts names with the fixed-asset text and rejects any name holding
                // one of seven excluded words; condition 2 then admits names that carry both the
                // value word and the book word, which condition 1 had rejected. Both kinds go into
                // one list, so rows of each kind for the same period are both kept and, having
                // equal dates, stay in response order after the stable sort.
                if (StringUtil.isNotBlank(obj.getString("zcxmmc")) && obj.getString("zcxmmc").contains("固定资产") && !obj.getString("zcxmmc").contains("原价") && !obj.getString("zcxmmc").contains("价值") && !obj.getString("zcxmmc").contains("清理") && !obj.getString("zcxmmc").contains("净值") && !obj.getString("zcxmmc").contains("净额") && !obj.getString("zcxmmc").contains("准备") && !obj.getString("zcxmmc").contains("账面")) {
                    fixedAssetsList.add(obj);
                } else if (StringUtil.isNotBlank(obj.getString("zcxmmc")) && obj.getString("zcxmmc").contains("固定资产") && obj.getString("zcxmmc").contains("价值") && obj.getString("zcxmmc").contains("账面")) {
                    fixedAssetsList.add(obj);
                }
            }
            // 固定资产期末值
            List<JSONObject> fixedAssetsQtr = getQuarterlyReport(fixedAssetsList);
            List<JSONObject> fixedAssetsQtrYX = sortList(fixedAssetsQtr);
            List<JSONObject> fixedAssetsAnl = getAnnualReport(fixedAssetsList);
            List<JSONObject> fixedAssetsAnlYX = sortList(fixedAssetsAnl);
            // The reported fixed-asset value; it follows the same annual-first rule as the other
            // balances.
            BigDecimal fixedAssets = limitPreCreditDecision(fixedAssetsQtrYX, fixedAssetsAnlYX, "zc");
            // 获取五个季度及四个年份的固定资产期末余额
            AmountUtil fixedAssetsUtil = getEndingBalance(fixedAssetsQtrYX, fixedAssetsAnlYX, "zc");
            BigDecimal fixedAssetsQtr1 = fixedAssetsUtil.getAmountQtr1();
            BigDecimal fixedAssetsQtr2 = fixedAssetsUtil.getAmountQtr2();
            /**
             * 固定资产增长率（计算）
             *      计算公式：（最新一期期末值-前一期期末值）/前一期期末值，季度与年度分别计算
             */
            String fixedAssetsRateQtr = operationDivide((fixedAssetsQtr1.subtract(fixedAssetsQtr2)), fixedAssetsQtr2);
            // The quarterly growth above is (Qtr1 − Qtr2) / Qtr2, e.g. 1100 against 1000 gives
            // 0.10; with fewer than two quarterly rows Qtr2 is zero and the rate is F.
            BigDecimal fixedAssetsAnl1 = fixedAssetsUtil.getAmountAnl1();
            BigDecimal fixedAssetsAnl2 = fixedAssetsUtil.getAmountAnl2();
            BigDecimal fixedAssetsAnl3 = fixedAssetsUtil.getAmountAnl3();
            BigDecimal fixedAssetsRate = null;
            // As for the debt structure, the blended rate needs both quarterly and annual
            // fixed-asset rows, else it is -99999.
            if (fixedAssetsQtrYX != null && fixedAssetsQtrYX.size() > 0 && fixedAssetsAnlYX != null && fixedAssetsAnlYX.size() > 0) {
                String fixedAssetsRateAnl1 = null;
                String fixedAssetsRateAnl2 = null;
                // With last year's annual row first, last year's growth is Anl1 over Anl2 and the
                // year before's is Anl2 over Anl3, e.g. 1200, 1000, 800 give 0.20 and 0.25.
                // Otherwise only the older slot is filled, from Anl1 and Anl2.
                if (StringUtil.isNotBlank(fixedAssetsAnlYX.get(0).getString("skssqq")) && fixedAssetsAnlYX.get(0).getString("skssqq").contains(String.valueOf(year-1))) {   // 说明前期年度有值
                    fixedAssetsRateAnl1 = operationDivide((fixedAssetsAnl1.subtract(fixedAssetsAnl2)), fixedAssetsAnl2);
                    fixedAssetsRateAnl2 = operationDivide((fixedAssetsAnl2.subtract(fixedAssetsAnl3)), fixedAssetsAnl3);
                } else {    // 说明当前年份前一年无值，但是前两年有值
                    fixedAssetsRateAnl2 = operationDivide((fixedAssetsAnl1.subtract(fixedAssetsAnl2)), fixedAssetsAnl2);
                }
                fixedAssetsRate = financialDecision(fixedAssetsAnlYX, fixedAssetsRateQtr, fixedAssetsRateAnl1, fixedAssetsRateAnl2);
            } else {
                fixedAssetsRate = new BigDecimal("-99999");
            }
            /**
             * 资产合计（必输）      !
             *      单季度需求：skssqq+skssqz(上四个季度时间段)；zcxmmc（项目名称）；qmyeZc（期末余额）
             *      年度需求：skssqq（五）；zcxmmc（项目名称）；qmyeZc（期末余额）
             *
             * zcxmmc填写规则：①资产合计：空；②归属于母公司股东的权益合计；③合计；④资产总计；⑤无；⑥备注信息
             *              ①包含资产合计/资产总计 ②不包含流动、其他、固定、农业、无形、？
             */
            // 通过项目名称查找包含总计与合计的JSONObject数据
            List<JSONObject> totalAssetList = new ArrayList<>();
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                // A name qualifies through either total wording and is rejected by any of six
                // words, which keeps subtotal lines such as the current-asset total out; the last
                // excluded text is a full-width question mark.
                if (StringUtil.isNotBlank(obj.getString("zcxmmc")) && (obj.getString("zcxmmc").contains("资产合计") || obj.getString("zcxmmc").contains("资产总计")) && !obj.getString("zcxmmc").contains("流动") && !obj.getString("zcxmmc").contains("其他") && !obj.getString("zcxmmc").contains("固定") && !obj.getString("zcxmmc").contains("农业") && !obj.getString("zcxmmc").contains("无形") && !obj.getString("zcxmmc").contains("？")) {
                    totalAssetList.add(obj);
                }
            }
            // 资产总计期末值
            List<JSONObject> totalAssetQtr = getQuarterlyReport(totalAssetList);
            List<JSONObject> totalAssetQtrYX = sortList(totalAssetQtr);
            List<JSONObject> totalAssetAnl = getAnnualReport(totalAssetList);
            List<JSONObject> totalAssetAnlYX = sortList(totalAssetAnl);
            // 找到资产负债合计上个年度的全年、第四季度、上个年度的第三季度、上个年度第二季度、上个年度第一季度、上上个年度的全年的期末余额
            BigDecimal totalAssetCount = BigDecimal.ZERO;
            // Mirrors the liability scan on the asset side, reading qmyeZc, or ncyeZc for the
            // current year's first quarter. Each scan stops at its own first matching row in
            // response order, so the two counts may come from different periods.
            for (JSONObject jsonObject : totalAssetList) {
                if (jsonObject.getString("skssqq").contains(lastQtrBegin) && jsonObject.getString("skssqz").contains(lastQtrEnd)) {
                    totalAssetCount = judgeEmpty(jsonObject.getString("qmyeZc"));
                    break;
                } else if (jsonObject.getString("skssqq").contains(lastTwoQtrBegin) && jsonObject.getString("skssqz").contains(lastTwoQtrEnd)){
                    totalAssetCount = judgeEmpty(jsonObject.getString("qmyeZc"));
                    break;
                } else if (jsonObject.getString("skssqq").contains(year + "-01-01") && jsonObject.getString("skssqz").contains(year + "-03-31")){
                    totalAssetCount = judgeEmpty(jsonObject.getString("ncyeZc"));
                    break;
                } else if (jsonObject.getString("skssqq").contains(lastYearJan1) && jsonObject.getString("skssqz").contains(lastYearDec31)){
                    totalAssetCount = judgeEmpty(jsonObject.getString("qmyeZc"));
                    break;
                }
            }
            // The reported total-asset value, taken from the sorted lists rather than from
            // totalAssetCount.
            BigDecimal totalAsset = limitPreCreditDecision(totalAssetQtrYX, totalAssetAnlYX, "zc");
            // 获取五个季度及四个年份的资产总计期末余额
            AmountUtil totalAssetUtil = getEndingBalance(totalAssetQtrYX, totalAssetAnlYX, "zc");
            // Quarterly total-asset slots serve as denominators for growth, the cash-to-asset
            // ratios and the current-liability ratio.
            BigDecimal totalAssetQtr1 = totalAssetUtil.getAmountQtr1();
            BigDecimal totalAssetQtr2 = totalAssetUtil.getAmountQtr2();
            BigDecimal totalAssetQtr3 = totalAssetUtil.getAmountQtr3();
            BigDecimal totalAssetQtr4 = totalAssetUtil.getAmountQtr4();
            /**
             * 总资产增长率（计算）   !
             *      计算公式：（最新一期期末值-前一期期末值）/前一期期末值，季度与年度分别计算
             */
            String totalAssetRateQtr = operationDivide((totalAssetQtr1.subtract(totalAssetQtr2)), totalAssetQtr2);
            // Quarter-on-quarter total-asset growth above is (Qtr1 − Qtr2) / Qtr2, and F when Qtr2
            // is zero.
            BigDecimal totalAssetAnl1 = totalAssetUtil.getAmountAnl1();
            BigDecimal totalAssetAnl2 = totalAssetUtil.getAmountAnl2();
            BigDecimal totalAssetAnl3 = totalAssetUtil.getAmountAnl3();
            BigDecimal totalAssetRate = null;
            // 资产负债率（计算）
            // 计算公式：资产负债率 = 负债合计期末余额/资产合计期末余额   !
            String totalLiabilityRate = operationDivide(totalLiabilityCount, totalAssetCount);
            // The asset-liability ratio above is totalLiabilityCount / totalAssetCount, e.g. 600 /
            // 1000 gives 0.60, and F when no asset count was found; it is written out unblended.
            // The growth blend that follows uses the same two-branch pattern as fixed assets.
            if (totalAssetQtrYX != null && totalAssetQtrYX.size() > 0 && totalAssetAnlYX != null && totalAssetAnlYX.size() > 0) {
                String totalAssetRateAnl1 = null;
                String totalAssetRateAnl2 = null;
                // Here last year's annual row lets growth use Anl1/Anl2 and Anl2/Anl3; without it,
                // only the older slot is filled.
                if (StringUtil.isNotBlank(totalAssetAnlYX.get(0).getString("skssqq")) && totalAssetAnlYX.get(0).getString("skssqq").contains(String.valueOf(year-1))) {   // 说明前期年度有值
                    totalAssetRateAnl1 = operationDivide((totalAssetAnl1.subtract(totalAssetAnl2)), totalAssetAnl2);
                    totalAssetRateAnl2 = operationDivide((totalAssetAnl2.subtract(totalAssetAnl3)), totalAssetAnl3);
                } else {    // 说明当前年份前一年无值，但是前两年有值
                    totalAssetRateAnl2 = operationDivide((totalAssetAnl1.subtract(totalAssetAnl2)), totalAssetAnl2);
                }
                totalAssetRate = financialDecision(totalAssetAnlYX, totalAssetRateQtr, totalAssetRateAnl1, totalAssetRateAnl2);
            } else {
                totalAssetRate = new BigDecimal("-99999");
            }
            /**
             * 应付票据（必输）-预收账款（必输）-合同负债（必输）-应付职工薪酬（必输）-租赁负债（必输）
             *      单季度需求：skssqq+skssqz(上四个季度时间段)；qyxmmc（项目名称）；qmyeQy（期末余额）
             *      年度需求：skssqq（五）；qyxmmc（项目名称）；qmyeQy（期末余额）
             */

            // 应付票据
            // 找到包含应付票据相关的JSONObject
            List<JSONObject> notesPayableList = new ArrayList<>();
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                // Notes payable is one of six non-interest items subtracted from total liabilities
                // in the debt-capital ratios.
                if (StringUtil.isNotBlank(obj.getString("qyxmmc")) && obj.getString("qyxmmc").contains("应付票据")) {
                    notesPayableList.add(obj);
                }
            }
            // 应付票据期末值
            List<JSONObject> notesPayableQtr = getQuarterlyReport(notesPayableList);
            List<JSONObject> notesPayableQtrYX = sortList(notesPayableQtr);
            List<JSONObject> notesPayableAnl = getAnnualReport(notesPayableList);
            List<JSONObject> notesPayableAnlYX = sortList(notesPayableAnl);
            // 获取五个季度及四个年份的应付票据期末余额
            AmountUtil notesPayableUtil = getEndingBalance(notesPayableQtrYX, notesPayableAnlYX, "qy");
            // Only the four quarterly slots are read.
            BigDecimal notesPayableQtr1 = notesPayableUtil.getAmountQtr1();
            BigDecimal notesPayableQtr2 = notesPayableUtil.getAmountQtr2();
            BigDecimal notesPayableQtr3 = notesPayableUtil.getAmountQtr3();
            BigDecimal notesPayableQtr4 = notesPayableUtil.getAmountQtr4();

            /**
             * 货币资金（必输）
             *      单季度需求：skssqq+skssqz(上四个季度时间段)；zcxmmc（项目名称）；qmyeZc（期末余额）
             *      年度需求：skssqq（五）；zcxmmc（项目名称）；qmyeZc（期末余额）
             */
            // 找到包含货币资金相关的JSONObject
            List<JSONObject> monetaryCapitalList = new ArrayList<>();
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                // Cash is gathered on the asset side and appears in most ratios below.
                if (StringUtil.isNotBlank(obj.getString("zcxmmc")) && obj.getString("zcxmmc").contains("货币资金")) {
                    monetaryCapitalList.add(obj);
                }
            }
            // 货币资金期末值
            List<JSONObject> monetaryCapitalQtr = getQuarterlyReport(monetaryCapitalList);
            List<JSONObject> monetaryCapitalQtrYX = sortList(monetaryCapitalQtr);
            List<JSONObject> monetaryCapitalAnl = getAnnualReport(monetaryCapitalList);
            List<JSONObject> monetaryCapitalAnlYX = sortList(monetaryCapitalAnl);
            // The reported cash value, annual-first like the other balances.
            BigDecimal monetaryCapital = limitPreCreditDecision(monetaryCapitalQtrYX, monetaryCapitalAnlYX, "zc");
            // 获取五个季度及四个年份的货币资金期末余额
            AmountUtil monetaryCapitalUtil = getEndingBalance(monetaryCapitalQtrYX, monetaryCapitalAnlYX, "zc");
            BigDecimal monetaryCapitalQtr1 = monetaryCapitalUtil.getAmountQtr1();
            BigDecimal monetaryCapitalQtr2 = monetaryCapitalUtil.getAmountQtr2();
            BigDecimal monetaryCapitalQtr3 = monetaryCapitalUtil.getAmountQtr3();
            BigDecimal monetaryCapitalQtr4 = monetaryCapitalUtil.getAmountQtr4();
            // Qtr5 is the fifth-newest quarter; it serves only as the older balance in the fourth
            // interest-to-cash ratio.
            BigDecimal monetaryCapitalQtr5 = monetaryCapitalUtil.getAmountQtr5();
            BigDecimal monetaryCapitalAnl1 = monetaryCapitalUtil.getAmountAnl1();
            BigDecimal monetaryCapitalAnl2 = monetaryCapitalUtil.getAmountAnl2();

            /**
             * 财报-短期借款现金比率（计算）
             *      计算公式：短期借款现金比率 = （单季度）货币资金本期期末值/（短期借款本期期末值+一年内到期的非流动负债本期期末值）；
             *                               （年度）货币资金年末值/（短期借款年末值+一年内到期的非流动负债年末值）
             */
            String shortCashRateQtr = operationDivide(monetaryCapitalQtr1, (shortAssetQtr1.add(nonslumpLiabilitiesQtr1)));
            // The quarterly short-cash ratio above is cash / (short borrowing + current portion),
            // e.g. 300 / (100 + 50) gives 2.00, and F when both borrowings are zero in the newest
            // quarter.
            BigDecimal shortCashRate = null;
            // The gate and the last-year test use the cash item's lists, while the borrowing
            // amounts come from their own lists.
            if (monetaryCapitalQtrYX != null && monetaryCapitalQtrYX.size() > 0 && monetaryCapitalAnlYX != null && monetaryCapitalAnlYX.size() > 0) {
                String shortCashRateAnl1 = null;
                String shortCashRateAnl2 = null;
                // With last year's annual cash row, both yearly ratios are filled; otherwise only
                // the older slot, computed from Anl1.
                if (StringUtil.isNotBlank(monetaryCapitalAnlYX.get(0).getString("skssqq")) && monetaryCapitalAnlYX.get(0).getString("skssqq").contains(String.valueOf(year-1))) {   // 说明前期年度有值
                    shortCashRateAnl1 = operationDivide(monetaryCapitalAnl1, (shortAssetAnl1.add(nonslumpLiabilitiesAnl1)));
                    shortCashRateAnl2 = operationDivide(monetaryCapitalAnl2, (shortAssetAnl2.add(nonslumpLiabilitiesAnl2)));
                } else {    // 说明当前年份前一年无值，但是前两年有值
                    shortCashRateAnl2 = operationDivide(monetaryCapitalAnl1, (shortAssetAnl1.add(nonslumpLiabilitiesAnl1)));
                }
                shortCashRate = financialDecision(monetaryCapitalAnlYX, shortCashRateQtr, shortCashRateAnl1, shortCashRateAnl2);
            } else {
                shortCashRate = new BigDecimal("-99999");
            }

            /**
             * 财报-货币资金/总资产比率（计算）        !
             *      计算公式：货币资金/总资产比率 = 单季度（货币资金本季度期末/总资产本季度期末值）；单季度（货币资金上季度期末/总资产上季度期末值）；
             *                                               单季度（货币资金上上季度期末/总资产上上季度期末值）；单季度（货币资金上上上季度期末/总资产上上上季度期末值）
             */
            String capitalAssetRateQtr1 = operationDivide(monetaryCapitalQtr1, totalAssetQtr1);
            // Each ratio pairs the same slot of cash and total assets, e.g. 300 / 1500 gives 0.20.
            // Slots index each item's own sorted rows, so slot n refers to the same quarter for
            // both items only when both have rows for the same quarters.
            String capitalAssetRateQtr2 = operationDivide(monetaryCapitalQtr2, totalAssetQtr2);
            String capitalAssetRateQtr3 = operationDivide(monetaryCapitalQtr3, totalAssetQtr3);
            String capitalAssetRateQtr4 = operationDivide(monetaryCapitalQtr4, totalAssetQtr4);

            /**
             * 流动资产合计（必输）
             *      单季度需求：skssqq+skssqz(上四个季度时间段)；zcxmmc（项目名称）；qmyeZc（期末余额）
             *      年度需求：skssqq（五）；zcxmmc（项目名称）；qmyeZc（期末余额）
             */
            // 找到包含流动资产合计相关的JSONObject
            List<JSONObject> flowTotalAssetList = new ArrayList<>();
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                // Excluding the non- word drops the non-current asset total, whose name also
                // contains the current-asset-total text.
                if (StringUtil.isNotBlank(obj.getString("zcxmmc")) && obj.getString("zcxmmc").contains("流动资产合计") && !obj.getString("zcxmmc").contains("非")) {
                    flowTotalAssetList.add(obj);
                }
            }
            // 流动资产期末值
            List<JSONObject> flowTotalAssetQtr = getQuarterlyReport(flowTotalAssetList);
            List<JSONObject> flowTotalAssetQtrYX = sortList(flowTotalAssetQtr);
            List<JSONObject> flowTotalAssetAnl = getAnnualReport(flowTotalAssetList);
            List<JSONObject> flowTotalAssetAnlYX = sortList(flowTotalAssetAnl);
            // 获取五个季度及四个年份的流动资产合计期末余额
            AmountUtil flowTotalAssetUtil = getEndingBalance(flowTotalAssetQtrYX, flowTotalAssetAnlYX, "zc");
            // Only Qtr1 and Anl1–Anl2 are read; they are the denominators of the
            // cash-to-current-assets ratio.
            BigDecimal flowTotalAssetQtr1 = flowTotalAssetUtil.getAmountQtr1();
            BigDecimal flowTotalAssetAnl1 = flowTotalAssetUtil.getAmountAnl1();
            BigDecimal flowTotalAssetAnl2 = flowTotalAssetUtil.getAmountAnl2();

            /**
             * 财报-货币资金/流动资产合计比率（计算）
             *      计算公式：货币资金/流动资产合计比率 = （单季度）（货币资金本季度期末/流动资产合计本季度期末值）；
             *                                          （年度）（货币资金本年期末/流动资产合计本年期末值）；
             *                                          （年度）（货币资金上年期末/流动资产合计上年期末值）
             */
            String cashCurrentRateQtr = operationDivide(monetaryCapitalQtr1, flowTotalAssetQtr1);
            // The quarterly ratio above is cash Qtr1 / current assets Qtr1, e.g. 300 / 600 gives
            // 0.50.
            BigDecimal cashCurrentRate = null;
            if (flowTotalAssetQtrYX != null && flowTotalAssetQtrYX.size() > 0 && flowTotalAssetAnlYX != null && flowTotalAssetAnlYX.size() > 0) {
                String cashCurrentRateAnl1 = null;
                String cashCurrentRateAnl2 = null;
                // Same two-branch annual pattern, keyed on the current-asset lists.
                if (StringUtil.isNotBlank(flowTotalAssetAnlYX.get(0).getString("skssqq")) && flowTotalAssetAnlYX.get(0).getString("skssqq").contains(String.valueOf(year-1))) {   // 说明前期年度有值
                    cashCurrentRateAnl1 = operationDivide(monetaryCapitalAnl1, flowTotalAssetAnl1);
                    cashCurrentRateAnl2 = operationDivide(monetaryCapitalAnl2, flowTotalAssetAnl2);
                } else {    // 说明当前年份前一年无值，但是前两年有值
                    cashCurrentRateAnl2 = operationDivide(monetaryCapitalAnl1, flowTotalAssetAnl1);
                }
                cashCurrentRate = financialDecision(flowTotalAssetAnlYX, cashCurrentRateQtr, cashCurrentRateAnl1, cashCurrentRateAnl2);
            } else {
                cashCurrentRate = new BigDecimal("-99999");
            }

            /**
             * 流动负债合计（必输）-非综合必输 /合并报表必输
             *      单季度需求：skssqq+skssqz(上四个季度时间段)；qyxmmc（项目名称）；qmyeQy（期末余额）
             *      年度需求：skssqq（五）；qyxmmc（项目名称）；qmyeQy（期末余额）
             */
            // 找到包含流动负债合计相关的JSONObject
            List<JSONObject> totalCurrentLiabilityList = new ArrayList<>();
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                // The same non- exclusion keeps the non-current liability total out of this list.
                if (StringUtil.isNotBlank(obj.getString("qyxmmc")) && obj.getString("qyxmmc").contains("流动负债合计") && !obj.getString("qyxmmc").contains("非")) {
                    totalCurrentLiabilityList.add(obj);
                }
            }
            // 总流动负债期末值
            List<JSONObject> totalCurrentLiabilityQtr = getQuarterlyReport(totalCurrentLiabilityList);
            List<JSONObject> totalCurrentLiabilityQtrYX = sortList(totalCurrentLiabilityQtr);
            List<JSONObject> totalCurrentLiabilityAnl = getAnnualReport(totalCurrentLiabilityList);
            List<JSONObject> totalCurrentLiabilityAnlYX = sortList(totalCurrentLiabilityAnl);
            // Reported as the current-liability value.
            BigDecimal currentLiabilities = limitPreCreditDecision(totalCurrentLiabilityQtrYX, totalCurrentLiabilityAnlYX, "qy");
            // 获取五个季度及四个年份的流动负债合计期末余额
            AmountUtil totalCurrentLiabilityUtil = getEndingBalance(totalCurrentLiabilityQtrYX, totalCurrentLiabilityAnlYX, "qy");
            BigDecimal totalCurrentLiabilityQtr1 = totalCurrentLiabilityUtil.getAmountQtr1();
            BigDecimal totalCurrentLiabilityAnl1 = totalCurrentLiabilityUtil.getAmountAnl1();
            BigDecimal totalCurrentLiabilityAnl2 = totalCurrentLiabilityUtil.getAmountAnl2();

            /**
             * 财报-流动负债/总资产比率（计算）
             *      计算公式：流动负债/总资产比率 = （单季度）流动负债合计本季度期末值/总资产本季度期末值；
             *                                 （年度）流动负债合计年末值/总资产年末值
             */
            String currentLiabilityRateQtr = operationDivide(totalCurrentLiabilityQtr1, totalAssetQtr1);
            // The quarterly ratio above is current liabilities Qtr1 / total assets Qtr1, e.g. 400
            // / 1600 gives 0.25.
            BigDecimal currentLiabilityRate = null;
            if (totalCurrentLiabilityQtrYX != null && totalCurrentLiabilityQtrYX.size() > 0 && totalCurrentLiabilityAnlYX != null && totalCurrentLiabilityAnlYX.size() > 0) {
                String currentLiabilityRateAnl1 = null;
                String currentLiabilityRateAnl2 = null;
                // Yearly ratios divide current-liability and total-asset annual slots taken from
                // each item's own list.
                if (StringUtil.isNotBlank(totalCurrentLiabilityAnlYX.get(0).getString("skssqq")) && totalCurrentLiabilityAnlYX.get(0).getString("skssqq").contains(String.valueOf(year-1))) {   // 说明前期年度有值
                    currentLiabilityRateAnl1 = operationDivide(totalCurrentLiabilityAnl1, totalAssetAnl1);
                    currentLiabilityRateAnl2 = operationDivide(totalCurrentLiabilityAnl2, totalAssetAnl2);
                } else {    // 说明当前年份前一年无值，但是前两年有值
                    currentLiabilityRateAnl2 = operationDivide(totalCurrentLiabilityAnl1, totalAssetAnl1);
                }
                currentLiabilityRate = financialDecision(totalCurrentLiabilityAnlYX, currentLiabilityRateQtr, currentLiabilityRateAnl1, currentLiabilityRateAnl2);
            } else {
                currentLiabilityRate = new BigDecimal("-99999");
            }

            /**
             * 交易性金融资产（必输）
             *      单季度需求：skssqq+skssqz(上四个季度时间段)；zcxmmc（项目名称）；qmyeZc（期末余额）
             *      年度需求：skssqq（五）；zcxmmc（项目名称）；qmyeZc（期末余额）
             */
            // 找到包含交易性金融资产相关的JSONObject
            List<JSONObject> tradableFinancialAssetsList = new ArrayList<>();
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                // Tradable financial assets are added to cash in the cash-to-sales ratios.
                if (StringUtil.isNotBlank(obj.getString("zcxmmc")) && obj.getString("zcxmmc").contains("交易性金融资产")) {
                    tradableFinancialAssetsList.add(obj);
                }
            }
            // 交易性金融资产期末值
            List<JSONObject> tradableFinancialAssetsQtr = getQuarterlyReport(tradableFinancialAssetsList);
            List<JSONObject> tradableFinancialAssetsQtrYX = sortList(tradableFinancialAssetsQtr);
            List<JSONObject> tradableFinancialAssetsAnl = getAnnualReport(tradableFinancialAssetsList);
            List<JSONObject> tradableFinancialAssetsAnlYX = sortList(tradableFinancialAssetsAnl);
            // 获取五个季度及四个年份的交易性金融资产期末余额
            AmountUtil tradableFinancialAssetsUtil = getEndingBalance(tradableFinancialAssetsQtrYX, tradableFinancialAssetsAnlYX, "zc");
            BigDecimal tradableFinancialAssetsQtr1 = tradableFinancialAssetsUtil.getAmountQtr1();
            BigDecimal tradableFinancialAssetsAnl1 = tradableFinancialAssetsUtil.getAmountAnl1();
            BigDecimal tradableFinancialAssetsAnl2 = tradableFinancialAssetsUtil.getAmountAnl2();
            /**
             * 预收账（必输）/预付款（必输）
             *      单季度需求：skssqq+skssqz(上四个季度时间段)；qyxmmc（项目名称）；qmyeQy（期末余额）
             *      年度需求：skssqq（五）；qyxmmc（项目名称）；qmyeQy（期末余额）
             *
             * qyxmmc填写规则：预收账（必输):①预收账款；②预收款项；③无；④不包括预收凭证字段。预收款项()
             */
            // 找到包含预收账款相关的JSONObject
            List<JSONObject> depositReceivedList = new ArrayList<>();
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                // A row matches with either of the two advance-receipt wordings.
                if (StringUtil.isNotBlank(obj.getString("qyxmmc")) && (obj.getString("qyxmmc").contains("预收账款") || obj.getString("qyxmmc").contains("预收款项"))) {
                    depositReceivedList.add(obj);
                }
            }
            // 预收账款期末值
            List<JSONObject> depositReceivedQtr = getQuarterlyReport(depositReceivedList);
            List<JSONObject> depositReceivedQtrYX = sortList(depositReceivedQtr);
            List<JSONObject> depositReceivedAnl = getAnnualReport(depositReceivedList);
            List<JSONObject> depositReceivedAnlYX = sortList(depositReceivedAnl);
            // 获取五个季度及四个年份的预收账款期末余额
            AmountUtil depositReceivedUtil = getEndingBalance(depositReceivedQtrYX, depositReceivedAnlYX, "qy");
            // The four quarterly slots are subtracted in the debt-capital ratios.
            BigDecimal depositReceivedQtr1 = depositReceivedUtil.getAmountQtr1();
            BigDecimal depositReceivedQtr2 = depositReceivedUtil.getAmountQtr2();
            BigDecimal depositReceivedQtr3 = depositReceivedUtil.getAmountQtr3();
            BigDecimal depositReceivedQtr4 = depositReceivedUtil.getAmountQtr4();
            /**
             * 未分配利润
             *      skssqq+skssqz(上三个季度时间段)；qyxmmc（项目名称）；qmyeQy(期末余额)
             *      qyxmmc：①未分配利润；②归属于母公司所有者的未分配利润；③无；可以有尾巴****
             *      取值顺序：①②
             */
            // 找到包含未分配利润相关的JSONObject
            List<JSONObject> undistributedProfitList = new ArrayList<>();
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                // Only the single reported value is derived for undistributed profit.
                if (StringUtil.isNotBlank(obj.getString("qyxmmc")) && obj.getString("qyxmmc").contains("未分配利润")) {
                    undistributedProfitList.add(obj);
                }
            }
            // 未分配利润期末值
            List<JSONObject> undistributedProfitQtr = getQuarterlyReport(undistributedProfitList);
            List<JSONObject> undistributedProfitQtrYX = sortList(undistributedProfitQtr);
            List<JSONObject> undistributedProfitAnl = getAnnualReport(undistributedProfitList);
            List<JSONObject> undistributedProfitAnlYX = sortList(undistributedProfitAnl);
            BigDecimal undistributedProfit = limitPreCreditDecision(undistributedProfitQtrYX, undistributedProfitAnlYX, "qy");

            /**
             * 资本公积
             *      skssqq+skssqz(上三个季度时间段)；qyxmmc（项目名称）；qmyeQy(期末余额)
             *      qyxmmc：①资本公积；②归属于母公司所有者的其他综合收益；③其他综合收益；④无⑤可能不止这一种情况⑥尾巴可能情况非常多
             *      取值顺序：①
             */
            // 找到含有资本公积相关的JSONObject
            List<JSONObject> capitalReserveList = new ArrayList<>();
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                // Names with the investment word are excluded; only the single reported value is
                // derived.
                if (StringUtil.isNotBlank(obj.getString("qyxmmc")) && obj.getString("qyxmmc").contains("资本公积") && !obj.getString("qyxmmc").contains("投资")) {
                    capitalReserveList.add(obj);
                }
            }
            // 资本公积期末值
            List<JSONObject> capitalReserveQtr = getQuarterlyReport(capitalReserveList);
            List<JSONObject> capitalReserveQtrYX = sortList(capitalReserveQtr);
            List<JSONObject> capitalReserveAnl = getAnnualReport(capitalReserveList);
            List<JSONObject> capitalReserveAnlYX = sortList(capitalReserveAnl);
            BigDecimal capitalReserve = limitPreCreditDecision(capitalReserveQtrYX, capitalReserveAnlYX, "qy");

            /**
             * 应付职工薪酬
             *      单季度需求：skssqq+skssqz(上四个季度时间段)；qyxmmc（项目名称）；qmyeQy（期末余额）
             *      年度需求：skssqq（五）；qyxmmc（项目名称）；qmyeQy（期末余额）
             */
            // 找到应付职工薪酬相关的JSONObject
            List<JSONObject> employeeCompensationList = new ArrayList<>();
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                // Employee compensation payable is subtracted in the debt-capital ratios.
                if (StringUtil.isNotBlank(obj.getString("qyxmmc")) && obj.getString("qyxmmc").contains("应付职工薪酬")) {
                    employeeCompensationList.add(obj);
                }
            }
            // 应付职工薪酬期末值
            List<JSONObject> employeeCompensationQtr = getQuarterlyReport(employeeCompensationList);
            List<JSONObject> employeeCompensationQtrYX = sortList(employeeCompensationQtr);
            List<JSONObject> employeeCompensationAnl = getAnnualReport(employeeCompensationList);
            List<JSONObject> employeeCompensationAnlYX = sortList(employeeCompensationAnl);
            // 获取五个季度及四个年份的应付职工薪酬期末余额
            AmountUtil employeeCompensationUtil = getEndingBalance(employeeCompensationQtrYX, employeeCompensationAnlYX, "qy");
            BigDecimal employeeCompensationQtr1 = employeeCompensationUtil.getAmountQtr1();
            BigDecimal employeeCompensationQtr2 = employeeCompensationUtil.getAmountQtr2();
            BigDecimal employeeCompensationQtr3 = employeeCompensationUtil.getAmountQtr3();
            BigDecimal employeeCompensationQtr4 = employeeCompensationUtil.getAmountQtr4();
            /**
             * 合同负债（必输）
             *      单季度需求：skssqq+skssqz(上四个季度时间段)；qyxmmc（项目名称）；qmyeQy（期末余额）
             *      年度需求：skssqq（五）；qyxmmc（项目名称）；qmyeQy（期末余额）
             *      合同负债qyxmmc：非 必 输。取保合同负债和合同负债项目相关。
             */
            // 找到合同负债相关的JSONObject
            List<JSONObject> contractSheetList = new ArrayList<>();
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                // Any name containing the contract-liability text matches, including longer names
                // that merely contain it.
                if (StringUtil.isNotBlank(obj.getString("qyxmmc")) && obj.getString("qyxmmc").contains("合同负债")) {
                    contractSheetList.add(obj);
                }
            }
            // 合同负债期末值
            List<JSONObject> contractSheetQtr = getQuarterlyReport(contractSheetList);
            List<JSONObject> contractSheetQtrYX = sortList(contractSheetQtr);
            List<JSONObject> contractSheetAnl = getAnnualReport(contractSheetList);
            List<JSONObject> contractSheetAnlYX = sortList(contractSheetAnl);
            // 获取五个季度及四个年份的合同负债期末余额
            AmountUtil contractSheetUtil = getEndingBalance(contractSheetQtrYX, contractSheetAnlYX, "qy");
            BigDecimal contractSheetQtr1 = contractSheetUtil.getAmountQtr1();
            BigDecimal contractSheetQtr2 = contractSheetUtil.getAmountQtr2();
            BigDecimal contractSheetQtr3 = contractSheetUtil.getAmountQtr3();
            BigDecimal contractSheetQtr4 = contractSheetUtil.getAmountQtr4();
            /**
             * 租赁负债（必输）
             *      单季度需求：skssqq+skssqz(上四个季度时间段)；qyxmmc（项目名称）；qmyeQy（期末余额）
             *      年度需求：skssqq（五）；qyxmmc（项目名称）；qmyeQy（期末余额）
             */
            // 找到租赁负债相关的JSONObject
            List<JSONObject> leaseLiabilityList = new ArrayList<>();
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                // Lease liabilities are the last of the six items subtracted in the debt-capital
                // ratios.
                if (StringUtil.isNotBlank(obj.getString("qyxmmc")) && obj.getString("qyxmmc").contains("租赁负债")) {
                    leaseLiabilityList.add(obj);
                }
            }
            // 租赁负债期末值
            List<JSONObject> leaseLiabilityQtr = getQuarterlyReport(leaseLiabilityList);
            List<JSONObject> leaseLiabilityQtrYX = sortList(leaseLiabilityQtr);
            List<JSONObject> leaseLiabilityAnl = getAnnualReport(leaseLiabilityList);
            List<JSONObject> leaseLiabilityAnlYX = sortList(leaseLiabilityAnl);
            // 获取五个季度及四个年份的租赁负债期末余额
            AmountUtil leaseLiabilityUtil = getEndingBalance(leaseLiabilityQtrYX, leaseLiabilityAnlYX, "qy");
            BigDecimal leaseLiabilityQtr1 = leaseLiabilityUtil.getAmountQtr1();
            BigDecimal leaseLiabilityQtr2 = leaseLiabilityUtil.getAmountQtr2();
            BigDecimal leaseLiabilityQtr3 = leaseLiabilityUtil.getAmountQtr3();
            BigDecimal leaseLiabilityQtr4 = leaseLiabilityUtil.getAmountQtr4();
            /**
             * 利润总额（必输）
             *      skssqq+skssqz(上三个季度时间段)；hmc（项目）；bqje（本期期末余额，本年累计）
             *      hmc：①利润总额；②备注：不能包含会计
             *      取值顺序：①
             */
            // 找到包含利润总额相关的JSONObject
            List<JSONObject> totalProfitList = new ArrayList<>();
            for (int i = 0; i < respYCKJ302Msg.size(); i++) {
                JSONObject obj = respYCKJ302Msg.getJSONObject(i);
                // Profit-side items scan the profit array and its hmc name; names with the
                // accounting word are excluded here.
                if (StringUtil.isNotBlank(obj.getString("hmc")) && obj.getString("hmc").contains("利润总额") && !obj.getString("hmc").contains("会计")) {
                    totalProfitList.add(obj);
                }
            }
            // 利润总额期末值
            List<JSONObject> totalProfitQtr = getQuarterlyReport(totalProfitList);
            List<JSONObject> totalProfitQtrYX = sortList(totalProfitQtr);
            List<JSONObject> totalProfitAnl = getAnnualReport(totalProfitList);
            List<JSONObject> totalProfitAnlYX = sortList(totalProfitAnl);
            // 获取三个季度的利润总额期末余额
            AmountUtil totalProfitUtil = getEndingBalance(totalProfitQtrYX, totalProfitAnlYX, "lr");
            // With lr, quarterly slots read bqje for that period, and annual slots read bnljje,
            // falling back to bqje when bnljje is zero.
            BigDecimal totalProfitQtr1 = totalProfitUtil.getAmountQtr1();
            BigDecimal totalProfitQtr2 = totalProfitUtil.getAmountQtr2();
            BigDecimal totalProfitQtr3 = totalProfitUtil.getAmountQtr3();
            /**
             * 财务费用
             *      单季度需求：skssqq+skssqz(上四个季度时间段)；hmc（项目）；bqje（本期期末余额，本年累计）
             *      年度需求：skssqq（五）；hmc（项目）；bqje（本期期末余额，本年累计）
             */
            // 找到包含财务费用相关的JSONObject
            List<JSONObject> financeFeeList = new ArrayList<>();
            for (int i = 0; i < respYCKJ302Msg.size(); i++) {
                JSONObject obj = respYCKJ302Msg.getJSONObject(i);
                // Finance fees feed interest coverage and the payback period.
                if (StringUtil.isNotBlank(obj.getString("hmc")) && obj.getString("hmc").contains("财务费用")) {
                    financeFeeList.add(obj);
                }
            }
            // 财务费用期末值
            List<JSONObject> financeFeeQtr = getQuarterlyReport(financeFeeList);
            List<JSONObject> financeFeeQtrYX = sortList(financeFeeQtr);
            List<JSONObject> financeFeeAnl = getAnnualReport(financeFeeList);
            List<JSONObject> financeFeeAnlYX = sortList(financeFeeAnl);
            // 获取五个季度及四个年份的财务费用金额
            AmountUtil financeFeeUtil = getEndingBalance(financeFeeQtrYX, financeFeeAnlYX, "lr");
            // For lr, when the newest annual row is not last year's, this sums bqje over up to
            // four quarters, e.g. 10 + 20 + 15 + 5 = 50.
            BigDecimal financeFee = limitPreCreditDecision(financeFeeQtrYX, financeFeeAnlYX, "lr");
            BigDecimal financeFeeQtr1 = financeFeeUtil.getAmountQtr1();
            BigDecimal financeFeeQtr2 = financeFeeUtil.getAmountQtr2();
            BigDecimal financeFeeQtr3 = financeFeeUtil.getAmountQtr3();

            /**
             * 财报-息税前利润/财务费用（计算）
             *      计算公式：息税前利润/财务费用 = （单季度）（利润总额本季度期末余额+财务费用本季度期末余额）/财务费用本季度期末余额；
             *                                   （单季度）（利润总额上季度期末+财务费用上季度期末余额）/财务费用上季度期末余额；
             *                                   （单季度）（利润总额上上季度期末+财务费用上上季度期末余额）/财务费用上上季度期末余额
             */
            String interestEarned1 = operationDivide((totalProfitQtr1.add(financeFeeQtr1)), financeFeeQtr1);
            // Interest coverage for each quarter is (total profit + finance fee) / finance fee,
            // e.g. (90 + 10) / 10 gives 10.00, and F when that quarter's fee is zero.
            String interestEarned2 = operationDivide((totalProfitQtr2.add(financeFeeQtr2)), financeFeeQtr2);
            String interestEarned3 = operationDivide((totalProfitQtr3.add(financeFeeQtr3)), financeFeeQtr3);

            /**
             * 净利润
             *      单季度skssqq+skssqz(上四个季度时间段)；hmc（项目）；bqje（本期期末余额，本年累计）
             *      年度需求：skssqq（五）；hmc（项目）；bqje（本期期末余额，本年累计）
             *      hmc：①净利润；②至少有一个值，可能是残缺的
             *      取值顺序：①②
             */
            // 找到含有净利润相关的JSONObject
            List<JSONObject> profitBeforeTaxList = new ArrayList<>();
            for (int i = 0; i < respYCKJ302Msg.size(); i++) {
                JSONObject obj = respYCKJ302Msg.getJSONObject(i);
                // Names containing the operating word are excluded, so only net profit lines
                // remain.
                if (StringUtil.isNotBlank(obj.getString("hmc")) && obj.getString("hmc").contains("净利润") && !obj.getString("hmc").contains("经营")) {
                    profitBeforeTaxList.add(obj);
                }
            }
            // 净利润期末值
            List<JSONObject> profitBeforeTaxQtr = getQuarterlyReport(profitBeforeTaxList);
            List<JSONObject> profitBeforeTaxQtrYX = sortList(profitBeforeTaxQtr);
            List<JSONObject> profitBeforeTaxAnl = getAnnualReport(profitBeforeTaxList);
            List<JSONObject> profitBeforeTaxAnlYX = sortList(profitBeforeTaxAnl);
            // 获取两个季度的净利润期末余额
            AmountUtil profitBeforeTaxUtil = getEndingBalance(profitBeforeTaxQtrYX, profitBeforeTaxAnlYX, "lr");
            // Only the two newest quarterly bqje values are read, for the two payback periods.
            BigDecimal profitBeforeTaxQtr1 = profitBeforeTaxUtil.getAmountQtr1();
            BigDecimal profitBeforeTaxQtr2 = profitBeforeTaxUtil.getAmountQtr2();

            /**
             * 财报-贷款回收期（计算）
             *
             * 计算公式：贷款回收期 = （当期）（长期借款+短期借款+一年内到期的长期负债）/
             *                      （净利润本季度值+财务费用+折旧+摊销）；
             *                      （上季度）（长期借款上季度期末余额+短期借款上季度期末余额+一年内到期的长期负债上季度期末值）/
             *                      （净利润上季度值+财务费用上季度值+折旧上季度期末值+摊销上季度期末值）
             */
            String loanCollectionPeriod1 = operationDivide((longAsset.add(shortAsset).add(nonLongLiabilities)),
                    (profitBeforeTaxQtr1.add(financeFee).add(depreciation).add(amortize)));
            // The current payback period divides debt (long + short + the one-year long-term item,
            // each from limitPreCreditDecision) by the newest quarter's net profit plus finance
            // fee, depreciation and amortisation, the latter three also from
            // limitPreCreditDecision; e.g. 600 / (100 + 20 + 20 + 10) gives 4.00. The earlier
            // period below uses slot 2 of every item instead.
            String loanCollectionPeriod2 = operationDivide((longAssetQtr2.add(shortAssetQtr2).add(nonLongLiabilitiesQtr2)),
                    (profitBeforeTaxQtr2.add(financeFeeQtr2).add(depreciationQtr2).add(amortizeQtr2)));

            /**
             * 营业利润
             *      skssqq+skssqz(上三个季度时间段)；hmc（项目）；bqje（本期期末余额，本年累计）
             *      hmc：①营业利润；②主营业务利润
             *      取值顺序：①
             */
            // 找到营业利润相关的JSONObject
            List<JSONObject> operatingProfitList = new ArrayList<>();
            for (int i = 0; i < respYCKJ302Msg.size(); i++) {
                JSONObject obj = respYCKJ302Msg.getJSONObject(i);
                // Either revenue wording qualifies for operating profit.
                if (StringUtil.isNotBlank(obj.getString("hmc")) && (obj.getString("hmc").contains("营业利润") || obj.getString("hmc").contains("主营业务利润"))) {
                    operatingProfitList.add(obj);
                }
            }
            // 获取当期季度的营业利润值
            List<JSONObject> operatingProfitQtr = getQuarterlyReport(operatingProfitList);
            List<JSONObject> operatingProfitQtrYX = sortList(operatingProfitQtr);
            List<JSONObject> operatingProfitAnl = getAnnualReport(operatingProfitList);
            List<JSONObject> operatingProfitAnlYX = sortList(operatingProfitAnl);
            // Reported operating profit; only this single value is derived.
            BigDecimal operatingProfit = limitPreCreditDecision(operatingProfitQtrYX, operatingProfitAnlYX, "lr");

            /**
             * 营业收入
             *      单季度 skssqq+skssqz(上四个季度时间段)；hmc（项目）；bqje（本期期末余额，本年累计）
             *      年度需求：skssqq（五）；hmc（项目）；bqje（本期期末余额，本年累计）
             *      利润表日期close：上期
             *      hmc：①营业收入；②主营业务收入
             *      取值顺序：①
             *
             * 特殊说明：数据连同财务—总体销售增长率 拿到营业收入及时间，若只有单季度，则同时拿去财报销售增长率所需的值
             */
            // 找到包含营业收入相关的JSONObject
            List<JSONObject> takingList = new ArrayList<>();
            for (int i = 0; i < respYCKJ302Msg.size(); i++) {
                JSONObject obj = respYCKJ302Msg.getJSONObject(i);
                // Either revenue wording qualifies, so rows of both kinds for one period sit in
                // the same list.
                if (StringUtil.isNotBlank(obj.getString("hmc")) && (obj.getString("hmc").contains("营业收入") || obj.getString("hmc").contains("主营业务收入"))) {
                    takingList.add(obj);
                }
            }
            // 获取近三年及近一年的营业收入值及增长率值
            BigDecimal lastYearTaking = BigDecimal.ZERO;
            // Each accumulator keeps the value of the last row in takingList matching its window,
            // and a window without a row stays zero. A row can set several at once, e.g. in months
            // 1–3 last year's fourth quarter is also lastQtr.
            BigDecimal lastTwoYearTaking = BigDecimal.ZERO;
            BigDecimal lastThreeYearTaking = BigDecimal.ZERO;
            BigDecimal lastYearThirdQtrTaking = BigDecimal.ZERO;
            BigDecimal lastTwoYearThirdQtrTaking = BigDecimal.ZERO;

            // The four per-quarter values read bqje, while the fourth-quarter and third-quarter
            // fields below read bnljje.
            BigDecimal lastQtrTaking = BigDecimal.ZERO;            // 上季营业收入|第一季
            BigDecimal lastTwoQtrTaking = BigDecimal.ZERO;         // 上两季营业收入｜第二季
            BigDecimal lastThreeQtrTaking = BigDecimal.ZERO;       // 上三季营业收入｜第三季
            BigDecimal lastFourQtrTaking = BigDecimal.ZERO;        // 上四季营业收入|第四季

            // These fourth-quarter bnljje values are the second choice for yearly revenue when no
            // annual row for last year exists.
            BigDecimal lastYearFourthQtrTaking = BigDecimal.ZERO;          // 上年第四季度本年累计
            BigDecimal lastLastYearFourthQtrTaking = BigDecimal.ZERO;      // 上上年第四季度本年累计
            BigDecimal lastLastLastYearFourthQtrTaking = BigDecimal.ZERO;  // 上上上年第四季度本年累计

            // takingAnlList only records whether last year's annual row exists and
            // takingQtrLastYearList whether its fourth-quarter row exists; together they select
            // the branch for the sales growth figures.
            List<JSONObject> takingAnlList = new ArrayList<>();
            List<JSONObject> takingQtrLastYearList = new ArrayList<>();

            for (JSONObject object : takingList) {
                // Annual revenue prefers bnljje and falls back to bqje when bnljje is zero or
                // absent, e.g. bnljje 0 with bqje 800 gives 800.
                if (object.getString("skssqq").contains(lastYearJan1) && object.getString("skssqz").contains(lastYearDec31)) {
                    // 若本年累计金额为空，则取本期金额
                    lastYearTaking = BigDecimal.ZERO.compareTo(judgeEmpty(object.getString("bnljje"))) == 0 ? judgeEmpty(object.getString("bqje")) : judgeEmpty(object.getString("bnljje"));
                    takingAnlList.add(object);
                }
                if (object.getString("skssqq").contains(lastYearQtr1) && object.getString("skssqz").contains(lastYearQtr31)) {
                    lastYearFourthQtrTaking = judgeEmpty(object.getString("bnljje"));
                    takingQtrLastYearList.add(object);
                }
                // Older fourth-quarter rows only supply the earlier growth rate and amounts.
                if (object.getString("skssqq").contains(lastTwoYearQtr1) && object.getString("skssqz").contains(lastTwoYearQtr31)) {
                    lastLastYearFourthQtrTaking = judgeEmpty(object.getString("bnljje"));
                }
                if (object.getString("skssqq").contains(lastThreeYearQtr1) && object.getString("skssqz").contains(lastThreeYearQtr31)) {
                    lastLastLastYearFourthQtrTaking = judgeEmpty(object.getString("bnljje"));
                }
                if (object.getString("skssqq").contains(lastTwoYearJan1) && object.getString("skssqz").contains(lastTwoYearDec31)) {
                    // 若本年累计金额为空，则取本期金额
                    lastTwoYearTaking = BigDecimal.ZERO.compareTo(judgeEmpty(object.getString("bnljje"))) == 0 ? judgeEmpty(object.getString("bqje")) : judgeEmpty(object.getString("bnljje"));
                }
                if (object.getString("skssqq").contains(lastThreeYearJan1) && object.getString("skssqz").contains(lastThreeYearDec31)) {
                    // 若本年累计金额为空，则取本期金额
                    lastThreeYearTaking = BigDecimal.ZERO.compareTo(judgeEmpty(object.getString("bnljje"))) == 0 ? judgeEmpty(object.getString("bqje")) : judgeEmpty(object.getString("bnljje"));
                }
                // The two third-quarter values feed only the last-resort growth rate.
                if (object.getString("skssqq").contains(lastYearJu1) && object.getString("skssqz").contains(lastYearSept30)) {
                    lastYearThirdQtrTaking = judgeEmpty(object.getString("bnljje"));
                }
                if (object.getString("skssqq").contains(lastTwoYearJu1) && object.getString("skssqz").contains(lastTwoYearSept30)) {
                    lastTwoYearThirdQtrTaking = judgeEmpty(object.getString("bnljje"));
                }
                // The quarter window values feed the receivable-days calculation further down.
                if (object.getString("skssqq").contains(lastQtrBegin) && object.getString("skssqz").contains(lastQtrEnd)) {
                    lastQtrTaking = judgeEmpty(object.getString("bqje"));
                }
                if (object.getString("skssqq").contains(lastTwoQtrBegin) && object.getString("skssqz").contains(lastTwoQtrEnd)) {
                    lastTwoQtrTaking = judgeEmpty(object.getString("bqje"));
                }
                if (object.getString("skssqq").contains(lastThreeQtrBegin) && object.getString("skssqz").contains(lastThreeQtrEnd)) {
                    lastThreeQtrTaking = judgeEmpty(object.getString("bqje"));
                }
                if (object.getString("skssqq").contains(lastFourQtrBegin) && object.getString("skssqz").contains(lastFourQtrEnd)) {
                    lastFourQtrTaking = judgeEmpty(object.getString("bqje"));
                }
            }
            String salesGrowthRate1 = null;
            String salesGrowthRate2 = null;
            String taking1 = null;
            String taking2 = null;
            String taking3 = null;

            // 计算销售增长率
            if (takingAnlList != null && takingAnlList.size() > 0) {
                // First choice: annual revenue growth, e.g. 1200 against 1000 gives 0.20; the
                // amounts are divided by one only to set the scale to two decimals, so 1200
                // becomes 1200.00.
                salesGrowthRate1 = operationDivide((lastYearTaking.subtract(lastTwoYearTaking)), lastTwoYearTaking);
                salesGrowthRate2 = operationDivide((lastTwoYearTaking.subtract(lastThreeYearTaking)), lastThreeYearTaking);
                taking1 = operationDivide(lastYearTaking, BigDecimal.ONE);
                taking2 = operationDivide(lastTwoYearTaking, BigDecimal.ONE);
                taking3 = operationDivide(lastThreeYearTaking, BigDecimal.ONE);
            } else if (takingQtrLastYearList != null && takingQtrLastYearList.size() > 0) {
                // Second choice, taken only when last year's annual row is missing but its
                // fourth-quarter row exists: the same figures from fourth-quarter bnljje values.
                salesGrowthRate1 = operationDivide((lastYearFourthQtrTaking.subtract(lastLastYearFourthQtrTaking)), lastLastYearFourthQtrTaking);
                salesGrowthRate2 = operationDivide((lastLastYearFourthQtrTaking.subtract(lastLastLastYearFourthQtrTaking)), lastLastLastYearFourthQtrTaking);
                taking1 = operationDivide(lastYearFourthQtrTaking, BigDecimal.ONE);
                taking2 = operationDivide(lastLastYearFourthQtrTaking, BigDecimal.ONE);
                taking3 = operationDivide(lastLastLastYearFourthQtrTaking, BigDecimal.ONE);
            } else {
                // Last resort: the latest growth compares last year's and the prior year's
                // third-quarter bnljje, the earlier growth uses annual values, and the amounts
                // come from the fourth-quarter fields. This branch means no last-year
                // fourth-quarter row was seen, so taking1 is 0.00 here.
                salesGrowthRate1 = operationDivide((lastYearThirdQtrTaking.subtract(lastTwoYearThirdQtrTaking)), lastTwoYearThirdQtrTaking);
                salesGrowthRate2 = operationDivide((lastTwoYearTaking.subtract(lastThreeYearTaking)), lastThreeYearTaking);
                taking1 = operationDivide(lastYearFourthQtrTaking, BigDecimal.ONE);
                taking2 = operationDivide(lastLastYearFourthQtrTaking, BigDecimal.ONE);
                taking3 = operationDivide(lastLastLastYearFourthQtrTaking, BigDecimal.ONE);
            }
            // 获取当期季度及更多期季度的营业收入值
            List<JSONObject> takingQtrList = getQuarterlyReport(takingList);
            List<JSONObject> takingQtrYX = sortList(takingQtrList);
            List<JSONObject> takingAnl = getAnnualReport(takingList);
            List<JSONObject> takingAnlYX = sortList(takingAnl);
            // Reported revenue; for lr without last year's annual row this is the sum of up to
            // four quarters.
            BigDecimal taking = limitPreCreditDecision(takingQtrYX, takingAnlYX, "lr");
            // 获取五个季度及四个年份的营业收入金额
            AmountUtil takingUtil = getEndingBalance(takingQtrYX, takingAnlYX, "lr");
            BigDecimal takingQtr1 = takingUtil.getAmountQtr1();
            BigDecimal takingQtr2 = takingUtil.getAmountQtr2();

            // Quarter-on-quarter revenue growth from the two newest quarterly bqje values, e.g.
            // 550 against 500 gives 0.10.
            String takingRateQtr = operationDivide((takingQtr1.subtract(takingQtr2)), takingQtr2);
            BigDecimal takingAnl1 = takingUtil.getAmountAnl1();
            BigDecimal takingAnl2 = takingUtil.getAmountAnl2();
            BigDecimal takingAnl3 = takingUtil.getAmountAnl3();

            // Year labels are the part of each annual row's skssqq before the first dash, so a row
            // starting Y-01-01 reports Y. One year and amount pair is added per annual row, up to
            // three, e.g. two annual rows add only the 1Y and 2Y fields. These come before the
            // fixed field list, so they lead the output.
            if (takingAnlYX.size() >= 3) {
                // 取近三年的营业金额，不足三年取近两年
                String oneYearTime = takingAnlYX.get(0).getString("skssqq");
                String[] oneYearParts = oneYearTime.split("-");
                String oneYear = oneYearParts[0];
                String twoYearTime = takingAnlYX.get(1).getString("skssqq");
                String[] twoYearParts = twoYearTime.split("-");
                String twoYear = twoYearParts[0];
                String threeYearTime = takingAnlYX.get(2).getString("skssqq");
                String[] threeYearParts = threeYearTime.split("-");
                String threeYear = threeYearParts[0];
                list.add(getObject("WSPT_YCKCED_ANNUAL_REVENUE_MESSAGE_1Y", "近一年营业收入年份", oneYear));
                list.add(getObject("WSPT_YCKCED_ANNUAL_REVENUE_MESSAGE_2Y", "近两年营业收入年份", twoYear));
                list.add(getObject("WSPT_YCKCED_ANNUAL_REVENUE_MESSAGE_3Y", "近三年营业收入年份", threeYear));
                list.add(getObject("WSPT_YCKCED_ANNUAL_REVENUE_MESSAGE_1A", "近一年营业收入金额", String.valueOf(takingAnl1)));
                list.add(getObject("WSPT_YCKCED_ANNUAL_REVENUE_MESSAGE_2A", "近两年营业收入金额", String.valueOf(takingAnl2)));
                list.add(getObject("WSPT_YCKCED_ANNUAL_REVENUE_MESSAGE_3A", "近三年营业收入金额", String.valueOf(takingAnl3)));
            } else if (takingAnlYX.size() >= 2) {
                // 取近三年的营业金额，不足三年取近两年
                String oneYearTime = takingAnlYX.get(0).getString("skssqq");
                String[] oneYearParts = oneYearTime.split("-");
                String oneYear = oneYearParts[0];
                String twoYearTime = takingAnlYX.get(1).getString("skssqq");
                String[] twoYearParts = twoYearTime.split("-");
                String twoYear = twoYearParts[0];
                list.add(getObject("WSPT_YCKCED_ANNUAL_REVENUE_MESSAGE_1Y", "近一年营业收入年份", oneYear));
                list.add(getObject("WSPT_YCKCED_ANNUAL_REVENUE_MESSAGE_2Y", "近两年营业收入年份", twoYear));
                list.add(getObject("WSPT_YCKCED_ANNUAL_REVENUE_MESSAGE_1A", "近一年营业收入金额", String.valueOf(takingAnl1)));
                list.add(getObject("WSPT_YCKCED_ANNUAL_REVENUE_MESSAGE_2A", "近两年营业收入金额", String.valueOf(takingAnl2)));
            } else if (takingAnlYX.size() >= 1) {
                // 取近三年的营业金额，不足三年取近两年
                String oneYearTime = takingAnlYX.get(0).getString("skssqq");
                String[] oneYearParts = oneYearTime.split("-");
                String oneYear = oneYearParts[0];
                list.add(getObject("WSPT_YCKCED_ANNUAL_REVENUE_MESSAGE_1Y", "近一年营业收入年份", oneYear));
                list.add(getObject("WSPT_YCKCED_ANNUAL_REVENUE_MESSAGE_1A", "近一年营业收入金额", String.valueOf(takingAnl1)));
            }
            // 财报-现金流与销售收入比率（计算）
            String cashSalesRateQtr = operationDivide((monetaryCapitalQtr1.add(tradableFinancialAssetsQtr1)), takingQtr1);
            // Cash-to-sales above is (cash + tradable financial assets) / newest quarter revenue,
            // e.g. (300 + 100) / 800 gives 0.50.
            BigDecimal takingRate = null;
            BigDecimal cashSalesRate = null;
            // Revenue growth and cash-to-sales share one gate and one last-year test on the
            // revenue lists.
            if (takingQtrYX != null && takingQtrYX.size() > 0 && takingAnlYX != null && takingAnlYX.size() > 0) {
                String takingRateAnl1 = null;
                String takingRateAnl2 = null;
                String cashSalesRateAnl1 = null;
                String cashSalesRateAnl2 = null;
                // With last year's annual revenue row, both yearly slots of each ratio are filled;
                // otherwise only the older slot, from Anl1.
                if (StringUtil.isNotBlank(takingAnlYX.get(0).getString("skssqq")) && takingAnlYX.get(0).getString("skssqq").contains(String.valueOf(year-1))) {   // 说明前期年度有值
                    takingRateAnl1 = operationDivide((takingAnl1.subtract(takingAnl2)), takingAnl2);
                    takingRateAnl2 = operationDivide((takingAnl2.subtract(takingAnl3)), takingAnl3);
                    cashSalesRateAnl1 = operationDivide((monetaryCapitalAnl1.add(tradableFinancialAssetsAnl1)), takingAnl1);
                    cashSalesRateAnl2 = operationDivide((monetaryCapitalAnl2.add(tradableFinancialAssetsAnl2)), takingAnl2);
                } else {    // 说明当前年份前一年无值，但是前两年有值
                    takingRateAnl2 = operationDivide((takingAnl1.subtract(takingAnl2)), takingAnl2);
                    cashSalesRateAnl2 = operationDivide((monetaryCapitalAnl1.add(tradableFinancialAssetsAnl1)), takingAnl1);
                }
                takingRate = financialDecision(takingAnlYX, takingRateQtr, takingRateAnl1, takingRateAnl2);
                cashSalesRate = financialDecision(takingAnlYX, cashSalesRateQtr, cashSalesRateAnl1, cashSalesRateAnl2);
            } else {
                takingRate = new BigDecimal("-99999");
                cashSalesRate = new BigDecimal("-99999");
            }
            /**
             * 营业成本
             *      单季度 skssqq+skssqz(上四个季度时间段)；hmc（项目）；bqje（本期期末余额，本年累计）
             *      年度需求：skssqq（五）；hmc（项目）；bqje（本期期末余额，本年累计）
             *      hmc：①营业成本；②主营业务成本
             *      取值顺序：①
             */
            // 找到包含营业成本相关的JSONObject
            List<JSONObject> operatingCostsList = new ArrayList<>();
            for (int i = 0; i < respYCKJ302Msg.size(); i++) {
                JSONObject obj = respYCKJ302Msg.getJSONObject(i);
                // Either cost wording qualifies; operating cost is the denominator for inventory
                // and payable days.
                if (StringUtil.isNotBlank(obj.getString("hmc")) && (obj.getString("hmc").contains("营业成本") || obj.getString("hmc").contains("主营业务成本"))) {
                    operatingCostsList.add(obj);
                }
            }
            // 营业成本期末值
            List<JSONObject> operatingCostsQtr = getQuarterlyReport(operatingCostsList);
            List<JSONObject> operatingCostsQtrYX = sortList(operatingCostsQtr);
            List<JSONObject> operatingCostsAnl = getAnnualReport(operatingCostsList);
            List<JSONObject> operatingCostsAnlYX = sortList(operatingCostsAnl);
            // 获取五个季度及四个年份的营业成本金额
            AmountUtil operatingCostsUtil = getEndingBalance(operatingCostsQtrYX, operatingCostsAnlYX, "lr");
            BigDecimal operatingCostsQtr1 = operatingCostsUtil.getAmountQtr1();
            BigDecimal operatingCostsAnl1 = operatingCostsUtil.getAmountAnl1();
            BigDecimal operatingCostsAnl2 = operatingCostsUtil.getAmountAnl2();

            // 初始化计算时间天数
            BigDecimal yearDays = new BigDecimal("360");
            // Turnover days use a 360-day year and a 90-day quarter; averageDivisor halves the sum
            // of two balances.
            BigDecimal averageDivisor = new BigDecimal("2");
            BigDecimal quarterDays = new BigDecimal("90");

            /**
             * 应收账款
             *      单季度需求：skssqq+skssqz(上四个季度时间段)；zcxmmc（项目名称）；qmyeZc（期末余额）
             *      年度需求：skssqq（五）；zcxmmc（项目名称）；qmyeZc（期末余额）
             */
            // 找到包含应收账款相关的JSONObject
            List<JSONObject> accountsReceivableList = new ArrayList<>();
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                // Receivables are matched on the asset side.
                if (StringUtil.isNotBlank(obj.getString("zcxmmc")) && obj.getString("zcxmmc").contains("应收账款")) {
                    accountsReceivableList.add(obj);
                }
            }
            // 近三季度的应收账款期末值
            BigDecimal lastQtrAccountsReceivable = BigDecimal.ZERO;
            // These hold the receivable balance for the three newest quarter windows, each from
            // the last matching row; accountsReceivableQtrList only records whether the newest
            // window had a row.
            BigDecimal lastTwoQtrAccountsReceivable = BigDecimal.ZERO;
            BigDecimal lastThreeQtrAccountsReceivable = BigDecimal.ZERO;
            List<JSONObject> accountsReceivableQtrList = new ArrayList<>();
            for (JSONObject object : accountsReceivableList) {
                if (object.getString("skssqq").contains(lastQtrBegin) && object.getString("skssqz").contains(lastQtrEnd)) {
                    lastQtrAccountsReceivable = judgeEmpty(object.getString("qmyeZc"));
                    accountsReceivableQtrList.add(object);
                }
                if (object.getString("skssqq").contains(lastTwoQtrBegin) && object.getString("skssqz").contains(lastTwoQtrEnd)) {
                    lastTwoQtrAccountsReceivable = judgeEmpty(object.getString("qmyeZc"));
                }
                if (object.getString("skssqq").contains(lastThreeQtrBegin) && object.getString("skssqz").contains(lastThreeQtrEnd)) {
                    lastThreeQtrAccountsReceivable = judgeEmpty(object.getString("qmyeZc"));
                }
            }

            /**
             * 应收账款周转天数（计算）
             *      计算公式：（上季度存在）90*（应收账款上季度期末值+应收账款上两季度期末值）/2/上季度营业收入
             *               （上季度不存在）90*（应收账款上两季度期末值+应收账款上三季度期末值）/2/上两季度营业收入
             */
            String accountsReceivableDays = null;
            // With a row for the newest quarter: 90 × (AR newest + AR one quarter earlier) / 2 /
            // newest quarter revenue, e.g. 90 × (100 + 300) = 36000, halved 18000, over 600 gives
            // 30.00. Without it, every window shifts back one quarter. Halving always gives an
            // exact decimal, so the unscaled divide cannot throw. This value is the one reported
            // as receivable days.
            if (accountsReceivableQtrList != null && accountsReceivableQtrList.size() > 0) {
                accountsReceivableDays = operationDivide(quarterDays.multiply(lastQtrAccountsReceivable.add(lastTwoQtrAccountsReceivable)).divide(averageDivisor), lastQtrTaking);
            } else {
                accountsReceivableDays = operationDivide(quarterDays.multiply(lastTwoQtrAccountsReceivable.add(lastThreeQtrAccountsReceivable)).divide(averageDivisor), lastTwoQtrTaking);
            }
            // 获取当期季度及更多期季度的应收账款期末值
            List<JSONObject> accountsReceivableQtr = getQuarterlyReport(accountsReceivableList);
            List<JSONObject> accountsReceivableQtrYX = sortList(accountsReceivableQtr);
            List<JSONObject> accountsReceivableAnl = getAnnualReport(accountsReceivableList);
            List<JSONObject> accountsReceivableAnlYX = sortList(accountsReceivableAnl);
            BigDecimal accountsReceivable = limitPreCreditDecision(accountsReceivableQtrYX, accountsReceivableAnlYX, "zc");
            // 获取五个季度及四个年份的应收账款期末余额
            AmountUtil accountsReceivableUtil = getEndingBalance(accountsReceivableQtrYX, accountsReceivableAnlYX, "zc");
            // The slot-based receivable days computed after these reads use (Qtr1 + Qtr2) / 2 at
            // four decimals, times 90, over the newest quarter's revenue; that value feeds only
            // the cash-cycle sum.
            BigDecimal accountsReceivableQtr1 = accountsReceivableUtil.getAmountQtr1();
            BigDecimal accountsReceivableQtr2 = accountsReceivableUtil.getAmountQtr2();
            BigDecimal accountsReceivableAnl1 = accountsReceivableUtil.getAmountAnl1();
            BigDecimal accountsReceivableAnl2 = accountsReceivableUtil.getAmountAnl2();
            BigDecimal accountsReceivableAnl3 = accountsReceivableUtil.getAmountAnl3();

            /**
             * 应收账款周转天数(计算)
             *      计算公式:应收账款周转天数=（应收账款期初余额+应收账款期末余额）/2*90/营业收入本期数
             */
            String accountsReceivableDaysQtr = operationDivide(((accountsReceivableQtr1.add(accountsReceivableQtr2)).divide(averageDivisor, 4, BigDecimal.ROUND_HALF_UP).multiply(quarterDays)), takingQtr1);

            /**
             * 应付账款
             *      单季度需求：skssqq+skssqz(上四个季度时间段)；qyxmmc（项目名称）；qmyeQy（期末余额）
             *      年度需求：skssqq（五）；qyxmmc（项目名称）；qmyeQy（期末余额）
             */
            // 找到包含应付账款相关的JSONObject
            List<JSONObject> accountsPayableList = new ArrayList<>();
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                // Payables are matched on the liability side.
                if (StringUtil.isNotBlank(obj.getString("qyxmmc")) && obj.getString("qyxmmc").contains("应付账款")) {
                    accountsPayableList.add(obj);
                }
            }
            // 获取当期季度及更多期季度的应付账款期末值
            List<JSONObject> accountsPayableQtr = getQuarterlyReport(accountsPayableList);
            List<JSONObject> accountsPayableQtrYX = sortList(accountsPayableQtr);
            List<JSONObject> accountsPayableAnl = getAnnualReport(accountsPayableList);
            List<JSONObject> accountsPayableAnlYX = sortList(accountsPayableAnl);
            BigDecimal accountsPayable = limitPreCreditDecision(accountsPayableQtrYX, accountsPayableAnlYX, "qy");
            // 获取五个季度及四个年份的应付账款期末余额
            AmountUtil accountsPayableUtil = getEndingBalance(accountsPayableQtrYX, accountsPayableAnlYX, "qy");
            // Payable days after these reads are (Qtr1 + Qtr2) / 2 at four decimals, times 90,
            // over the newest quarter's operating cost, e.g. (100 + 300) / 2 × 90 / 600 gives
            // 30.00. The four quarterly slots are also subtracted in the debt-capital ratios, and
            // Anl1 to Anl3 feed yearly payable days.
            BigDecimal accountsPayableQtr1 = accountsPayableUtil.getAmountQtr1();
            BigDecimal accountsPayableQtr2 = accountsPayableUtil.getAmountQtr2();
            BigDecimal accountsPayableQtr3 = accountsPayableUtil.getAmountQtr3();
            BigDecimal accountsPayableQtr4 = accountsPayableUtil.getAmountQtr4();
            BigDecimal accountsPayableAnl1 = accountsPayableUtil.getAmountAnl1();
            BigDecimal accountsPayableAnl2 = accountsPayableUtil.getAmountAnl2();
            BigDecimal accountsPayableAnl3 = accountsPayableUtil.getAmountAnl3();

            /**
             * 应付账款周转天数(计算)
             *      计算公式:应付账款周转天数=（应付账款期初余额+应付账款期末余额）/2*90/营业成本本期数
             */
            String accountsPayableDaysQtr = operationDivide(((accountsPayableQtr1.add(accountsPayableQtr2)).divide(averageDivisor, 4, BigDecimal.ROUND_HALF_UP).multiply(quarterDays)), operatingCostsQtr1);

            /**
             * 负债资本率(计算)
             *      计算公式:
             *          计算公式：(短期借款XQ+一年内到期的非流动负债XQ+长期借款XQ+应付债券XQ+长期应付款XQ)/（负债合计XQ-应付账款XQ-应付票据XQ-预收账款XQ-合同负债XQ-应付职工薪酬XQ-租赁负债XQ）
             */
            String debtInvestedCapitalRate1 = operationDivide((shortAssetQtr1.add(nonslumpLiabilitiesQtr1).add(longAssetQtr1).add(bondsPayableQtr1).add(longTermPayableQtr1)),
                    (totalLiabilityQtr1.subtract(accountsPayableQtr1).subtract(notesPayableQtr1).subtract(depositReceivedQtr1).subtract(contractSheetQtr1).subtract(employeeCompensationQtr1).subtract(leaseLiabilityQtr1)));
            // Each debt-capital ratio uses one quarter slot of every item: interest-bearing debt
            // (short, current portion, long, bonds, long-term payable) over total liabilities
            // minus six non-interest items. Example: 400 over 1000 − 200 − 100 − 50 − 50 − 50 − 50
            // = 500 gives 0.80. F only when the subtraction leaves exactly zero; a negative
            // remainder gives a negative ratio.
            String debtInvestedCapitalRate2 = operationDivide((shortAssetQtr2.add(nonslumpLiabilitiesQtr2).add(longAssetQtr2).add(bondsPayableQtr2).add(longTermPayableQtr2)),
                    (totalLiabilityQtr2.subtract(accountsPayableQtr2).subtract(notesPayableQtr2).subtract(depositReceivedQtr2).subtract(contractSheetQtr2).subtract(employeeCompensationQtr2).subtract(leaseLiabilityQtr2)));
            String debtInvestedCapitalRate3 = operationDivide((shortAssetQtr3.add(nonslumpLiabilitiesQtr3).add(longAssetQtr3).add(bondsPayableQtr3).add(longTermPayableQtr3)),
                    (totalLiabilityQtr3.subtract(accountsPayableQtr3).subtract(notesPayableQtr3).subtract(depositReceivedQtr3).subtract(contractSheetQtr3).subtract(employeeCompensationQtr3).subtract(leaseLiabilityQtr3)));
            String debtInvestedCapitalRate4 = operationDivide((shortAssetQtr4.add(nonslumpLiabilitiesQtr4).add(longAssetQtr4).add(bondsPayableQtr4).add(longTermPayableQtr4)),
                    (totalLiabilityQtr4.subtract(accountsPayableQtr4).subtract(notesPayableQtr4).subtract(depositReceivedQtr4).subtract(contractSheetQtr4).subtract(employeeCompensationQtr4).subtract(leaseLiabilityQtr4)));

            /**
             * 存货
             *      单季度需求：skssqq+skssqz(上四个季度时间段)；zcxmmc（项目名称）；qmyeZc（期末余额）
             *      年度需求：skssqq（五）；zcxmmc（项目名称）；qmyeZc（期末余额）
             */
            // 找到存货相关的数据集
            List<JSONObject> inventoryList = new ArrayList<>();
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                // Any asset name containing the inventory text matches.
                if (StringUtil.isNotBlank(obj.getString("zcxmmc")) && obj.getString("zcxmmc").contains("存货")) {
                    inventoryList.add(obj);
                }
            }
            // 获取当期季度及更多期季度的存货期末值
            List<JSONObject> inventoryQtr = getQuarterlyReport(inventoryList);
            List<JSONObject> inventoryQtrYX = sortList(inventoryQtr);
            List<JSONObject> inventoryAnl = getAnnualReport(inventoryList);
            List<JSONObject> inventoryAnlYX = sortList(inventoryAnl);
            // 获取五个季度及四个年份的存货期末余额
            AmountUtil inventoryUtil = getEndingBalance(inventoryQtrYX, inventoryAnlYX, "zc");
            // Inventory days after these reads follow the same averaged formula as payable days,
            // over the newest quarter's operating cost.
            BigDecimal inventoryQtr1 = inventoryUtil.getAmountQtr1();
            BigDecimal inventoryQtr2 = inventoryUtil.getAmountQtr2();
            BigDecimal inventoryAnl1 = inventoryUtil.getAmountAnl1();
            BigDecimal inventoryAnl2 = inventoryUtil.getAmountAnl2();
            BigDecimal inventoryAnl3 = inventoryUtil.getAmountAnl3();

            /**
             * 存货周转天数(计算)
             *      计算公式：存货周转天数=（期初存货+期末存货）/2*90/营业成本本期数
             */
            String inventoryDaysQtr = operationDivide(((inventoryQtr1.add(inventoryQtr2)).divide(averageDivisor, 4, BigDecimal.ROUND_HALF_UP).multiply(quarterDays)), operatingCostsQtr1);

            /**
             * 经营周期(计算)
             *      计算公式：经营周期=存货周转天数+应收账款周转天数-应付账款周转天数
             */
            BigDecimal cashFlowDays = null;
            // In the divide calls, the average keeps four decimals, rounded half up, before it
            // is multiplied by the day count. Example:
            // (200 + 400) / 2 = 300.0000, times 90 is 27000, and over cost 900 this gives "30.00".
            // The operating cycle is inventory days plus receivable days minus payable days, e.g.
            // 30 + 45 - 20 = 55.
            if (inventoryQtrYX != null && inventoryQtrYX.size() > 0 && inventoryAnlYX != null && inventoryAnlYX.size() > 0) {
                String inventoryDaysAnl1 = null;            // 第一年存货周转天数公式参数值
                String inventoryDaysAnl2 = null;            // 第二年存货周转天数公式参数值
                String accountsPayableDaysAnl1 = null;      // 第一年应付账款周转天数公式参数值
                String accountsPayableDaysAnl2 = null;      // 第二年应付账款周转天数公式参数值
                String accountsReceivableDaysAnl1 = null;      // 第一年应收账款周转天数公式参数值
                String accountsReceivableDaysAnl2 = null;      // 第二年应收账款周转天数公式参数值
                // Yearly days use 360 and pair consecutive annual slots: Anl1 with Anl2 for last
                // year, Anl2 with Anl3 for the year before. The else branch fills only the older
                // values from Anl1 and Anl2, leaving the last-year values null, which judgeEmpty
                // turns into zero.
                if (StringUtil.isNotBlank(inventoryAnlYX.get(0).getString("skssqq")) && inventoryAnlYX.get(0).getString("skssqq").contains(String.valueOf(year-1))) {   // 说明前期年度有值
                    inventoryDaysAnl1 = operationDivide(((inventoryAnl1.add(inventoryAnl2)).divide(averageDivisor, 4, BigDecimal.ROUND_HALF_UP).multiply(yearDays)), operatingCostsAnl1);
                    inventoryDaysAnl2 = operationDivide(((inventoryAnl2.add(inventoryAnl3)).divide(averageDivisor, 4, BigDecimal.ROUND_HALF_UP).multiply(yearDays)), operatingCostsAnl2);
                    accountsPayableDaysAnl1 = operationDivide(((accountsPayableAnl1.add(accountsPayableAnl2)).divide(averageDivisor, 4, BigDecimal.ROUND_HALF_UP).multiply(yearDays)), operatingCostsAnl1);
                    accountsPayableDaysAnl2 = operationDivide(((accountsPayableAnl2.add(accountsPayableAnl3)).divide(averageDivisor, 4, BigDecimal.ROUND_HALF_UP).multiply(yearDays)), operatingCostsAnl2);
                    accountsReceivableDaysAnl1 = operationDivide(((accountsReceivableAnl1.add(accountsReceivableAnl2)).divide(averageDivisor, 4, BigDecimal.ROUND_HALF_UP).multiply(yearDays)), takingAnl1);
                    accountsReceivableDaysAnl2 = operationDivide(((accountsReceivableAnl2.add(accountsReceivableAnl3)).divide(averageDivisor, 4, BigDecimal.ROUND_HALF_UP).multiply(yearDays)), takingAnl2);
                } else {    // 说明当前年份前一年无值，但是前两年有值
                    inventoryDaysAnl2 = operationDivide(((inventoryAnl1.add(inventoryAnl2)).divide(averageDivisor, 4, BigDecimal.ROUND_HALF_UP).multiply(yearDays)), operatingCostsAnl1);
                    accountsPayableDaysAnl2 = operationDivide(((accountsPayableAnl1.add(accountsPayableAnl2)).divide(averageDivisor, 4, BigDecimal.ROUND_HALF_UP).multiply(yearDays)), operatingCostsAnl1);
                    accountsReceivableDaysAnl2 = operationDivide(((accountsReceivableAnl1.add(accountsReceivableAnl2)).divide(averageDivisor, 4, BigDecimal.ROUND_HALF_UP).multiply(yearDays)), takingAnl1);
                }
                // Each cycle is inventory days + receivable days − payable days; an F part counts
                // as zero through judgeEmpty, so a missing cost or revenue changes the cycle
                // instead of voiding it.
                BigDecimal cashFlowDaysQtr = judgeEmpty(inventoryDaysQtr).add(judgeEmpty(accountsReceivableDaysQtr)).subtract(judgeEmpty(accountsPayableDaysQtr));
                BigDecimal cashFlowDaysAnl1 = judgeEmpty(inventoryDaysAnl1).add(judgeEmpty(accountsReceivableDaysAnl1)).subtract(judgeEmpty(accountsPayableDaysAnl1));
                BigDecimal cashFlowDaysAnl2 = judgeEmpty(inventoryDaysAnl2).add(judgeEmpty(accountsReceivableDaysAnl2)).subtract(judgeEmpty(accountsPayableDaysAnl2));
                // String.valueOf of a BigDecimal is never F, so financialDecision parses all
                // three; the last-year test uses the inventory lists.
                cashFlowDays = financialDecision(inventoryAnlYX, String.valueOf(cashFlowDaysQtr), String.valueOf(cashFlowDaysAnl1), String.valueOf(cashFlowDaysAnl2));
            } else {
                // Without inventory rows in both lists, the cycle is the marker even if the other
                // parts exist.
                cashFlowDays = new BigDecimal("-99999");
            }

            /**
             * 净利润-总体
             *      单季度需求：skssqq+skssqz(上四个季度时间段)；hmc（项目）；bqje（本期期末余额，本年累计）
             *      年度需求：skssqq（五）；hmc（项目）；bqje（本期期末余额，本年累计）
             *      hmc：①净利润；②至少有一个值，可能是残缺的
             *      取值顺序：①②
             */
            // 找到含有净利润相关的JSONObject
            List<JSONObject> retainedProfitsList = new ArrayList<>();
            for (int i = 0; i < respYCKJ302Msg.size(); i++) {
                JSONObject obj = respYCKJ302Msg.getJSONObject(i);
                // Same filter as the earlier net profit list, so both lists hold the same rows.
                if (StringUtil.isNotBlank(obj.getString("hmc")) && obj.getString("hmc").contains("净利润") && !obj.getString("hmc").contains("经营")) {
                    retainedProfitsList.add(obj);
                }
            }
            // 获取当期季度的净利润
            List<JSONObject> retainedProfitsQtr = getQuarterlyReport(retainedProfitsList);
            List<JSONObject> retainedProfitsQtrYX = sortList(retainedProfitsQtr);
            List<JSONObject> retainedProfitsAnl = getAnnualReport(retainedProfitsList);
            List<JSONObject> retainedProfitsAnlYX = sortList(retainedProfitsAnl);
            // Reported net profit: last year's annual amount, or a sum of up to four quarters.
            BigDecimal retainedProfits = limitPreCreditDecision(retainedProfitsQtrYX, retainedProfitsAnlYX, "lr");

            BigDecimal retainedProfitsAnl1 = null;
            BigDecimal retainedProfitsAnl2 = null;
            BigDecimal retainedProfitsAnl3 = null;
            // 获取年度净利润值
            AmountUtil retainedProfitsUtil = getEndingBalance(retainedProfitsAnlYX, retainedProfitsAnlYX, "lr");
            // The annual list is passed as both arguments, so only the annual slots are read; each
            // takes bnljje, or bqje when bnljje is zero.
            retainedProfitsAnl1 = retainedProfitsUtil.getAmountAnl1();
            retainedProfitsAnl2 = retainedProfitsUtil.getAmountAnl2();
            retainedProfitsAnl3 = retainedProfitsUtil.getAmountAnl3();

            /**
             * 税金及附加-总体
             *      单季度需求：skssqq+skssqz(上四个季度时间段)；hmc（项目）；bqje（本期期末余额，本年累计）
             *      年度需求：skssqq（五）；hmc（项目）；bqje（本期期末余额，本年累计）
             */
            // 找到含有税金及附加相关的JSONObject
            List<JSONObject> taxesList = new ArrayList<>();
            for (int i = 0; i < respYCKJ302Msg.size(); i++) {
                JSONObject obj = respYCKJ302Msg.getJSONObject(i);
                if (StringUtil.isNotBlank(obj.getString("hmc")) && obj.getString("hmc").contains("税金及附加")) {
                    taxesList.add(obj);
                }
            }

            /**
             * 利息收入
             *      单季度需求：skssqq+skssqz(上四个季度时间段)；hmc（项目）；bqje（本期期末余额，本年累计）
             *      年度需求：skssqq（五）；hmc（项目）；bqje（本期期末余额，本年累计）
             */
            // 找到含有利息收入相关的JSONObject
            List<JSONObject> interestIncomeList = new ArrayList<>();
            for (int i = 0; i < respYCKJ302Msg.size(); i++) {
                JSONObject obj = respYCKJ302Msg.getJSONObject(i);
                // Interest income feeds only the four interest-to-cash ratios.
                if (StringUtil.isNotBlank(obj.getString("hmc")) && obj.getString("hmc").contains("利息收入")) {
                    interestIncomeList.add(obj);
                }
            }
            // 获取当期季度及更多期季度的利息收入值
            List<JSONObject> interestIncomeQtr = getQuarterlyReport(interestIncomeList);
            List<JSONObject> interestIncomeQtrYX = sortList(interestIncomeQtr);
            List<JSONObject> interestIncomeAnl = getAnnualReport(interestIncomeList);
            List<JSONObject> interestIncomeAnlYX = sortList(interestIncomeAnl);
            // 获取五个季度及四个年份的利息收入金额
            AmountUtil interestIncomeUtil = getEndingBalance(interestIncomeQtrYX, interestIncomeAnlYX, "lr");
            BigDecimal interestIncomeQtr1 = interestIncomeUtil.getAmountQtr1();
            BigDecimal interestIncomeQtr2 = interestIncomeUtil.getAmountQtr2();
            BigDecimal interestIncomeQtr3 = interestIncomeUtil.getAmountQtr3();
            BigDecimal interestIncomeQtr4 = interestIncomeUtil.getAmountQtr4();

            /**
             * 财报-本期利息收入与（上期货币资金余额+本期）对比（计算） !
             *      计算公式：本期利息收入与（上期货币资金余额+本期）对比 = 单季度（（利息收入本期期末值*2）/（货币资金上季度期末值+货币资金本期期末余额））；
             *                                                         单季度（（利息收入本期期末值*2）/（货币资金上上季度期末值+货币资金上季度期末值））；
             *                                                         单季度（（利息收入本期期末值*2）/（货币资金上上上季度期末值+货币资金上上季度期末值））；
             *                                                         单季度（（利息收入本期期末值*2）/（货币资金上上上上季度期末值+货币资金上上上季度期末值））
             */
            String interestCapitalRateQtr1 = operationDivide((interestIncomeQtr1.multiply(new BigDecimal("2"))), (monetaryCapitalQtr1.add(monetaryCapitalQtr2)));
            // Each ratio doubles one quarter's interest income and divides it by that quarter's
            // cash plus the next older quarter's cash, e.g. 10 × 2 / (300 + 100) gives 0.05; the
            // fourth ratio needs the fifth cash slot.
            String interestCapitalRateQtr2 = operationDivide((interestIncomeQtr2.multiply(new BigDecimal("2"))), (monetaryCapitalQtr2.add(monetaryCapitalQtr3)));
            String interestCapitalRateQtr3 = operationDivide((interestIncomeQtr3.multiply(new BigDecimal("2"))), (monetaryCapitalQtr3.add(monetaryCapitalQtr4)));
            String interestCapitalRateQtr4 = operationDivide((interestIncomeQtr4.multiply(new BigDecimal("2"))), (monetaryCapitalQtr4.add(monetaryCapitalQtr5)));

            /**
             * 其他应收款
             *      单季度需求：skssqq+skssqz(上四个季度时间段)；zcxmmc（项目名称）；qmyeZc（期末余额）
             *      年度需求：skssqq（五）；zcxmmc（项目名称）；qmyeZc（期末余额）
             */
            // 找到含有其他应收款相关的JSONObject
            List<JSONObject> otherReceivablesList = new ArrayList<>();
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                // Only the single reported value is derived for other receivables.
                if (StringUtil.isNotBlank(obj.getString("zcxmmc")) && obj.getString("zcxmmc").contains("其他应收款")) {
                    otherReceivablesList.add(obj);
                }
            }
            // 获取当期季度的其他应收款值
            List<JSONObject> otherReceivablesQtr = getQuarterlyReport(otherReceivablesList);
            List<JSONObject> otherReceivablesQtrYX = sortList(otherReceivablesQtr);
            List<JSONObject> otherReceivablesAnl = getAnnualReport(otherReceivablesList);
            List<JSONObject> otherReceivablesAnlYX = sortList(otherReceivablesAnl);
            BigDecimal otherReceivables = limitPreCreditDecision(otherReceivablesQtrYX, otherReceivablesAnlYX, "zc");

            /**
             * 其他应付款
             *      单季度需求：skssqq+skssqz(上四个季度时间段)；qyxmmc（项目名称）；qmyeQy（期末余额）
             *      年度需求：skssqq（五）；qyxmmc（项目名称）；qmyeQy（期末余额）
             */
            // 找到含有其他应付款相关的JSONObject
            List<JSONObject> otherPayablesList = new ArrayList<>();
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                // Only the single reported value is derived for other payables.
                if (StringUtil.isNotBlank(obj.getString("qyxmmc")) && obj.getString("qyxmmc").contains("其他应付款")) {
                    otherPayablesList.add(obj);
                }
            }
            // 获取当期季度的其他应付款值
            List<JSONObject> otherPayablesQtr = getQuarterlyReport(otherPayablesList);
            List<JSONObject> otherPayablesQtrYX = sortList(otherPayablesQtr);
            List<JSONObject> otherPayablesAnl = getAnnualReport(otherPayablesList);
            List<JSONObject> otherPayablesAnlYX = sortList(otherPayablesAnl);
            BigDecimal otherPayables = limitPreCreditDecision(otherPayablesQtrYX, otherPayablesAnlYX, "qy");

            /*************************** 中间流程结束************************************/

            /*************************** VariableUtil 简版信息手动编写开始**************************************/

            list.add(getObject("WSPT_YCKCED_FIXED_ASSETS_RATE", "财报固定资产增长率", String.valueOf(fixedAssetsRate)));      // 财报固定资产增长率
            list.add(getObject("WSPT_YCKCED_TAKING_RATE", "财报营业收入增长率", String.valueOf(takingRate)));               // 财报营业收入增长率
            list.add(getObject("WSPT_YCKCED_ASSET_RATE", "财报资产增长率", String.valueOf(totalAssetRate)));                 // 财报资产增长率
            list.add(getObject("WSPT_YCKCED_PAYMENT_INTEREST_STRUCTURE", "财报付息债务结构比", String.valueOf(debtStructureRate)));       // 财报付息债务结构比
            list.add(getObject("WSPT_YCKCED_SHORTTERM_BORROW_CASH_RATIO", "财报短期借款现金比率", String.valueOf(shortCashRate)));   // 财报短期借款现金比率
            list.add(getObject("WSPT_YCKCED_CASH_SALES_RATE", "财报现金与销售收入比", String.valueOf(cashSalesRate)));        // 财报现金与销售收入比
            list.add(getObject("WSPT_YCKCED_CASH_CURRENT_ASSET_RATE", "财报现金与流动资产比", String.valueOf(cashCurrentRate))); // 财报现金与流动资产比
            list.add(getObject("WSPT_YCKCED_CASH_REVOLVE_DAYS", "财报现金周转天数", String.valueOf(cashFlowDays)));              // 财报现金周转天数
            // This entry carries accountsReceivableDays, the window-based receivable days, not the
            // slot-based value.
            list.add(getObject("WSPT_YCKCED_ACCOUNTS_PAYABLE_TURNOVER_DAYS", "财报应收账款周转天数", accountsReceivableDays));  // 财报应收账款周转天数
            list.add(getObject("WSPT_YCKCED_TIMES_INTEREST_EARNED", "财报当期利息保障倍数", interestEarned1));      // 财报当期利息保障倍数
            list.add(getObject("WSPT_YCKCED_TIMES_INTEREST_EARNED_1I", "财报前一期利息保障倍数", interestEarned2));        // 财报前一期利息保障倍数
            list.add(getObject("WSPT_YCKCED_TIMES_INTEREST_EARNED_2I", "财报前两期利息保障倍数", interestEarned3));        // 财报前两期利息保障倍数
            list.add(getObject("WSPT_YCKCED_SALES_GROWATH_RATE_BEFORE_1Y", "财报前一年销售增长率", salesGrowthRate1));                        // 财报前一年销售增长率
            list.add(getObject("WSPT_YCKCED_SALES_GROWATH_RATE_BEFORE_2Y", "财报前两年销售增长率", salesGrowthRate2));                        // 财报前两年销售增长率
            list.add(getObject("WSPT_YCKCED_INTEREST_BEARING_DEBT_TOTAL_ASSET_1Q", "财报近一季度有息债务与投入总资本比", debtInvestedCapitalRate1));  // 财报近一季度有息债务与投入总资本比
            list.add(getObject("WSPT_YCKCED_INTEREST_BEARING_DEBT_TOTAL_ASSET_2Q", "财报近二季度有息债务与投入总资本比", debtInvestedCapitalRate2));  // 财报近二季度有息债务与投入总资本比
            list.add(getObject("WSPT_YCKCED_INTEREST_BEARING_DEBT_TOTAL_ASSET_3Q", "财报近三季度有息债务与投入总资本比", debtInvestedCapitalRate3));  // 财报近三季度有息债务与投入总资本比
            list.add(getObject("WSPT_YCKCED_INTEREST_BEARING_DEBT_TOTAL_ASSET_4Q", "财报近四季度有息债务与投入总资本比", debtInvestedCapitalRate4));  // 财报近四季度有息债务与投入总资本比
            list.add(getObject("WSPT_YCKCED_LOAN_COLLECTION_PERIOD", "财报当期贷款回收期", loanCollectionPeriod1));                          // 财报当期贷款回收期
            list.add(getObject("WSPT_YCKCED_LOAN_COLLECTION_PERIOD_1I", "财报前一期贷款回收期", loanCollectionPeriod2));                      // 财报前一期贷款回收期
            list.add(getObject("WSPT_YCKCED_MAINBUSINESS_INCOME_BEFORE_1Y", "财报前一年主营业务收入", taking1));                              // 财报前一年主营业务收入
            list.add(getObject("WSPT_YCKCED_MAINBUSINESS_INCOME_BEFORE_2Y", "财报前两年主营业务收入", taking2));                              // 财报前两年主营业务收入
            list.add(getObject("WSPT_YCKCED_MAINBUSINESS_INCOME_BEFORE_3Y", "财报前三年主营业务收入", taking3));                              // 财报前三年主营业务收入
            list.add(getObject("WSPT_YCKCED_MONETARY_CAPITAL_TOTAL_ASSET_1Q", "财报近一季度货币资金与总资产", capitalAssetRateQtr1));      // 财报近一季度货币资金与总资产
            list.add(getObject("WSPT_YCKCED_MONETARY_CAPITAL_TOTAL_ASSET_2Q", "财报近二季度货币资金与总资产", capitalAssetRateQtr2));      // 财报近二季度货币资金与总资产
            list.add(getObject("WSPT_YCKCED_MONETARY_CAPITAL_TOTAL_ASSET_3Q", "财报近三季度货币资金与总资产", capitalAssetRateQtr3));      // 财报近三季度货币资金与总资产
            list.add(getObject("WSPT_YCKCED_MONETARY_CAPITAL_TOTAL_ASSET_4Q", "财报近四季度货币资金与总资产", capitalAssetRateQtr4));      // 财报近四季度货币资金与总资产
            list.add(getObject("WSPT_YCKCED_INTEREST_INCOME_MONETARY_CAPITAL_1Q", "财报近一季度本期利息收入与(上期货币资金余额+本期)比", interestCapitalRateQtr1));  // 财报近一季度本期利息收入与(上期货币资金余额+本期)比
            list.add(getObject("WSPT_YCKCED_INTEREST_INCOME_MONETARY_CAPITAL_2Q", "财报近二季度本期利息收入与(上期货币资金余额+本期)比", interestCapitalRateQtr2));  // 财报近二季度本期利息收入与(上期货币资金余额+本期)比
            list.add(getObject("WSPT_YCKCED_INTEREST_INCOME_MONETARY_CAPITAL_3Q", "财报近三季度本期利息收入与(上期货币资金余额+本期)比", interestCapitalRateQtr3));  // 财报近三季度本期利息收入与(上期货币资金余额+本期)比
            list.add(getObject("WSPT_YCKCED_INTEREST_INCOME_MONETARY_CAPITAL_4Q", "财报近四季度本期利息收入与(上期货币资金余额+本期)比", interestCapitalRateQtr4));  // 财报近四季度本期利息收入与(上期货币资金余额+本期)比
            // The unblended count ratio; it may come from a different period than the reported
            // totals below.
            list.add(getObject("WSPT_YCKCED_ASSETS_LIABILITY_RATIO", "财报资产负债率", totalLiabilityRate));                                  // 财报资产负债率
            list.add(getObject("WSPT_YCKCED_NET_MARGIN", "财报净利润", String.valueOf(retainedProfits)));                                // 财报净利润
            list.add(getObject("WSPT_YCKCED_TOTAL_ASSET", "财报总资产", String.valueOf(totalAsset)));                                  // 财报总资产
            list.add(getObject("WSPT_YCKCED_OPERATING_INCOME", "财报营业收入", String.valueOf(taking)));                                      // 财报营业收入
            list.add(getObject("WSPT_YCKCED_OPERATING_PROFIT", "财报营业利润", String.valueOf(operatingProfit)));                             // 财报营业利润
            list.add(getObject("WSPT_YCKCED_SHORT_LOAN", "财报短期借款", String.valueOf(shortAsset)));                                 // 财报短期借款
            list.add(getObject("WSPT_YCKCED_CURRENT_LIABILITIES", "财报流动负债", String.valueOf(currentLiabilities)));                           // 财报流动负债
            list.add(getObject("WSPT_YCKCED_LIABILITIES_TOTAL", "财报负债合计", String.valueOf(totalLiability)));                                 // 财报负债合计
            list.add(getObject("WSPT_YCKCED_UNDISTRIBUTED_PROFITS", "财报未分配利润", String.valueOf(undistributedProfit)));                            // 财报未分配利润
            list.add(getObject("WSPT_YCKCED_CAPITAL_RESERVE", "财报资本公积", String.valueOf(capitalReserve)));                                  // 财报资本公积
            list.add(getObject("WSPT_YCKCED_MONETARY_FUNDS", "财报货币资金", String.valueOf(monetaryCapital)));                                   // 财报货币资金
            list.add(getObject("WSPT_YCKCED_FIXED_ASSET", "财报固定资产", String.valueOf(fixedAssets)));                                      // 财报固定资产
            list.add(getObject("WSPT_YCKCED_RECEIVABLES_MESSAGE", "应收账款", String.valueOf(accountsReceivable)));              // 应收账款
            list.add(getObject("WSPT_YCKCED_OTHER_RECEIVABLES_MESSAGE", "其他应收款", String.valueOf(otherReceivables)));          // 其他应收款
            list.add(getObject("WSPT_YCKCED_LONG_LOAN_MESSAGE", "长期借款", String.valueOf(longAsset)));                        // 长期借款
            list.add(getObject("WSPT_YCKCED_ACCOUNTS_PAYABLE_MESSAGE", "应付账款", String.valueOf(accountsPayable)));               // 应付账款
            list.add(getObject("WSPT_YCKCED_OTHER_ACCOUNTS_PAYABLE_MESSAGE", "其他应付款", String.valueOf(otherPayables)));          // 其他应付款
            // Net profit of the three newest annual rows, whatever years they cover; a slot
            // without a row reports 0.
            list.add(getObject("WSPT_YCKCED_PRE_NET_MARGIN_1Y", "上一年度净利润", String.valueOf(retainedProfitsAnl1)));          // 上一年度净利润
            list.add(getObject("WSPT_YCKCED_PRE_NET_MARGIN_2Y", "上两年度净利润", String.valueOf(retainedProfitsAnl2)));          // 上两年度净利润
            list.add(getObject("WSPT_YCKCED_PRE_NET_MARGIN_3Y", "上三年度净利润", String.valueOf(retainedProfitsAnl3)));          // 上三年度净利润

        }

        // This block runs independently of the one above, so cash-flow fields appear even when
        // balance-sheet or profit data is missing. A row qualifies only when its hmc contains all
        // four words.
        if (respYCKJ303Msg != null && respYCKJ303Msg.size() > 0) {
            // 找到"经营活动产生的现金流量净额"相关的JSONObject
            List<JSONObject> netCashFlowList = new ArrayList<>();
            for (int i = 0; i < respYCKJ303Msg.size(); i++) {
                JSONObject obj = respYCKJ303Msg.getJSONObject(i);
                if (StringUtil.isNotBlank(obj.getString("hmc")) && obj.getString("hmc").contains("经营活动") && obj.getString("hmc").contains("现金") && obj.getString("hmc").contains("流量") && obj.getString("hmc").contains("净额")) {
                    netCashFlowList.add(obj);
                }
            }
            // 获取当期季度及更多期季度的经营活动产生的现金流量净额值
            List<JSONObject> netCashFlowQtr = getQuarterlyReport(netCashFlowList);
            List<JSONObject> netCashFlowQtrYX = sortList(netCashFlowQtr);
            List<JSONObject> netCashFlowAnl = getAnnualReport(netCashFlowList);
            List<JSONObject> netCashFlowAnlYX = sortList(netCashFlowAnl);
            // 获取五个季度及四个年份的经营活动产生的现金流量净额金额
            AmountUtil netCashFlowUtil = getEndingBalance(netCashFlowQtrYX, netCashFlowAnlYX, "lr");
            // Only the annual slots are read, taking bnljje or bqje as for other lr items.
            BigDecimal netCashFlowAnl1 = netCashFlowUtil.getAmountAnl1();
            BigDecimal netCashFlowAnl2 = netCashFlowUtil.getAmountAnl2();
            BigDecimal netCashFlowAnl3 = netCashFlowUtil.getAmountAnl3();
            // Dividing by one only sets two decimals, e.g. 5000 becomes 5000.00; a slot without a
            // row gives 0.00.
            String netCashFlow1 = operationDivide(netCashFlowAnl1, BigDecimal.ONE);
            String netCashFlow2 = operationDivide(netCashFlowAnl2, BigDecimal.ONE);
            String netCashFlow3 = operationDivide(netCashFlowAnl3, BigDecimal.ONE);

            // Year labels are taken from skssqq as for revenue, one pair per annual row, up to
            // three.
            if (netCashFlowAnlYX.size() >= 3) {
                // 取近三年的经营性现金流金额，不足三年取近两年
                String oneYearTime = netCashFlowAnlYX.get(0).getString("skssqq");
                String[] oneYearParts = oneYearTime.split("-");
                String oneYear = oneYearParts[0];
                String twoYearTime = netCashFlowAnlYX.get(1).getString("skssqq");
                String[] twoYearParts = twoYearTime.split("-");
                String twoYear = twoYearParts[0];
                String threeYearTime = netCashFlowAnlYX.get(2).getString("skssqq");
                String[] threeYearParts = threeYearTime.split("-");
                String threeYear = threeYearParts[0];
                list.add(getObject("WSPT_YCKCED_OPERATING_CASH_FLOW_MESSAGE_1Y", "近一年经营性现金流年份", oneYear));
                list.add(getObject("WSPT_YCKCED_OPERATING_CASH_FLOW_MESSAGE_2Y", "近两年经营性现金流年份", twoYear));
                list.add(getObject("WSPT_YCKCED_OPERATING_CASH_FLOW_MESSAGE_3Y", "近三年经营性现金流年份", threeYear));
                list.add(getObject("WSPT_YCKCED_OPERATING_CASH_FLOW_MESSAGE_1A", "近一年经营性现金流金额", netCashFlow1));
                list.add(getObject("WSPT_YCKCED_OPERATING_CASH_FLOW_MESSAGE_2A", "近两年经营性现金流金额", netCashFlow2));
                list.add(getObject("WSPT_YCKCED_OPERATING_CASH_FLOW_MESSAGE_3A", "近三年经营性现金流金额", netCashFlow3));
            } else if (netCashFlowAnlYX.size() >= 2) {
                // 取近三年的经营性现金流金额，不足三年取近两年
                String oneYearTime = netCashFlowAnlYX.get(0).getString("skssqq");
                String[] oneYearParts = oneYearTime.split("-");
                String oneYear = oneYearParts[0];
                String twoYearTime = netCashFlowAnlYX.get(1).getString("skssqq");
                String[] twoYearParts = twoYearTime.split("-");
                String twoYear = twoYearParts[0];
                list.add(getObject("WSPT_YCKCED_OPERATING_CASH_FLOW_MESSAGE_1Y", "近一年经营性现金流年份", oneYear));
                list.add(getObject("WSPT_YCKCED_OPERATING_CASH_FLOW_MESSAGE_2Y", "近两年经营性现金流年份", twoYear));
                list.add(getObject("WSPT_YCKCED_OPERATING_CASH_FLOW_MESSAGE_1A", "近一年经营性现金流金额", netCashFlow1));
                list.add(getObject("WSPT_YCKCED_OPERATING_CASH_FLOW_MESSAGE_2A", "近两年经营性现金流金额", netCashFlow2));
            } else if (netCashFlowAnlYX.size() >= 1) {
                // 取近三年的经营性现金流金额，不足三年取近两年
                String oneYearTime = netCashFlowAnlYX.get(0).getString("skssqq");
                String[] oneYearParts = oneYearTime.split("-");
                String oneYear = oneYearParts[0];
                list.add(getObject("WSPT_YCKCED_OPERATING_CASH_FLOW_MESSAGE_1Y", "近一年经营性现金流年份", oneYear));
                list.add(getObject("WSPT_YCKCED_OPERATING_CASH_FLOW_MESSAGE_1A", "近一年经营性现金流金额", netCashFlow1));
            }
            // These three are added whenever this block runs, even with no annual row, in which
            // case each is 0.00.
            list.add(getObject("WSPT_YCKCED_NET_OPERATING_CASH_FLOW_1Y", "财报近一年经营性现金流净额", netCashFlow1));
            list.add(getObject("WSPT_YCKCED_NET_OPERATING_CASH_FLOW_2Y", "财报近两年经营性现金流净额", netCashFlow2));
            list.add(getObject("WSPT_YCKCED_NET_OPERATING_CASH_FLOW_3Y", "财报近三年经营性现金流净额", netCashFlow3));
        }
        // The list is empty exactly when the cash-flow array is empty and the balance-sheet or
        // profit array is empty too.
        return list;
    }

    /**
     * 财务报表数据根据季度时间降序排列
     * @return
     */
    private List<JSONObject> sortList(List<JSONObject> sortList) {
        // One SimpleDateFormat per call, used only by this comparator; it parses leniently by
        // default.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Collections.sort is stable and reorders the caller's list itself; the same list object
        // is returned.
        Collections.sort(sortList, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                // Example: a row ending Y-03-31 sorts ahead of one ending (Y-1)-12-31; between two
                // rows with the same end date, the earlier start comes first.
                try {
                    // 首先按照 skssqz 字段降序排序（即最新到最老）
                    Date dateA_skssqz = sdf.parse(a.getString("skssqz"));
                    Date dateB_skssqz = sdf.parse(b.getString("skssqz"));
                    int result = dateB_skssqz.compareTo(dateA_skssqz); // 注意这里 dateB 在前，dateA 在后，以实现降序

                    // 如果 skssqz 字段相等，则再按照 skssqq 字段升序排序
                    if (result != 0) {
                        return result;
                    } else {
                        Date dateA_skssqq = sdf.parse(a.getString("skssqq"));
                        Date dateB_skssqq = sdf.parse(b.getString("skssqq"));
                        return dateA_skssqq.compareTo(dateB_skssqq); // 这里 dateA 在前，dateB 在后

                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return 0; // 如果解析日期失败，则返回0，表示这两个对象相等，不改变它们的顺序
            }
        });
        return sortList;
    }

    /**
     * 判断年度是否存在决策方法
     * @param jsonObjectList    年度报表数据
     * @param newestQuarter     最新季度金额值
     * @param lastYearAnnals    前一年的年报金额值
     * @param beforeLastYearAnnals  前两年的年报金额值
     * @return
     */
    private BigDecimal financialDecision (List<JSONObject> jsonObjectList, String newestQuarter, String lastYearAnnals, String beforeLastYearAnnals) {
        // Blends three rate strings into one number, with weights chosen by the current quarter
        // and by whether the newest annual row belongs to last year.
        BigDecimal result = BigDecimal.ZERO;

        // 当前日期
        LocalDate currentDate = LocalDate.now();
        // 获取当前月份的枚举值
        Month currentMonth = currentDate.getMonth();
        int year = currentDate.getYear();   // 获取当前时间的年份
        // Example: month 5 gives (5 − 1) / 3 + 1 = 2, month 1 gives 1 and month 12 gives 4.
        int quarter = (currentMonth.getValue() - 1) / 3 + 1;
        boolean isLast = false;

        // 定义权重及用于计算的值
        BigDecimal quarterWeight = new BigDecimal("0.25");
        BigDecimal lastYearWeight = new BigDecimal("0.6");
        BigDecimal olderYearWeight = new BigDecimal("0.4");
        BigDecimal midWeight = new BigDecimal("0.5");
        BigDecimal newestWeight = new BigDecimal("0.7");
        BigDecimal newestQuarterBig = BigDecimal.ZERO;
        BigDecimal lastYearAnnalsBig = BigDecimal.ZERO;
        BigDecimal beforeLastYearAnnalsBig = BigDecimal.ZERO;

        if (jsonObjectList != null && jsonObjectList.size() > 0) {
            // isLast uses the same test as the callers: the first annual row's skssqq contains
            // last year's number.
            if (StringUtil.isNotBlank(jsonObjectList.get(0).getString("skssqq")) && jsonObjectList.get(0).getString("skssqq").contains(String.valueOf(year-1))) {
                isLast = true;
            }
        } else {
            // An empty or null annual list returns the -99999 marker without reading the rates.
            return new BigDecimal("-99999");
        }

        // F, null and blank inputs stay zero, so a missing rate lowers the blend instead of
        // failing; any other text must parse as a BigDecimal.
        if (!"F".equals(newestQuarter) && StringUtil.isNotBlank(newestQuarter)) {
            newestQuarterBig = newestQuarterBig.add(new BigDecimal(newestQuarter));
        }
        if (!"F".equals(lastYearAnnals) && StringUtil.isNotBlank(lastYearAnnals)) {
            lastYearAnnalsBig = lastYearAnnalsBig.add(new BigDecimal(lastYearAnnals));
        }
        if (!"F".equals(beforeLastYearAnnals) && StringUtil.isNotBlank(beforeLastYearAnnals)) {
            beforeLastYearAnnalsBig = beforeLastYearAnnalsBig.add(new BigDecimal(beforeLastYearAnnals));
        }
        // Quarters 2–4 with last year's annual row: 0.25 × quarter + 0.6 × last year + 0.25 × year
        // before, e.g. 0.10, 0.20 and 0.30 give 0.025 + 0.12 + 0.075 = 0.22. Without it: 0.7 ×
        // quarter + 0.5 × older year.
        if (2 <= quarter && 4 >= quarter) {    // 说明当前为第二至第四季度
            if (isLast) {
                result = (newestQuarterBig.multiply(quarterWeight)).add(lastYearAnnalsBig.multiply(lastYearWeight)).add(beforeLastYearAnnalsBig.multiply(quarterWeight));
            } else {
                result = (newestQuarterBig.multiply(newestWeight)).add(beforeLastYearAnnalsBig.multiply(midWeight));
            }
        } else {  // 当前第一季度
            // First quarter with last year's annual row: the quarter rate is left out, 0.6 × last
            // year + 0.4 × year before, e.g. 0.20 and 0.30 give 0.24. Without it, the same 0.7/0.5
            // weights as above.
            if (isLast) {
                result = (lastYearAnnalsBig.multiply(lastYearWeight)).add(beforeLastYearAnnalsBig.multiply(olderYearWeight));
            } else {
                result = (newestQuarterBig.multiply(newestWeight)).add(beforeLastYearAnnalsBig.multiply(midWeight));
            }
        }
        return result;
    }

    /**
     * 获取季度报表（起止月份相差2至3个月）
     * @param msg
     * @return
     */
    private List<JSONObject> getQuarterlyReport(List<JSONObject> msg) {
        // Keeps rows whose period spans two or three calendar months, judged by month numbers
        // alone; days are ignored.
        List<JSONObject> quarterlyReport = new ArrayList<>();

        // 创建 SimpleDateFormat 对象来解析字符串为日期对象
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        for (JSONObject object : msg) {
            try {
                // 解析skssqq和skssqz为日期对象
                Date skssqq = sdf.parse(object.getString("skssqq"));
                Date skssqz = sdf.parse(object.getString("skssqz"));

                // 使用Calendar获取年份和月份
                Calendar startCal = Calendar.getInstance();
                startCal.setTime(skssqq);

                Calendar endCal = Calendar.getInstance();
                endCal.setTime(skssqz);

                // 获取起始和结束日期的年份和月份
                int startYear = startCal.get(Calendar.YEAR);
                int startMonth = startCal.get(Calendar.MONTH); // Calendar.MONTH从0开始

                int endYear = endCal.get(Calendar.YEAR);
                int endMonth = endCal.get(Calendar.MONTH);

                // Example: Y-01-01 to Y-03-31 gives month indexes 0 and 2, a difference of 2, so
                // it is quarterly. Across a year boundary, (Y-1)-11-01 to Y-01-31 gives 12 + 0 −
                // 10 = 2 and also counts.
                int monthsBetween = (endYear - startYear) * 12 + endMonth - startMonth;
                if (2 <= monthsBetween && 3 >= monthsBetween) {
                    quarterlyReport.add(object);
                }
            } catch (ParseException e) {
                // A row whose dates do not parse is printed and dropped, and the loop continues.
                e.printStackTrace();
            }
        }
        return quarterlyReport;
    }

    /**
     * 获取年度报表（起止月份相差11至12个月）
     * @param msg
     * @return
     */
    private List<JSONObject> getAnnualReport(List<JSONObject> msg) {
        // Same month arithmetic as getQuarterlyReport, with the annual range.
        List<JSONObject> annualReport = new ArrayList<>();

        // 创建 SimpleDateFormat 对象来解析字符串为日期对象
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        for (JSONObject object : msg) {
            try {
                // 解析skssqq和skssqz为日期对象
                Date skssqq = sdf.parse(object.getString("skssqq"));
                Date skssqz = sdf.parse(object.getString("skssqz"));

                // 使用Calendar获取年份和月份
                Calendar startCal = Calendar.getInstance();
                startCal.setTime(skssqq);

                Calendar endCal = Calendar.getInstance();
                endCal.setTime(skssqz);

                // 获取起始和结束日期的年份和月份
                int startYear = startCal.get(Calendar.YEAR);
                int startMonth = startCal.get(Calendar.MONTH); // Calendar.MONTH从0开始

                int endYear = endCal.get(Calendar.YEAR);
                int endMonth = endCal.get(Calendar.MONTH);

                // Example: Y-01-01 to Y-12-31 gives 11, and (Y-1)-07-01 to Y-06-30 gives 12 + 5 −
                // 6 = 11; both count as annual.
                int monthsBetween = (endYear - startYear) * 12 + endMonth - startMonth;
                // The two ranges do not overlap, so no row is in both lists; spans of 0–1 or 4–10
                // months fall in neither and are ignored.
                if (monthsBetween >= 11 && monthsBetween <= 12) {
                    annualReport.add(object);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return annualReport;
    }

    /**
     * 单位为元，保留2位小数，四舍五入
     * @param numerator 分子值
     * @param denominator 分母值
     * @return
     */
    private String operationDivide(BigDecimal numerator, BigDecimal denominator) {
        // Returns text, so a result is either a two-decimal number or the marker F.
        BigDecimal result = null;
        // 防止分母为0，若值为0，定义返回值为F
        if (denominator.compareTo(BigDecimal.ZERO) == 0) {
            // F marks a zero denominator; judgeEmpty reads it back as zero, financialDecision
            // skips it, and loadData writes it out as -99999.
            return "F";
        } else {
            // Example: 1 / 3 gives 0.33 and 2 / 3 gives 0.67, rounded half up; dividing by one
            // only sets the scale, 1234.5 becoming 1234.50.
            result = numerator.divide(denominator, 2, BigDecimal.ROUND_HALF_UP);
            return String.valueOf(result);
        }
    }

    /**
     * 获取五个季度及四个年份的期末余额
     * @param qtrList   季度数据集合
     * @param anlList   年度数据集合
     * @param projectName 来自哪一个表（zc：资产，qy：企业，lr：利润表）
     * @return
     */
    private AmountUtil getEndingBalance(List<JSONObject> qtrList, List<JSONObject> anlList, String projectName) {
        // Fills up to five quarterly and four annual slots from the heads of the sorted lists;
        // each size ladder below amounts to taking the first min(size, 5) or min(size, 4) rows.
        AmountUtil amountUtil = new AmountUtil();
        BigDecimal amountQtr1 = BigDecimal.ZERO;
        BigDecimal amountQtr2 = BigDecimal.ZERO;
        BigDecimal amountQtr3 = BigDecimal.ZERO;
        BigDecimal amountQtr4 = BigDecimal.ZERO;
        BigDecimal amountQtr5 = BigDecimal.ZERO;
        BigDecimal amountAnl1 = BigDecimal.ZERO;
        BigDecimal amountAnl2 = BigDecimal.ZERO;
        BigDecimal amountAnl3 = BigDecimal.ZERO;
        BigDecimal amountAnl4 = BigDecimal.ZERO;

        // zc reads qmyeZc and qy reads qmyeQy for both kinds of row; lr differs below, and any
        // other projectName leaves every slot zero.
        if ("zc".equals(projectName)) {
            if (qtrList.size() >= 5) {
                amountQtr1 = amountQtr1.add(judgeEmpty(qtrList.get(0).getString("qmyeZc")));
                amountQtr2 = amountQtr2.add(judgeEmpty(qtrList.get(1).getString("qmyeZc")));
                amountQtr3 = amountQtr3.add(judgeEmpty(qtrList.get(2).getString("qmyeZc")));
                amountQtr4 = amountQtr4.add(judgeEmpty(qtrList.get(3).getString("qmyeZc")));
                amountQtr5 = amountQtr5.add(judgeEmpty(qtrList.get(4).getString("qmyeZc")));
            } else if (qtrList.size() == 4) {
                amountQtr1 = amountQtr1.add(judgeEmpty(qtrList.get(0).getString("qmyeZc")));
                amountQtr2 = amountQtr2.add(judgeEmpty(qtrList.get(1).getString("qmyeZc")));
                amountQtr3 = amountQtr3.add(judgeEmpty(qtrList.get(2).getString("qmyeZc")));
                amountQtr4 = amountQtr4.add(judgeEmpty(qtrList.get(3).getString("qmyeZc")));
            } else if (qtrList.size() == 3) {
                amountQtr1 = amountQtr1.add(judgeEmpty(qtrList.get(0).getString("qmyeZc")));
                amountQtr2 = amountQtr2.add(judgeEmpty(qtrList.get(1).getString("qmyeZc")));
                amountQtr3 = amountQtr3.add(judgeEmpty(qtrList.get(2).getString("qmyeZc")));
            } else if (qtrList.size() == 2) {
                amountQtr1 = amountQtr1.add(judgeEmpty(qtrList.get(0).getString("qmyeZc")));
                amountQtr2 = amountQtr2.add(judgeEmpty(qtrList.get(1).getString("qmyeZc")));
            } else if (qtrList.size() == 1) {
                amountQtr1 = amountQtr1.add(judgeEmpty(qtrList.get(0).getString("qmyeZc")));
            }

            if (anlList.size() >= 4) {
                amountAnl1 = amountAnl1.add(judgeEmpty(anlList.get(0).getString("qmyeZc")));
                amountAnl2 = amountAnl2.add(judgeEmpty(anlList.get(1).getString("qmyeZc")));
                amountAnl3 = amountAnl3.add(judgeEmpty(anlList.get(2).getString("qmyeZc")));
                amountAnl4 = amountAnl4.add(judgeEmpty(anlList.get(3).getString("qmyeZc")));
            } else if (anlList.size() == 3) {
                amountAnl1 = amountAnl1.add(judgeEmpty(anlList.get(0).getString("qmyeZc")));
                amountAnl2 = amountAnl2.add(judgeEmpty(anlList.get(1).getString("qmyeZc")));
                amountAnl3 = amountAnl3.add(judgeEmpty(anlList.get(2).getString("qmyeZc")));
            } else if (anlList.size() == 2) {
                amountAnl1 = amountAnl1.add(judgeEmpty(anlList.get(0).getString("qmyeZc")));
                amountAnl2 = amountAnl2.add(judgeEmpty(anlList.get(1).getString("qmyeZc")));
            } else if (anlList.size() == 1) {
                amountAnl1 = amountAnl1.add(judgeEmpty(anlList.get(0).getString("qmyeZc")));
            }
        } else if ("qy".equals(projectName)) {
            if (qtrList.size() >= 5) {
                amountQtr1 = amountQtr1.add(judgeEmpty(qtrList.get(0).getString("qmyeQy")));
                amountQtr2 = amountQtr2.add(judgeEmpty(qtrList.get(1).getString("qmyeQy")));
                amountQtr3 = amountQtr3.add(judgeEmpty(qtrList.get(2).getString("qmyeQy")));
                amountQtr4 = amountQtr4.add(judgeEmpty(qtrList.get(3).getString("qmyeQy")));
                amountQtr5 = amountQtr5.add(judgeEmpty(qtrList.get(4).getString("qmyeQy")));
            } else if (qtrList.size() == 4) {
                amountQtr1 = amountQtr1.add(judgeEmpty(qtrList.get(0).getString("qmyeQy")));
                amountQtr2 = amountQtr2.add(judgeEmpty(qtrList.get(1).getString("qmyeQy")));
                amountQtr3 = amountQtr3.add(judgeEmpty(qtrList.get(2).getString("qmyeQy")));
                amountQtr4 = amountQtr4.add(judgeEmpty(qtrList.get(3).getString("qmyeQy")));
            } else if (qtrList.size() == 3) {
                amountQtr1 = amountQtr1.add(judgeEmpty(qtrList.get(0).getString("qmyeQy")));
                amountQtr2 = amountQtr2.add(judgeEmpty(qtrList.get(1).getString("qmyeQy")));
                amountQtr3 = amountQtr3.add(judgeEmpty(qtrList.get(2).getString("qmyeQy")));
            } else if (qtrList.size() == 2) {
                amountQtr1 = amountQtr1.add(judgeEmpty(qtrList.get(0).getString("qmyeQy")));
                amountQtr2 = amountQtr2.add(judgeEmpty(qtrList.get(1).getString("qmyeQy")));
            } else if (qtrList.size() == 1) {
                amountQtr1 = amountQtr1.add(judgeEmpty(qtrList.get(0).getString("qmyeQy")));
            }

            if (anlList.size() >= 4) {
                amountAnl1 = amountAnl1.add(judgeEmpty(anlList.get(0).getString("qmyeQy")));
                amountAnl2 = amountAnl2.add(judgeEmpty(anlList.get(1).getString("qmyeQy")));
                amountAnl3 = amountAnl3.add(judgeEmpty(anlList.get(2).getString("qmyeQy")));
                amountAnl4 = amountAnl4.add(judgeEmpty(anlList.get(3).getString("qmyeQy")));
            } else if (anlList.size() == 3) {
                amountAnl1 = amountAnl1.add(judgeEmpty(anlList.get(0).getString("qmyeQy")));
                amountAnl2 = amountAnl2.add(judgeEmpty(anlList.get(1).getString("qmyeQy")));
                amountAnl3 = amountAnl3.add(judgeEmpty(anlList.get(2).getString("qmyeQy")));
            } else if (anlList.size() == 2) {
                amountAnl1 = amountAnl1.add(judgeEmpty(anlList.get(0).getString("qmyeQy")));
                amountAnl2 = amountAnl2.add(judgeEmpty(anlList.get(1).getString("qmyeQy")));
            } else if (anlList.size() == 1) {
                amountAnl1 = amountAnl1.add(judgeEmpty(anlList.get(0).getString("qmyeQy")));
            }
        } else if ("lr".equals(projectName)) {
            // For lr, quarterly slots read bqje.
            if (qtrList.size() >= 5) {
                amountQtr1 = amountQtr1.add(judgeEmpty(qtrList.get(0).getString("bqje")));
                amountQtr2 = amountQtr2.add(judgeEmpty(qtrList.get(1).getString("bqje")));
                amountQtr3 = amountQtr3.add(judgeEmpty(qtrList.get(2).getString("bqje")));
                amountQtr4 = amountQtr4.add(judgeEmpty(qtrList.get(3).getString("bqje")));
                amountQtr5 = amountQtr5.add(judgeEmpty(qtrList.get(4).getString("bqje")));
            } else if (qtrList.size() == 4) {
                amountQtr1 = amountQtr1.add(judgeEmpty(qtrList.get(0).getString("bqje")));
                amountQtr2 = amountQtr2.add(judgeEmpty(qtrList.get(1).getString("bqje")));
                amountQtr3 = amountQtr3.add(judgeEmpty(qtrList.get(2).getString("bqje")));
                amountQtr4 = amountQtr4.add(judgeEmpty(qtrList.get(3).getString("bqje")));
            } else if (qtrList.size() == 3) {
                amountQtr1 = amountQtr1.add(judgeEmpty(qtrList.get(0).getString("bqje")));
                amountQtr2 = amountQtr2.add(judgeEmpty(qtrList.get(1).getString("bqje")));
                amountQtr3 = amountQtr3.add(judgeEmpty(qtrList.get(2).getString("bqje")));
            } else if (qtrList.size() == 2) {
                amountQtr1 = amountQtr1.add(judgeEmpty(qtrList.get(0).getString("bqje")));
                amountQtr2 = amountQtr2.add(judgeEmpty(qtrList.get(1).getString("bqje")));
            } else if (qtrList.size() == 1) {
                amountQtr1 = amountQtr1.add(judgeEmpty(qtrList.get(0).getString("bqje")));
            }

            // Annual lr slots take bnljje unless it is zero or absent, then bqje, e.g. bnljje 0
            // with bqje 700 gives 700.
            if (anlList.size() >= 4) {
                amountAnl1 = amountAnl1.add(BigDecimal.ZERO.compareTo(judgeEmpty(anlList.get(0).getString("bnljje"))) == 0 ? judgeEmpty(anlList.get(0).getString("bqje")) : judgeEmpty(anlList.get(0).getString("bnljje")));
                amountAnl2 = amountAnl2.add(BigDecimal.ZERO.compareTo(judgeEmpty(anlList.get(1).getString("bnljje"))) == 0 ? judgeEmpty(anlList.get(1).getString("bqje")) : judgeEmpty(anlList.get(1).getString("bnljje")));
                amountAnl3 = amountAnl3.add(BigDecimal.ZERO.compareTo(judgeEmpty(anlList.get(2).getString("bnljje"))) == 0 ? judgeEmpty(anlList.get(2).getString("bqje")) : judgeEmpty(anlList.get(2).getString("bnljje")));
                amountAnl4 = amountAnl4.add(BigDecimal.ZERO.compareTo(judgeEmpty(anlList.get(3).getString("bnljje"))) == 0 ? judgeEmpty(anlList.get(3).getString("bqje")) : judgeEmpty(anlList.get(3).getString("bnljje")));
            } else if (anlList.size() == 3) {
                amountAnl1 = amountAnl1.add(BigDecimal.ZERO.compareTo(judgeEmpty(anlList.get(0).getString("bnljje"))) == 0 ? judgeEmpty(anlList.get(0).getString("bqje")) : judgeEmpty(anlList.get(0).getString("bnljje")));
                amountAnl2 = amountAnl2.add(BigDecimal.ZERO.compareTo(judgeEmpty(anlList.get(1).getString("bnljje"))) == 0 ? judgeEmpty(anlList.get(1).getString("bqje")) : judgeEmpty(anlList.get(1).getString("bnljje")));
                amountAnl3 = amountAnl3.add(BigDecimal.ZERO.compareTo(judgeEmpty(anlList.get(2).getString("bnljje"))) == 0 ? judgeEmpty(anlList.get(2).getString("bqje")) : judgeEmpty(anlList.get(2).getString("bnljje")));
            } else if (anlList.size() == 2) {
                amountAnl1 = amountAnl1.add(BigDecimal.ZERO.compareTo(judgeEmpty(anlList.get(0).getString("bnljje"))) == 0 ? judgeEmpty(anlList.get(0).getString("bqje")) : judgeEmpty(anlList.get(0).getString("bnljje")));
                amountAnl2 = amountAnl2.add(BigDecimal.ZERO.compareTo(judgeEmpty(anlList.get(1).getString("bnljje"))) == 0 ? judgeEmpty(anlList.get(1).getString("bqje")) : judgeEmpty(anlList.get(1).getString("bnljje")));
            } else if (anlList.size() == 1) {
                amountAnl1 = amountAnl1.add(BigDecimal.ZERO.compareTo(judgeEmpty(anlList.get(0).getString("bnljje"))) == 0 ? judgeEmpty(anlList.get(0).getString("bqje")) : judgeEmpty(anlList.get(0).getString("bnljje")));
            }
        }

        // All nine slots are set every time, each to a non-null value, zeros included.
        amountUtil.setAmountQtr1(amountQtr1);
        amountUtil.setAmountQtr2(amountQtr2);
        amountUtil.setAmountQtr3(amountQtr3);
        amountUtil.setAmountQtr4(amountQtr4);
        amountUtil.setAmountQtr5(amountQtr5);

        amountUtil.setAmountAnl1(amountAnl1);
        amountUtil.setAmountAnl2(amountAnl2);
        amountUtil.setAmountAnl3(amountAnl3);
        amountUtil.setAmountAnl4(amountAnl4);

        return amountUtil;
    }

    /**
     * 字符为空的判断
     * @param s 需要判断的字符串
     * @return
     */
    private BigDecimal judgeEmpty(String s) {
        // Null and the "F" marker both become zero, so missing cells and undefined ratios simply
        // drop out of sums. Any other text goes to new BigDecimal. An empty string, spaces or a
        // thousands separator therefore raise NumberFormatException. That exception ends
        // getFields, and loadData then rethrows it.
        if (s == null || "F".equals(s)) {
            return BigDecimal.ZERO;
        } else {
            return new BigDecimal(s);
        }
    }

    /**
     * 取用于授信决策的值：
     * 资产/企业类：最新年报为上年时取年报期末余额；否则取上年第四季度期末余额或本年第一季度年初余额；都没有时取最新季度期末余额
     * 利润类：最新年报为上年时取年报本年累计金额（为0时取本期金额）；否则取近四个季度本期金额之和
     * @param qtrList   季度数据集合
     * @param anlList   年度数据集合
     * @param projectName   来自哪一个表（zc：资产，qy：企业，lr：利润表）
     * @return 计算结果，季度或年度数据为空时返回0
     */
    private BigDecimal limitPreCreditDecision(List<JSONObject> qtrList, List<JSONObject> anlList, String projectName) {
        // The result stays zero unless both the quarterly and the annual list have rows.
        BigDecimal result = BigDecimal.ZERO;

        LocalDate currentDate = LocalDate.now();
        int year = currentDate.getYear();
        String lastYear = String.valueOf(year - 1);
        // Example: in year Y, fourthQuarter is (Y-1)-10 and firstQuarter is Y-01, both matched
        // with contains against skssqq.
        String fourthQuarter = lastYear + "-10";
        String firstQuarter = year + "-01";

        if (qtrList != null && qtrList.size() > 0 && anlList != null && anlList.size() > 0) {
            if ("zc".equals(projectName)) {
                String skssqqAnl = anlList.get(0).getString("skssqq");
                // When the newest annual row starts in last year, its qmyeZc is returned at once.
                if (skssqqAnl.contains(lastYear)) {
                    String qmyeZc = anlList.get(0).getString("qmyeZc");
                    result = judgeEmpty(qmyeZc);
                    return result;
                } else {
                    boolean flag = false;
                    // The loop does not stop at a match: each later match overwrites result.
                    // Because the list runs newest first, a last-year fourth-quarter row that
                    // follows a current first-quarter row wins. The first-quarter match reads
                    // ncyeZc rather than qmyeZc.
                    for (JSONObject jsonObject : qtrList) {
                        if (jsonObject.getString("skssqq").contains(fourthQuarter)) {
                            String qmyeZc = jsonObject.getString("qmyeZc");
                            result = judgeEmpty(qmyeZc);
                            flag = true;
                        } else if (jsonObject.getString("skssqq").contains(firstQuarter)) {
                            String ncyeZc = jsonObject.getString("ncyeZc");
                            result = judgeEmpty(ncyeZc);
                            flag = true;
                        }
                    }
                    if (flag) {
                        return result;
                    }
                    // With no match at all, the newest quarter's balance is used.
                    String qmyeZc = qtrList.get(0).getString("qmyeZc");
                    result = judgeEmpty(qmyeZc);
                }
            } else if ("qy".equals(projectName)) {
                // Same rules for the liability side, on qmyeQy and ncyeQy.
                String skssqqAnl = anlList.get(0).getString("skssqq");
                if (skssqqAnl.contains(lastYear)) {
                    String qmyeQy = anlList.get(0).getString("qmyeQy");
                    result = judgeEmpty(qmyeQy);
                    return result;
                } else {
                    boolean flag = false;
                    for (JSONObject jsonObject : qtrList) {
                        if (jsonObject.getString("skssqq").contains(fourthQuarter)) {
                            String qmyeQy = jsonObject.getString("qmyeQy");
                            result = judgeEmpty(qmyeQy);
                            flag = true;
                        } else if (jsonObject.getString("skssqq").contains(firstQuarter)) {
                            String ncyeQy = jsonObject.getString("ncyeQy");
                            result = judgeEmpty(ncyeQy);
                            flag = true;
                        }
                    }
                    if (flag) {
                        return result;
                    }
                    String qmyeQy = qtrList.get(0).getString("qmyeQy");
                    result = judgeEmpty(qmyeQy);
                }
            } else if ("lr".equals(projectName)) {
                String skssqqAnl = anlList.get(0).getString("skssqq");
                if (skssqqAnl.contains(lastYear)) {
                    // With last year's annual row, that row's bnljje is used, or bqje when bnljje
                    // is zero; passing it through toString and judgeEmpty again leaves the value
                    // unchanged.
                    String bqje = BigDecimal.ZERO.compareTo(judgeEmpty(anlList.get(0).getString("bnljje"))) == 0 ? judgeEmpty(anlList.get(0).getString("bqje")).toString() : judgeEmpty(anlList.get(0).getString("bnljje")).toString();
                    result = result.add(judgeEmpty(bqje));
                } else {
                    // Otherwise bqje is summed over the four newest quarters, e.g. 100 + 200 + 150
                    // + 50 = 500, or over all quarters when fewer than four exist.
                    if (qtrList.size() >= 4) {
                        BigDecimal bqjeQtr1 = judgeEmpty(qtrList.get(0).getString("bqje"));
                        BigDecimal bqjeQtr2 = judgeEmpty(qtrList.get(1).getString("bqje"));
                        BigDecimal bqjeQtr3 = judgeEmpty(qtrList.get(2).getString("bqje"));
                        BigDecimal bqjeQtr4 = judgeEmpty(qtrList.get(3).getString("bqje"));
                        result = result.add(bqjeQtr1).add(bqjeQtr2).add(bqjeQtr3).add(bqjeQtr4);
                    } else {
                        for (JSONObject jsonObject : qtrList) {
                            String bqje = jsonObject.getString("bqje");
                            result = result.add(judgeEmpty(bqje));
                        }
                    }
                }
            }
        }

        return result;
    }


    /**
     * Wraps one output field. val is a number string, a year string, -99999 or F; loadData
     * rewrites only F.
     */
    private VariableUtil getObject(String name, String nameCn, String val) {
        VariableUtil object = new VariableUtil();
        object.setName(name);
        object.setNameCn(nameCn);
        object.setVal(val);
        return object;
    }
}
