/*
 * Builds a set of tax-risk feature values for one enterprise from stored third-party responses and
 * returns them as one JSON message. loadData pulls six record arrays through getContentInfo, which
 * finds the stored response by global serial number, interface code, taxpayer id and serial
 * number, then unwraps its "content" array. Each array feeds one or two calculators: levy records
 * give a growth rate, overdue-declaration records a count, declaration records a month span,
 * invoices a variation coefficient and, with profit records, a revenue-to-tax ratio, and arrears
 * records an overdue count and balance. Several calculators answer -99999 or another fixed value
 * when data is missing, and every result is packed as a name, Chinese name and value entry under
 * "fields".
 */
package com.galleto.risk.features.gateway.plugin.wsptExtPlugin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.galleto.lang.common.utils.DateUtil;
import com.galleto.lang.common.utils.GsonUtil;
import com.galleto.lang.common.utils.StringUtil;
import com.galleto.risk.common.exception.GalletoException;
import com.galleto.risk.common.util.AppParmUtil;
import com.galleto.risk.common.util.CollectionUtil;
import com.galleto.risk.features.gateway.controller.YcReadFile;
import com.galleto.risk.features.gateway.core.FeaturesThreeRespInfoCore;
import com.galleto.risk.features.gateway.dal.dao.model.FeaturesThreeRespInfoDO;
import com.galleto.risk.features.gateway.enums.EnumYcInterfaceCode;
import com.galleto.risk.features.gateway.enums.EnumYcParamValueCode;
import com.galleto.risk.features.gateway.facade.plugins.GatewayOutPlugin;
import com.galleto.risk.features.gateway.utils.FeaturesBeanUtil;
import com.galleto.risk.features.gateway.utils.VariableUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as a gateway output plugin whose public entry here is loadData. The private helpers share
 * no state apart from the lookup bean below.
 */
public class YcBaseExtDriverPlugin extends YcReadFile implements GatewayOutPlugin {

    private static final Logger log = LoggerFactory.getLogger(YcBaseExtDriverPlugin.class);

    /**
     * Fetched from the bean container when the plugin object is created, so the container must be
     * ready by then. Every getContentInfo call goes through this one instance.
     */
    FeaturesThreeRespInfoCore threeRespInfoCore = FeaturesBeanUtil.getBean(FeaturesThreeRespInfoCore.class);

    /**
     * 读取外数平台接口数据并且处理变量
     *
     * @param comPath 拓展类路径
     * @param param   三方接口请求参数
     * @param data    初始要素信息
     * @return 返回请求结果报文
     */
    @Override
    public String loadData(String comPath, Map<String, String> param, String data) {
        log.info("开始请求外数平台接口，接口class文件包路径：[com.galleto.risk.features.gateway.plugin.wsptExtPlugin.YcBaseExtDriverPlugin]");
        List<VariableUtil> resultList = Lists.newArrayList();
        JSONObject resultObject = new JSONObject();
        // 获取征收信息内容数组
        JSONArray levyInfo = getContentInfo(param, EnumYcInterfaceCode.WSPT_YC_LEVY_INFO.getCode());
        // Each lookup reads the store once. An interface with no stored record yields an empty
        // array, so the calculators below get empty input rather than null.
        JSONArray overdueDes =  getContentInfo(param,EnumYcInterfaceCode.WSPT_YC_OVERDUE_DECLARE_INFO.getCode());
        JSONArray declareInfos = getContentInfo(param,EnumYcInterfaceCode.WSPT_YC_DECLARE_INFO.getCode());
        JSONArray outputTaxInfos = getContentInfo(param,EnumYcInterfaceCode.WSPT_YC_OUTPUT_INFO.getCode());
        JSONArray profitInfos = getContentInfo(param,EnumYcInterfaceCode.WSPT_YC_PROFIT_PAGE.getCode());
        JSONArray QSInfos = getContentInfo(param,EnumYcInterfaceCode.WSPT_YC_QIANSHUI_INFO.getCode());
        // Any exception from here on is rethrown, so the plugin entry answers with an error. The
        // getContentInfo calls above are outside this try and propagate too.
        try {
            //处理过去12个月经信用报告中逾期、欠、由中登公示或已经执行了的行政处罚或司法判决次数
            int creditReportResultSize = processCreditReportValue(overdueDes);
            //处理企业自开始登记至评估日期的月数
            int declareResult = processDeclareValue(declareInfos);
            //处理过去12个月企业销售额变异系数
            BigDecimal outputTaxResult = processOutputTaxValue(outputTaxInfos);
            //处理征收信息表企业税收收入增长率
            BigDecimal taxGrowthRate = processTaxGrowthRate(levyInfo);
            //处理企业上年度销售收入与纳税收入比
            BigDecimal ratioOfSaleAndTax = processProfitValue(profitInfos,outputTaxInfos);
            //处理企业的税务逾期次数
            int taxCount = processOverdueTaxCount(QSInfos);
            //处理企业当前税务逾期余额
            BigDecimal overdueBalance = calculateOverdueBalance(QSInfos);

            //过去12个月经信用报告中逾期、欠、由中登公示或已经执行了的行政处罚或司法判决次数
            resultList.add(getObject(EnumYcParamValueCode.WSPT_YCKCED_OVERDUE_REPORT_COUNT_12M.getCode(),EnumYcParamValueCode.WSPT_YCKCED_OVERDUE_REPORT_COUNT_12M.getDesc(),String.valueOf(creditReportResultSize)));
            //企业自开始登记至评估日期的月数
            resultList.add(getObject(EnumYcParamValueCode.WSPT_YCKCED_FIRST_TAX_TIME_12M.getCode(),EnumYcParamValueCode.WSPT_YCKCED_FIRST_TAX_TIME_12M.getDesc(),String.valueOf(declareResult)));
            //过去12个月企业销售额变异系数
            resultList.add(getObject(EnumYcParamValueCode.WSPT_YCKCED_SALE_VARIABLE_COEFFICIENT.getCode(),EnumYcParamValueCode.WSPT_YCKCED_SALE_VARIABLE_COEFFICIENT.getDesc(),String.valueOf(outputTaxResult)));
            //征收信息表企业税收收入增长率
            resultList.add(getObject(EnumYcParamValueCode.WSPT_YCKCED_TAX_REVENUE_GROWTH_RATE.getCode(),EnumYcParamValueCode.WSPT_YCKCED_TAX_REVENUE_GROWTH_RATE.getDesc(),String.valueOf(taxGrowthRate)));
            //企业上年度销售收入与纳税收入比
            resultList.add(getObject(EnumYcParamValueCode.WSPT_YCKCED_SALE_REVENUE_TAXATION_INCOME.getCode(),EnumYcParamValueCode.WSPT_YCKCED_SALE_REVENUE_TAXATION_INCOME.getDesc(),String.valueOf(ratioOfSaleAndTax)));
            //固定传0
            resultList.add(getObject(EnumYcParamValueCode.WSPT_YCKCED_FINANCIAL_ADMINISTRATOR_COUNT_Y.getCode(),EnumYcParamValueCode.WSPT_YCKCED_FINANCIAL_ADMINISTRATOR_COUNT_Y.getDesc(),String.valueOf(0)));
            //企业的税务逾期次数
            resultList.add(getObject(EnumYcParamValueCode.WSPT_YCKCED_TAX_OVERDUE_COUNT.getCode(),EnumYcParamValueCode.WSPT_YCKCED_TAX_OVERDUE_COUNT.getDesc(),String.valueOf(taxCount)));
            //企业当前税务逾期余额
            resultList.add(getObject(EnumYcParamValueCode.WSPT_YCKCED_TAX_OVERDUE_BALANCE.getCode(),EnumYcParamValueCode.WSPT_YCKCED_TAX_OVERDUE_BALANCE.getDesc(),String.valueOf(overdueBalance)));

            //封装响应报文
            resultObject.put("globalSerialNo", param.get("GLOBAL_SERIAL_NO"));
            // The globalSerialNo put just above takes the raw request parameter, not the fallback
            // serial that getContentInfo may have used, so it can be null when that parameter is
            // missing.
            resultObject.put("fields", resultList);
            String respBody = resultObject.toJSONString();
            log.debug("查询外数接口返回重新组装后的响应报文:{}",respBody);
            log.info("外数平台接口请求结束，接口class文件包路径：[com.galleto.risk.features.gateway.plugin.wsptExtPlugin.YcBaseDriverPlugin]");
            return respBody;
        } catch (Exception e) {
            log.error("YcBaseDriverPlugin接口变量加工异常：{}", e);
            // The cause is kept inside GalletoException, so the original stack trace reaches the
            // caller.
            throw new GalletoException("变量加工异常", e);
        }
    }

    /**
     * 统计近36个月的税务逾期次数（按征收项目与金额去重）
     */
    private int processOverdueTaxCount(JSONArray QSInfos) {
        // A record counts only when skssqq parses to a date after the point 36 months back, zsxmmc
        // is non-empty and ybtse is positive. Records with the same item name and the same plain
        // amount collapse into one key. toPlainString keeps the scale, so amounts 1000 and 1000.00
        // give different keys and count twice. Example: two records for one item at 500 and one at
        // 800 give the count 2. Empty input gives 0.
        if (CollectionUtil.isNotEmpty(QSInfos)){
            // 按征收项目与金额去重
            Set<String> uniqueTaxSet = new HashSet<>();
            Date now = DateUtil.getDate(DateUtil.getCurrentDate(), "yyyy-MM-dd");
            Date thirtySixMonthsAgo = DateUtil.dateAddMonth(now, -36);
            for (Object infoObj : QSInfos) {
                JSONObject info = (JSONObject) infoObj;
                Date skssqq = DateUtil.getDate(info.getString("skssqq"), "yyyy-MM-dd");
                String zsxmmc = info.getString("zsxmmc");
                BigDecimal ybtse = info.getBigDecimal("ybtse"); // 假设ybtse是本期新发生欠税金额
                if (Objects.nonNull(skssqq) && skssqq.after(thirtySixMonthsAgo) && StringUtil.isNotEmpty(zsxmmc) && ybtse != null && ybtse.compareTo(BigDecimal.ZERO) > 0) {
                    String uniqueKey = zsxmmc + "_" + ybtse.toPlainString();
                    uniqueTaxSet.add(uniqueKey);
                }
            }
            return uniqueTaxSet.size();
        }
        return 0;
    }

    /**
     * 计算当前税务逾期余额
     *
     * @param QSInfos 税务申报记录数组
     * @return 当前税务逾期余额
     */
    private BigDecimal calculateOverdueBalance(JSONArray QSInfos) {
        // && binds tighter than ||, so a record counts when yjse is null, or when 0 <= yjse <
        // ybtse. A record with yjse >= ybtse adds nothing. Example: ybtse 1000 and yjse 300 add
        // 700.
        BigDecimal totalOverdueBalance = BigDecimal.ZERO;
        // Unlike the overdue count, no date window applies here, so every record in the array can
        // contribute. A negative yjse excludes the record instead of adding to the balance.
        if (CollectionUtil.isNotEmpty(QSInfos)){
            for (Object infoObj : QSInfos) {
                JSONObject info = (JSONObject) infoObj;
                BigDecimal ybtse = info.getBigDecimal("ybtse"); // 本期新发生欠税金额
                BigDecimal yjse = info.getBigDecimal("yjse"); // 已缴纳税额
                // 存在欠税且没有缴纳记录或只缴纳了部分时，计入逾期余额
                if (ybtse != null && ybtse.compareTo(BigDecimal.ZERO) > 0 && (yjse == null || yjse.compareTo(ybtse) < 0 && yjse.compareTo(BigDecimal.ZERO) >= 0)) {
                    // 计算逾期余额
                    BigDecimal overdueBalance = ybtse.subtract(yjse != null ? yjse : BigDecimal.ZERO);
                    totalOverdueBalance = totalOverdueBalance.add(overdueBalance);
                }
            }
        }
        return totalOverdueBalance;
    }

    /**
     * 过去12月或上一个季度税收收入情况报告
     *
     * @param levyInfos 征收信息
     * @return 月或者季度的增长率
     */
    private BigDecimal processTaxGrowthRate(JSONArray levyInfos) {
        // Both splits are built before the emptiness check. The monthly rate wins unless it comes
        // out as exactly zero. That also happens when fewer than 12 monthly records fall in the
        // window or the first amount is 0, and then the quarterly rate is returned. An empty levy
        // array gives -99999.
        List<JSONObject> quarterlyReport = getQuarterlyReport(levyInfos.toJavaList(JSONObject.class));
        List<JSONObject> monthlyReport = getMonthReport(levyInfos.toJavaList(JSONObject.class));
        if (CollectionUtil.isNotEmpty(levyInfos) && levyInfos.size() > 0) {
            BigDecimal growthRate = calculateGrowthRateForLast12Months(monthlyReport);
            if (growthRate.compareTo(BigDecimal.ZERO) != 0) {
                return growthRate;
            }

            growthRate = calculateGrowthRateForLastQuarter(quarterlyReport);
            return growthRate;
        }
        return BigDecimal.valueOf(-99999);
    }

    private BigDecimal calculateGrowthRateForLast12Months(List<JSONObject> monthlyReports) {
        Date now = DateUtil.getDate(DateUtil.getCurrentDate(), "yyyy-MM-dd");
        Date thirteenMonthsAgo = DateUtil.dateAddMonth(now, -13);
        Date oneMonthAgo = DateUtil.dateAddMonth(now, -1);
        // Keeps monthly records whose skssqq lies from 13 months back to one month back, both ends
        // included, and reads a missing sjje as 0. The list keeps input order, so the base a below
        // is whichever matching record came first, not necessarily the oldest month.
        List<BigDecimal> sjjeList = monthlyReports
            .stream()
            .filter(info -> {
                Date skssqq = DateUtil.getDate(info.getString("skssqq"), "yyyy-MM-dd");
                return !skssqq.before(thirteenMonthsAgo) && !skssqq.after(oneMonthAgo);
            })
            .map(info -> Optional.ofNullable(info.getString("sjje")).map(BigDecimal::new).orElse(BigDecimal.ZERO))
            .collect(Collectors.toList());

        if (sjjeList.isEmpty() || sjjeList.size() < 12) {
            // 如果没有足够的数据，或者数据不足12个月，直接返回0
            return BigDecimal.ZERO;
        }

        BigDecimal a = sjjeList.get(0);
        // b is the sum over all kept records including a itself, so the rate is (sum - a) / a.
        // Example: twelve months of 100 give a = 100, b = 1200 and (1200 - 100) / 100 = 11.0000.
        BigDecimal b = sjjeList.stream().reduce(BigDecimal.ZERO, BigDecimal::add);
        return calculateGrowthRate(a, b);
    }

    private BigDecimal calculateGrowthRateForLastQuarter(List<JSONObject> quarterlyReports) {
        Date now = DateUtil.getDate(DateUtil.getCurrentDate(), "yyyy-MM-dd");
        Date lastQuarterEnd = getLastQuarterEnd(now);
        Date thirteenMonthsAgo = DateUtil.dateAddMonth(now, -13);
        // Keeps quarterly records whose skssqq lies from 13 months back up to the last day of the
        // most recently finished quarter. Unlike the monthly path, a single matching record is
        // enough.
        List<BigDecimal> sjjeList = quarterlyReports
            .stream()
            .filter(info -> {
                Date skssqq = DateUtil.getDate(info.getString("skssqq"), "yyyy-MM-dd");
                return !skssqq.before(thirteenMonthsAgo) && !skssqq.after(lastQuarterEnd);
            })
            .map(info -> Optional.ofNullable(info.getString("sjje")).map(BigDecimal::new).orElse(BigDecimal.ZERO))
            .collect(Collectors.toList());

        if (sjjeList.isEmpty()) {
            // 如果没有数据，直接返回0
            return BigDecimal.ZERO;
        }

        BigDecimal a = sjjeList.get(0);
        BigDecimal b = sjjeList.stream().reduce(BigDecimal.ZERO, BigDecimal::add);
        // With a = 100 and b = 400, b / a = 4.0000, times 3 is 12.0000, minus 1 gives 11.0000.
        return calculateAdjustedGrowthRate(a, b);
    }

    /**
     * Selects records whose period start and end lie two or three calendar months apart and whose
     * zsxmmc contains 企业所得税. Only year and month take part in the arithmetic; the day of month is
     * ignored. Example: start month index 10 and end month index 0 of the following year give 12 +
     * 0 - 10 = 2, so the record is kept. A record whose dates fail to parse is skipped after its
     * stack trace is printed.
     */
    private List<JSONObject> getQuarterlyReport(List<JSONObject> msg) {
        List<JSONObject> quarterlyReport = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        for (JSONObject object : msg) {
            try {

                Date skssqq = sdf.parse(object.getString("skssqq"));
                Date skssqz = sdf.parse(object.getString("skssqz"));
                String zsxmmc = object.getString("zsxmmc");
                Calendar startCal = Calendar.getInstance();
                startCal.setTime(skssqq);
                Calendar endCal = Calendar.getInstance();
                endCal.setTime(skssqz);
                int startYear = startCal.get(Calendar.YEAR);
                int startMonth = startCal.get(Calendar.MONTH); // Calendar.JANUARY is 0
                int endYear = endCal.get(Calendar.YEAR);
                int endMonth = endCal.get(Calendar.MONTH);
                // 计算月份差。
                int monthsBetween = (endYear - startYear) * 12 + endMonth - startMonth;
                // 确保是2到3个月的时间差
                if (2 <= monthsBetween && 3 >= monthsBetween && zsxmmc.contains("企业所得税")) {
                    quarterlyReport.add(object);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return quarterlyReport;
    }

    /**
     * Same month arithmetic as getQuarterlyReport, but keeps only periods that end in the calendar
     * month right after the start month. Example: start month index 3 and end month index 4 give 1
     * and are kept, while a period starting and ending in the same month gives 0 and is dropped.
     */
    private List<JSONObject> getMonthReport(List<JSONObject> msg) {
        List<JSONObject> monthReport = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        for (JSONObject object : msg) {
            try {
                Date skssqq = sdf.parse(object.getString("skssqq"));
                Date skssqz = sdf.parse(object.getString("skssqz"));
                String zsxmmc = object.getString("zsxmmc");
                // 使用Calendar进行日期比较
                Calendar startCal = Calendar.getInstance();
                startCal.setTime(skssqq);
                Calendar endCal = Calendar.getInstance();
                endCal.setTime(skssqz);
                int startYear = startCal.get(Calendar.YEAR);
                int startMonth = startCal.get(Calendar.MONTH); // Calendar.JANUARY is 0
                int endYear = endCal.get(Calendar.YEAR);
                int endMonth = endCal.get(Calendar.MONTH);
                // 计算月份差。
                int monthsBetween = (endYear - startYear) * 12 + endMonth - startMonth;
                // 确保是1个月的时间差
                if (monthsBetween == 1 && zsxmmc.contains("企业所得税")) {
                    monthReport.add(object);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return monthReport;
    }

    /**
     * Maps the current month to the last month of the preceding quarter, then moves to that
     * month's last day. A date in May gives the last day of March in the same year, and a date in
     * February gives the last day of December of the previous year. The time of day from
     * currentDate is kept.
     */
    private Date getLastQuarterEnd(Date currentDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        // Day 1 first, so setting a shorter month below cannot roll over into the next one.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int month = calendar.get(Calendar.MONTH);
        if (month >= Calendar.JANUARY && month <= Calendar.MARCH) {
            calendar.add(Calendar.YEAR, -1);
            calendar.set(Calendar.MONTH, Calendar.DECEMBER);
        } else if (month >= Calendar.APRIL && month <= Calendar.JUNE) {
            calendar.set(Calendar.MONTH, Calendar.MARCH);
        } else if (month >= Calendar.JULY && month <= Calendar.SEPTEMBER) {
            calendar.set(Calendar.MONTH, Calendar.JUNE);
        } else if (month >= Calendar.OCTOBER && month <= Calendar.DECEMBER) {
            calendar.set(Calendar.MONTH, Calendar.SEPTEMBER);
        }
        // 最终日期设置为该季度的最后一个月的最后一天
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return calendar.getTime();
    }

    /**
     * A zero base returns 0 instead of dividing, and processTaxGrowthRate then reads that as no
     * monthly result. Example: a = 50 and b = 75 give 25 / 50 = 0.5000.
     */
    private BigDecimal calculateGrowthRate(BigDecimal a, BigDecimal b) {
        if (a.compareTo(BigDecimal.ZERO) == 0) {
            return BigDecimal.ZERO; // 避免除以0错误
        }
        return b.subtract(a).divide(a, 4, RoundingMode.HALF_UP);
    }

    /**
     * b / a is rounded to 4 places before tripling, so the result can drift from the exact value
     * by up to 0.00015.
     */
    private BigDecimal calculateAdjustedGrowthRate(BigDecimal a, BigDecimal b) {
        if (a.compareTo(BigDecimal.ZERO) == 0) {
            return BigDecimal.ZERO; // 避免除以0错误
        }
        // 计算b/a然后乘以3，再减1，得到增长率
        return BigDecimal.valueOf(3).multiply(b.divide(a, 4, RoundingMode.HALF_UP)).subtract(BigDecimal.ONE);
    }

    /**
     * Wraps one feature as the name, Chinese name and string value entry that loadData collects
     * under "fields".
     */
    private VariableUtil getObject(String name, String nameCn, String val) {
        VariableUtil object = new VariableUtil();
        object.setName(name);
        object.setNameCn(nameCn);
        object.setVal(val);
        return object;
    }

    /**
     * Tries last calendar year in full, then its fourth quarter, then its third quarter. It takes
     * the first period that finds both a revenue record and a non-zero invoice total, and returns
     * 1 when none does. A revenue record found with 0 revenue still ends the search, with the
     * ratio 0.
     */
    private BigDecimal processProfitValue(JSONArray profitInfos, JSONArray outputTaxInfos) {
        LocalDate currentDate = LocalDate.now();
        int lastYear = currentDate.getYear() - 1;

        // 尝试计算全年的销售收入与纳税收入比
        BigDecimal ratio = calculateSaleRevenueTaxationRatio(profitInfos, outputTaxInfos, lastYear, "01-01", "12-31");
        if (ratio != null) {
            return ratio;
        }

        // 如果全年数据不足，尝试计算第四季度的比率
        ratio = calculateSaleRevenueTaxationRatio(profitInfos, outputTaxInfos, lastYear, "10-01", "12-31");
        if (ratio != null) {
            return ratio;
        }

        // 如果第四季度数据不足，尝试计算第三季度的比率
        ratio = calculateSaleRevenueTaxationRatio(profitInfos, outputTaxInfos, lastYear, "07-01", "09-30");
        if (ratio != null) {
            return ratio;
        }

        // 如果都不满足条件，返回默认值
        return BigDecimal.ONE; //返回默认值，表示销售收入等于纳税收入
    }

    /**
     * The divisor is always the full-year invoice total for the given year, whatever period the
     * revenue covers, so a quarter's revenue is divided by a whole year of invoices. Example:
     * revenue 1000000 over an invoice total of 800000 gives 1.25, at 2 places half-up.
     */
    private BigDecimal calculateSaleRevenueTaxationRatio(JSONArray profitInfos, JSONArray outputTaxInfos, int year, String startMonthDay, String endMonthDay) {
        String startDateStr = year + "-" + startMonthDay;
        String endDateStr = year + "-" + endMonthDay;
        BigDecimal salesRevenue = getSalesRevenue(profitInfos, startDateStr, endDateStr);
        if (salesRevenue == null) {
            return null;
        }
        BigDecimal totalSalesTax = getTotalSalesTax(outputTaxInfos, year);
        if (totalSalesTax == null || totalSalesTax.compareTo(BigDecimal.ZERO) == 0) {
            return null;
        }
        return salesRevenue.divide(totalSalesTax, 2, RoundingMode.HALF_UP);
    }

    /**
     * Matches by substring: skssqq must contain the built start string, skssqz the end string, and
     * hmc must mention 营业收入 or 主营业务收入. The first matching record wins. A blank bnljje gives 0
     * rather than null, so a found record always yields a value.
     */
    private BigDecimal getSalesRevenue(JSONArray profitInfos, String startDateStr, String endDateStr) {
        for (Object infoObj : profitInfos) {
            JSONObject info = (JSONObject) infoObj;
            String skssqq = info.getString("skssqq");
            String skssqz = info.getString("skssqz");
            String hmc = info.getString("hmc");
            if (skssqq.contains(startDateStr) && skssqz.contains(endDateStr) && (hmc.contains("营业收入") || hmc.contains("主营业务收入"))) {
                return judgeEmpty(info.getString("bnljje"));
            }
        }
        return null;
    }

    /**
     * Sums the sale amounts of invoices whose kprq falls within the calendar year. Unlike
     * processOutputTaxValue, it does not skip invoices whose fpzt marks them void. A zero total
     * comes back as null, so the caller treats it like missing data.
     */
    private BigDecimal getTotalSalesTax(JSONArray outputTaxInfos, int year) {
        BigDecimal totalSalesTax = BigDecimal.ZERO;
        // 获取指定年份的开始日期和结束日期
        String yearStartStr = year + "-01-01";
        Date yearStartDate = DateUtil.getDate(yearStartStr, "yyyy-MM-dd");
        String yearEndStr = year + "-12-31";
        Date yearEndDate = DateUtil.getDate(yearEndStr, "yyyy-MM-dd");
        for (Object infoObj : outputTaxInfos) {
            JSONObject info = (JSONObject) infoObj;
            String kprq = info.getString("kprq");
            Date kprDate = DateUtil.getDate(kprq, "yyyy-MM-dd");
            // 包含年初和年末当天
            if (!kprDate.after(yearEndDate) && !kprDate.before(yearStartDate)) {
                totalSalesTax = totalSalesTax.add(getSaleAmountFromOutputTaxInfo(info));
            }
        }
        return totalSalesTax.compareTo(BigDecimal.ZERO) == 0 ?  null:totalSalesTax ;
    }

    private BigDecimal judgeEmpty(String value) {
        return value != null && !value.isEmpty() ? new BigDecimal(value) : BigDecimal.ZERO;
    }

    /**
     * 处理近一年销售额的变异系数
     * 变异系数 = （标准偏差/平均值）* 100%
     */
    private BigDecimal processOutputTaxValue(JSONArray outputTaxInfos) {
        // now is today's date passed through the yyyy-MM-dd format. Only invoices dated strictly
        // after the point 12 months back are kept, and those whose fpzt contains 作废 are dropped
        // before the remaining amounts are grouped per month.
        Date now = DateUtil.getDate(DateUtil.getDate(new Date()), "yyyy-MM-dd");
        Date nearly12Month = DateUtil.dateAddMonth(now, -12);

        List<JSONObject> outputTaxInfoList = outputTaxInfos.toJavaList(JSONObject.class);
        BigDecimal value = BigDecimal.ZERO;

        // An empty invoice array returns 0. Invoices that all fall outside the window leave an
        // empty map, and calculateVariationCoefficient then returns -99999.
        if (CollectionUtil.isNotEmpty(outputTaxInfos) && outputTaxInfos.size() > 0) {
            // toMap's third argument adds amounts that share a yyyy-MM key. Without it, two
            // invoices from the same month would make toMap throw IllegalStateException.
            Map<String, BigDecimal> monthAndAmountMap = outputTaxInfoList
                .stream()
                .filter(outputTaxInfo -> DateUtil.getDate(outputTaxInfo.getString("kprq"), "yyyy-MM-dd").after(nearly12Month))
                .filter(outputTaxInfo -> !Objects.toString(outputTaxInfo.getString("fpzt"), "").contains("作废"))
                .collect(Collectors.toMap(this::extractFormattedDate, this::calculateSaleAmount, BigDecimal::add));
            log.debug("近12个月月份和销售额map：{}", GsonUtil.objectToJsonString(monthAndAmountMap));
            value = calculateVariationCoefficient(monthAndAmountMap);
        }
        return value;
    }

    /**
     * Used as the toMap value function, passing on the amount from getSaleAmountFromOutputTaxInfo.
     */
    private BigDecimal calculateSaleAmount(JSONObject outputTaxInfo) {
        BigDecimal saleAmount = getSaleAmountFromOutputTaxInfo(outputTaxInfo);
        if (saleAmount == null) {
            throw new IllegalArgumentException("销售额计算错误");
        }
        return saleAmount;
    }

    /**
     * Prefers je. When je is blank it adds bhsje and se, and when either of those is also blank
     * the invoice counts as 0. Example: je blank, bhsje 100 and se 13 give 113. A non-numeric
     * field throws NumberFormatException from the BigDecimal constructor.
     */
    private BigDecimal getSaleAmountFromOutputTaxInfo(JSONObject outputTaxInfo) {
        String je = outputTaxInfo.getString("je");
        String se = outputTaxInfo.getString("se");
        String bhsje = outputTaxInfo.getString("bhsje");
        if (StringUtil.isBlank(je)) {
            if (StringUtil.isNotBlank(se) && StringUtil.isNotBlank(bhsje)) {
                return new BigDecimal(bhsje).add(new BigDecimal(se));
            } else {
                return BigDecimal.ZERO;
            }
        } else {
            return new BigDecimal(je);
        }
    }

    /**
     * Gives the year-and-month key, so all invoices of one month share an entry. An empty or
     * unparseable kprq throws, which aborts the stream and reaches the caller of loadData as
     * GalletoException.
     */
    private String extractFormattedDate(JSONObject outputTaxInfo) {
        String kprq = outputTaxInfo.getString("kprq");
        if (kprq == null || kprq.isEmpty()) {
            throw new IllegalArgumentException("开票日期不能为空");
        }
        Date date = DateUtil.getDate(kprq, "yyyy-MM-dd");
        if (date == null) {
            log.error("开票日期格式不正确：{}", kprq);
            throw new IllegalArgumentException("开票日期格式不正确");
        } else {
            return com.galleto.risk.common.util.DateUtil.formatDate(date, "yyyy-MM");
        }
    }

    /**
     * Uses the sample deviation (n - 1), with mean, square and root done through double. Example:
     * months 100 and 300 give mean 200 and squared deviations 10000 + 10000 = 20000. Variance is
     * 20000 / 1, deviation is about 141.42, and 141.42 / 200 = 0.7071, so the result is 70.7100.
     * With fewer than two months, or a mean of 0, the result stays -99999.
     */
    private BigDecimal calculateVariationCoefficient(Map<String, BigDecimal> monthAndAmountMap) {
        BigDecimal value = BigDecimal.valueOf(-99999L); // 初始化为默认值 -99999

        if (CollectionUtil.isNotEmpty(monthAndAmountMap) && monthAndAmountMap.size() > 0) {
            // 计算总金额
            BigDecimal totalAmount = monthAndAmountMap.values().stream().reduce(BigDecimal.ZERO, BigDecimal::add);
            log.debug("总金额:{}", totalAmount);

            // 计算均值
            BigDecimal average = totalAmount.divide(new BigDecimal(monthAndAmountMap.size()), 6, RoundingMode.HALF_UP);
            log.debug("均值:{}", average);

            // 计算偏差的平方和
            BigDecimal totalAvgPow = monthAndAmountMap.values().stream().map(amount -> BigDecimal.valueOf(Math.pow(amount.subtract(average).doubleValue(), 2))).reduce(BigDecimal.ZERO, BigDecimal::add);
            log.debug("偏差的平方和:{}", totalAvgPow);

            // 确保有足够的数据点来计算样本方差
            if (monthAndAmountMap.size() > 1) {
                // Divides by n - 1, and the size check above keeps this from dividing by zero when
                // only one month exists.
                BigDecimal sampleVariance = totalAvgPow.divide(new BigDecimal(monthAndAmountMap.size() - 1), 6, RoundingMode.HALF_UP);
                BigDecimal standardDeviation = BigDecimal.valueOf(Math.sqrt(sampleVariance.doubleValue()));

                // 确保标准偏差和均值不为零
                if (standardDeviation.compareTo(BigDecimal.ZERO) != 0 && average.compareTo(BigDecimal.ZERO) != 0) {
                    value = standardDeviation.divide(average, 4, RoundingMode.HALF_UP).multiply(BigDecimal.valueOf(100));
                    log.debug("变异系数:{}", value);
                }
            }
        }

        return value;
    }
    /**
     * 计算三年内最早申报所属期起始日期至今的月数
     */
    private int processDeclareValue(JSONArray declareInfos) {
        // Only skssqq dates no earlier than three years back count, and dates that fail to parse
        // are dropped. Example: an earliest date 2 years, 5 months and 20 days ago gives 2 * 12 +
        // 5 = 29; leftover days are ignored. An empty array, or no date in range, gives -99999.
        List<JSONObject> declareInfoList = declareInfos.toJavaList(JSONObject.class);

        if (CollectionUtil.isEmpty(declareInfos)) {
            return -99999;
        }

        LocalDate currentDate = LocalDate.now();
        LocalDate threeYearsAgo = currentDate.minusYears(3);

        // 从所有申报信息中找出三年内最早的开始日期
        List<LocalDate> datesWithinThreeYears = declareInfoList
            .stream()
            .map(info -> DateUtil.getDate(info.getString("skssqq"), "yyyy-MM-dd"))
            .filter(Objects::nonNull)
            .map(date -> date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate())
            .filter(date -> !date.isBefore(threeYearsAgo))
            .collect(Collectors.toList());

        if (datesWithinThreeYears.isEmpty()) {
            // 如果三年内没有申报信息，返回默认值
            return -99999;
        }

        LocalDate earliestDate = Collections.min(datesWithinThreeYears);
        // 计算最早日期与当前日期的月差
        int monthsDifference = Period.between(earliestDate, currentDate).getYears() * 12 + Period.between(earliestDate, currentDate).getMonths();
        log.debug("三年内最早日期与当前日期的月差：{}", monthsDifference);
        return monthsDifference;
    }

    /**
     * 统计最近12个月逾期申报的所属期数量
     */
    private int processCreditReportValue(JSONArray creditReportInfos) {
        // Counts distinct non-empty skssqq values among records that
        // filterNearly12MonthsAboutLatePaymentFee accepts, so several late declarations for the
        // same period count once. Empty input gives 0.
        List<JSONObject> creditReportInfoList = creditReportInfos.toJavaList(JSONObject.class);
        HashSet<String> skssqqSet = new HashSet<>();

        if (CollectionUtil.isNotEmpty(creditReportInfos)) {
            creditReportInfoList
                .stream()
                .filter(this::filterNearly12MonthsAboutLatePaymentFee)
                .forEach(overdueInfo -> {
                    String skssqq = overdueInfo.getString("skssqq");
                    // 判断是否为空，不为空就添加
                    if (!StringUtil.isNotEmpty(skssqq)) {
                        return;
                    }
                    skssqqSet.add(skssqq);
                });
        }
        return skssqqSet.size();
    }

    /**
     * An empty GLOBAL_SERIAL_NO falls back to AppParmUtil's serial number. Only the first stored
     * record is read, and when nothing matches, the empty body becomes an empty array in
     * getOutPutInfo.
     */
    private JSONArray getContentInfo(Map<String, String> param, String interfaceCode) {
        String nsrsbh = param.get("sp_nsrsbh");
        String serialNo = param.get("sp_serial_no");
        String globalSerialNo = param.get("GLOBAL_SERIAL_NO");
        globalSerialNo = StringUtil.isNotEmpty(globalSerialNo) ? globalSerialNo : AppParmUtil.getGlobalSerialNo();
        List<FeaturesThreeRespInfoDO> outputs = threeRespInfoCore.queryByCertNo(globalSerialNo, interfaceCode, nsrsbh, serialNo);
        String respContent = "";
        if (CollectionUtil.isNotEmpty(outputs)) {
            Optional<FeaturesThreeRespInfoDO> output = outputs.stream().findFirst();
            if (output.isPresent()) {
                respContent = output.get().getRespBody();
            }
        }
        return getOutPutInfo(respContent);
    }



    /**
     * 筛选最近12个月的逾期申报信息
     *
     * @param overdueInfo 逾期信息
     * @return true: 最近12个月内逾期信息,false: 非最近12个月内逾期信息
     */
    private boolean filterNearly12MonthsAboutLatePaymentFee(JSONObject overdueInfo) {
        // A record passes when nssbrq and sbqx both parse, nssbrq lies strictly inside the window,
        // and the deadline sbqx falls before the filing date nssbrq, so the filing was late.
        // Example: a deadline on the 15th and a filing on the 20th of a month in the window pass,
        // while a filing on the deadline day itself does not.
        Date now = DateUtil.getDate(DateUtil.getCurrentDate(), "yyyy-MM-dd");
        // 取13个月前的月初至上月月末作为最近12个月的区间
        Date nearly12MonthBegin = DateUtil.getBeginDayOfMonth(DateUtil.dateAddMonth(now, -13));
        Date nearly12MonthEnd = DateUtil.getLastDayOfMonth(DateUtil.dateAddMonth(now, -1));

        if (Objects.nonNull(overdueInfo)) {
            Date nssbrq = DateUtil.getDate(overdueInfo.getString("nssbrq"), "yyyy-MM-dd");
            Date sbqx = DateUtil.getDate(overdueInfo.getString("sbqx"), "yyyy-MM-dd");

            if (Objects.nonNull(nssbrq) && Objects.nonNull(sbqx) && nssbrq.after(nearly12MonthBegin) && nssbrq.before(nearly12MonthEnd)) {
                return sbqx.before(nssbrq);
            }
        }
        return false;
    }

    /**
     * A blank body, an empty JSON object or a body without "content" gives an empty array;
     * otherwise the "content" array is returned.
     */
    private static JSONArray getOutPutInfo(String respContent) {
        // A body that is not valid JSON makes JSON.parseObject throw, and that error reaches the
        // caller of loadData.
        if (com.galleto.risk.common.util.StringUtil.isNotBlank(respContent)) {
            JSONObject jsonObject = JSON.parseObject(respContent);
            if (jsonObject != null && !jsonObject.isEmpty()) {
                return Optional.ofNullable(jsonObject.getJSONArray("content")).orElse(new JSONArray());
            }
        }
        return new JSONArray();
    }
}
