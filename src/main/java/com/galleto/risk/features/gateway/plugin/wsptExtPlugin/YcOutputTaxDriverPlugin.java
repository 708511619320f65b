/*
 * Turns stored sales and purchase invoice records for one taxpayer into a flat list of risk
 * features. loadData fetches the two cached third-party response bodies by global serial number,
 * taxpayer id and serial number. It pulls the "content" invoice array out of each and hands both
 * to getFields. getFields makes one pass over the sales array and one over the purchase array,
 * adding amounts into windows that count back whole months from the first day of the biz_date
 * month. It then derives ratios, concentration, variation and growth figures through getScale and
 * the other helpers, and wraps each figure as a VariableUtil holding a code, a Chinese label and a
 * string value. The reply is a JSON object with globalSerialNo and the ordered fields list.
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

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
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
 * 外数驱动
 */
public class YcOutputTaxDriverPlugin implements GatewayOutPlugin {

    private static final Logger log = LoggerFactory.getLogger(YcOutputTaxDriverPlugin.class);

    /**
     * 查询数据
     *
     * @param comPath 文件包路径
     * @param param   请求入参报文
     * @param data    请求查询接口数据
     * @return
     */
    @Override
    public String loadData(String comPath, Map<String, String> param, String data) {
        log.info("开始请求外数平台接口，接口class文件包路径：[com.galleto.risk.features.gateway.plugin.wsptExtPlugin.YcOutputTaxDriverPlugin]");
        JSONObject resultObject = new JSONObject();
        // The core is looked up through FeaturesBeanUtil on every call; the plugin keeps no
        // reference to it between calls.
        FeaturesThreeRespInfoCore threeRespInfoCore = FeaturesBeanUtil.getBean(FeaturesThreeRespInfoCore.class);
        // biz_date anchors every window; getCurrDate and getDateBetween fall back to the current
        // time when it is blank or "-999999". The two zx_ lists carry pipe-separated financing
        // months that getFinancingList merges.
        String bizDate = param.get("biz_date");
        String valList_gr = param.get("zx_gr_listStr");
        String valList_qy = param.get("zx_qy_listStr");
        String nsrsbh = param.get("sp_nsrsbh");
        String serialNo = param.get("sp_serial_no");
        String globalSerialNo = param.get("GLOBAL_SERIAL_NO");
        // When the request has no global serial number, a generated one is used for the lookups
        // and is also the value echoed back in the result.
        if (StringUtil.isEmpty(globalSerialNo)) {
            globalSerialNo = AppParmUtil.getGlobalSerialNo();
        }
        //查询响应报文
        String respYCKJ206 = "";
        // The response is looked up under the output record type; when several rows match, only
        // the first is read. When nothing is found the body stays "", getOutPutInfo yields an
        // empty array, and every feature is computed over no invoices.
        List<FeaturesThreeRespInfoDO> outputs = threeRespInfoCore.queryByCertNo(globalSerialNo, "WSPT_YC_OUTPUT_INFO", nsrsbh, serialNo);
        if (CollectionUtil.isNotEmpty(outputs)) {
            FeaturesThreeRespInfoDO output = outputs.get(0);
            if (output != null) {
                respYCKJ206 = output.getRespBody();
            }
        }
        // The same lookup under the input record type supplies the purchase invoices; a missing
        // row leaves the purchase-based features at their empty-input values.
        String respYCKJ202 = "";
        List<FeaturesThreeRespInfoDO> inputs = threeRespInfoCore.queryByCertNo(globalSerialNo, "WSPT_YC_INPUT_INFO", nsrsbh, serialNo);
        if (CollectionUtil.isNotEmpty(inputs)) {
            FeaturesThreeRespInfoDO input = inputs.get(0);
            if (input != null) {
                respYCKJ202 = input.getRespBody();
            }
        }

        // Any exception from parsing or computing is rethrown, so the plugin entry answers with an
        // error.
        try {
            //销项发票信息
            JSONArray outPutInfo = getOutPutInfo(respYCKJ206);
            //进项信息
            JSONArray inComeInfo = getInComeInfo(respYCKJ202);
            //外数驱动指标
            List<VariableUtil> list = getFields(outPutInfo, inComeInfo, valList_gr, valList_qy, bizDate);
            // The result object holds just the serial number and the feature list; VariableUtil
            // objects are serialized by fastjson when toString is called.
            resultObject.put("globalSerialNo", globalSerialNo);
            resultObject.put("fields", list);
            String respBody = resultObject.toString();
            log.debug("查询外数接口返回重新组装后的响应报文:{}", respBody);
            log.info("外数平台接口请求结束，接口class文件包路径：[com.galleto.risk.features.gateway.plugin.wsptExtPlugin.YcOutputTaxDriverPlugin]");
            return respBody;
        } catch (Exception e) {
            // The stack trace goes to standard error before the wrapped exception is thrown, so
            // the caller sees a GalletoException whose cause is the original error.
            e.printStackTrace();
            throw new GalletoException("变量加工异常", e);
        }
    }

    /**
     * 组装特征
     */
    private List<VariableUtil> getFields(JSONArray respYCKJ206, JSONArray respYCKJ202, String valList_gr, String valList_qy, String bizDate) {
        // Every feature is built in one method so that all windows share the same anchor date and
        // the same parsed arrays. Sales invoices are read in a first loop that fills sums,
        // per-buyer maps, per-month maps and buyer lists. Purchase invoices are read in a second
        // loop that fills the seller-side sums. The rest of the method derives the final figures
        // from these accumulators and appends them in a fixed order. The helpers called afterwards
        // (getTopResult, getMonthForRedRatio, getFinancingNum) read the arrays again on their own.
        List<VariableUtil> list = Lists.newArrayList();
        // currDate is the first day of the biz_date month, and endDate, its yyyy-MM-dd text, is
        // the exclusive upper bound of every recent window. Example: biz_date 2024-05-17 gives
        // endDate 2024-05-01, so the current month is never counted.
        Date currDate = getCurrDate(bizDate);
        String endDate = DateUtil.formatDate(currDate, "yyyy-MM-dd");//本月1号
        List<String> last24Months = new ArrayList<>();
        // Each dateStr_nM is the first day of the month n months before currDate. A window
        // [dateStr_nM, endDate) covers the n full months before it; for endDate 2024-05-01,
        // dateStr_3M is 2024-02-01 and the window covers February to April. Windows are tested by
        // plain string comparison of kprq, which orders correctly as long as kprq starts with a
        // yyyy-MM-dd date.
        String dateStr_1M = DateUtil.formatDate(DateUtil.addMonth(currDate, -1), "yyyy-MM-dd");//最近一个月
        String dateStr_2M = DateUtil.formatDate(DateUtil.addMonth(currDate, -2), "yyyy-MM-dd");//最近第二个月
        String dateStr_3M = DateUtil.formatDate(DateUtil.addMonth(currDate, -3), "yyyy-MM-dd");//最近第三个月
        String dateStr_4M = DateUtil.formatDate(DateUtil.addMonth(currDate, -4), "yyyy-MM-dd");//最近第四个月
        String dateStr_6M = DateUtil.formatDate(DateUtil.addMonth(currDate, -6), "yyyy-MM-dd");//最近第六个月
        String dateStr_8M = DateUtil.formatDate(DateUtil.addMonth(currDate, -8), "yyyy-MM-dd");//最近第八个月
        String dateStr_12M = DateUtil.formatDate(DateUtil.addMonth(currDate, -12), "yyyy-MM-dd");//最近12个月
        String dateStr_13M = DateUtil.formatDate(DateUtil.addMonth(currDate, -13), "yyyy-MM-dd");//最近13个月
        String dateStr_14M = DateUtil.formatDate(DateUtil.addMonth(currDate, -14), "yyyy-MM-dd");//最近14个月
        String dateStr_15M = DateUtil.formatDate(DateUtil.addMonth(currDate, -15), "yyyy-MM-dd");//最近15个月
        String dateStr_18M = DateUtil.formatDate(DateUtil.addMonth(currDate, -18), "yyyy-MM-dd");//最近18个月
        String dateStr_24M = DateUtil.formatDate(DateUtil.addMonth(currDate, -24), "yyyy-MM-dd");//最近24个月
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currDate);
        // The previous calendar year is taken from currDate; for currDate 2024-05-01 the inclusive
        // bounds are 2023-01-01 and 2023-12-31.
        int year = calendar.get(Calendar.YEAR);
        String lastYearStart = year - 1 + "-01-01";//上一年年初
        String lastYearEnd = year - 1 + "-12-31";//上一年年末
        List<String> last3Months = new ArrayList<>();
        // The three months before the current one, like the other windows, which all stop before
        // currDate. For currDate 2024-05-01 the list is 2024-04, 2024-03 and 2024-02.
        for (int i = 1; i <= 3; i++) {
            Date month = DateUtil.addMonth(currDate, -i);
            String monthStr = DateUtil.formatDate(month, "yyyy-MM");
            last3Months.add(monthStr);
        }
        // Months are listed oldest first, from currDate minus 24 months up to the month before
        // currDate; for 2024-05-01 that is 2022-05 through 2024-04. The order matters because the
        // longest-break count walks this list as a sequence.
        for (int i = 0; i < 24; i++) {
            Date month = DateUtil.addMonth(DateUtil.addMonth(currDate, -24), i);
            String monthStr = DateUtil.formatDate(month, "yyyy-MM");
            last24Months.add(monthStr);
        }
        // Both month maps are seeded with zero for every month in range, so a month with no sales
        // still appears and counts as a break. Later additions go only to keys that are already
        // present, so invoices outside the range are ignored.
        Map<String, BigDecimal> monthSalesMap3M = new HashMap<>();
        for (String month : last3Months) {
            monthSalesMap3M.put(month, BigDecimal.ZERO);
        }
        Map<String, BigDecimal> monthSalesMap = new HashMap<>();
        for (String month : last24Months) {
            monthSalesMap.put(month, BigDecimal.ZERO);
        }

        // These accumulators all start at zero and are filled by the sales loop; the jX ones are
        // filled by the purchase loop. A window with no invoices leaves its sum at zero, which
        // getScale then turns into a ratio of 0.
        BigDecimal integerCountRatio = BigDecimal.ZERO;//最近12个月整数票张数占比
        BigDecimal integerAmtRatio = BigDecimal.ZERO;//最近12个月整数票金额占比
        BigDecimal integerInvoiceAmt_12M = BigDecimal.ZERO;//最近12个月整数票总金额
        BigDecimal salesAmt_12M_NO_TAX = BigDecimal.ZERO;//最近12个月不含税销项发票总额
        BigDecimal lastYearSalesAmt = BigDecimal.ZERO;//上一年度开票金额
        int totalInvoiceCount_12M = 0;//最近12个月开票张数
        int integerInvoiceCount_12M = 0;//最近12个月整数票张数
        BigDecimal salesAmt_2M = BigDecimal.ZERO;//最近2个月发票金额总额
        BigDecimal incomeAmt_2M = BigDecimal.ZERO;//最近2个月进项发票金额总额
        BigDecimal salesAmt_14M = BigDecimal.ZERO;//第3-14个月金额
        BigDecimal incomeAmt_14M = BigDecimal.ZERO;//第3-14个月进项发票金额总额
        BigDecimal salesAmt_6M = BigDecimal.ZERO;//最近6个月金额
        BigDecimal salesAmt_8M = BigDecimal.ZERO;//第3-8个月金额
        BigDecimal salesRedAmt_3M = BigDecimal.ZERO;//最近3个月红冲发票金额
        BigDecimal salesBuleAmt_3M = BigDecimal.ZERO;//最近3个月正常发票金额
        BigDecimal salesRedAmt_12M = BigDecimal.ZERO;//最近12个月红冲发票金额
        BigDecimal salesRedAmt_12M_NOTAX = BigDecimal.ZERO;//最近12个月不含税红冲发票金额
        BigDecimal salesScrapAmt_12M = BigDecimal.ZERO;//最近12个月作废发票金额
        BigDecimal salesScrapAmt_12M_NOTAX = BigDecimal.ZERO;//最近12个月不含税作废发票金额
        BigDecimal salesBuleAmt_12M = BigDecimal.ZERO;//最近12个月正常发票金额
        BigDecimal salesBuleAmt_12M_NOTAX = BigDecimal.ZERO;//最近12个月不含税正常发票金额
        BigDecimal salesAmtForSeZero_12M = BigDecimal.ZERO;//免税开票最近12个月发票金额
        BigDecimal salesAmt_12M = BigDecimal.ZERO;//最近12个月开票金额
        BigDecimal salesAmt_3M = BigDecimal.ZERO;//最近3个月开票金额
        BigDecimal salesAmt_12M_24M = BigDecimal.ZERO;//最近13-24个月开票金额
        BigDecimal growthScale_1M = BigDecimal.ZERO;//最近第1个月销项金额
        BigDecimal growthScale_2M = BigDecimal.ZERO;//最近第2个月销项金额
        BigDecimal growthScale_3M = BigDecimal.ZERO;//最近第3个月销项金额
        BigDecimal growthScale_13M = BigDecimal.ZERO;//最近第13个月销项金额
        BigDecimal growthScale_14M = BigDecimal.ZERO;//最近第14个月销项金额
        BigDecimal growthScale_15M = BigDecimal.ZERO;//最近第15个月销项金额
        BigDecimal baseAmt_3M = BigDecimal.ZERO;//最近3个月销项金额环比增长基础金额
        BigDecimal chainAmt_3M_6M = BigDecimal.ZERO;//第4-6个月销项金额
        BigDecimal comparedAmt_12M_15M = BigDecimal.ZERO;//第13-15个月销项金额
        BigDecimal baseAmt_1M = BigDecimal.ZERO;//最近1个月销项金额环比增长基础金额
        BigDecimal chainAmt_1M_2M = BigDecimal.ZERO;//第2个月销项金额
        BigDecimal baseAmt_2M = BigDecimal.ZERO;//最近2个月销项金额环比增长基础金额
        BigDecimal chainAmt_2M_4M = BigDecimal.ZERO;//第3-4个月销项金额
        BigDecimal baseAmt_6M = BigDecimal.ZERO;//最近6个月销项金额环比增长基础金额
        BigDecimal chainAmt_6M_12M = BigDecimal.ZERO;//第7-12个月销项金额
        BigDecimal comparedAmt_12M_18M = BigDecimal.ZERO;//第13-18个月销项金额

        BigDecimal jXBaseAmt_3M = BigDecimal.ZERO;//最近3个月进项金额环比增长基础金额
        BigDecimal jXChainAmt_3M_6M = BigDecimal.ZERO;//第4-6个月进项金额
        BigDecimal jXComparedAmt_12M_15M = BigDecimal.ZERO;//第13-15个月进项金额

        // The buy maps are keyed by the buyer tax id of sales invoices and the sell maps by the
        // seller tax id of purchase invoices. Together they feed the mutual-invoicing ratios,
        // which look for the same id on both sides.
        Map<String, BigDecimal> buyMap_3M = new HashMap<>();//最近3个月按照统一社会信用代码汇总的购方金额
        Map<String, BigDecimal> buyMap_12M = new HashMap<>();//最近12个月按照统一社会信用代码汇总的购方金额
        Map<String, BigDecimal> buyMap_12M_NO_TAX = new HashMap<>();//最近12个月按照统一社会信用代码汇总的购方金额去税
        Map<String, BigDecimal> sellMap_3M = new HashMap<>();//最近3个月按照统一社会信用代码汇总的销方金额
        Map<String, BigDecimal> sellMap_12M_NO_TAX = new HashMap<>();//最近12个月按照统一社会信用代码汇总的销方金额去税
        // monthAmt_6M holds months 1 to 6 before currDate. monthAmt_12M is seeded from currDate
        // minus 6 months, so it holds months 7 to 18; for currDate 2024-05-01 those are 2023-10
        // back to 2022-11.
        Map<String, BigDecimal> monthAmt_6M = getMonthAmt_6M(currDate);//近6个月AMT均为0的map
        Map<String, BigDecimal> monthAmt_12M = getMonthAmt_12M(DateUtil.addMonth(currDate, -6));//第7-18个月AMT均为0的map
        // moneyRemainMap and amplifyRatioMap total each buyer's invoices in months 7 to 12 and
        // months 1 to 6 respectively. Each is later cut down to its five largest buyers.
        Map<String, BigDecimal> moneyRemainMap = new HashMap<>();//第7-12个月开票金额map
        Map<String, BigDecimal> amplifyRatioMap = new HashMap<>();//最近6个月开票金额map
        // The lists serve as ordered sets: every insert is preceded by a contains check, so each
        // tax id or month appears once.
        List<String> list_3M = Lists.newArrayList();//最近3个月购买方客户集合
        List<String> list_3M_6M = Lists.newArrayList();//第4-6个月购买方客户集合
        List<String> list_6M = Lists.newArrayList();//最近6个月购买方客户集合
        List<String> list_6M_12M = Lists.newArrayList();//第7-12个月购买方客户集合
        List<String> list_12M_18M = Lists.newArrayList();//第13-18个月购买方客户集合
        List<String> list_12M = Lists.newArrayList();//最近12个月购买方客户集合
        List<String> monthList_12M = Lists.newArrayList();//最近12个月开票月份集合
        // Latest invoice dates are kept as strings and compared as text; they stay "" when no
        // qualifying invoice exists, and getDateBetween then reports -1.
        String lastDate = "";//最近发票开票日期
        String jXLastDate = "";//最近进项发票开票日期
        //融资日期
        List<String> financingList = getFinancingList(valList_gr, valList_qy);
        // First pass, over the sales invoices. Rows that are null or empty are skipped.
        if (respYCKJ206 != null && respYCKJ206.size() > 0) {
            for (int i = 0; i < respYCKJ206.size(); i++) {
                final JSONObject content = respYCKJ206.getJSONObject(i);
                if (content == null || content.isEmpty()) {
                    continue;
                }
                String kprq = content.getString("kprq");//开票日期
                String fpzt = content.getString("fpzt");//发票状态:正常\红冲\作废
                String gfsbh = content.getString("gfsbh");//购方税号
                BigDecimal bhsje = BigDecimal.ZERO;//不含税金额
                // A blank amount counts as zero. Text that is not a number makes the BigDecimal
                // constructor throw, and loadData turns that into a GalletoException, so one bad
                // row fails the whole request.
                if (StringUtil.isNotBlank(content.getString("bhsje"))) {
                    bhsje = new BigDecimal(content.getString("bhsje"));
                }
                BigDecimal se = BigDecimal.ZERO;//税额
                if (StringUtil.isNotBlank(content.getString("se"))) {
                    se = new BigDecimal(content.getString("se"));
                }
                // je is the tax-inclusive total and bhsje the tax-exclusive amount; features whose
                // labels say exclusive of tax use bhsje, and most others use je.
                BigDecimal je = bhsje.add(se);//总金额
                // A row without an invoice date is ignored by every window.
                if (StringUtil.isNotBlank(kprq)) {
                    // Only normal invoices feed the monthly sales maps, the integer-invoice
                    // figures and last year's amount, all on the tax-exclusive amount.
                    if ("正常".equals(fpzt)) {
                        //按月汇总不含税销售额
                        if (StringUtil.isNotBlank(kprq) && kprq.length() >= 7) {
                            // The first seven characters, yyyy-MM, key the month; a month outside
                            // the seeded 24- or 3-month ranges adds to neither map.
                            String month = kprq.substring(0, 7);
                            if (monthSalesMap.containsKey(month)) {//最近24个月销售额
                                monthSalesMap.put(month, monthSalesMap.get(month).add(bhsje));
                            }
                            if (monthSalesMap3M.containsKey(month)) {//最近3个月销售额
                                monthSalesMap3M.put(month, monthSalesMap3M.get(month).add(bhsje));
                            }
                        }

                        //---近12个月整数票张数占比/近12个月整数票金额占比---
                        if (kprq.compareTo(dateStr_12M) >= 0 && kprq.compareTo(endDate) < 0) {
                            salesAmt_12M_NO_TAX = salesAmt_12M_NO_TAX.add(bhsje);//最近12个月不含税发票总金额
                            totalInvoiceCount_12M++;//最近12个月开票张数
                            // An invoice is "integer" when its tax-exclusive amount has no
                            // fractional part: 1200.00 qualifies, 1200.50 does not. compareTo
                            // ignores scale, so a remainder of 0.00 matches ZERO.
                            if (bhsje.remainder(BigDecimal.ONE).compareTo(BigDecimal.ZERO) == 0) {
                                integerInvoiceCount_12M++;//最近12个月整数票张数
                                integerInvoiceAmt_12M = integerInvoiceAmt_12M.add(bhsje);//最近12个月整数票金额
                            }
                        }
                        //---上一年度开票金额---
                        if (kprq.compareTo(lastYearStart) >= 0 && kprq.compareTo(lastYearEnd) <= 0) {
                            lastYearSalesAmt = lastYearSalesAmt.add(bhsje);//上一年度正常开票不含税金额
                        }
                    }
                    // Scrapped invoices are counted in the 12-month window only, both with and
                    // without tax, as numerators of the scrap ratios.
                    if ("作废".equals(fpzt)) {
                        //---近12个月作废发票比例---
                        if (kprq.compareTo(dateStr_12M) >= 0 && kprq.compareTo(endDate) < 0) {
                            salesScrapAmt_12M = salesScrapAmt_12M.add(je);//最近12个月含税作废发票总额
                            salesScrapAmt_12M_NOTAX = salesScrapAmt_12M_NOTAX.add(bhsje);//最近12个月不含税作废发票总额
                        }
                    }
                    // Every window below takes normal and red-flushed invoices but skips scrapped
                    // ones. Red amounts are added as given, so their sign carries into the sums.
                    if (!"作废".equals(fpzt)) {
                        //---最近发票开票日期
                        if (StringUtil.isEmpty(lastDate)) {
                            lastDate = kprq;
                        } else {
                            if (kprq.compareTo(lastDate) > 0) {
                                lastDate = kprq;
                            }
                        }
                        // Month 1 is [dateStr_1M, endDate). The same amount goes into the growth
                        // figure and the chain base, so both hold one value.
                        if (kprq.compareTo(dateStr_1M) >= 0 && kprq.compareTo(endDate) < 0) {
                            growthScale_1M = growthScale_1M.add(je);//最近第1个月销售金额包括价税合计
                            baseAmt_1M = baseAmt_1M.add(je);//销项金额包括价税合计
                        }
                        //---近2个月进项票与销项票比值 ---
                        if (kprq.compareTo(dateStr_2M) >= 0 && kprq.compareTo(endDate) < 0) {
                            salesAmt_2M = salesAmt_2M.add(je);//最近2个月销售金额包括价税合计
                            baseAmt_2M = baseAmt_2M.add(je);//销项金额包括价税合计
                        }
                        // Month 2 alone is [dateStr_2M, dateStr_1M); it is the comparison base for
                        // the 1-month chain ratio and the current side of the 2nd-month
                        // year-on-year rate.
                        if (kprq.compareTo(dateStr_2M) >= 0 && kprq.compareTo(dateStr_1M) < 0) {
                            chainAmt_1M_2M = chainAmt_1M_2M.add(je);//第2个月销项金额包括价税合计
                            growthScale_2M = growthScale_2M.add(je);//最近第2个月销售金额包括价税合计
                        }
                        //---近3个月互开票金额比例 ---
                        //---近3个月红冲发票比例 ---
                        //---近3个月CR3比例---
                        //---近3个月HHI集中度---
                        if (kprq.compareTo(dateStr_3M) >= 0 && kprq.compareTo(endDate) < 0) {
                            // baseAmt_3M covers every non-scrapped invoice in months 1 to 3, with
                            // or without a buyer id. The red and normal parts split out here feed
                            // the 3-month red ratio.
                            baseAmt_3M = baseAmt_3M.add(je);//最近3个月销项金额包括价税合计
                            if ("红冲".equals(fpzt)) {
                                salesRedAmt_3M = salesRedAmt_3M.add(je);//近3个月红冲金额包括价税合计
                            }
                            if ("正常".equals(fpzt)) {
                                salesBuleAmt_3M = salesBuleAmt_3M.add(je);//近3个月正常发票金额包括价税合计
                            }
                            if (StringUtil.isNotBlank(gfsbh)) {
                                // salesAmt_3M counts only invoices that have a buyer id, exactly
                                // as buyMap_3M does, so it equals the sum of that map's values.
                                // CR3 and HHI therefore divide by the same total as their shares.
                                salesAmt_3M = salesAmt_3M.add(je);//最近3个月开票总额含税

                                if (buyMap_3M.containsKey(gfsbh)) {
                                    BigDecimal tmp = buyMap_3M.get(gfsbh);
                                    buyMap_3M.put(gfsbh, tmp.add(je));
                                } else {
                                    buyMap_3M.put(gfsbh, je);
                                }

                                // The buyer map includes red invoices, but the customer list takes
                                // buyers from normal invoices only.
                                if ("正常".equals(fpzt)) {
                                    if (!list_3M.contains(gfsbh)) {
                                        list_3M.add(gfsbh);
                                    }
                                }
                            }

                        }
                        if (kprq.compareTo(dateStr_3M) >= 0 && kprq.compareTo(dateStr_2M) < 0) {
                            // Month 3 alone, the current side of the 3rd-month year-on-year rate.
                            growthScale_3M = growthScale_3M.add(je);//第3个月销售总额
                        }
                        if (kprq.compareTo(dateStr_4M) >= 0 && kprq.compareTo(dateStr_2M) < 0) {
                            // Months 3 and 4, the base for the 2-month chain ratio against months
                            // 1 and 2.
                            chainAmt_2M_4M = chainAmt_2M_4M.add(je);//第3-4个月销项金额包括价税合计
                        }

                        //---近3个月客户留存率 ---
                        if (kprq.compareTo(dateStr_6M) >= 0 && kprq.compareTo(dateStr_3M) < 0) {
                            // Months 4 to 6, [dateStr_6M, dateStr_3M). This is both the chain base
                            // for the 3-month ratio and the earlier customer set for 3-month
                            // retention.
                            chainAmt_3M_6M = chainAmt_3M_6M.add(je);//第4-6个月销项金额包括价税合计
                            if (StringUtil.isNotBlank(gfsbh) && "正常".equals(fpzt)) {//有购方 并且是正常发票
                                //第4至第6个月内正常发票的购方客户集合
                                if (!list_3M_6M.contains(gfsbh)) {
                                    list_3M_6M.add(gfsbh);
                                }
                            }
                        }

                        //---近6个月前5大客户交易额环比增幅 ---
                        //---近6个月客户留存率 ---
                        //---近6个月下游客户数量 ---
                        if (kprq.compareTo(dateStr_6M) >= 0 && kprq.compareTo(endDate) < 0) {
                            // Months 1 to 6: the 6-month total, the 6-month chain base, the
                            // per-month figures for the variation coefficient and the per-buyer
                            // totals for the top-five growth figure.
                            salesAmt_6M = salesAmt_6M.add(je);//最近6个月开票总额含税

                            baseAmt_6M = baseAmt_6M.add(je);//半年销项金额包括价税合计
                            // The month key is read here even when the buyer id is blank, so
                            // monthAmt_6M holds all non-scrapped sales, not just buyer-linked
                            // ones.
                            if (kprq.length() >= 7) {
                                String month = kprq.substring(0, 7);
                                if (monthAmt_6M.containsKey(month)) {//最近6个月销售额
                                    BigDecimal tmpAmt = monthAmt_6M.get(month);
                                    monthAmt_6M.put(month, tmpAmt.add(je));
                                }
                            }
                            if (StringUtil.isNotBlank(gfsbh)) {
                                // amplifyRatioMap totals each buyer's months 1 to 6, red invoices
                                // included; its top five are later compared with their own months
                                // 7 to 12.
                                if (amplifyRatioMap.containsKey(gfsbh)) {
                                    BigDecimal tmp = amplifyRatioMap.get(gfsbh);
                                    amplifyRatioMap.put(gfsbh, tmp.add(je));
                                } else {
                                    amplifyRatioMap.put(gfsbh, je);
                                }

                                if ("正常".equals(fpzt)) {
                                    if (!list_6M.contains(gfsbh)) {
                                        list_6M.add(gfsbh);
                                    }
                                }
                            }
                        }

                        if (kprq.compareTo(dateStr_8M) >= 0 && kprq.compareTo(dateStr_2M) < 0) {
                            // Months 3 to 8 span six months, which is why this total is later
                            // divided by 6 for a monthly average.
                            salesAmt_8M = salesAmt_8M.add(je);//第3-8个月销售金额包括价税合计
                        }
                        //---近12个月红冲发票比例/近12个月不含税红冲发票比例---
                        //---近12个月CR3比例 ---
                        //---近12个月HHI集中度 ---
                        if (kprq.compareTo(dateStr_12M) >= 0 && kprq.compareTo(endDate) < 0) {
                            // 12-month window [dateStr_12M, endDate): red and normal splits for
                            // the red-flush ratios, and buyer-linked totals for CR3, HHI, tax
                            // exemption and mutual invoicing.
                            if ("红冲".equals(fpzt)) {
                                salesRedAmt_12M = salesRedAmt_12M.add(je);//最近12个月红冲含税金额
                                salesRedAmt_12M_NOTAX = salesRedAmt_12M_NOTAX.add(bhsje);//最近12个月红冲不含税金额
                            }
                            if ("正常".equals(fpzt)) {
                                salesBuleAmt_12M = salesBuleAmt_12M.add(je);//最近12个月正常含税金额
                                salesBuleAmt_12M_NOTAX = salesBuleAmt_12M_NOTAX.add(bhsje);//最近12个月正常不含税金额
                            }
                            if (StringUtil.isNotBlank(gfsbh)) {
                                // Zero tax means se is exactly zero, which includes rows whose se
                                // field is blank.
                                if (se.compareTo(BigDecimal.ZERO) == 0) {
                                    salesAmtForSeZero_12M = salesAmtForSeZero_12M.add(je);//免税开票最近12个月发票金额
                                }
                                // Like salesAmt_3M, this counts buyer-linked invoices only, so it
                                // equals the sum of buyMap_12M and is the denominator of the
                                // 12-month CR3 and HHI.
                                salesAmt_12M = salesAmt_12M.add(je);//最近12个月开票总额含税

                                if (buyMap_12M.containsKey(gfsbh)) {
                                    BigDecimal tmp = buyMap_12M.get(gfsbh);
                                    buyMap_12M.put(gfsbh, tmp.add(je));
                                } else {
                                    buyMap_12M.put(gfsbh, je);
                                }

                                if (buyMap_12M_NO_TAX.containsKey(gfsbh)) {
                                    BigDecimal tmp = buyMap_12M_NO_TAX.get(gfsbh);
                                    buyMap_12M_NO_TAX.put(gfsbh, tmp.add(bhsje));
                                } else {
                                    buyMap_12M_NO_TAX.put(gfsbh, bhsje);
                                }

                                if ("正常".equals(fpzt)) {
                                    if (!list_12M.contains(gfsbh)) {
                                        list_12M.add(gfsbh);
                                    }
                                }
                            }
                            // A month counts as an invoicing month once any non-scrapped invoice
                            // falls in it, whether or not it has a buyer id.
                            if (kprq.length() >= 7) {
                                String month = kprq.substring(0, 7);
                                if (!monthList_12M.contains(month)) {//最近12个月开票月份
                                    monthList_12M.add(month);
                                }
                            }

                        }
                        //---近7~12个月前5大客户资金留存率 ---
                        if (kprq.compareTo(dateStr_12M) >= 0 && kprq.compareTo(dateStr_6M) < 0) {
                            // Months 7 to 12, [dateStr_12M, dateStr_6M): the chain base for the
                            // 6-month ratio, plus buyer totals and the buyer list for retention.
                            chainAmt_6M_12M = chainAmt_6M_12M.add(je);//第7-12个月销项金额包括价税合计
                            if (StringUtil.isNotBlank(gfsbh)) {
                                if (moneyRemainMap.containsKey(gfsbh)) {
                                    BigDecimal tmp = moneyRemainMap.get(gfsbh);
                                    moneyRemainMap.put(gfsbh, tmp.add(je));
                                } else {
                                    moneyRemainMap.put(gfsbh, je);
                                }

                                if ("正常".equals(fpzt)) {
                                    if (!list_6M_12M.contains(gfsbh)) {
                                        list_6M_12M.add(gfsbh);
                                    }
                                }
                            }
                        }

                        if (kprq.compareTo(dateStr_13M) >= 0 && kprq.compareTo(dateStr_12M) < 0) {
                            // Months 13, 14 and 15 are the single months one year before months 1,
                            // 2 and 3. They are the bases of the three single-month year-on-year
                            // rates.
                            growthScale_13M = growthScale_13M.add(je);//第13个月销售总额
                        }
                        if (kprq.compareTo(dateStr_14M) >= 0 && kprq.compareTo(dateStr_13M) < 0) {
                            growthScale_14M = growthScale_14M.add(je);//第14个月销售总额
                        }
                        if (kprq.compareTo(dateStr_14M) >= 0 && kprq.compareTo(dateStr_2M) < 0) {
                            // Months 3 to 14 span twelve months and pair with incomeAmt_14M for
                            // the longer purchase-to-sales ratio.
                            salesAmt_14M = salesAmt_14M.add(je);//第3-14个月销售金额包括价税合计
                        }
                        if (kprq.compareTo(dateStr_15M) >= 0 && kprq.compareTo(dateStr_14M) < 0) {
                            growthScale_15M = growthScale_15M.add(je);//第15个月销售总额
                        }
                        //---近3个月销项金额同比增长率 ---
                        if (kprq.compareTo(dateStr_15M) >= 0 && kprq.compareTo(dateStr_12M) < 0) {
                            // Months 13 to 15 are the same three months a year earlier, the base
                            // of the 3-month year-on-year rate.
                            comparedAmt_12M_15M = comparedAmt_12M_15M.add(je);//第13-15个月销项金额
                        }
                        //---近7-18个月开票金额变异系数 ---
                        if (kprq.compareTo(dateStr_18M) >= 0 && kprq.compareTo(dateStr_6M) < 0) {
                            // Only months already seeded in monthAmt_12M (months 7 to 18) receive
                            // amounts.
                            if (kprq.length() >= 7) {
                                String month = kprq.substring(0, 7);
                                if (monthAmt_12M.containsKey(month)) {//第7-18个月销售额
                                    BigDecimal tmpAmt = monthAmt_12M.get(month);
                                    monthAmt_12M.put(month, tmpAmt.add(je));
                                }
                            }
                        }
                        //---近6个月销项金额同比增长率 ---
                        if (kprq.compareTo(dateStr_18M) >= 0 && kprq.compareTo(dateStr_12M) < 0) {
                            // Months 13 to 18 give the base for the 6-month year-on-year rate and
                            // the year-earlier customer set for the customer-count change.
                            comparedAmt_12M_18M = comparedAmt_12M_18M.add(je);//第13-18个月销项金额
                            if (StringUtil.isNotBlank(gfsbh) && "正常".equals(fpzt)) {//有购方 并且是正常发票
                                //第13至第18个月内正常发票的购方客户集合
                                if (!list_12M_18M.contains(gfsbh)) {
                                    list_12M_18M.add(gfsbh);
                                }
                            }
                        }

                        //---13-24个月销项发票总额 ---
                        if (kprq.compareTo(dateStr_24M) >= 0 && kprq.compareTo(dateStr_12M) < 0) {
                            // Months 13 to 24 are counted only for invoices with a buyer id,
                            // matching how salesAmt_12M is counted for the 12 recent months.
                            if (StringUtil.isNotBlank(gfsbh)) {
                                salesAmt_12M_24M = salesAmt_12M_24M.add(je);//13-24个月开票总额含税
                            }
                        }
                    }
                }
            }
        }

        // Second pass, over the purchase invoices: the same parsing rules, with the seller tax id
        // in place of the buyer's.
        if (respYCKJ202 != null && respYCKJ202.size() > 0) {
            for (int i = 0; i < respYCKJ202.size(); i++) {
                final JSONObject content = respYCKJ202.getJSONObject(i);
                if (content == null || content.isEmpty()) {
                    continue;
                }
                String kprq = content.getString("kprq");//开票日期
                String fpzt = content.getString("fpzt");//发票状态:正常\红冲\作废
                String xfsbh = content.getString("xfsbh");//销方税号
                BigDecimal bhsje = BigDecimal.ZERO;//不含税金额
                if (StringUtil.isNotBlank(content.getString("bhsje"))) {
                    bhsje = new BigDecimal(content.getString("bhsje"));
                }
                BigDecimal se = BigDecimal.ZERO;//税额
                if (StringUtil.isNotBlank(content.getString("se"))) {
                    se = new BigDecimal(content.getString("se"));
                }
                BigDecimal je = bhsje.add(se);//总金额
                // Scrapped purchase invoices and rows without a date are dropped before any window
                // is tested.
                if (StringUtil.isNotBlank(kprq) && !"作废".equals(fpzt)) {
                    if (StringUtil.isEmpty(jXLastDate)) {
                        jXLastDate = kprq;
                    } else {
                        if (kprq.compareTo(jXLastDate) > 0) {
                            jXLastDate = kprq;
                        }
                    }
                    //---近2个月进项票与销项票比值 ---
                    if (kprq.compareTo(dateStr_2M) >= 0 && kprq.compareTo(endDate) < 0) {
                        // The same 2-month window as salesAmt_2M, so the two form the short
                        // purchase-to-sales ratio.
                        incomeAmt_2M = incomeAmt_2M.add(je);//进项含税发票总金额
                    }
                    //---近3-14个月进项票与销项票比值 ---
                    if (kprq.compareTo(dateStr_14M) >= 0 && kprq.compareTo(dateStr_2M) < 0) {
                        // Months 3 to 14, paired with salesAmt_14M.
                        incomeAmt_14M = incomeAmt_14M.add(je);//进项含税发票总金额
                    }
                    //---进项票近3个月环比增长率 ---
                    if (kprq.compareTo(dateStr_3M) >= 0 && kprq.compareTo(endDate) < 0) {
                        // Months 1 to 3 of purchases: the base of the purchase chain and
                        // year-on-year rates, and per-seller totals for the 3-month
                        // mutual-invoicing ratio.
                        jXBaseAmt_3M = jXBaseAmt_3M.add(je);//最近3个月进项金额环比增长基础金额
                        if (StringUtil.isNotBlank(xfsbh)) {
                            if (sellMap_3M.containsKey(xfsbh)) {
                                BigDecimal tmp = sellMap_3M.get(xfsbh);
                                sellMap_3M.put(xfsbh, tmp.add(je));
                            } else {
                                sellMap_3M.put(xfsbh, je);
                            }
                        }
                    }
                    // Per-seller tax-exclusive totals over 12 months, matched against
                    // buyMap_12M_NO_TAX in the 12-month mutual ratio.
                    if (kprq.compareTo(dateStr_12M) >= 0 && kprq.compareTo(endDate) < 0) {
                        if (StringUtil.isNotBlank(xfsbh)) {
                            if (sellMap_12M_NO_TAX.containsKey(xfsbh)) {
                                BigDecimal tmp = sellMap_12M_NO_TAX.get(xfsbh);
                                sellMap_12M_NO_TAX.put(xfsbh, tmp.add(bhsje));
                            } else {
                                sellMap_12M_NO_TAX.put(xfsbh, bhsje);
                            }
                        }
                    }
                    if (kprq.compareTo(dateStr_6M) >= 0 && kprq.compareTo(dateStr_3M) < 0) {
                        // Months 4 to 6 of purchases, the base of the purchase 3-month chain rate.
                        jXChainAmt_3M_6M = jXChainAmt_3M_6M.add(je);//第4-6个月进项金额包括价税合计
                    }
                    //---进项票近3个月同比增长率 ---
                    if (kprq.compareTo(dateStr_15M) >= 0 && kprq.compareTo(dateStr_12M) < 0) {
                        // Months 13 to 15 of purchases, the base of the purchase 3-month
                        // year-on-year rate.
                        jXComparedAmt_12M_15M = jXComparedAmt_12M_15M.add(je);//第13-15个月进项金额
                    }
                }

            }
        }
        // The same financing months are tested once against sales and once against purchases; each
        // call reads its array again.
        String outAmplifyScale = getFinancingNum(financingList, respYCKJ206);
        String inAmplifyScale = getFinancingNum(financingList, respYCKJ202);
        //---近2个月销项月均收入与过去3-8个月销项月均收入的比值 ---
        BigDecimal salesAmt_2M_agv = salesAmt_2M.divide(new BigDecimal(2), 4, RoundingMode.HALF_UP);
        // Both averages are per month: two months for the recent window and six for months 3 to 8.
        // Example: 200000 over 2 months gives 100000.0000 and 300000 over 6 gives 50000.0000, so
        // the ratio is 2.0000.
        BigDecimal salesAmt_8M_agv = salesAmt_8M.divide(new BigDecimal(6), 4, RoundingMode.HALF_UP);
        BigDecimal salesInComeScale = getScale(salesAmt_2M_agv, salesAmt_8M_agv);
        //---近3个月互开票金额比例 ---
        BigDecimal mutualInvoiceScale = getMutualInvoiceScale(buyMap_3M, sellMap_3M);
        //---近12个月不含税互开票金额比例 ---
        BigDecimal mutualInvoiceScaleM12NoTax = getMutualInvoiceScale(buyMap_12M_NO_TAX, sellMap_12M_NO_TAX);
        //---近3个月红冲发票比例 ---
        BigDecimal salesRedScale_3M = getScale(BigDecimal.valueOf(Math.abs(salesRedAmt_3M.doubleValue())),
                BigDecimal.valueOf(Math.abs(salesRedAmt_3M.add(salesBuleAmt_3M).doubleValue())));
        //---近6个月开票金额变异系数 ---
        String scatCoefficient_6M = getScatCoefficient(monthAmt_6M);
        //---近7-18个月开票金额变异系数 ---
        String scatCoefficient_12M = getScatCoefficient(monthAmt_12M);
        //---近12个月CR3比例---
        Map<String, BigDecimal> topList_12M = getTopList(buyMap_12M, "3");//前3大客户
        // Adds up the values kept by getTopList for the three largest buyers.
        BigDecimal amtTotal_12M = getAmtTotal(topList_12M);//最近12个月开票金额前3大客户总额
        // Example: buyers with 50, 30, 10 and 10 give a total of 100 and a top three of 90, so CR3
        // is 0.9000.
        BigDecimal cr3Scale_12M = getScale(amtTotal_12M, salesAmt_12M);
        //---近3个月CR3比例---
        Map<String, BigDecimal> topList_3M = getTopList(buyMap_3M, "3");//前3大客户
        BigDecimal amtTotal_3M = getAmtTotal(topList_3M);//最近三个月开票金额前3大客户总额
        // The 3-month CR3 works the same way over buyMap_3M and salesAmt_3M.
        BigDecimal cr3Scale_3M = getScale(amtTotal_3M, salesAmt_3M);
        //---近12个月HHI集中度---
        BigDecimal hhi_12M = getHHI(buyMap_12M, salesAmt_12M);
        //---近3个月HHI集中度---
        BigDecimal hhi_3M = getHHI(buyMap_3M, salesAmt_3M);
        //---7~12个月前五大客户集合
        Map<String, BigDecimal> moneyRemainTop5 = getTopList(moneyRemainMap, "5");//前5大客户
        //---7~12个月前五大客户近6个月开票金额---
        BigDecimal moneyRemain = getTopResult(moneyRemainTop5, respYCKJ206, dateStr_6M, endDate);
        //---7~12个月前五大客户7~12个月开票金额---
        BigDecimal moneyRemainTop5Total = getAmtTotal(moneyRemainTop5);
        //---近7~12个月前5大客户资金留存率---
        BigDecimal moneyRemainScale = getScale(moneyRemain, moneyRemainTop5Total);
        //---近6个月前5大客户集合---
        Map<String, BigDecimal> amplifyRatioMapTop5 = getTopList(amplifyRatioMap, "5");//前5大客户
        //---近6个月前五大客户7~12个月开票金额---
        BigDecimal amplifyRatio = getTopResult(amplifyRatioMapTop5, respYCKJ206, dateStr_12M, dateStr_6M);
        //---近6个月前五大客户近6个月开票金额---
        BigDecimal amplifyRatioTop5Total = getAmtTotal(amplifyRatioMapTop5);
        //---近6个月前5大客户交易额环比增幅---
        BigDecimal amplifyRatioScale = getScale(amplifyRatioTop5Total.subtract(amplifyRatio), amplifyRatio);
        //---近3个月客户留存率--
        List<String> repeatList_3M = getRepeatList(list_3M, list_3M_6M);//最近3个月购方和4至6个月购方的重复客户集合
        // Retention is the share of months 4 to 6 customers who bought again in months 1 to 3.
        // Example: {A,B,C,D} earlier and {A,C,E} now give 2 repeats out of 4, or 0.5000. With no
        // earlier customers the result is 0.
        BigDecimal custRemainScale_3M = getScale(new BigDecimal(repeatList_3M.size()), new BigDecimal(list_3M_6M.size()));
        //---近6个月客户留存率--
        List<String> repeatList_6M = getRepeatList(list_6M, list_6M_12M);//最近6个月购方和7至12个月购方的重复客户集合
        // The 6-month retention uses months 7 to 12 as the earlier set and months 1 to 6 as the
        // later one.
        BigDecimal custRemainScale_6M = getScale(new BigDecimal(repeatList_6M.size()), new BigDecimal(list_6M_12M.size()));
        //---近6个月下游客户数量同比--
        // The customer count change compares months 1 to 6 with months 13 to 18: (now − then) /
        // then. Example: 12 now against 10 then gives 0.2000.
        BigDecimal custNumScale_6M = getScale(new BigDecimal(list_6M.size()).subtract(new BigDecimal(list_12M_18M.size())), new BigDecimal(list_12M_18M.size()));
        //---近12个月红票金额占比超20%的月份数
        String monthForRedRatio_12M = getMonthForRedRatio(respYCKJ206, dateStr_12M, endDate, currDate);
        //---近第一个月同比增长率  ---
        BigDecimal growthResult_1M = getScale(growthScale_1M.subtract(growthScale_13M), BigDecimal.valueOf(Math.abs(growthScale_13M.doubleValue())));
        //---近第二个月同比增长率  ---
        BigDecimal growthResult_2M = getScale(growthScale_2M.subtract(growthScale_14M), BigDecimal.valueOf(Math.abs(growthScale_14M.doubleValue())));
        //---近第三个月同比增长率  ---
        BigDecimal growthResult_3M = getScale(growthScale_3M.subtract(growthScale_15M), BigDecimal.valueOf(Math.abs(growthScale_15M.doubleValue())));
        //---近3个月单月同比增幅同向变动的幅度合计 ---
        String growthScaleSum = getGrowthScaleSum(growthResult_1M, growthResult_2M, growthResult_3M);
        //---近3个月销项金额环比增长率 ---
        BigDecimal chainRatio_3M = getScale(baseAmt_3M.subtract(chainAmt_3M_6M), BigDecimal.valueOf(Math.abs(chainAmt_3M_6M.doubleValue())));
        //---近3个月销项金额同比增长率 ---
        BigDecimal comparedRatio_3M = getScale(baseAmt_3M.subtract(comparedAmt_12M_15M), BigDecimal.valueOf(Math.abs(comparedAmt_12M_15M.doubleValue())));
        //---距今未开票天数 ---
        String dateBetween = getDateBetween(lastDate, bizDate);

        //---近1个月销项金额环比增长率 ---
        BigDecimal chainRatio_1M = getScale(baseAmt_1M.subtract(chainAmt_1M_2M), BigDecimal.valueOf(Math.abs(chainAmt_1M_2M.doubleValue())));
        //---近2个月销项金额环比增长率 ---
        BigDecimal chainRatio_2M = getScale(baseAmt_2M.subtract(chainAmt_2M_4M), BigDecimal.valueOf(Math.abs(chainAmt_2M_4M.doubleValue())));
        //---近6个月销项金额环比增长率 ---
        BigDecimal chainRatio_6M = getScale(baseAmt_6M.subtract(chainAmt_6M_12M), BigDecimal.valueOf(Math.abs(chainAmt_6M_12M.doubleValue())));
        //---近6个月销项金额同比增长率 ---
        BigDecimal comparedRatio_6M = getScale(baseAmt_6M.subtract(comparedAmt_12M_18M), BigDecimal.valueOf(Math.abs(comparedAmt_12M_18M.doubleValue())));

        //---最近12个月作废发票占比
        BigDecimal salesScrapScale_12M = getScale(BigDecimal.valueOf(Math.abs(salesScrapAmt_12M.doubleValue())),
                BigDecimal.valueOf(Math.abs(salesScrapAmt_12M.add(salesBuleAmt_12M).doubleValue())));
        //---最近12个月不含税作废发票占比
        BigDecimal salesScrapScale_12M_NOTAX = getScale(BigDecimal.valueOf(Math.abs(salesScrapAmt_12M_NOTAX.doubleValue())),
                BigDecimal.valueOf(Math.abs(salesScrapAmt_12M_NOTAX.add(salesBuleAmt_12M_NOTAX).doubleValue())));
        //---最近12个月不含税红冲发票占比
        BigDecimal salesRedScale_12M_NOTAX = getScale(BigDecimal.valueOf(Math.abs(salesRedAmt_12M_NOTAX.doubleValue())),
                BigDecimal.valueOf(Math.abs(salesRedAmt_12M_NOTAX.add(salesBuleAmt_12M_NOTAX).doubleValue())));
        //---最近12个月红冲发票占比
        BigDecimal salesRedScale_12M = getScale(BigDecimal.valueOf(Math.abs(salesRedAmt_12M.doubleValue())),
                BigDecimal.valueOf(Math.abs(salesRedAmt_12M.add(salesBuleAmt_12M).doubleValue())));
        //---企业近12个月免税开票额占比
        BigDecimal taxExemptionScale_12M = getScale(BigDecimal.valueOf(Math.abs(salesAmtForSeZero_12M.doubleValue())),
                BigDecimal.valueOf(Math.abs(salesAmt_12M.doubleValue())));
        //---进项发票近3个月环比增长率 ---
        BigDecimal jXChainRatio_3M = getScale(jXBaseAmt_3M.subtract(jXChainAmt_3M_6M), BigDecimal.valueOf(Math.abs(jXChainAmt_3M_6M.doubleValue())));
        //---进项发票近3个月同比增长率 ---
        BigDecimal jXComparedRatio_3M = getScale(jXBaseAmt_3M.subtract(jXComparedAmt_12M_15M), BigDecimal.valueOf(Math.abs(jXComparedAmt_12M_15M.doubleValue())));
        //---距今无进项天数 ---
        String jXDateBetween = getDateBetween(jXLastDate, bizDate);

        // The amounts are copied in last24Months order, oldest first, so the run count below
        // follows calendar order.
        List<BigDecimal> monthAmounts = new ArrayList<>();
        for (String month : last24Months) {
            monthAmounts.add(monthSalesMap.get(month));
        }
        // 计算最长连续断票月份
        int maxBreakMonths = 0;
        int currentBreak = 0;
        // Counts the longest run of consecutive months whose normal tax-exclusive sales are
        // exactly zero. Example: zero, zero, sales, zero, zero, zero, sales gives 3. A month where
        // the amounts cancel to zero also counts as a break.
        for (BigDecimal amount : monthAmounts) {
            if (amount.compareTo(BigDecimal.ZERO) == 0) {
                currentBreak++;
                if (currentBreak > maxBreakMonths) {
                    maxBreakMonths = currentBreak;
                }
            } else {
                currentBreak = 0;
            }
        }

        // This counts zero months among the three in last3Months.
        int breakMonthCount = 0;
        for (String month : last3Months) {
            // monthSalesMap3M is seeded with exactly these three months, so get never returns null
            // here.
            if (monthSalesMap3M.get(month).compareTo(BigDecimal.ZERO) == 0) {
                breakMonthCount++;
            }
        }
        // The ratio is divided to six places and then rounded to four. Example: 7 integer invoices
        // out of 9 gives 0.777778 and then 0.7778. With no invoices it stays at ZERO.
        if (totalInvoiceCount_12M > 0) {
            integerCountRatio = new BigDecimal(integerInvoiceCount_12M)
                    .divide(new BigDecimal(totalInvoiceCount_12M), 6, RoundingMode.HALF_UP)
                    .setScale(4, RoundingMode.HALF_UP);
        }
        // Integer amount over total tax-exclusive amount; when that total is zero the ratio stays
        // ZERO.
        if (salesAmt_12M_NO_TAX.compareTo(BigDecimal.ZERO) != 0) {
            integerAmtRatio = integerInvoiceAmt_12M.divide(salesAmt_12M_NO_TAX, 6, RoundingMode.HALF_UP).setScale(4, RoundingMode.HALF_UP);
        }
        // Values are all strings. getScale results print with four decimals, such as "0.2500".
        // Untouched ZERO defaults and getScale's zero-denominator result print as "0".
        list.add(getObject("WSPT_YCKJ206_INTEGER_COUNT_RATIO", "近12个月整数票张数占比", integerCountRatio.toString()));
        list.add(getObject("WSPT_YCKJ206_INTEGER_AMT_RATIO", "近12个月整数票金额占比", integerAmtRatio.toString()));
        list.add(getObject("WSPT_YCKJ206_INTEGER_AMT", "近12个月整数票金额", integerInvoiceAmt_12M.toString()));
        list.add(getObject("WSPT_YCKJ206_12M_SALES_AMT", "近12个月开票金额", salesAmt_12M_NO_TAX.toString()));
        list.add(getObject("WSPT_YCKJ206_LAST_YEAR_AMT", "上一年度开票金额", lastYearSalesAmt.toString()));
        list.add(getObject("WSPT_YCKJ206_3M_BREAK_MONTHS", "近3个月断票月份数", String.valueOf(breakMonthCount)));
        list.add(getObject("WSPT_YCKJ206_MAX_BREAK_MONTHS", "近24个月最长连续断票月份数", String.valueOf(maxBreakMonths)));
        list.add(getObject("WSPT_YCKJ206_12M_RED_SCALE_NOTAX", "近12个月不含税红冲发票比例", String.valueOf(salesRedScale_12M_NOTAX)));
        list.add(getObject("WSPT_YCKJ206_12M_MUTUAL_SCALE", "近12个月不含税互开票金额比例", String.valueOf(mutualInvoiceScaleM12NoTax)));
        list.add(getObject("WSPT_YCKJ206_12M_SCRAP_SCALE_NOTAX", "近12个月不含税作废发票比例", String.valueOf(salesScrapScale_12M_NOTAX)));
        // This ratio is computed inline instead of through getScale, so a zero sales total yields
        // the text "0.0000" rather than "0".
        list.add(getObject("WSPT_YCKJ206_2M_IN_OUT_SCALE", "近2个月进项票与销项票的比值", salesAmt_2M.compareTo(BigDecimal.ZERO) != 0 ? String.valueOf(incomeAmt_2M.divide(salesAmt_2M, 4, RoundingMode.HALF_UP)) : "0.0000"));
        list.add(getObject("WSPT_YCKJ206_14M_IN_OUT_SCALE", "近3-14个月进项票与销项票的比值", salesAmt_14M.compareTo(BigDecimal.ZERO) != 0 ? String.valueOf(incomeAmt_14M.divide(salesAmt_14M, 4, RoundingMode.HALF_UP)) : "0.0000"));
        list.add(getObject("WSPT_YCKJ206_2M_8M_INCOME_SCALE", "近2个月销项月均收入与过去3-8个月销项月均收入的比值", String.valueOf(salesInComeScale)));
        list.add(getObject("WSPT_YCKJ206_3M_MUTUAL_SCALE", "近3个月互开票金额比例", String.valueOf(mutualInvoiceScale)));
        list.add(getObject("WSPT_YCKJ206_3M_RED_SCALE", "近3个月红冲发票比例", String.valueOf(salesRedScale_3M)));
        list.add(getObject("WSPT_YCKJ206_6M_TAX_AMT", "近6个月销项发票总额", String.valueOf(salesAmt_6M)));
        // The coefficient helper returns "" for an empty map; both month maps here are seeded with
        // month keys before use.
        list.add(getObject("WSPT_YCKJ206_6M_SCAT_COEFFICIENT", "近6个月开票金额变异系数", scatCoefficient_6M));
        list.add(getObject("WSPT_YCKJ206_12M_SCAT_COEFFICIENT", "近7-18个月开票金额变异系数", scatCoefficient_12M));
        list.add(getObject("WSPT_YCKJ206_12M_CR3_SCALE", "近12个月CR3比例", String.valueOf(cr3Scale_12M)));
        list.add(getObject("WSPT_YCKJ206_3M_CR3_SCALE", "近3个月CR3比例", String.valueOf(cr3Scale_3M)));
        list.add(getObject("WSPT_YCKJ206_12M_HHI_SCALE", "近12个月HHI集中度", String.valueOf(hhi_12M)));
        list.add(getObject("WSPT_YCKJ206_3M_HHI_SCALE", "近3个月HHI集中度", String.valueOf(hhi_3M)));
        list.add(getObject("WSPT_YCKJ206_MONEY_REMAIN_SCALE", "近7~12个月前5大客户资金留存率", String.valueOf(moneyRemainScale)));
        list.add(getObject("WSPT_YCKJ206_MONEY_REMAIN_AMT_6M", "7~12个月前五大客户近6个月开票金额", String.valueOf(moneyRemain)));
        list.add(getObject("WSPT_YCKJ206_MONEY_REMAIN_AMT_7M_12M", "7~12个月前前五大客户7~12个月开票金额", String.valueOf(moneyRemainTop5Total)));
        list.add(getObject("WSPT_YCKJ206_AMPLIFY_RATIO_SCALE", "近6个月前5大客户交易额环比增幅", String.valueOf(amplifyRatioScale)));
        list.add(getObject("WSPT_YCKJ206_AMPLIFY_RATIO_AMT_6M", "近6个月前五大客户近6个月开票金额", String.valueOf(amplifyRatioTop5Total)));
        list.add(getObject("WSPT_YCKJ206_AMPLIFY_RATIO_AMT_7M_12M", "近6个月前五大客户7~12个月开票金额", String.valueOf(amplifyRatio)));
        list.add(getObject("WSPT_YCKJ206_CUST_REMAIN_SCALE_3M", "近3个月客户留存率", String.valueOf(custRemainScale_3M)));
        list.add(getObject("WSPT_YCKJ206_CUST_REMAIN_SCALE_6M", "近6个月客户留存率", String.valueOf(custRemainScale_6M)));
        // Customer counts are the sizes of the de-duplicated buyer lists built from normal
        // invoices.
        list.add(getObject("WSPT_YCKJ206_CUST_NUM_6M", "近6个月下游客户数量", String.valueOf(list_6M.size())));
        list.add(getObject("WSPT_YCKJ206_CUST_NUM_RATIO_6M", "近6个月下游客户数量同比", String.valueOf(custNumScale_6M)));
        list.add(getObject("WSPT_YCKJ206_MONTH_COUNT_12M", "近12个月开票月份数", String.valueOf(monthList_12M.size())));
        // The count is already a string, built by getMonthForRedRatio.
        list.add(getObject("WSPT_YCKJ206_MONTH_RED_RATIO_COUNT_12M", "近12个月红票金额占比超20%的月份数", monthForRedRatio_12M));
        // The sum may be "" when the three single-month rates do not all share a direction.
        list.add(getObject("WSPT_YCKJ206_GROWTH_SCALE_SUM_3M", "近3个月单月销项金额同比增幅同向变动的幅度合计", growthScaleSum));
        list.add(getObject("WSPT_YCKJ206_GROWTH_SCALE_1M", "近第1个月同比增长率", String.valueOf(growthResult_1M)));
        list.add(getObject("WSPT_YCKJ206_GROWTH_SCALE_2M", "近第2个月同比增长率", String.valueOf(growthResult_2M)));
        list.add(getObject("WSPT_YCKJ206_GROWTH_SCALE_3M", "近第3个月同比增长率", String.valueOf(growthResult_3M)));
        list.add(getObject("WSPT_YCKJ206_CHAIN_RATIO_3M", "近3个月销项金额环比增长率", String.valueOf(chainRatio_3M)));
        list.add(getObject("WSPT_YCKJ206_COMPARED_RATIO_3M", "近3个月销项金额同比增长率", String.valueOf(comparedRatio_3M)));
        // dateBetween is "-1" when there is no non-scrapped sales invoice with a date.
        list.add(getObject("WSPT_YCKJ206_DAY_NOT_INVOICE", "距今未开票天数", String.valueOf(dateBetween)));
        list.add(getObject("WSPT_YCKJ206_AMT_TOTAL_12M", "近12个月销项发票总额", String.valueOf(salesAmt_12M)));
        list.add(getObject("WSPT_YCKJ206_AMT_TOTAL_12M_24M", "近13-24个月销项发票总额", String.valueOf(salesAmt_12M_24M)));
        list.add(getObject("WSPT_YCKJ206_AMT_TOTAL_2M", "近2个月销售收入", String.valueOf(salesAmt_2M)));
        list.add(getObject("WSPT_YCKJ206_CHAIN_RATIO_1M", "近1个月销项金额环比增长率", String.valueOf(chainRatio_1M)));
        list.add(getObject("WSPT_YCKJ206_CHAIN_RATIO_2M", "近2个月销项金额环比增长率", String.valueOf(chainRatio_2M)));
        list.add(getObject("WSPT_YCKJ206_CHAIN_RATIO_6M", "近6个月销项金额环比增长率", String.valueOf(chainRatio_6M)));
        list.add(getObject("WSPT_YCKJ206_COMPARED_RATIO_6M", "近6个月销项金额同比增长率", String.valueOf(comparedRatio_6M)));
        list.add(getObject("WSPT_YCKJ206_12M_SCRAP_SCALE", "近12个月作废发票比例", String.valueOf(salesScrapScale_12M)));
        list.add(getObject("WSPT_YCKJ206_12M_RED_SCALE", "近12个月红冲发票比例", String.valueOf(salesRedScale_12M)));
        list.add(getObject("WSPT_YCKJ206_CUST_NUM_12M", "近12个月下游客户数量", String.valueOf(list_12M.size())));
        list.add(getObject("WSPT_YCKJ206_TAX_EXEMPTION_SCALE_12M", "企业近12个月免税开票额占比", String.valueOf(taxExemptionScale_12M)));
        list.add(getObject("WSPT_YCKJ202_CHAIN_RATIO_3M", "进项票近3个月环比增长率", String.valueOf(jXChainRatio_3M)));
        list.add(getObject("WSPT_YCKJ202_COMPARED_RATIO_3M", "进项票近3个月同比增长率", String.valueOf(jXComparedRatio_3M)));
        list.add(getObject("WSPT_YCKJ202_DAY_NOT_INVOICE", "距今无进项票天数", String.valueOf(jXDateBetween)));
        // Purchase and sales financing ratios come from separate getFinancingNum calls; each is
        // "0" when no financing months were given, or "-999999" when their processing threw.
        list.add(getObject("WSPT_YCKJ202_CHAIN_RATIO_FINANCING_3M", "征信融资后第3个月的近3月进项环比增幅为正的占比", inAmplifyScale));
        list.add(getObject("WSPT_YCKJ206_CHAIN_RATIO_FINANCING_3M", "征信融资后第3个月的近3月销项环比增幅为正的占比", outAmplifyScale));
        return list;
    }


    /**
     * 计算距今天数
     *
     * @param lastDate
     * @param bizDate
     * @return
     */
    private String getDateBetween(String lastDate, String bizDate) {
        // The reference date is biz_date itself, not the first of its month, and falls back to the
        // current time when biz_date is blank or "-999999".
        Date date = new Date();
        if (StringUtil.isNotBlank(bizDate) && !"-999999".equals(bizDate)) {
            date = DateUtil.parse(bizDate, "yyyy-MM-dd");
        }
        // -1 marks "no invoice found" and is returned as "-1" when lastDate is blank.
        int dayBetween = -1;//默认为-1
        if (StringUtil.isNotBlank(lastDate)) {
            // DateUtil.getDayBetween does the counting; lastDate is parsed with the yyyy-MM-dd
            // pattern.
            dayBetween = DateUtil.getDayBetween(DateUtil.parse(lastDate, "yyyy-MM-dd"), date);
        }
        return String.valueOf(dayBetween);
    }

    /**
     * 近3个月单月同比增幅同向变动的幅度合计
     * 三个月同比增幅均为正或均不为正时求和，否则返回空串
     *
     * @param growthResult_1M
     * @param growthResult_2M
     * @param growthResult_3M
     * @return
     */
    private String getGrowthScaleSum(BigDecimal growthResult_1M, BigDecimal growthResult_2M, BigDecimal growthResult_3M) {
        // Zero belongs to the non-positive group. Examples: 0.10, 0.20 and 0.05 give 0.35; -0.10,
        // 0 and -0.20 give -0.30; 0.10, -0.20 and 0.30 give "".
        String result = "";
        if ((growthResult_1M.compareTo(BigDecimal.ZERO) > 0 && growthResult_2M.compareTo(BigDecimal.ZERO) > 0 && growthResult_3M.compareTo(BigDecimal.ZERO) > 0) ||
                (growthResult_1M.compareTo(BigDecimal.ZERO) <= 0 && growthResult_2M.compareTo(BigDecimal.ZERO) <= 0 && growthResult_3M.compareTo(BigDecimal.ZERO) <= 0)) {
            result = String.valueOf(growthResult_1M.add(growthResult_2M).add(growthResult_3M));
        }
        return result;
    }

    /**
     * Months with a Red Ratio Exceeding 20% in the Last 12 Months
     *
     * @param respYCKJ206
     * @param beforeDate
     * @param afterDate
     * @return
     */
    private String getMonthForRedRatio(JSONArray respYCKJ206, String beforeDate, String afterDate, Date currDate) {
        // Counts the months among the 12 before currDate whose red-flush total is more than 20% of
        // that month's total. Both maps are seeded with the same 12 month keys that the
        // [beforeDate, afterDate) window covers when it is called with dateStr_12M and endDate.
        int count = 0;
        Map<String, BigDecimal> redMap = getMonthAmt_12M(currDate);//近12个月月份总额均为0的map
        Map<String, BigDecimal> normalMap = getMonthAmt_12M(currDate);
        if (respYCKJ206 != null && respYCKJ206.size() > 0) {
            for (int i = 0; i < respYCKJ206.size(); i++) {
                final JSONObject content = respYCKJ206.getJSONObject(i);
                if (content == null || content.isEmpty()) {
                    continue;
                }
                String kprq = content.getString("kprq");//开票日期
                String fpzt = content.getString("fpzt");//发票状态:正常\红冲\作废
                String gfsbh = content.getString("gfsbh");//购方税号
                BigDecimal bhsje = BigDecimal.ZERO;//不含税金额
                if (StringUtil.isNotBlank(content.getString("bhsje"))) {
                    bhsje = new BigDecimal(content.getString("bhsje"));
                }
                BigDecimal se = BigDecimal.ZERO;//税额
                if (StringUtil.isNotBlank(content.getString("se"))) {
                    se = new BigDecimal(content.getString("se"));
                }
                BigDecimal je = bhsje.add(se);//总金额
                // As in the main pass, scrapped invoices and rows without a date are left out;
                // invoices without a buyer id are skipped below.
                if (StringUtil.isNotBlank(kprq) && !"作废".equals(fpzt)) {
                    if (kprq.compareTo(beforeDate) >= 0 && kprq.compareTo(afterDate) < 0) {
                        if (StringUtil.isNotBlank(gfsbh)) {
                            if (kprq.length() >= 7) {
                                String month = kprq.substring(0, 7);
                                // The red map takes only red-flushed invoices.
                                if ("红冲".equals(fpzt) && redMap.containsKey(month)) {
                                    BigDecimal tmpAmt = redMap.get(month);
                                    redMap.put(month, tmpAmt.add(je));
                                }
                                // normalMap takes every non-scrapped invoice, red ones included,
                                // so it holds the month's total rather than just normal invoices.
                                if (normalMap.containsKey(month)) {
                                    BigDecimal tmpAmt = normalMap.get(month);
                                    normalMap.put(month, tmpAmt.add(je));
                                }
                            }
                        }
                    }
                }

            }
        }
        // Every seeded month is checked, including months with no invoices, whose zero red total
        // is not counted.
        for (String key : redMap.keySet()) {
            BigDecimal redAmt = redMap.get(key);
            BigDecimal normalAmt = normalMap.get(key);
            // A month with red amounts but a zero total, for example red and normal amounts that
            // cancel out, counts directly, since a ratio cannot be formed.
            if (redAmt.compareTo(BigDecimal.ZERO) != 0 && normalAmt.compareTo(BigDecimal.ZERO) == 0) {
                count++;
            } else {
                // Both sides are taken as absolute values, so negative red amounts still give a
                // positive share. Example: red -300 in a month totalling 1000 gives 0.3000, which
                // is above 0.2 and counts.
                BigDecimal scale = getScale(BigDecimal.valueOf(Math.abs(redAmt.doubleValue())),
                        BigDecimal.valueOf(Math.abs(normalAmt.doubleValue())));
                if (scale.compareTo(new BigDecimal("0.2")) > 0) {
                    count++;
                }
            }
        }
        return String.valueOf(count);
    }

    /**
     * 获取重复的集合
     *
     * @param beforeList
     * @param afterList
     * @return
     */
    private List<String> getRepeatList(List<String> beforeList, List<String> afterList) {
        // Returns the ids present in both lists, in beforeList order. Either list being empty
        // gives an empty result.
        List<String> list = Lists.newArrayList();
        if (CollectionUtil.isEmpty(beforeList) || CollectionUtil.isEmpty(afterList)) {
            return list;
        }
        for (String code : beforeList) {
            if (afterList.contains(code)) {
                list.add(code);
            }
        }
        return list;
    }

    /**
     * 统计前N大客户在指定期间内的开票金额
     *
     * @param mapTop
     * @param respYCKJ206
     * @param beforeDate
     * @param afterDate
     * @return
     */
    private BigDecimal getTopResult(Map<String, BigDecimal> mapTop, JSONArray respYCKJ206, String beforeDate, String afterDate) {
        // Sums tax-inclusive amounts of non-scrapped invoices dated in [beforeDate, afterDate)
        // whose buyer id is a key of mapTop. The map's values are ignored; only its keys select
        // the buyers. getFields calls it with the months 7 to 12 top five over months 1 to 6, and
        // with the months 1 to 6 top five over months 7 to 12.
        BigDecimal result = BigDecimal.ZERO;
        if (respYCKJ206 != null && respYCKJ206.size() > 0) {
            if (!mapTop.isEmpty()) {
                for (int i = 0; i < respYCKJ206.size(); i++) {
                    final JSONObject content = respYCKJ206.getJSONObject(i);
                    if (content == null || content.isEmpty()) {
                        continue;
                    }
                    String kprq = content.getString("kprq");//开票日期
                    String fpzt = content.getString("fpzt");//发票状态:正常\红冲\作废
                    String gfsbh = content.getString("gfsbh");//购方税号
                    BigDecimal bhsje = BigDecimal.ZERO;//不含税金额
                    if (StringUtil.isNotBlank(content.getString("bhsje"))) {
                        bhsje = new BigDecimal(content.getString("bhsje"));
                    }
                    BigDecimal se = BigDecimal.ZERO;//税额
                    if (StringUtil.isNotBlank(content.getString("se"))) {
                        se = new BigDecimal(content.getString("se"));
                    }
                    BigDecimal je = bhsje.add(se);//总金额
                    if (StringUtil.isNotBlank(kprq) && !"作废".equals(fpzt)) {
                        if (kprq.compareTo(beforeDate) >= 0 && kprq.compareTo(afterDate) < 0) {
                            if (StringUtil.isNotBlank(gfsbh) && mapTop.containsKey(gfsbh)) {
                                result = result.add(je);
                            }
                        }
                    }

                }
            }
        }
        return result;
    }

    /**
     * HHI
     *
     * @param map
     * @param totalAmt
     * @return
     */
    private BigDecimal getHHI(Map<String, BigDecimal> map, BigDecimal totalAmt) {
        // Adds the squared share of each party. Each share is rounded by getScale to four places
        // and squared as a double, and the running sum is rounded to four places after every step.
        // Example: shares 0.5, 0.3 and 0.2 give 0.25 + 0.09 + 0.04 = 0.3800. A zero total makes
        // every share 0, so the result is 0.
        BigDecimal result = BigDecimal.ZERO;
        if (!map.isEmpty()) {
            for (String key : map.keySet()) {
                BigDecimal tmp = map.get(key);
                BigDecimal scale = getScale(tmp, totalAmt);
                double pow = Math.pow(scale.doubleValue(), 2);
                result = result.add(BigDecimal.valueOf(pow)).setScale(4, RoundingMode.HALF_UP);
            }
        }
        return result;
    }

    /**
     * 客户金额合计
     *
     * @param map
     * @return
     */
    private BigDecimal getAmtTotal(Map<String, BigDecimal> map) {
        // Plain sum of the map's values; an empty map gives ZERO.
        BigDecimal result = BigDecimal.ZERO;
        if (!map.isEmpty()) {
            for (String key : map.keySet()) {
                result = result.add(map.get(key));
            }
        }
        return result;
    }

    /**
     * 取前N大客户
     *
     * @param valueMap
     * @param num
     * @return
     */
    private Map<String, BigDecimal> getTopList(Map<String, BigDecimal> valueMap, String num) {
        // num is parsed as an int, so text that is not a number throws. The entries are sorted by
        // amount, largest first, into a LinkedHashMap, and the first num of them are copied. Ties
        // keep the iteration order of the input HashMap. The returned HashMap does not keep rank
        // order; callers only sum its values or test its keys.
        Map<String, BigDecimal> topMap = new HashMap<>();
        int len = Integer.parseInt(num);
        if (!valueMap.isEmpty()) {
            Map<String, BigDecimal> entLinkMap = new LinkedHashMap<>();//保持插入顺序
            valueMap.entrySet().stream()
                    .sorted(Collections.reverseOrder(Map.Entry.comparingByValue()))
                    .forEach(entry -> {
                        entLinkMap.put(entry.getKey(), entry.getValue());
                    });
            if (!entLinkMap.isEmpty()) {
                int sort = 1;
                for (String creditCode : entLinkMap.keySet()) {
                    if (sort <= len) {
                        topMap.put(creditCode, entLinkMap.get(creditCode));
                        sort++;
                    }
                }
            }
        }
        return topMap;
    }

    /**
     * 获取变异系数
     *
     * @param map
     * @return
     */
    private String getScatCoefficient(Map<String, BigDecimal> map) {
        // Returns the sample standard deviation divided by the mean, with n - 1 in the variance.
        // Example: months 10, 10, 10, 10, 10 and 40 have mean 15; the squared deviations sum to
        // 750, 750 / 5 = 150, and sqrt(150) ≈ 12.2474, giving 0.8165. A zero mean gives 0 through
        // getScale.
        int size = map.size();
        BigDecimal len = BigDecimal.valueOf(size);
        BigDecimal totalVal = BigDecimal.ZERO;
        BigDecimal avgTotalVal = BigDecimal.ZERO;
        if (size > 0) {
            /** 求平均 */
            for (String key : map.keySet()) {
                BigDecimal value = map.get(key);
                totalVal = totalVal.add(value);
            }
            BigDecimal avg = totalVal.divide(len, 6, RoundingMode.HALF_UP);
            /** 求方差 */
            for (String key : map.keySet()) {
                BigDecimal value = map.get(key);
                BigDecimal pow = BigDecimal.valueOf(Math.pow(value.subtract(avg).doubleValue(), 2));
                avgTotalVal = avgTotalVal.add(pow);
            }
            double val = 0;
            // With a single value the variance is left at 0 instead of dividing by n - 1 = 0.
            if (size > 1) {
                val = avgTotalVal.divide(len.subtract(BigDecimal.ONE), 6, RoundingMode.HALF_UP).doubleValue();
            }
            BigDecimal std = BigDecimal.valueOf(Math.sqrt(val));
            BigDecimal result = getScale(std, avg);
            return String.valueOf(result);
        }
        return "";
    }

    /**
     * 获取近六个月的月份数据map
     *
     * @param currDate
     * @return
     */
    private Map<String, BigDecimal> getMonthAmt_6M(Date currDate) {
        // Keys are the six months before currDate in yyyy-MM form. The scale-4 zero seed lets a
        // month with no sales take part in the variation coefficient as 0.
        Map<String, BigDecimal> map = new HashMap<>();
        for (int i = 1; i <= 6; i++) {
            String tmp = DateUtil.formatDate(DateUtil.addMonth(currDate, -i), "yyyy-MM");
            map.put(tmp, new BigDecimal("0.0000"));
        }
        return map;
    }

    /**
     * 获取近12个月的月份数据map
     *
     * @param currDate
     * @return
     */
    private Map<String, BigDecimal> getMonthAmt_12M(Date currDate) {
        // Keys are the twelve months before the given date. getFields passes currDate minus 6
        // months to get months 7 to 18, and getMonthForRedRatio passes currDate to get months 1 to
        // 12.
        Map<String, BigDecimal> map = new HashMap<>();
        for (int i = 1; i <= 12; i++) {
            String tmp = DateUtil.formatDate(DateUtil.addMonth(currDate, -i), "yyyy-MM");
            map.put(tmp, new BigDecimal("0.0000"));
        }
        return map;
    }

    /**
     * 计算比例
     *
     * @param member      分子
     * @param denominator 分母
     * @return
     */
    private BigDecimal getScale(BigDecimal member, BigDecimal denominator) {
        // Divides to four decimals with half-up rounding; 1/3 gives 0.3333 and 2/3 gives 0.6667. A
        // zero denominator returns BigDecimal.ZERO rather than throwing, and that prints as "0".
        BigDecimal result = BigDecimal.ZERO;
        if (denominator.compareTo(BigDecimal.ZERO) != 0) {
            result = member.divide(denominator, 4, RoundingMode.HALF_UP);
        }
        return result;
    }

    /**
     * 获取互开票金额比例
     *
     * @param buyMap_3M
     * @param sellMap_3M
     * @return
     */
    private BigDecimal getMutualInvoiceScale(Map<String, BigDecimal> buyMap_3M, Map<String, BigDecimal> sellMap_3M) {
        // For each tax id found among both the buyers and the sellers, it takes the id's share of
        // all buyer-side amounts and of all seller-side amounts, each rounded to four places and
        // made absolute. It then adds sqrt(buyShare × sellShare), rounded to four places. Example:
        // buyers A 60 and B 40, sellers A 50 and C 50; only A is common, so the result is sqrt(0.6
        // × 0.5) ≈ 0.5477. Either map being empty gives 0.
        List<String> mutualList = Lists.newArrayList();
        BigDecimal result = BigDecimal.ZERO;
        if (!buyMap_3M.isEmpty() && !sellMap_3M.isEmpty()) {
            //购方金额之和
            BigDecimal AmtX = BigDecimal.ZERO;
            //销方金额之和
            BigDecimal AmtJ = BigDecimal.ZERO;
            for (String creditCode : buyMap_3M.keySet()) {
                AmtX = AmtX.add(buyMap_3M.get(creditCode));
                if (sellMap_3M.containsKey(creditCode)) {
                    mutualList.add(creditCode);
                }
            }
            for (String creditCode : sellMap_3M.keySet()) {
                AmtJ = AmtJ.add(sellMap_3M.get(creditCode));
            }
            if (CollectionUtil.isNotEmpty(mutualList)) {
                for (String creditCode : mutualList) {
                    BigDecimal buyAmt_i = buyMap_3M.get(creditCode);
                    BigDecimal sellAmt_i = sellMap_3M.get(creditCode);
                    double buyAmtScale = 0;
                    double sellAmtScale = 0;
                    if (AmtX.compareTo(BigDecimal.ZERO) != 0) {
                        BigDecimal tmp = buyAmt_i.divide(AmtX, 4, RoundingMode.HALF_UP);
                        buyAmtScale = Math.abs(tmp.doubleValue());
                    }
                    if (AmtJ.compareTo(BigDecimal.ZERO) != 0) {
                        BigDecimal tmp = sellAmt_i.divide(AmtJ, 4, RoundingMode.HALF_UP);
                        sellAmtScale = Math.abs(tmp.doubleValue());
                    }
                    double sqrt = Math.sqrt(buyAmtScale * sellAmtScale);
                    BigDecimal scale = BigDecimal.valueOf(sqrt).setScale(4, RoundingMode.HALF_UP);
                    result = result.add(scale);
                }
            }
        }
        return result;
    }

    /**
     * 获取业务日期所在月的1号
     *
     * @param bizDate
     * @return
     */
    private Date getCurrDate(String bizDate) {
        // A blank biz_date or the "-999999" sentinel falls back to the current time. Only the day
        // is reset to 1; the time of day is kept, and callers drop it when they format dates as
        // yyyy-MM-dd.
        Date date = new Date();
        if (StringUtil.isNotBlank(bizDate) && !"-999999".equals(bizDate)) {
            date = DateUtil.parse(bizDate, "yyyy-MM-dd");
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DATE, 1);
        return calendar.getTime();
    }

    /**
     * 获取发票信息
     *
     * @param respYCKJ206
     * @return
     */
    private JSONArray getOutPutInfo(String respYCKJ206) {
        // Returns the "content" array of the stored response. A blank or empty body gives an empty
        // array, but a body without a "content" key gives null, which getFields and the other
        // helpers check before looping. A body that is not valid JSON makes the parser throw, and
        // loadData wraps that.
        if (StringUtil.isNotBlank(respYCKJ206)) {
            JSONObject jsonObject = JSON.parseObject(respYCKJ206);
            if (jsonObject == null || jsonObject.isEmpty()) {
                return new JSONArray();
            }
            return jsonObject.getJSONArray("content");
        }
        return new JSONArray();
    }

    /**
     * 获取进项信息
     *
     * @param respBody
     * @return
     */
    private JSONArray getInComeInfo(String respBody) {
        // Same parsing as getOutPutInfo, applied to the purchase response.
        if (StringUtil.isNotBlank(respBody)) {
            JSONObject jsonObject = JSON.parseObject(respBody);
            if (jsonObject == null || jsonObject.isEmpty()) {
                return new JSONArray();
            }
            return jsonObject.getJSONArray("content");
        }
        return new JSONArray();
    }

    /**
     * 获取融资日期
     *
     * @param valList_gr
     * @param valList_qy
     * @return
     */
    private List<String> getFinancingList(String valList_gr, String valList_qy) {
        // Personal financing months come first, then enterprise ones; both lists are split on "|",
        // and a month given twice is kept once. "__NULL" and "-9999999" for a whole list mean that
        // list is absent.
        List<String> financingDateList = Lists.newArrayList();
        if (StringUtil.isNotBlank(valList_gr) && !"__NULL".equals(valList_gr) && !"-9999999".equals(valList_gr)) {
            String[] val_gr = valList_gr.split("\\|");
            for (String val : val_gr) {
                if (!financingDateList.contains(val)) {
                    financingDateList.add(val);
                }
            }
        }
        if (StringUtil.isNotBlank(valList_qy) && !"__NULL".equals(valList_qy) && !"-9999999".equals(valList_qy)) {
            String[] val_qy = valList_qy.split("\\|");
            for (String val : val_qy) {
                if (!financingDateList.contains(val)) {
                    financingDateList.add(val);
                }
            }
        }
        return financingDateList;
    }

    /**
     * 融资后3个月金额较融资前3个月环比增长为正的占比
     *
     * @param financingList
     * @param respBody
     * @return
     */
    private String getFinancingNum(List<String> financingList, JSONArray respBody) {
        // For each financing month, parsed as yyyy-MM, the method compares the non-scrapped
        // tax-inclusive total of the three months starting on that month's first day with the
        // three months before it. The result is the share of financing months where the later
        // total grew. Example: financing 2023-06 compares 2023-06-01 to 2023-08-31 against
        // 2023-03-01 to 2023-05-31, and two growing months out of three give 0.6667.
        BigDecimal result = BigDecimal.ZERO;
        if (CollectionUtil.isNotEmpty(financingList)) {
            try {
                int count = 0;
                for (String val : financingList) {
                    Date date = DateUtil.parse(val, "yyyy-MM");
                    String endDate_financing = DateUtil.formatDate(date, "yyyy-MM-dd");//融资日期
                    String dateStr_3M_financing_max = DateUtil.formatDate(DateUtil.addMonth(date, 3), "yyyy-MM-dd");//融资后3个月
                    String dateStr_3M_financing_min = DateUtil.formatDate(DateUtil.addMonth(date, -3), "yyyy-MM-dd");//融资前3个月
                    BigDecimal chainAmt_3M = BigDecimal.ZERO;//融资后3个月金额
                    BigDecimal chainAmt_3M_6M = BigDecimal.ZERO;//融资前3个月金额
                    if (respBody != null && respBody.size() > 0) {
                        for (int i = 0; i < respBody.size(); i++) {
                            final JSONObject content = respBody.getJSONObject(i);
                            if (content == null || content.isEmpty()) {
                                continue;
                            }
                            String kprq = content.getString("kprq");//开票日期
                            String fpzt = content.getString("fpzt");//发票状态:正常\红冲\作废
                            BigDecimal bhsje = BigDecimal.ZERO;//不含税金额
                            if (StringUtil.isNotBlank(content.getString("bhsje"))) {
                                bhsje = new BigDecimal(content.getString("bhsje"));
                            }
                            BigDecimal se = BigDecimal.ZERO;//税额
                            if (StringUtil.isNotBlank(content.getString("se"))) {
                                se = new BigDecimal(content.getString("se"));
                            }
                            BigDecimal je = bhsje.add(se);//总金额
                            if (StringUtil.isNotBlank(kprq) && !"作废".equals(fpzt)) {
                                //融资后3个月
                                if (kprq.compareTo(endDate_financing) >= 0 && kprq.compareTo(dateStr_3M_financing_max) < 0) {
                                    chainAmt_3M = chainAmt_3M.add(je);//融资后3个月金额包括价税合计
                                }
                                //融资前3个月
                                if (kprq.compareTo(dateStr_3M_financing_min) >= 0 && kprq.compareTo(endDate_financing) < 0) {
                                    chainAmt_3M_6M = chainAmt_3M_6M.add(je);//融资前3个月金额包括价税合计
                                }
                            }
                        }
                    }
                    // The base is taken as an absolute value so that a negative earlier total does
                    // not flip the sign of the growth. A zero earlier total gives 0 through
                    // getScale, which does not count as growth.
                    BigDecimal chainRatio_3M = getScale(chainAmt_3M.subtract(chainAmt_3M_6M), chainAmt_3M_6M.abs());
                    if (chainRatio_3M.compareTo(BigDecimal.ZERO) > 0) {
                        count++;
                    }
                }
                result = getScale(new BigDecimal(count), new BigDecimal(financingList.size()));
            } catch (Exception e) {
                // Any failure, such as a month that DateUtil.parse cannot read, replaces the whole
                // ratio with -999999, so the feature reports that value instead of failing the
                // request.
                result = BigDecimal.valueOf(-999999);
                log.error("获取数据异常：{}", e);
                return String.valueOf(result);
            }

        }
        return String.valueOf(result);
    }

    /**
     * This returns records[0].edmsRspData of the response as text, or null when any level is
     * missing or empty. Failures are rethrown as GalletoException.
     */
    private String responseBody(WebClient webClient, String data, String charset, Map<String, String> param) {
        try {
            // Both timeouts default to 50000 and are handed to doPost as given. A value present in
            // param that is not a number throws, and the catch turns that into a GalletoException.
            String ext_plugin_connect_timeout = param.get("ext_plugin_connect_timeout");
            String ext_plugin_read_timeout = param.get("ext_plugin_read_timeout");
            int connectTimeout = 50000;
            int readTimeout = 50000;
            if (com.galleto.lang.common.utils.StringUtil.isNotBlank(ext_plugin_connect_timeout)) {
                connectTimeout = Integer.parseInt(ext_plugin_connect_timeout);
            }
            if (com.galleto.lang.common.utils.StringUtil.isNotBlank(ext_plugin_read_timeout)) {
                readTimeout = Integer.parseInt(ext_plugin_read_timeout);
            }
            // The request body is encoded in the given charset; an unknown charset name throws and
            // is wrapped like any other failure.
            String respData = webClient.doPost(data.getBytes(charset), connectTimeout, readTimeout);
            if (!StringUtil.isNotBlank(respData)) {
                return null;
            }
            JSONObject jsonObject = JSON.parseObject(respData);
            if (jsonObject == null || jsonObject.isEmpty()) {
                return null;
            }
            JSONArray records = jsonObject.getJSONArray("records");
            if (records == null || records.size() <= 0) {
                return null;
            }
            JSONObject recordObject = records.getJSONObject(0);
            if (recordObject == null || recordObject.isEmpty()) {
                return null;
            }
            JSONObject edmsRspData = recordObject.getJSONObject("edmsRspData");
            if (edmsRspData == null || edmsRspData.isEmpty()) {
                return null;
            }
            return String.valueOf(edmsRspData);
        } catch (Exception e) {
            e.printStackTrace();
            throw new GalletoException("请求异常", e);
        }
    }

    public static void main(String[] args) {
        // Prints 0.5556. The value goes through Math.abs as a double and back into a BigDecimal,
        // and the text is passed to printf as its format string, which here contains no % sign.
        BigDecimal chainAmt_3M_6M = BigDecimal.valueOf(0.5556);
        System.out.printf(String.valueOf(BigDecimal.valueOf(Math.abs(chainAmt_3M_6M.doubleValue()))));
    }

    private VariableUtil getObject(String name, String nameCn, String val) {
        // Builds one output feature from its code, Chinese label and already formatted string
        // value.
        VariableUtil object = new VariableUtil();
        object.setName(name);
        object.setNameCn(nameCn);
        object.setVal(val);
        return object;
    }
}
