/*
 * Walks every subdirectory of one fixed folder. For each one that holds three JSON text files
 * (balance sheet, profit statement, cash flow statement), it prints one JSON result with derived
 * financial indicators. main hands each file's data member to loadData, which extracts the content
 * arrays with getOutPutInfo and passes them to getFields. getFields filters rows by item-name
 * keywords, splits them into quarterly and annual rows with getQuarterlyReport and
 * getAnnualReport, and orders them newest first with sortList. It then reads figures through
 * getEndingBalance and limitPreCreditDecision. Ratios go through operationDivide, which gives a
 * two-decimal string or "F". Many ratios are then blended by financialDecision with weights that
 * depend on the current quarter, and getObject wraps each result. Period boundaries are computed
 * from LocalDate.now() inside getFields, financialDecision and limitPreCreditDecision, so the same
 * files give different output in different quarters.
 */
package com.galleto.risk.features.gateway.plugin.wsptExtPlugin.test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.galleto.risk.common.util.StringUtil;
import com.galleto.risk.features.gateway.plugin.wsptExtPlugin.YcFinancialIndexDriverPlugin;
import com.galleto.risk.features.gateway.utils.AmountUtil;
import com.galleto.risk.features.gateway.utils.VariableUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All members are static, and no field changes after class loading, so the methods pass data to
 * each other only through arguments and return values.
 */
public class KCDemo {

    private static final Logger log = LoggerFactory.getLogger(YcFinancialIndexDriverPlugin.class);

    /**
     * Walks the tree with Files.walkFileTree and does all its work in preVisitDirectory, so
     * directories are processed and plain files are only passed over. Each qualifying directory
     * prints one line to standard output. An IOException from the walk itself is printed and ends
     * main, while errors inside loadData are caught there and never stop the walk.
     */
    public static void main(String[] args) {
        Path currentDir = Paths.get("/Users/example-user/Documents/financial-reports/企业078").toAbsolutePath();
        System.out.println("当前目录: " + currentDir.toString());
        try {
            // Only preVisitDirectory is overridden, so other callbacks keep the SimpleFileVisitor
            // defaults. Returning CONTINUE descends into every level, so a qualifying folder
            // nested deeper is handled the same way as a direct child.
            Files.walkFileTree(currentDir, new SimpleFileVisitor<Path>() {
                @Override
                public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
                    // 指定要排除的当前目录
                    // A directory without all three readable files is skipped, and the walk goes
                    // on with the next one.
                    if (!dir.equals(currentDir) && Files.isReadable(dir.resolve("1资产负债.txt"))
                            && Files.isReadable(dir.resolve("2利润.txt")) && Files.isReadable(dir.resolve("3现金流量.txt"))) {
                        // Each file is read whole as UTF-8 text. readData appends CRLF after every
                        // line, and JSON parsing treats that as whitespace.
                        String Yc301 = readData(dir.toString() + "/1资产负债.txt");
                        // Removes every quoted dash token, with or without a space on each side,
                        // from the raw text before it is parsed. The same two replacements are
                        // applied to all three files.
                        Yc301 = Yc301.replace("\" - \"", "").replace("\"-\"", "");
                        String Yc302 = readData(dir.toString() + "/2利润.txt");
                        Yc302 = Yc302.replace("\" - \"", "").replace("\"-\"", "");
                        String Yc303 = readData(dir.toString() + "/3现金流量.txt");
                        Yc303 = Yc303.replace("\" - \"", "").replace("\"-\"", "");
                        // The cast assumes each file's top level is a JSON object. Its data member
                        // is read with getString, which yields text that getOutPutInfo parses a
                        // second time.
                        JSONObject parse301 = (JSONObject) JSONObject.parse(Yc301);
                        JSONObject parse302 = (JSONObject) JSONObject.parse(Yc302);
                        JSONObject parse303 = (JSONObject) JSONObject.parse(Yc303);
                        // The company name is the last path segment after splitting on "/"; for a
                        // directory ending in "/A" this yields "A".
                        String companyName = dir.toString().split("/")[dir.toString().split("/").length - 1];
                        // loadData never throws for a parse or arithmetic failure inside its try,
                        // so each qualifying directory prints exactly one JSON line.
                        System.out.println(loadData(parse301.getString("data"), parse302.getString("data"), parse303.getString("data"), companyName));
                    }
                    // 继续遍历子目录和文件
                    return FileVisitResult.CONTINUE;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the file line by line and appends CRLF after every line, including the last. Any
     * IOException, including a missing file, makes it return null instead of throwing, so the
     * caller receives null rather than an exception.
     */
    public static String readData(String fileStr) {
        File file = new File(fileStr);
        StringBuilder builder = new StringBuilder();
        // Naming the charset makes decoding independent of the platform default.
        // Try-with-resources closes the reader on both the normal and the exception path.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            String str = null;
            while ((str = in.readLine()) != null) {
                builder.append(str).append("\r\n");
            }
            return builder.toString();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 解析资产负债表(Yc301)、利润表(Yc302)、现金流量表(Yc303)数据，计算财报指标
     */
    public static String loadData(String respYCKJ301, String respYCKJ302, String respYCKJ303, String companyName) {
        // Created before the try so the catch can still return it. Both puts come after getFields,
        // so any exception during parsing or calculation returns the text of an empty object,
        // without the company name.
        JSONObject resultObject = new JSONObject();
        try {
            JSONArray respYCKJ301Msg = getOutPutInfo(respYCKJ301);
            JSONArray respYCKJ302Msg = getOutPutInfo(respYCKJ302);
            JSONArray respYCKJ303Msg = getOutPutInfo(respYCKJ303);
            // The list holds VariableUtil entries in the order getFields adds them; values are
            // two-decimal strings, "F", or BigDecimal text.
            List<VariableUtil> list = getFields(respYCKJ301Msg, respYCKJ302Msg, respYCKJ303Msg);
            list.forEach(variableUtil -> {
                // Turns the division-by-zero marker "F" from operationDivide into "-99999". That
                // is the same marker financialDecision and getFields use for missing data, so
                // consumers see one sentinel. Only an exact "F" is replaced; other values, null
                // included, pass through unchanged.
                if ("F".equals(variableUtil.getVal())) {
                    variableUtil.setVal("-99999");
                }
            });
            resultObject.put("companyName", companyName);
            resultObject.put("fields", list);
            // fastjson serializes the VariableUtil list with the company name as a single JSON
            // text.
            return resultObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return resultObject.toString();
        }
    }

    /**
     * Returns the content array of the parsed response, or an empty array when the text is blank
     * or parses to an empty object. getJSONArray returns null when content is missing, so callers
     * check for both null and size.
     */
    private static JSONArray getOutPutInfo(String respBody) {
        if (StringUtil.isNotBlank(respBody)) {
            // Malformed text makes parseObject throw. Nothing here catches that, so it reaches the
            // catch in loadData.
            JSONObject jsonObject = JSON.parseObject(respBody);
            if (jsonObject != null && !jsonObject.isEmpty()) {
                return jsonObject.getJSONArray("content");
            }
        }
        return new JSONArray();
    }

    /**
     * Builds the indicator list in two independent blocks. The first needs both the balance-sheet
     * and the profit arrays to be non-empty; the second needs only the cash-flow array. Either
     * block is skipped whole when its inputs are missing, so the list can come back empty. Within
     * a block, later indicators reuse the positional figures computed for earlier items, so moving
     * an item's section below a use of its values will not compile.
     */
    private static List<VariableUtil> getFields(JSONArray respYCKJ301Msg, JSONArray respYCKJ302Msg, JSONArray respYCKJ303Msg) {
        List<VariableUtil> list = Lists.newArrayList();
        //区间判断
        //当前季度周期
        LocalDate currentDate = LocalDate.now();
        // Year and month come from the system clock, so the quarter boundaries below shift when
        // the calendar quarter changes.
        int year = currentDate.getYear();
        int month = currentDate.getMonthValue();
        //定义不同周期起止日期的变量
        //去年1-1到12-31 去年7-1至12-31 去年1-1至9-30
        String lastYearJan1 = year - 1 + "-01-01";
        String lastYearDec31 = year - 1 + "-12-31";
        // Used with lastYearSept30 in the revenue scan to match a row whose skssqq is July 1 and
        // whose skssqz is September 30 of the previous year.
        String lastYearJu1 = year - 1 + "-07-01";
        String lastYearSept30 = year - 1 + "-09-30";

        //前年1-1到12-31 前年7-1至12-31 前年1-1至9-30
        String lastTwoYearJan1 = year - 2 + "-01-01";
        String lastTwoYearJu1 = year - 2 + "-07-01";
        String lastTwoYearDec31 = year - 2 + "-12-31";
        String lastTwoYearSept30 = year - 2 + "-09-30";

        //大前年1-1到12-31
        String lastThreeYearJan1 = year - 3 + "-01-01";
        String lastThreeYearDec31 = year - 3 + "-12-31";

        //季度
        String lastQtrBegin = null;
        String lastQtrEnd = null;
        String lastTwoQtrBegin = null;
        String lastTwoQtrEnd = null;
        String lastThreeQtrBegin = null;
        String lastThreeQtrEnd = null;
        String lastFourQtrBegin = null;
        String lastFourQtrEnd = null;
        //按当前月份确定最近四个已结束季度的起止日期
        if (month >= 1 && month <= 3) {
            // Months 1–3: the four most recent closed quarters all belong to the previous year,
            // listed from October–December back to January–March.
            lastQtrBegin = year - 1 + "-10-01";
            lastQtrEnd = year - 1 + "-12-31";
            lastTwoQtrBegin = year - 1 + "-07-01";
            lastTwoQtrEnd = year - 1 + "-09-30";
            lastThreeQtrBegin = year - 1 + "-04-01";
            lastThreeQtrEnd = year - 1 + "-06-30";
            lastFourQtrBegin = year - 1 + "-01-01";
            lastFourQtrEnd = year - 1 + "-03-31";
        } else if (month >= 4 && month <= 6) {
            // Months 4–6: January–March of the current year, then October–December, July–September
            // and April–June of the previous year. For month 5, lastQtrBegin is the current year
            // followed by "-01-01".
            lastQtrBegin = year + "-01-01";
            lastQtrEnd = year + "-03-31";
            lastTwoQtrBegin = year - 1 + "-10-01";
            lastTwoQtrEnd = year - 1 + "-12-31";
            lastThreeQtrBegin = year - 1 + "-07-01";
            lastThreeQtrEnd = year - 1 + "-09-30";
            lastFourQtrBegin = year - 1 + "-04-01";
            lastFourQtrEnd = year - 1 + "-06-30";
        } else if (month >= 7 && month <= 9) {
            lastQtrBegin = year + "-04-01";
            lastQtrEnd = year + "-06-30";
            lastTwoQtrBegin = year + "-01-01";
            lastTwoQtrEnd = year + "-03-31";
            lastThreeQtrBegin = year - 1 + "-10-01";
            lastThreeQtrEnd = year - 1 + "-12-31";
            lastFourQtrBegin = year - 1 + "-07-01";
            lastFourQtrEnd = year - 1 + "-09-30";
        } else {
            // The final else covers months 10–12, since LocalDate months run from 1 to 12 and the
            // earlier tests take 1–9.
            lastQtrBegin = year + "-07-01";
            lastQtrEnd = year + "-09-30";
            lastTwoQtrBegin = year + "-04-01";
            lastTwoQtrEnd = year + "-06-30";
            lastThreeQtrBegin = year + "-01-01";
            lastThreeQtrEnd = year + "-03-31";
            lastFourQtrBegin = year - 1 + "-10-01";
            lastFourQtrEnd = year - 1 + "-12-31";
        }
        //=========================资产负债表=================================================================
        if (respYCKJ301Msg != null && respYCKJ301Msg.size() > 0 && respYCKJ302Msg != null && respYCKJ302Msg.size() > 0) {
            //====================================企业短期借款=============================================================

            List<JSONObject> shortAssetList = new ArrayList<>();
            // Keeps every balance row whose qyxmmc contains the keyword. It is a substring match,
            // so longer item names qualify too, and several rows can fall into one period.
            // isNotBlank runs before contains, so rows without a qyxmmc are skipped. Every item
            // below follows the same pipeline: keyword filter, quarterly and annual split,
            // sortList newest first, then limitPreCreditDecision for a single headline value and
            // getEndingBalance for positional values.
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                if (StringUtil.isNotBlank(obj.getString("qyxmmc")) && obj.getString("qyxmmc").contains("短期借款")) {
                    shortAssetList.add(obj);
                }
            }
            //季度数据
            List<JSONObject> shortAssetQtr = getQuarterlyReport(shortAssetList);
            //对enddate排序
            List<JSONObject> shortAssetQtrYX = sortList(shortAssetQtr);
            //年度数据
            List<JSONObject> shortAssetAnl = getAnnualReport(shortAssetList);
            //对enddate排序
            List<JSONObject> shortAssetAnlYX = sortList(shortAssetAnl);
            //取值
            BigDecimal shortAsset = limitPreCreditDecision(shortAssetQtrYX, shortAssetAnlYX, "qy");
            //得到分项数值  季度1 季度2 年份1 年份2
            AmountUtil shortAssetUtil = getEndingBalance(shortAssetQtrYX, shortAssetAnlYX, "qy");
            // Qtr1 is the newest quarterly row's value and Qtr2 the one before it. Positions with
            // no row stay zero: with two quarterly rows, Qtr3 and Qtr4 are zero.
            BigDecimal shortAssetQtr1 = shortAssetUtil.getAmountQtr1();
            BigDecimal shortAssetQtr2 = shortAssetUtil.getAmountQtr2();
            BigDecimal shortAssetQtr3 = shortAssetUtil.getAmountQtr3();
            BigDecimal shortAssetQtr4 = shortAssetUtil.getAmountQtr4();
            BigDecimal shortAssetAnl1 = shortAssetUtil.getAmountAnl1();
            BigDecimal shortAssetAnl2 = shortAssetUtil.getAmountAnl2();
            //===================================一年内到期的非流动负债=======================================================
            List<JSONObject> nonslumpLiabilitiesList = new ArrayList<>();
            // Rows for this item join the short borrowings in the debt-structure ratio and in the
            // short-term cash ratio.
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                if (StringUtil.isNotBlank(obj.getString("qyxmmc")) && obj.getString("qyxmmc").contains("一年内到期的非流动负债")) {
                    nonslumpLiabilitiesList.add(obj);
                }
            }
            //筛选不同周期数据 取值
            //季度数据
            List<JSONObject> nonslumpLiabilitiesQtr = getQuarterlyReport(nonslumpLiabilitiesList);
            //对enddate排序
            List<JSONObject> nonslumpLiabilitiesQtrYX = sortList(nonslumpLiabilitiesQtr);
            //年度数据
            List<JSONObject> nonslumpLiabilitiesAnl = getAnnualReport(nonslumpLiabilitiesList);
            //对enddate排序
            List<JSONObject> nonslumpLiabilitiesAnlYX = sortList(nonslumpLiabilitiesAnl);
            //得到分项数值  季度1 季度2 年份1 年份2
            AmountUtil nonslumpLiabilitiesUtil = getEndingBalance(nonslumpLiabilitiesQtrYX, nonslumpLiabilitiesAnlYX, "qy");
            // Positions line up with the other items only by rank in each sorted list. Qtr1 here
            // and Qtr1 of short borrowings come from the same period only when both items report
            // the same periods.
            BigDecimal nonslumpLiabilitiesQtr1 = nonslumpLiabilitiesUtil.getAmountQtr1();
            BigDecimal nonslumpLiabilitiesQtr2 = nonslumpLiabilitiesUtil.getAmountQtr2();
            BigDecimal nonslumpLiabilitiesQtr3 = nonslumpLiabilitiesUtil.getAmountQtr3();
            BigDecimal nonslumpLiabilitiesQtr4 = nonslumpLiabilitiesUtil.getAmountQtr4();
            BigDecimal nonslumpLiabilitiesAnl1 = nonslumpLiabilitiesUtil.getAmountAnl1();
            BigDecimal nonslumpLiabilitiesAnl2 = nonslumpLiabilitiesUtil.getAmountAnl2();
            //===================================长期借款=======================================================
            List<JSONObject> longAssetList = new ArrayList<>();
            // Excluding names that contain 应付款 keeps this list apart from the long-term payable
            // list below. That list requires 长期应付款 and excludes 借款, so a name carrying both
            // keywords lands in neither.
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                if (StringUtil.isNotBlank(obj.getString("qyxmmc")) && obj.getString("qyxmmc").contains("长期借款") && !obj.getString("qyxmmc").contains("应付款")) {
                    longAssetList.add(obj);
                }
            }
            //筛选不同周期数据 取值
            //季度数据
            List<JSONObject> longAssetQtr = getQuarterlyReport(longAssetList);
            //对enddate排序
            List<JSONObject> longAssetQtrYX = sortList(longAssetQtr);
            //年度数据
            List<JSONObject> longAssetAnl = getAnnualReport(longAssetList);
            //对enddate排序
            List<JSONObject> longAssetAnlYX = sortList(longAssetAnl);
            //取值
            BigDecimal longAsset = limitPreCreditDecision(longAssetQtrYX, longAssetAnlYX, "qy");
            //得到分项数值  季度1 季度2 年份1 年份2
            AmountUtil longAssetUtil = getEndingBalance(longAssetQtrYX, longAssetAnlYX, "qy");
            // Quarter and annual positions of long borrowings feed the debt-structure ratio, the
            // loan collection period and the interest-bearing debt ratio.
            BigDecimal longAssetQtr1 = longAssetUtil.getAmountQtr1();
            BigDecimal longAssetQtr2 = longAssetUtil.getAmountQtr2();
            BigDecimal longAssetQtr3 = longAssetUtil.getAmountQtr3();
            BigDecimal longAssetQtr4 = longAssetUtil.getAmountQtr4();
            BigDecimal longAssetAnl1 = longAssetUtil.getAmountAnl1();
            BigDecimal longAssetAnl2 = longAssetUtil.getAmountAnl2();
            //===================================应付债券=======================================================
            List<JSONObject> bondsPayableList = new ArrayList<>();
            // Bonds payable add to the numerator of the debt-structure ratio and of the
            // interest-bearing debt ratio.
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                if (StringUtil.isNotBlank(obj.getString("qyxmmc")) && obj.getString("qyxmmc").contains("应付债券")) {
                    bondsPayableList.add(obj);
                }
            }
            //筛选不同周期数据 取值
            //季度数据
            List<JSONObject> bondsPayableQtr = getQuarterlyReport(bondsPayableList);
            //对enddate排序
            List<JSONObject> bondsPayableQtrYX = sortList(bondsPayableQtr);
            //年度数据
            List<JSONObject> bondsPayableAnl = getAnnualReport(bondsPayableList);
            //对enddate排序
            List<JSONObject> bondsPayableAnlYX = sortList(bondsPayableAnl);
            //取值
            //得到分项数值  季度1 季度2 年份1 年份2
            AmountUtil bondsPayableUtil = getEndingBalance(bondsPayableQtrYX, bondsPayableAnlYX, "qy");
            BigDecimal bondsPayableQtr1 = bondsPayableUtil.getAmountQtr1();
            BigDecimal bondsPayableQtr2 = bondsPayableUtil.getAmountQtr2();
            BigDecimal bondsPayableQtr3 = bondsPayableUtil.getAmountQtr3();
            BigDecimal bondsPayableQtr4 = bondsPayableUtil.getAmountQtr4();
            BigDecimal bondsPayableAnl1 = bondsPayableUtil.getAmountAnl1();
            BigDecimal bondsPayableAnl2 = bondsPayableUtil.getAmountAnl2();
            //===================================负债合计=======================================================
            List<JSONObject> totalLiabilityList = new ArrayList<>();
            // Requires 负债合计 and rejects names containing 流动 or 长期. This drops subtotals such as
            // 流动负债合计 and 非流动负债合计, the latter because it also contains 流动.
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                if (StringUtil.isNotBlank(obj.getString("qyxmmc")) && obj.getString("qyxmmc").contains("负债合计") && !obj.getString("qyxmmc").contains("流动") && !obj.getString("qyxmmc").contains("长期")) {
                    totalLiabilityList.add(obj);
                }
            }
            //筛选不同周期数据 取值
            //季度数据
            List<JSONObject> totalLiabilityQtr = getQuarterlyReport(totalLiabilityList);
            //对enddate排序
            List<JSONObject> totalLiabilityQtrYX = sortList(totalLiabilityQtr);
            //年度数据
            List<JSONObject> totalLiabilityAnl = getAnnualReport(totalLiabilityList);
            //对enddate排序
            List<JSONObject> totalLiabilityAnlYX = sortList(totalLiabilityAnl);
            //负债总额 按最近区间取值
            BigDecimal totalDebt = judgeEmpty(null);
            // Scans the unsorted filtered rows in source order and stops at the first row that
            // matches any of the four periods. The priority therefore follows row order, not
            // period order. The value starts at zero and stays zero when no row matches.
            for (JSONObject jsonObject : totalLiabilityList) {
                if (jsonObject.getString("skssqq").contains(lastQtrBegin) && jsonObject.getString("skssqz").contains(lastQtrEnd)) {
                    totalDebt = judgeEmpty(jsonObject.getString("qmyeQy"));
                    break;
                }
                if (jsonObject.getString("skssqq").contains(lastTwoQtrBegin) && jsonObject.getString("skssqz").contains(lastTwoQtrEnd)) {
                    totalDebt = judgeEmpty(jsonObject.getString("qmyeQy"));
                    break;
                }

                // In months 4–9 a current-year January–March row already matches one of the two
                // checks above and yields its qmyeQy. This branch, which reads ncyeQy instead, is
                // reached only when that row is scanned in months 1–3 or 10–12.
                if (jsonObject.getString("skssqq").contains(year + "-01-01") && jsonObject.getString("skssqz").contains(year + "-03-31")) {
                    totalDebt = judgeEmpty(jsonObject.getString("ncyeQy"));
                    break;
                }

                // A row covering the previous full calendar year supplies its qmyeQy as the last
                // fallback.
                if (jsonObject.getString("skssqq").contains(lastYearJan1) && jsonObject.getString("skssqz").contains(lastYearDec31)) {
                    totalDebt = judgeEmpty(jsonObject.getString("qmyeQy"));
                    break;
                }
            }

            //取值
            BigDecimal totalLiability = limitPreCreditDecision(totalLiabilityQtrYX, totalLiabilityAnlYX, "qy");
            //得到分项数值  季度1 季度2 年份1 年份2
            AmountUtil totalLiabilityUtil = getEndingBalance(totalLiabilityQtrYX, totalLiabilityAnlYX, "qy");
            // Annual positions 3 and 4 exist because getEndingBalance keeps up to four annual
            // rows.
            BigDecimal totalLiabilityQtr1 = totalLiabilityUtil.getAmountQtr1();
            BigDecimal totalLiabilityQtr2 = totalLiabilityUtil.getAmountQtr2();
            BigDecimal totalLiabilityQtr3 = totalLiabilityUtil.getAmountQtr3();
            BigDecimal totalLiabilityQtr4 = totalLiabilityUtil.getAmountQtr4();
            BigDecimal totalLiabilityAnl1 = totalLiabilityUtil.getAmountAnl1();
            BigDecimal totalLiabilityAnl2 = totalLiabilityUtil.getAmountAnl2();
            BigDecimal totalLiabilityAnl3 = totalLiabilityUtil.getAmountAnl3();
            BigDecimal totalLiabilityAnl4 = totalLiabilityUtil.getAmountAnl4();

            //财报付息债务结构比：（短期借款+一年内到期的非流动负债+长期借款+应付债券）/负债合计
            String debtStructureRateQtr = operationDivide(shortAssetQtr1.add(nonslumpLiabilitiesQtr1).add(longAssetQtr1).add(bondsPayableQtr1), totalLiabilityQtr1);

            // The quarterly structure ratio above is (short + maturing non-current + long + bonds)
            // / total liabilities for position 1. For example, 30 + 10 + 40 + 20 = 100 over 400
            // gives "0.25"; a zero total gives "F".
            BigDecimal debtStructureRate = null;
            //债权债务结合判断 财报付息债务结构
            if (totalLiabilityAnlYX != null && totalLiabilityAnlYX.size() > 0 && totalLiabilityQtrYX != null && totalLiabilityQtrYX.size() > 0) {
                // Both annual ratios start as null. One branch below fills both; the other fills
                // only Anl2.
                String debtStructureRateAnl1 = null;
                String debtStructureRateAnl2 = null;

                // If the newest annual row's skssqq contains the previous year, Anl1 is that year
                // and Anl2 the year before. Otherwise the newest annual figures go into Anl2 and
                // Anl1 stays null. financialDecision makes the same test on the same list, so a
                // null Anl1 only occurs where its weighting formulas do not use the last-year
                // value.
                if (StringUtil.isNotBlank(totalLiabilityAnlYX.get(0).getString("skssqq")) && totalLiabilityAnlYX.get(0).getString("skssqq").contains(String.valueOf(year - 1))) {
                    debtStructureRateAnl1 = operationDivide(shortAssetAnl1.add(nonslumpLiabilitiesAnl1).add(longAssetAnl1).add(bondsPayableAnl1), totalLiabilityAnl1);
                    debtStructureRateAnl2 = operationDivide(shortAssetAnl2.add(nonslumpLiabilitiesAnl2).add(longAssetAnl2).add(bondsPayableAnl2), totalLiabilityAnl2);
                } else {
                    // Here the newest annual report is older than last year, so its ratio takes
                    // the year-before-last slot.
                    debtStructureRateAnl2 = operationDivide(shortAssetAnl1.add(nonslumpLiabilitiesAnl1).add(longAssetAnl1).add(bondsPayableAnl1), totalLiabilityAnl1);
                }
                //企业贷款金融决策标准处理
                debtStructureRate = financialDecision(totalLiabilityAnlYX, debtStructureRateQtr, debtStructureRateAnl1, debtStructureRateAnl2);
            } else {
                // -99999 marks that quarterly or annual total-liability rows are missing.
                // loadData's "F" replacement uses the same marker.
                debtStructureRate = new BigDecimal("-99999");
            }
            //===================================非流动负债=======================================================
            //长期应付款
            List<JSONObject> longTermPayableList = new ArrayList<>();
            // Requires 长期应付款 and excludes 借款, so this item only adds to the interest-bearing debt
            // ratio's numerator.
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                if (StringUtil.isNotBlank(obj.getString("qyxmmc")) && obj.getString("qyxmmc").contains("长期应付款") && !obj.getString("qyxmmc").contains("借款")) {
                    longTermPayableList.add(obj);
                }
            }
            //筛选不同周期数据 取值
            //季度数据
            List<JSONObject> longTermPayableQtr = getQuarterlyReport(longTermPayableList);
            //对enddate排序
            List<JSONObject> longTermPayableQtrYX = sortList(longTermPayableQtr);
            //年度数据
            List<JSONObject> longTermPayableAnl = getAnnualReport(longTermPayableList);
            //对enddate排序
            List<JSONObject> longTermPayableAnlYX = sortList(longTermPayableAnl);
            //取值
            //得到分项数值  季度1 季度2 年份1 年份2
            AmountUtil longTermPayableUtil = getEndingBalance(longTermPayableQtrYX, longTermPayableAnlYX, "qy");
            // Four quarter positions are read because the interest-bearing debt ratio is produced
            // for positions 1 through 4.
            BigDecimal longTermPayableQtr1 = longTermPayableUtil.getAmountQtr1();
            BigDecimal longTermPayableQtr2 = longTermPayableUtil.getAmountQtr2();
            BigDecimal longTermPayableQtr3 = longTermPayableUtil.getAmountQtr3();
            BigDecimal longTermPayableQtr4 = longTermPayableUtil.getAmountQtr4();
            //一年内到期的长期负债
            List<JSONObject> nonLongLiabilitiesList = new ArrayList<>();
            // Matches 一年内到期的长期负债, a different keyword from the non-current liabilities above. It
            // feeds only the loan collection period.
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                if (StringUtil.isNotBlank(obj.getString("qyxmmc")) && obj.getString("qyxmmc").contains("一年内到期的长期负债")) {
                    nonLongLiabilitiesList.add(obj);
                }
            }
            //筛选不同周期数据 取值
            //季度数据
            List<JSONObject> nonLongLiabilitiesQtr = getQuarterlyReport(nonLongLiabilitiesList);
            //对enddate排序
            List<JSONObject> nonLongLiabilitiesQtrYX = sortList(nonLongLiabilitiesQtr);
            //年度数据
            List<JSONObject> nonLongLiabilitiesAnl = getAnnualReport(nonLongLiabilitiesList);
            //对enddate排序
            List<JSONObject> nonLongLiabilitiesAnlYX = sortList(nonLongLiabilitiesAnl);
            //取值
            //得到分项数值  季度1 季度2 年份1 年份2
            AmountUtil nonLongLiabilitiesUtil = getEndingBalance(nonLongLiabilitiesQtrYX, nonLongLiabilitiesAnlYX, "qy");
            // Only two positions are needed, for the current and previous loan collection periods.
            BigDecimal nonLongLiabilitiesQtr1 = nonLongLiabilitiesUtil.getAmountQtr1();
            BigDecimal nonLongLiabilitiesQtr2 = nonLongLiabilitiesUtil.getAmountQtr2();
            //===================================资产折旧=====================================
            //累计折旧
            List<JSONObject> depreciationList = new ArrayList<>();
            // Filters on zcxmmc rather than qyxmmc, so these rows are read from the asset columns
            // through "zc".
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                if (StringUtil.isNotBlank(obj.getString("zcxmmc")) && obj.getString("zcxmmc").contains("累计折旧")) {
                    depreciationList.add(obj);
                }
            }
            //筛选不同周期数据 取值
            //季度数据
            List<JSONObject> depreciationQtr = getQuarterlyReport(depreciationList);
            //对enddate排序
            List<JSONObject> depreciationQtrYX = sortList(depreciationQtr);
            //年度数据
            List<JSONObject> depreciationAnl = getAnnualReport(depreciationList);
            //对enddate排序
            List<JSONObject> depreciationAnlYX = sortList(depreciationAnl);
            //取值
            //得到分项数值  季度1 季度2 年份1 年份2
            AmountUtil depreciationUtil = getEndingBalance(depreciationQtrYX, depreciationAnlYX, "zc");
            // Depreciation for positions 1 and 2 is added to the loan collection period's
            // denominator.
            BigDecimal depreciationQtr1 = depreciationUtil.getAmountQtr1();
            BigDecimal depreciationQtr2 = depreciationUtil.getAmountQtr2();
            //累计摊销
            List<JSONObject> amortizeList = new ArrayList<>();
            // Amortization rows are filtered the same way as depreciation and also feed the loan
            // collection denominator.
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                if (StringUtil.isNotBlank(obj.getString("zcxmmc")) && obj.getString("zcxmmc").contains("累计摊销")) {
                    amortizeList.add(obj);
                }
            }
            //筛选不同周期数据 取值
            //季度数据
            List<JSONObject> amortizeQtr = getQuarterlyReport(amortizeList);
            //对enddate排序
            List<JSONObject> amortizeQtrYX = sortList(amortizeQtr);
            //年度数据
            List<JSONObject> amortizeAnl = getAnnualReport(amortizeList);
            //对enddate排序
            List<JSONObject> amortizeAnlYX = sortList(amortizeAnl);
            //取值
            //得到分项数值  季度1 季度2 年份1 年份2
            AmountUtil amortizeUtil = getEndingBalance(amortizeQtrYX, amortizeAnlYX, "zc");
            // As with depreciation, only positions 1 and 2 are used.
            BigDecimal amortizeQtr1 = amortizeUtil.getAmountQtr1();
            BigDecimal amortizeQtr2 = amortizeUtil.getAmountQtr2();
            //===================================固定资产======================================================
            List<JSONObject> fixedAssetsList = new ArrayList<>();
            // The first branch takes names with 固定资产 that contain none of 原价, 价值, 清理, 净值, 净额, 准备
            // or 账面. The second branch takes names containing 固定资产, 价值 and 账面 together. One row
            // can match at most one branch, because the first excludes 价值 and the second requires
            // it.
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                if ((StringUtil.isNotBlank(obj.getString("zcxmmc")) && obj.getString("zcxmmc").contains("固定资产")) &&
                        !obj.getString("zcxmmc").contains("原价") && !obj.getString("zcxmmc").contains("价值")
                        && !obj.getString("zcxmmc").contains("清理") && !obj.getString("zcxmmc").contains("净值")
                        && !obj.getString("zcxmmc").contains("净额") && !obj.getString("zcxmmc").contains("准备") && !obj.getString("zcxmmc").contains("账面")) {
                    fixedAssetsList.add(obj);
                } else if (StringUtil.isNotBlank(obj.getString("zcxmmc")) && obj.getString("zcxmmc").contains("固定资产") && obj.getString("zcxmmc").contains("价值") && obj.getString("zcxmmc").contains("账面")) {
                    fixedAssetsList.add(obj);
                }
            }
            //筛选不同周期数据 取值
            //季度数据
            List<JSONObject> fixedAssetsQtr = getQuarterlyReport(fixedAssetsList);
            //对enddate排序
            List<JSONObject> fixedAssetsQtrYX = sortList(fixedAssetsQtr);
            //年度数据
            List<JSONObject> fixedAssetsAnl = getAnnualReport(fixedAssetsList);
            //对enddate排序
            List<JSONObject> fixedAssetsAnlYX = sortList(fixedAssetsAnl);
            //取值
            BigDecimal fixedAssets = limitPreCreditDecision(fixedAssetsQtrYX, fixedAssetsAnlYX, "zc");
            //得到分项数值  季度1 季度2 年份1 年份2
            AmountUtil fixedAssetsUtil = getEndingBalance(fixedAssetsQtrYX, fixedAssetsAnlYX, "zc");
            // Positions 1 and 2 give the quarterly growth rate; annual positions 1 to 3 give two
            // annual growth rates.
            BigDecimal fixedAssetsQtr1 = fixedAssetsUtil.getAmountQtr1();
            BigDecimal fixedAssetsQtr2 = fixedAssetsUtil.getAmountQtr2();


            // Growth is (Q1 − Q2) / Q2. For example, 110 and 100 give "0.10", while a single
            // quarterly row leaves Q2 at zero and gives "F".
            String fixedAssetsRateQtr = operationDivide(fixedAssetsQtr1.subtract(fixedAssetsQtr2), fixedAssetsQtr2);
            // 年报前两期固定资产数据 年份1 年份2 年份3
            BigDecimal fixedAssetsAnl1 = fixedAssetsUtil.getAmountAnl1();
            BigDecimal fixedAssetsAnl2 = fixedAssetsUtil.getAmountAnl2();
            BigDecimal fixedAssetsAnl3 = fixedAssetsUtil.getAmountAnl3();
            // Annual growth needs three positions when the newest report is last year's: Anl1 over
            // Anl2, and Anl2 over Anl3.
            BigDecimal fixedAssetsRate = null;
            //财报固定资产增长率：（本期固定资产期末余额-上期固定资产期末余额）/上期固定资产期末余额
            if (fixedAssetsQtrYX != null && fixedAssetsQtrYX.size() > 0 && fixedAssetsAnlYX != null && fixedAssetsAnlYX.size() > 0) {
                String fixedAssetsRateAnl1 = null;
                String fixedAssetsRateAnl2 = null;
                if (StringUtil.isNotBlank(fixedAssetsAnlYX.get(0).getString("skssqq")) && fixedAssetsAnlYX.get(0).getString("skssqq").contains(String.valueOf(year - 1))) {
                    // Example: annual values 120, 100 and 80 give "0.20" for the last year and
                    // "0.25" for the year before.
                    fixedAssetsRateAnl1 = operationDivide(fixedAssetsAnl1.subtract(fixedAssetsAnl2), fixedAssetsAnl2);
                    fixedAssetsRateAnl2 = operationDivide(fixedAssetsAnl2.subtract(fixedAssetsAnl3), fixedAssetsAnl3);
                } else {
                    // Without a last-year report, the newest pair of annual reports fills the
                    // year-before-last slot.
                    fixedAssetsRateAnl2 = operationDivide(fixedAssetsAnl1.subtract(fixedAssetsAnl2), fixedAssetsAnl2);
                }
                //企业贷款金融决策标准处理
                fixedAssetsRate = financialDecision(fixedAssetsAnlYX, fixedAssetsRateQtr, fixedAssetsRateAnl1, fixedAssetsRateAnl2);
            } else {
                // The fixed-asset growth rate falls back to -99999 when either quarterly or annual
                // fixed-asset rows are missing.
                fixedAssetsRate = new BigDecimal("-99999");
            }
            //===================================资产总计=====================================
            List<JSONObject> totalAssetList = new ArrayList<>();
            // Accepts 资产合计 or 资产总计 and rejects names containing 流动, 其他, 固定, 农业, 无形 or a full-width
            // question mark. Only the overall total-asset rows are left.
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                if (StringUtil.isNotBlank(obj.getString("zcxmmc")) && (obj.getString("zcxmmc").contains("资产合计") || obj.getString("zcxmmc").contains("资产总计"))
                        && !obj.getString("zcxmmc").contains("流动") && !obj.getString("zcxmmc").contains("其他") && !obj.getString("zcxmmc").contains("固定")
                        && !obj.getString("zcxmmc").contains("农业") && !obj.getString("zcxmmc").contains("无形") && !obj.getString("zcxmmc").contains("？")) {
                    totalAssetList.add(obj);
                }
            }
            //筛选不同周期数据 取值
            //季度数据
            List<JSONObject> totalAssetQtr = getQuarterlyReport(totalAssetList);
            //对enddate排序
            List<JSONObject> totalAssetQtrYX = sortList(totalAssetQtr);
            //年度数据
            List<JSONObject> totalAssetAnl = getAnnualReport(totalAssetList);
            //对enddate排序
            List<JSONObject> totalAssetAnlYX = sortList(totalAssetAnl);

            // Mirrors the total-debt scan with the Zc columns: first matching row in source order,
            // zero when none matches. The result is the denominator of the asset-liability ratio.
            BigDecimal totalAsset1 = judgeEmpty(null);
            for (JSONObject jsonObject : totalAssetList) {
                if (jsonObject.getString("skssqq").contains(lastQtrBegin) && jsonObject.getString("skssqz").contains(lastQtrEnd)) {
                    totalAsset1 = judgeEmpty(jsonObject.getString("qmyeZc"));
                    break;
                }
                if (jsonObject.getString("skssqq").contains(lastTwoQtrBegin) && jsonObject.getString("skssqz").contains(lastTwoQtrEnd)) {
                    totalAsset1 = judgeEmpty(jsonObject.getString("qmyeZc"));
                    break;
                }

                // As with total debt, this ncyeZc branch is only reached for a current-year
                // January–March row in months 1–3 or 10–12.
                if (jsonObject.getString("skssqq").contains(year + "-01-01") && jsonObject.getString("skssqz").contains(year + "-03-31")) {
                    totalAsset1 = judgeEmpty(jsonObject.getString("ncyeZc"));
                    break;
                }

                if (jsonObject.getString("skssqq").contains(lastYearJan1) && jsonObject.getString("skssqz").contains(lastYearDec31)) {
                    totalAsset1 = judgeEmpty(jsonObject.getString("qmyeZc"));
                    break;
                }
            }

            //取值
            BigDecimal totalAsset = limitPreCreditDecision(totalAssetQtrYX, totalAssetAnlYX, "zc");
            //得到分项数值  季度1 季度2 年份1 年份2
            AmountUtil totalAssetUtil = getEndingBalance(totalAssetQtrYX, totalAssetAnlYX, "zc");
            // Four quarter positions are paired with the matching cash positions for the
            // cash-to-assets ratios and with current liabilities at position 1.
            BigDecimal totalAssetQtr1 = totalAssetUtil.getAmountQtr1();
            BigDecimal totalAssetQtr2 = totalAssetUtil.getAmountQtr2();
            BigDecimal totalAssetQtr3 = totalAssetUtil.getAmountQtr3();
            BigDecimal totalAssetQtr4 = totalAssetUtil.getAmountQtr4();
            //财报资产增长率：近一季度（近一季度总资产-上一季度总资产）/上一季度总资产
            String totalAssetRateQtr = operationDivide(totalAssetQtr1.subtract(totalAssetQtr2), totalAssetQtr2);
            // 年报前两期总资产 年份1 年份2 年份3
            BigDecimal totalAssetAnl1 = totalAssetUtil.getAmountAnl1();
            BigDecimal totalAssetAnl2 = totalAssetUtil.getAmountAnl2();
            BigDecimal totalAssetAnl3 = totalAssetUtil.getAmountAnl3();
            // The asset-liability ratio just below divides the row-scanned totalDebt by the
            // row-scanned totalAsset1, not by positional values. Both use the same period
            // priority, so they normally describe the same period.
            BigDecimal totalAssetRate = null;
            //财报资产负债率：负债合计/总资产
            String totalLiabilityRate = operationDivide(totalDebt, totalAsset1);

            // The total-asset growth rate needs both quarterly and annual total-asset rows;
            // otherwise it falls back to -99999.
            if (totalAssetQtrYX != null && totalAssetQtrYX.size() > 0 && totalAssetAnlYX != null && totalAssetAnlYX.size() > 0) {
                String totalAssetRateAnl1 = null;
                String totalAssetRateAnl2 = null;

                // Same slotting as fixed assets: three positions when the newest annual row is
                // last year's, otherwise only the year-before-last slot.
                if (StringUtil.isNotBlank(totalAssetAnlYX.get(0).getString("skssqq")) && totalAssetAnlYX.get(0).getString("skssqq").contains(String.valueOf(year - 1))) {
                    totalAssetRateAnl1 = operationDivide(totalAssetAnl1.subtract(totalAssetAnl2), totalAssetAnl2);
                    totalAssetRateAnl2 = operationDivide(totalAssetAnl2.subtract(totalAssetAnl3), totalAssetAnl3);
                } else {
                    totalAssetRateAnl2 = operationDivide(totalAssetAnl1.subtract(totalAssetAnl2), totalAssetAnl2);
                }

                //企业贷款金融决策标准处理
                totalAssetRate = financialDecision(totalAssetAnlYX, totalAssetRateQtr, totalAssetRateAnl1, totalAssetRateAnl2);
            } else {
                // Missing quarterly or annual total-asset rows give the -99999 marker.
                totalAssetRate = new BigDecimal("-99999");
            }
            //===============================应付票据==================================
            List<JSONObject> notesPayableList = new ArrayList<>();
            // Notes payable reduce the denominator of the interest-bearing debt ratio.
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                if (StringUtil.isNotBlank(obj.getString("qyxmmc")) && obj.getString("qyxmmc").contains("应付票据")) {
                    notesPayableList.add(obj);
                }
            }
            //筛选不同周期数据 取值
            //季度数据
            List<JSONObject> notesPayableQtr = getQuarterlyReport(notesPayableList);
            //对enddate排序
            List<JSONObject> notesPayableQtrYX = sortList(notesPayableQtr);
            //年度数据
            List<JSONObject> notesPayableAnl = getAnnualReport(notesPayableList);
            //对enddate排序
            List<JSONObject> notesPayableAnlYX = sortList(notesPayableAnl);
            //取值
            //得到分项数值  季度1 季度2 年份1 年份2
            AmountUtil notesPayableUtil = getEndingBalance(notesPayableQtrYX, notesPayableAnlYX, "qy");
            // All four positions are needed, one per interest-bearing debt ratio.
            BigDecimal notesPayableQtr1 = notesPayableUtil.getAmountQtr1();
            BigDecimal notesPayableQtr2 = notesPayableUtil.getAmountQtr2();
            BigDecimal notesPayableQtr3 = notesPayableUtil.getAmountQtr3();
            BigDecimal notesPayableQtr4 = notesPayableUtil.getAmountQtr4();

            //===================================货币资金======================================================
            List<JSONObject> monetaryCapitalList = new ArrayList<>();
            // Cash rows feed six indicators: the short-term cash ratio, cash to assets, cash to
            // current assets, cash to sales, interest to cash, and the headline cash value.
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                if (StringUtil.isNotBlank(obj.getString("zcxmmc")) && obj.getString("zcxmmc").contains("货币资金")) {

                    monetaryCapitalList.add(obj);

                }
            }
            //筛选不同周期数据 取值
            //季度数据
            List<JSONObject> monetaryCapitalQtr = getQuarterlyReport(monetaryCapitalList);
            //对enddate排序
            List<JSONObject> monetaryCapitalQtrYX = sortList(monetaryCapitalQtr);
            //年度数据
            List<JSONObject> monetaryCapitalAnl = getAnnualReport(monetaryCapitalList);
            //对enddate排序
            List<JSONObject> monetaryCapitalAnlYX = sortList(monetaryCapitalAnl);
            //取值
            BigDecimal monetaryCapital = limitPreCreditDecision(monetaryCapitalQtrYX, monetaryCapitalAnlYX, "zc");
            //得到分项数值  季度1 季度2 年份1 年份2
            AmountUtil monetaryCapitalUtil = getEndingBalance(monetaryCapitalQtrYX, monetaryCapitalAnlYX, "zc");
            // Qtr5 is kept only for the fourth interest-to-cash ratio, which averages position 4
            // with the older position 5. Qtr1–Qtr4 are also divided by total-asset positions 1–4
            // for the cash-to-assets ratios, pairing by rank.
            BigDecimal monetaryCapitalQtr1 = monetaryCapitalUtil.getAmountQtr1();
            BigDecimal monetaryCapitalQtr2 = monetaryCapitalUtil.getAmountQtr2();
            BigDecimal monetaryCapitalQtr3 = monetaryCapitalUtil.getAmountQtr3();
            BigDecimal monetaryCapitalQtr4 = monetaryCapitalUtil.getAmountQtr4();
            BigDecimal monetaryCapitalQtr5 = monetaryCapitalUtil.getAmountQtr5();
            BigDecimal monetaryCapitalAnl1 = monetaryCapitalUtil.getAmountAnl1();
            BigDecimal monetaryCapitalAnl2 = monetaryCapitalUtil.getAmountAnl2();
            //财报短期借款现金比率：货币资金/（短期借款+一年内到期的非流动负债）
            String shortCashRateQtr = operationDivide(monetaryCapitalQtr1, shortAssetQtr1.add(nonslumpLiabilitiesQtr1));
            // The quarterly short-term cash ratio is cash / (short borrowings + maturing
            // non-current liabilities). For example, 90 over 60 + 30 gives "1.00"; no borrowings
            // at all gives "F".
            BigDecimal shortCashRate = null;
            //债权债务结合判断 短期借款现金比率
            if (monetaryCapitalQtrYX != null && monetaryCapitalQtrYX.size() > 0 && monetaryCapitalAnlYX != null && monetaryCapitalAnlYX.size() > 0) {
                String shortCashRateAnl1 = null;
                String shortCashRateAnl2 = null;

                // The annual pairing follows the same rule as the other blended ratios: both slots
                // when the newest annual cash row is last year's, otherwise only the older slot.
                if (StringUtil.isNotBlank(monetaryCapitalAnlYX.get(0).getString("skssqq")) && monetaryCapitalAnlYX.get(0).getString("skssqq").contains(String.valueOf(year - 1))) {
                    shortCashRateAnl1 = operationDivide(monetaryCapitalAnl1, shortAssetAnl1.add(nonslumpLiabilitiesAnl1));
                    shortCashRateAnl2 = operationDivide(monetaryCapitalAnl2, shortAssetAnl2.add(nonslumpLiabilitiesAnl2));
                } else {
                    shortCashRateAnl2 = operationDivide(monetaryCapitalAnl1, shortAssetAnl1.add(nonslumpLiabilitiesAnl1));
                }

                //企业贷款金融决策标准处理
                shortCashRate = financialDecision(monetaryCapitalAnlYX, shortCashRateQtr, shortCashRateAnl1, shortCashRateAnl2);
            } else {
                // -99999 when quarterly or annual cash rows are missing, even if borrowing rows
                // exist.
                shortCashRate = new BigDecimal("-99999");
            }


            //财报货币资金与总资产：近一季度货币资金期末余额/总资产期末余额
            String capitalAssetRateQtr1 = operationDivide(monetaryCapitalQtr1, totalAssetQtr1);

            // 近二季度货币资金期末余额/总资产期末余额
            String capitalAssetRateQtr2 = operationDivide(monetaryCapitalQtr2, totalAssetQtr2);

            // 近三季度货币资金期末余额/总资产期末余额
            String capitalAssetRateQtr3 = operationDivide(monetaryCapitalQtr3, totalAssetQtr3);

            //  近四季度货币资金期末余额/总资产期末余额
            String capitalAssetRateQtr4 = operationDivide(monetaryCapitalQtr4, totalAssetQtr4);


            //====================================流动资产合计=============================================
            List<JSONObject> flowTotalAssetList = new ArrayList<>();
            // Requires 流动资产合计 and rejects 非, so 非流动资产合计 is excluded.
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                if (StringUtil.isNotBlank(obj.getString("zcxmmc")) && obj.getString("zcxmmc").contains("流动资产合计") && !obj.getString("zcxmmc").contains("非")) {

                    flowTotalAssetList.add(obj);
                }
            }
            //筛选不同周期数据 取值
            //季度数据
            List<JSONObject> flowTotalAssetQtr = getQuarterlyReport(flowTotalAssetList);
            //对enddate排序
            List<JSONObject> flowTotalAssetQtrYX = sortList(flowTotalAssetQtr);
            //年度数据
            List<JSONObject> flowTotalAssetAnl = getAnnualReport(flowTotalAssetList);
            //对enddate排序
            List<JSONObject> flowTotalAssetAnlYX = sortList(flowTotalAssetAnl);
            //取值
            //得到分项数值  季度1 季度2 年份1 年份2
            AmountUtil flowTotalAssetUtil = getEndingBalance(flowTotalAssetQtrYX, flowTotalAssetAnlYX, "zc");
            // Position 1 and annual positions 1–2 of current assets are the denominators of the
            // cash-to-current-assets ratios.
            BigDecimal flowTotalAssetQtr1 = flowTotalAssetUtil.getAmountQtr1();
            BigDecimal flowTotalAssetAnl1 = flowTotalAssetUtil.getAmountAnl1();
            BigDecimal flowTotalAssetAnl2 = flowTotalAssetUtil.getAmountAnl2();
            //现金与流动资产比=货币资金期末余额/流动资产合计
            String cashCurrentRateQtr = operationDivide(monetaryCapitalQtr1, flowTotalAssetQtr1);

            // The quarterly cash-to-current-assets ratio divides cash Q1 by current assets Q1; for
            // example, 50 over 200 gives "0.25".
            BigDecimal cashCurrentRate = null;
            //债权债务结合判断 现金与流动资产比
            if (flowTotalAssetQtrYX != null && flowTotalAssetQtrYX.size() > 0 && flowTotalAssetAnlYX != null && flowTotalAssetAnlYX.size() > 0) {
                String cashCurrentRateAnl1 = null;
                String cashCurrentRateAnl2 = null;

                // The annual ratios pair cash Anl1 and Anl2 with current-asset Anl1 and Anl2 by
                // rank.
                if (StringUtil.isNotBlank(flowTotalAssetAnlYX.get(0).getString("skssqq")) && flowTotalAssetAnlYX.get(0).getString("skssqq").contains(String.valueOf(year - 1))) {
                    cashCurrentRateAnl1 = operationDivide(monetaryCapitalAnl1, flowTotalAssetAnl1);
                    cashCurrentRateAnl2 = operationDivide(monetaryCapitalAnl2, flowTotalAssetAnl2);
                } else {
                    cashCurrentRateAnl2 = operationDivide(monetaryCapitalAnl1, flowTotalAssetAnl1);
                }

                //企业贷款金融决策标准处理
                cashCurrentRate = financialDecision(flowTotalAssetAnlYX, cashCurrentRateQtr, cashCurrentRateAnl1, cashCurrentRateAnl2);
            } else {
                // The marker depends only on the current-asset lists, not on the cash lists.
                cashCurrentRate = new BigDecimal("-99999");
            }

            //=============================企业流动负债合计=======================================
            List<JSONObject> totalCurrentLiabilityList = new ArrayList<>();
            // Requires 流动负债合计 and rejects 非, so only the current-liability total is kept.
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                if (StringUtil.isNotBlank(obj.getString("qyxmmc")) && obj.getString("qyxmmc").contains("流动负债合计") && !obj.getString("qyxmmc").contains("非")) {

                    totalCurrentLiabilityList.add(obj);
                }
            }
            //筛选不同周期数据 取值
            //季度数据
            List<JSONObject> totalCurrentLiabilityQtr = getQuarterlyReport(totalCurrentLiabilityList);
            //对enddate排序
            List<JSONObject> totalCurrentLiabilityQtrYX = sortList(totalCurrentLiabilityQtr);
            //年度数据
            List<JSONObject> totalCurrentLiabilityAnl = getAnnualReport(totalCurrentLiabilityList);
            //对enddate排序
            List<JSONObject> totalCurrentLiabilityAnlYX = sortList(totalCurrentLiabilityAnl);
            //取值
            BigDecimal currentLiabilities = limitPreCreditDecision(totalCurrentLiabilityQtrYX, totalCurrentLiabilityAnlYX, "qy");
            //得到分项数值  季度1 季度2 年份1 年份2
            AmountUtil totalCurrentLiabilityUtil = getEndingBalance(totalCurrentLiabilityQtrYX, totalCurrentLiabilityAnlYX, "qy");
            // Position 1 and annual positions 1–2 feed the current-liability ratio against total
            // assets.
            BigDecimal totalCurrentLiabilityQtr1 = totalCurrentLiabilityUtil.getAmountQtr1();
            BigDecimal totalCurrentLiabilityAnl1 = totalCurrentLiabilityUtil.getAmountAnl1();
            BigDecimal totalCurrentLiabilityAnl2 = totalCurrentLiabilityUtil.getAmountAnl2();
            //流动负债比率=流动负债合计/总资产
            String currentLiabilityRateQtr = operationDivide(totalCurrentLiabilityQtr1, totalAssetQtr1);

            // The quarterly ratio is current liabilities Q1 / total assets Q1; for example, 120
            // over 400 gives "0.30".
            BigDecimal currentLiabilityRate = null;
            //债权债务结合判断 流动负债比率
            if (totalCurrentLiabilityQtrYX != null && totalCurrentLiabilityQtrYX.size() > 0 && totalCurrentLiabilityAnlYX != null && totalCurrentLiabilityAnlYX.size() > 0) {
                String currentLiabilityRateAnl1 = null;
                String currentLiabilityRateAnl2 = null;

                // Annual ratios divide by total-asset Anl1 and Anl2, which come from a separately
                // sorted list and line up by rank.
                if (StringUtil.isNotBlank(totalCurrentLiabilityAnlYX.get(0).getString("skssqq")) && totalCurrentLiabilityAnlYX.get(0).getString("skssqq").contains(String.valueOf(year - 1))) {
                    currentLiabilityRateAnl1 = operationDivide(totalCurrentLiabilityAnl1, totalAssetAnl1);
                    currentLiabilityRateAnl2 = operationDivide(totalCurrentLiabilityAnl2, totalAssetAnl2);
                } else {
                    currentLiabilityRateAnl2 = operationDivide(totalCurrentLiabilityAnl1, totalAssetAnl1);
                }

                //企业贷款金融决策标准处理
                currentLiabilityRate = financialDecision(totalCurrentLiabilityAnlYX, currentLiabilityRateQtr, currentLiabilityRateAnl1, currentLiabilityRateAnl2);
            } else {
                // -99999 when quarterly or annual current-liability rows are missing.
                currentLiabilityRate = new BigDecimal("-99999");
            }

            //交易性金融资产
            List<JSONObject> tradableFinancialAssetsList = new ArrayList<>();
            // Tradable financial assets are added to cash in the cash-to-sales ratio.
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                if (StringUtil.isNotBlank(obj.getString("zcxmmc")) && obj.getString("zcxmmc").contains("交易性金融资产")) {
                    tradableFinancialAssetsList.add(obj);
                }
            }
            //季度数据
            List<JSONObject> tradableFinancialAssetsQtr = getQuarterlyReport(tradableFinancialAssetsList);
            //对enddate排序
            List<JSONObject> tradableFinancialAssetsQtrYX = sortList(tradableFinancialAssetsQtr);
            //年度数据
            List<JSONObject> tradableFinancialAssetsAnl = getAnnualReport(tradableFinancialAssetsList);
            //对enddate排序
            List<JSONObject> tradableFinancialAssetsAnlYX = sortList(tradableFinancialAssetsAnl);
            //取值
            //得到分项数值  季度1 季度2 年份1 年份2
            AmountUtil tradableFinancialAssetsUtil = getEndingBalance(tradableFinancialAssetsQtrYX, tradableFinancialAssetsAnlYX, "zc");
            // Positions 1 and annual 1–2 mirror the cash positions they are added to.
            BigDecimal tradableFinancialAssetsQtr1 = tradableFinancialAssetsUtil.getAmountQtr1();
            BigDecimal tradableFinancialAssetsAnl1 = tradableFinancialAssetsUtil.getAmountAnl1();
            BigDecimal tradableFinancialAssetsAnl2 = tradableFinancialAssetsUtil.getAmountAnl2();
            //预收账款
            List<JSONObject> depositReceivedList = new ArrayList<>();
            // Either 预收账款 or 预收款项 qualifies, so both wordings land in one list.
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                if (StringUtil.isNotBlank(obj.getString("qyxmmc")) && (obj.getString("qyxmmc").contains("预收账款") || (obj.getString("qyxmmc").contains("预收款项")))) {
                    depositReceivedList.add(obj);
                }
            }
            //季度数据
            List<JSONObject> depositReceivedQtr = getQuarterlyReport(depositReceivedList);
            //对enddate排序
            List<JSONObject> depositReceivedQtrYX = sortList(depositReceivedQtr);
            //年度数据
            List<JSONObject> depositReceivedAnl = getAnnualReport(depositReceivedList);
            //对enddate排序
            List<JSONObject> depositReceivedAnlYX = sortList(depositReceivedAnl);
            //取值
            //得到分项数值  季度1 季度2 年份1 年份2
            AmountUtil depositReceivedUtil = getEndingBalance(depositReceivedQtrYX, depositReceivedAnlYX, "qy");
            // All four positions reduce the interest-bearing debt denominators.
            BigDecimal depositReceivedQtr1 = depositReceivedUtil.getAmountQtr1();
            BigDecimal depositReceivedQtr2 = depositReceivedUtil.getAmountQtr2();
            BigDecimal depositReceivedQtr3 = depositReceivedUtil.getAmountQtr3();
            BigDecimal depositReceivedQtr4 = depositReceivedUtil.getAmountQtr4();
            //未分配利润
            List<JSONObject> undistributedProfitList = new ArrayList<>();
            // Undistributed profit is only reported as one headline value, so no positional values
            // are taken.
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                if (StringUtil.isNotBlank(obj.getString("qyxmmc")) && obj.getString("qyxmmc").contains("未分配利润")) {
                    undistributedProfitList.add(obj);
                }
            }
            //筛选不同周期数据
            //季度数据
            List<JSONObject> undistributedProfitQtr = getQuarterlyReport(undistributedProfitList);
            //对enddate排序
            List<JSONObject> undistributedProfitQtrYX = sortList(undistributedProfitQtr);
            //年度数据
            List<JSONObject> undistributedProfitAnl = getAnnualReport(undistributedProfitList);
            //对enddate排序
            List<JSONObject> undistributedProfitAnlYX = sortList(undistributedProfitAnl);
            //取值
            BigDecimal undistributedProfit = limitPreCreditDecision(undistributedProfitQtrYX, undistributedProfitAnlYX, "qy");
            //资本公积
            List<JSONObject> capitalReserveList = new ArrayList<>();
            // Rejects names containing 投资 so that only the plain capital reserve item is reported.
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                if (StringUtil.isNotBlank(obj.getString("qyxmmc")) && obj.getString("qyxmmc").contains("资本公积") && !obj.getString("qyxmmc").contains("投资")) {
                    capitalReserveList.add(obj);
                }
            }
            //筛选不同周期数据
            //季度数据
            List<JSONObject> capitalReserveQtr = getQuarterlyReport(capitalReserveList);
            //对enddate排序
            List<JSONObject> capitalReserveQtrYX = sortList(capitalReserveQtr);
            //年度数据
            List<JSONObject> capitalReserveAnl = getAnnualReport(capitalReserveList);
            //对enddate排序
            List<JSONObject> capitalReserveAnlYX = sortList(capitalReserveAnl);
            // Read from the qy columns like the other equity and liability items.
            BigDecimal capitalReserve = limitPreCreditDecision(capitalReserveQtrYX, capitalReserveAnlYX, "qy");
            //应付职工薪酬
            List<JSONObject> employeeCompensationList = new ArrayList<>();
            // Employee compensation reduces the interest-bearing debt denominators.
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                if (StringUtil.isNotBlank(obj.getString("qyxmmc")) && obj.getString("qyxmmc").contains("应付职工薪酬")) {
                    employeeCompensationList.add(obj);
                }
            }
            //季度数据
            List<JSONObject> employeeCompensationQtr = getQuarterlyReport(employeeCompensationList);
            //对enddate排序
            List<JSONObject> employeeCompensationQtrYX = sortList(employeeCompensationQtr);
            //年度数据
            List<JSONObject> employeeCompensationAnl = getAnnualReport(employeeCompensationList);
            //对enddate排序
            List<JSONObject> employeeCompensationAnlYX = sortList(employeeCompensationAnl);
            //取值
            //得到分项数值  季度1 季度2 年份1 年份2
            AmountUtil employeeCompensationUtil = getEndingBalance(employeeCompensationQtrYX, employeeCompensationAnlYX, "qy");
            // All four positions are used.
            BigDecimal employeeCompensationQtr1 = employeeCompensationUtil.getAmountQtr1();
            BigDecimal employeeCompensationQtr2 = employeeCompensationUtil.getAmountQtr2();
            BigDecimal employeeCompensationQtr3 = employeeCompensationUtil.getAmountQtr3();
            BigDecimal employeeCompensationQtr4 = employeeCompensationUtil.getAmountQtr4();
            //合同负债
            List<JSONObject> contractSheetList = new ArrayList<>();
            // Contract liabilities reduce the interest-bearing debt denominators.
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                if (StringUtil.isNotBlank(obj.getString("qyxmmc")) && obj.getString("qyxmmc").contains("合同负债")) {
                    contractSheetList.add(obj);
                }
            }
            //季度数据
            List<JSONObject> contractSheetQtr = getQuarterlyReport(contractSheetList);
            //对enddate排序
            List<JSONObject> contractSheetQtrYX = sortList(contractSheetQtr);
            //年度数据
            List<JSONObject> contractSheetAnl = getAnnualReport(contractSheetList);
            //对enddate排序
            List<JSONObject> contractSheetAnlYX = sortList(contractSheetAnl);
            //取值
            //得到分项数值  季度1 季度2 年份1 年份2
            AmountUtil contractSheetUtil = getEndingBalance(contractSheetQtrYX, contractSheetAnlYX, "qy");
            // All four positions are used.
            BigDecimal contractSheetQtr1 = contractSheetUtil.getAmountQtr1();
            BigDecimal contractSheetQtr2 = contractSheetUtil.getAmountQtr2();
            BigDecimal contractSheetQtr3 = contractSheetUtil.getAmountQtr3();
            BigDecimal contractSheetQtr4 = contractSheetUtil.getAmountQtr4();
            //租赁负债
            List<JSONObject> leaseLiabilityList = new ArrayList<>();
            // Lease liabilities reduce the interest-bearing debt denominators.
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                if (StringUtil.isNotBlank(obj.getString("qyxmmc")) && obj.getString("qyxmmc").contains("租赁负债")) {
                    leaseLiabilityList.add(obj);
                }
            }
            //季度数据
            List<JSONObject> leaseLiabilityQtr = getQuarterlyReport(leaseLiabilityList);
            //对enddate排序
            List<JSONObject> leaseLiabilityQtrYX = sortList(leaseLiabilityQtr);
            //年度数据
            List<JSONObject> leaseLiabilityAnl = getAnnualReport(leaseLiabilityList);
            //对enddate排序
            List<JSONObject> leaseLiabilityAnlYX = sortList(leaseLiabilityAnl);
            //取值
            //得到分项数值  季度1 季度2 年份1 年份2
            AmountUtil leaseLiabilityUtil = getEndingBalance(leaseLiabilityQtrYX, leaseLiabilityAnlYX, "qy");
            // All four positions are used.
            BigDecimal leaseLiabilityQtr1 = leaseLiabilityUtil.getAmountQtr1();
            BigDecimal leaseLiabilityQtr2 = leaseLiabilityUtil.getAmountQtr2();
            BigDecimal leaseLiabilityQtr3 = leaseLiabilityUtil.getAmountQtr3();
            BigDecimal leaseLiabilityQtr4 = leaseLiabilityUtil.getAmountQtr4();

            //=========================利润表==================================================================
            //利润总额
            List<JSONObject> totalProfitList = new ArrayList<>();
            // Filters the profit array on hmc and rejects names containing 会计.
            for (int i = 0; i < respYCKJ302Msg.size(); i++) {
                JSONObject obj = respYCKJ302Msg.getJSONObject(i);
                if (StringUtil.isNotBlank(obj.getString("hmc")) && obj.getString("hmc").contains("利润总额") && !obj.getString("hmc").contains("会计")) {
                    totalProfitList.add(obj);
                }
            }
            //季度数据
            List<JSONObject> totalProfitQtr = getQuarterlyReport(totalProfitList);
            //对enddate排序
            List<JSONObject> totalProfitQtrYX = sortList(totalProfitQtr);
            //年度数据
            List<JSONObject> totalProfitAnl = getAnnualReport(totalProfitList);
            //对enddate排序
            List<JSONObject> totalProfitAnlYX = sortList(totalProfitAnl);
            //取值
            //得到分项数值  季度1 季度2 年份1 年份2
            AmountUtil totalProfitUtil = getEndingBalance(totalProfitQtrYX, totalProfitAnlYX, "lr");
            // For "lr" items, quarterly positions read bqje and annual positions read bnljje.
            BigDecimal totalProfitQtr1 = totalProfitUtil.getAmountQtr1();
            BigDecimal totalProfitQtr2 = totalProfitUtil.getAmountQtr2();
            BigDecimal totalProfitQtr3 = totalProfitUtil.getAmountQtr3();
            //财务费用
            List<JSONObject> financeFeeList = new ArrayList<>();
            // Finance expense appears in the interest coverage ratios and in the loan collection
            // denominator.
            for (int i = 0; i < respYCKJ302Msg.size(); i++) {
                JSONObject obj = respYCKJ302Msg.getJSONObject(i);
                if (StringUtil.isNotBlank(obj.getString("hmc")) && obj.getString("hmc").contains("财务费用")) {
                    financeFeeList.add(obj);
                }
            }
            //季度数据
            List<JSONObject> financeFeeQtr = getQuarterlyReport(financeFeeList);
            //对enddate排序
            List<JSONObject> financeFeeQtrYX = sortList(financeFeeQtr);
            //年度数据
            List<JSONObject> financeFeeAnl = getAnnualReport(financeFeeList);
            //对enddate排序
            List<JSONObject> financeFeeAnlYX = sortList(financeFeeAnl);
            //取值
            //得到分项数值  季度1 季度2 年份1 年份2
            AmountUtil financeFeeUtil = getEndingBalance(financeFeeQtrYX, financeFeeAnlYX, "lr");
            // The three interest coverage ratios below are (profit + finance expense) / finance
            // expense for positions 1–3. For example, 80 + 20 over 20 gives "5.00", while a zero
            // finance expense gives "F".
            BigDecimal financeFeeQtr1 = financeFeeUtil.getAmountQtr1();
            BigDecimal financeFeeQtr2 = financeFeeUtil.getAmountQtr2();
            BigDecimal financeFeeQtr3 = financeFeeUtil.getAmountQtr3();
            //财报当期利息保障倍数：最新一个季度（利润总额+财务费用）/财务费用
            String interestEarned1 = operationDivide(totalProfitQtr1.add(financeFeeQtr1), financeFeeQtr1);
            //时间往前推一个季度的数据（利润总额+财务费用）/财务费用
            String interestEarned2 = operationDivide(totalProfitQtr2.add(financeFeeQtr2), financeFeeQtr2);
            //时间往前推两个季度的数据（利润总额+财务费用）/财务费用
            String interestEarned3 = operationDivide(totalProfitQtr3.add(financeFeeQtr3), financeFeeQtr3);
            //净利润
            List<JSONObject> profitBeforeTaxList = new ArrayList<>();
            // Keeps rows containing 净利润 but not 经营. retainedProfitsList further down uses the
            // identical filter on the same array.
            for (int i = 0; i < respYCKJ302Msg.size(); i++) {
                JSONObject obj = respYCKJ302Msg.getJSONObject(i);
                if (StringUtil.isNotBlank(obj.getString("hmc")) && obj.getString("hmc").contains("净利润") && !obj.getString("hmc").contains("经营")) {
                    profitBeforeTaxList.add(obj);
                }
            }
            //季度数据
            List<JSONObject> profitBeforeTaxQtr = getQuarterlyReport(profitBeforeTaxList);
            //对enddate排序
            List<JSONObject> profitBeforeTaxQtrYX = sortList(profitBeforeTaxQtr);
            //年度数据
            List<JSONObject> profitBeforeTaxAnl = getAnnualReport(profitBeforeTaxList);
            //对enddate排序
            List<JSONObject> profitBeforeTaxAnlYX = sortList(profitBeforeTaxAnl);
            //取值
            //得到分项数值  季度1 季度2 年份1 年份2
            AmountUtil profitBeforeTaxUtil = getEndingBalance(profitBeforeTaxQtrYX, profitBeforeTaxAnlYX, "lr");
            //近一季度
            BigDecimal profitBeforeTaxQtr1 = profitBeforeTaxUtil.getAmountQtr1();
            //近二季度
            BigDecimal profitBeforeTaxQtr2 = profitBeforeTaxUtil.getAmountQtr2();
            //财报贷款回收期：（长期借款+短期借款+一年内到期的长期负债）/（净利润+财务费用+累计折旧+累计摊销）
            String loanCollectionPeriod1 = operationDivide(longAssetQtr1.add(shortAssetQtr1).add(nonLongLiabilitiesQtr1), profitBeforeTaxQtr1.add(financeFeeQtr1).add(depreciationQtr1).add(amortizeQtr1));
            // The loan collection periods are (long + short + maturing long-term liabilities) /
            // (net profit + finance expense + depreciation + amortization) for positions 1 and 2.
            // For example, 300 over 50 + 10 + 30 + 10 gives "3.00".
            String loanCollectionPeriod2 = operationDivide(longAssetQtr2.add(shortAssetQtr2).add(nonLongLiabilitiesQtr2), profitBeforeTaxQtr2.add(financeFeeQtr2).add(depreciationQtr2).add(amortizeQtr2));
            //营业利润
            List<JSONObject> operatingProfitList = new ArrayList<>();
            // Either 营业利润 or 主营业务利润 qualifies, so both wordings land in one list.
            for (int i = 0; i < respYCKJ302Msg.size(); i++) {
                JSONObject obj = respYCKJ302Msg.getJSONObject(i);
                if (StringUtil.isNotBlank(obj.getString("hmc")) && (obj.getString("hmc").contains("营业利润") || obj.getString("hmc").contains("主营业务利润"))) {
                    operatingProfitList.add(obj);
                }
            }
            //筛选不同周期数据
            //季度数据
            List<JSONObject> operatingProfitQtr = getQuarterlyReport(operatingProfitList);
            //对enddate排序
            List<JSONObject> operatingProfitQtrYX = sortList(operatingProfitQtr);
            //年度数据
            List<JSONObject> operatingProfitAnl = getAnnualReport(operatingProfitList);
            //对enddate排序
            List<JSONObject> operatingProfitAnlYX = sortList(operatingProfitAnl);
            //取值
            BigDecimal operatingProfit = limitPreCreditDecision(operatingProfitQtrYX, operatingProfitAnlYX, "lr");

            //==================================营业收入===================================================
            List<JSONObject> takingList = new ArrayList<>();
            // Revenue rows match 营业收入 or 主营业务收入, and feed both the period scan below and the
            // positional pipeline after it.
            for (int i = 0; i < respYCKJ302Msg.size(); i++) {
                JSONObject obj = respYCKJ302Msg.getJSONObject(i);
                if (StringUtil.isNotBlank(obj.getString("hmc")) && (obj.getString("hmc").contains("营业收入") || obj.getString("hmc").contains("主营业务收入"))) {
                    takingList.add(obj);
                }
            }
            //按区间取年度、三季度累计及近四季度营业收入
            BigDecimal lastYearTaking = BigDecimal.ZERO;
            // Each figure starts at zero, so a period with no matching row contributes zero.
            // Growth rates dividing by such a zero become "F".
            BigDecimal lastTwoYearTaking = BigDecimal.ZERO;
            BigDecimal lastThreeYearTaking = BigDecimal.ZERO;
            BigDecimal lastYearThirdQtrTaking = BigDecimal.ZERO;
            BigDecimal lastTwoYearThirdQtrTaking = BigDecimal.ZERO;
            BigDecimal lastQtrTaking = BigDecimal.ZERO;
            BigDecimal lastTwoQtrTaking = BigDecimal.ZERO;
            BigDecimal lastThreeQtrTaking = BigDecimal.ZERO;
            BigDecimal lastFourQtrTaking = BigDecimal.ZERO;
            // Records only rows covering the whole previous year. Its emptiness decides which
            // formula set is used for growth and revenue.
            List<JSONObject> takingAnlList = new ArrayList<>();
            // There is no break, so each row is tested against every period. If several rows match
            // one period, the last one in source order wins.
            for (JSONObject object : takingList) {
                if (object.getString("skssqq").contains(lastYearJan1) && object.getString("skssqz").contains(lastYearDec31)) {
                    lastYearTaking = judgeEmpty(object.getString("bnljje"));
                    takingAnlList.add(object);
                }
                if (object.getString("skssqq").contains(lastTwoYearJan1) && object.getString("skssqz").contains(lastTwoYearDec31)) {
                    lastTwoYearTaking = judgeEmpty(object.getString("bnljje"));
                }
                if (object.getString("skssqq").contains(lastThreeYearJan1) && object.getString("skssqz").contains(lastThreeYearDec31)) {
                    lastThreeYearTaking = judgeEmpty(object.getString("bnljje"));
                }
                // The July–September rows of the last two years feed the fallback growth rate when
                // no full-year report for last year exists.
                if (object.getString("skssqq").contains(lastYearJu1) && object.getString("skssqz").contains(lastYearSept30)) {
                    lastYearThirdQtrTaking = judgeEmpty(object.getString("bnljje"));
                }
                if (object.getString("skssqq").contains(lastTwoYearJu1) && object.getString("skssqz").contains(lastTwoYearSept30)) {
                    lastTwoYearThirdQtrTaking = judgeEmpty(object.getString("bnljje"));
                }
                if (object.getString("skssqq").contains(lastQtrBegin) && object.getString("skssqz").contains(lastQtrEnd)) {
                    // Quarter revenue uses bqje, while the full-year and July–September figures
                    // above use bnljje.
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
            // All five results start as null and are assigned in whichever branch runs.
            String salesGrowthRate1 = null;
            String salesGrowthRate2 = null;
            String taking1 = null;
            String taking2 = null;
            String taking3 = null;
            //有去年年报时按年报计算，否则按去年三季度累计及近四季度合计计算
            if (takingAnlList != null && takingAnlList.size() > 0) {
                // Example: last year 120 and the year before 100 gives (120 − 100) / 100 = "0.20".
                salesGrowthRate1 = operationDivide(lastYearTaking.subtract(lastTwoYearTaking), lastTwoYearTaking);
                salesGrowthRate2 = operationDivide(lastTwoYearTaking.subtract(lastThreeYearTaking), lastThreeYearTaking);
                // Dividing by one only rounds to two decimals and converts to text; 1234.567
                // becomes "1234.57".
                taking1 = operationDivide(lastYearTaking, BigDecimal.ONE);
                taking2 = operationDivide(lastTwoYearTaking, BigDecimal.ONE);
                taking3 = operationDivide(lastThreeYearTaking, BigDecimal.ONE);
            } else {
                // Without last year's full report, the first growth rate compares last year's
                // July–September revenue with that of the year before.
                salesGrowthRate1 = operationDivide(lastYearThirdQtrTaking.subtract(lastTwoYearThirdQtrTaking), lastTwoYearThirdQtrTaking);
                salesGrowthRate2 = operationDivide(lastTwoYearTaking.subtract(lastThreeYearTaking), lastThreeYearTaking);
                // The fallback for last year's revenue is the sum of the four latest closed
                // quarters' bqje.
                taking1 = operationDivide(lastQtrTaking.add(lastTwoQtrTaking).add(lastThreeQtrTaking).add(lastFourQtrTaking), BigDecimal.ONE);
                taking2 = operationDivide(lastTwoYearTaking, BigDecimal.ONE);
                taking3 = operationDivide(lastThreeYearTaking, BigDecimal.ONE);
            }
            //季度数据
            List<JSONObject> takingQtrList = getQuarterlyReport(takingList);
            //对enddate排序
            List<JSONObject> takingQtrYX = sortList(takingQtrList);
            //年度数据
            List<JSONObject> takingAnl = getAnnualReport(takingList);
            //对enddate排序
            List<JSONObject> takingAnlYX = sortList(takingAnl);
            //取值
            BigDecimal taking = limitPreCreditDecision(takingQtrYX, takingAnlYX, "lr");
            //得到分项数值  季度1 季度2 年份1 年份2
            AmountUtil takingUtil = getEndingBalance(takingQtrYX, takingAnlYX, "lr");
            BigDecimal takingQtr1 = takingUtil.getAmountQtr1();
            BigDecimal takingQtr2 = takingUtil.getAmountQtr2();
            // Quarter revenue growth is (Q1 − Q2) / Q2; for example, 55 and 50 give "0.10".
            String takingRateQtr = operationDivide(takingQtr1.subtract(takingQtr2), takingQtr2);
            BigDecimal takingAnl1 = takingUtil.getAmountAnl1();
            BigDecimal takingAnl2 = takingUtil.getAmountAnl2();
            BigDecimal takingAnl3 = takingUtil.getAmountAnl3();
            // Emits up to three year/amount pairs depending on how many annual revenue rows exist.
            // The year is the text before the first "-" in skssqq, and amounts are taken by rank
            // from getEndingBalance.
            if (takingAnlYX.size() >= 3) {
                String oneYearTime = takingAnlYX.get(0).getString("skssqq");
                String[] oneYearParts = oneYearTime.split("-");
                String oneYear = oneYearParts[0];
                String twoYearTime = takingAnlYX.get(1).getString("skssqq");
                String[] twoYearParts = twoYearTime.split("-");
                String twoYear = twoYearParts[0];
                String threeYearTime = takingAnlYX.get(2).getString("skssqq");
                String[] threeYearParts = threeYearTime.split("-");
                String threeYear = threeYearParts[0];

                // The _1Y/_2Y/_3Y keys carry years and the _1A/_2A/_3A keys carry amounts in the
                // same rank order.
                list.add(getObject("WSPT_YCKCED_ANNUAL_REVENUE_MESSAGE_1Y", "近一年营业收入年份", oneYear));
                list.add(getObject("WSPT_YCKCED_ANNUAL_REVENUE_MESSAGE_2Y", "近两年营业收入年份", twoYear));
                list.add(getObject("WSPT_YCKCED_ANNUAL_REVENUE_MESSAGE_3Y", "近三年营业收入年份", threeYear));

                list.add(getObject("WSPT_YCKCED_ANNUAL_REVENUE_MESSAGE_1A", "近一年营业收入金额", String.valueOf(takingAnl1)));
                list.add(getObject("WSPT_YCKCED_ANNUAL_REVENUE_MESSAGE_2A", "近两年营业收入金额", String.valueOf(takingAnl2)));
                list.add(getObject("WSPT_YCKCED_ANNUAL_REVENUE_MESSAGE_3A", "近三年营业收入金额", String.valueOf(takingAnl3)));
            } else if (takingAnlYX.size() >= 2) {
                // With two annual rows, only the first two pairs are added.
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
                // With one annual row, only the newest pair is added; with none, no pair is added.
                String oneYearTime = takingAnlYX.get(0).getString("skssqq");
                String[] oneYearParts = oneYearTime.split("-");
                String oneYear = oneYearParts[0];
                list.add(getObject("WSPT_YCKCED_ANNUAL_REVENUE_MESSAGE_1Y", "近一年营业收入年份", oneYear));
                list.add(getObject("WSPT_YCKCED_ANNUAL_REVENUE_MESSAGE_1A", "近一年营业收入金额", String.valueOf(takingAnl1)));
            }
            //财报现金与销售收入比：（货币资金+交易性金融资产）/营业收入
            String cashSalesRateQtr = operationDivide(monetaryCapitalQtr1.add(tradableFinancialAssetsQtr1), takingQtr1);
            // The quarterly cash-to-sales ratio divides cash plus tradable financial assets at
            // position 1 by revenue Q1.
            BigDecimal takingRate = null;
            BigDecimal cashSalesRate = null;
            // Both revenue growth and cash-to-sales share this guard, so they fall back to -99999
            // together.
            if (takingQtrYX != null && takingQtrYX.size() > 0 && takingAnlYX != null && takingAnlYX.size() > 0) {
                String takingRateAnl1 = null;
                String takingRateAnl2 = null;
                String cashSalesRateAnl1 = null;
                String cashSalesRateAnl2 = null;

                // When the newest annual revenue row is last year's, both annual slots are filled;
                // otherwise only the older slot takes the newest pair.
                if (StringUtil.isNotBlank(takingAnlYX.get(0).getString("skssqq")) && takingAnlYX.get(0).getString("skssqq").contains(String.valueOf(year - 1))) {
                    takingRateAnl1 = operationDivide(takingAnl1.subtract(takingAnl2), takingAnl2);
                    takingRateAnl2 = operationDivide(takingAnl2.subtract(takingAnl3), takingAnl3);
                    cashSalesRateAnl1 = operationDivide(monetaryCapitalAnl1.add(tradableFinancialAssetsAnl1), takingAnl1);
                    cashSalesRateAnl2 = operationDivide(monetaryCapitalAnl2.add(tradableFinancialAssetsAnl2), takingAnl2);
                } else {
                    takingRateAnl2 = operationDivide(takingAnl1.subtract(takingAnl2), takingAnl2);
                    cashSalesRateAnl2 = operationDivide(monetaryCapitalAnl1.add(tradableFinancialAssetsAnl1), takingAnl1);
                }

                //企业贷款金融决策标准处理
                takingRate = financialDecision(takingAnlYX, takingRateQtr, takingRateAnl1, takingRateAnl2);
                // Both blends pass takingAnlYX, so their isLast decision follows the revenue rows
                // even for the cash-based ratio.
                cashSalesRate = financialDecision(takingAnlYX, cashSalesRateQtr, cashSalesRateAnl1, cashSalesRateAnl2);
            } else {
                // Missing quarterly or annual revenue rows give -99999 for both indicators.
                takingRate = new BigDecimal("-99999");
                cashSalesRate = new BigDecimal("-99999");
            }

            //营业成本
            List<JSONObject> operatingCostsList = new ArrayList<>();
            // Either 营业成本 or 主营业务成本 qualifies; the result is the denominator of the payable and
            // inventory day counts.
            for (int i = 0; i < respYCKJ302Msg.size(); i++) {
                JSONObject obj = respYCKJ302Msg.getJSONObject(i);
                if (StringUtil.isNotBlank(obj.getString("hmc")) && (obj.getString("hmc").contains("营业成本") || obj.getString("hmc").contains("主营业务成本"))) {
                    operatingCostsList.add(obj);
                }
            }
            //季度数据
            List<JSONObject> operatingCostsQtr = getQuarterlyReport(operatingCostsList);
            //对enddate排序
            List<JSONObject> operatingCostsQtrYX = sortList(operatingCostsQtr);
            //年度数据
            List<JSONObject> operatingCostsAnl = getAnnualReport(operatingCostsList);
            //对enddate排序
            List<JSONObject> operatingCostsAnlYX = sortList(operatingCostsAnl);
            //取值
            //得到分项数值  季度1 季度2 年份1 年份2
            AmountUtil operatingCostsUtil = getEndingBalance(operatingCostsQtrYX, operatingCostsAnlYX, "lr");
            // Position 1 serves the quarterly day counts and annual positions 1–2 serve the annual
            // ones.
            BigDecimal operatingCostsQtr1 = operatingCostsUtil.getAmountQtr1();
            BigDecimal operatingCostsAnl1 = operatingCostsUtil.getAmountAnl1();
            BigDecimal operatingCostsAnl2 = operatingCostsUtil.getAmountAnl2();

            //应收账款
            List<JSONObject> accountsReceivableList = new ArrayList<>();
            // Receivable rows are read from zcxmmc, and any name containing 应收账款 qualifies.
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                if (StringUtil.isNotBlank(obj.getString("zcxmmc")) && obj.getString("zcxmmc").contains("应收账款")) {
                    accountsReceivableList.add(obj);
                }
            }
            // Values start at zero and are overwritten by the last matching row of each period.
            BigDecimal lastQtrAccountsReceivable = BigDecimal.ZERO;
            BigDecimal lastTwoQtrAccountsReceivable = BigDecimal.ZERO;
            BigDecimal lastThreeQtrAccountsReceivable = BigDecimal.ZERO;
            // Holds only rows for the newest closed quarter. Its emptiness selects which pair of
            // quarters the day count uses.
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
            //财报应收账款周转天数=90*（本季度应收账款+上季度应收账款）/2/本季度营业收入，无最近季度数据时整体前推一个季度
            String accountsReceivableDays = null;
            // Days = 90 × (this quarter + previous quarter) / 2 / this quarter's revenue. For
            // example, 100 and 80 with revenue 450 give 90 × 180 / 2 = 8100, then 8100 / 450 =
            // "18.00".
            if (accountsReceivableQtrList != null && accountsReceivableQtrList.size() > 0) {
                // Dividing by 2 always terminates in decimal, so this unscaled divide cannot throw
                // ArithmeticException.
                accountsReceivableDays = operationDivide(new BigDecimal("90").multiply(lastQtrAccountsReceivable.add(lastTwoQtrAccountsReceivable)).divide(new BigDecimal("2")), lastQtrTaking);
            } else {
                // Without a row for the newest quarter, the whole calculation moves one quarter
                // back: quarters two and three with revenue from quarter two.
                accountsReceivableDays = operationDivide(new BigDecimal("90").multiply(lastTwoQtrAccountsReceivable.add(lastThreeQtrAccountsReceivable)).divide(new BigDecimal("2")), lastTwoQtrTaking);
            }
            //季度数据
            List<JSONObject> accountsReceivableQtr = getQuarterlyReport(accountsReceivableList);
            //对enddate排序
            List<JSONObject> accountsReceivableQtrYX = sortList(accountsReceivableQtr);
            //年度数据
            List<JSONObject> accountsReceivableAnl = getAnnualReport(accountsReceivableList);
            //对enddate排序
            List<JSONObject> accountsReceivableAnlYX = sortList(accountsReceivableAnl);
            //取值
            BigDecimal accountsReceivable = limitPreCreditDecision(accountsReceivableQtrYX, accountsReceivableAnlYX, "zc");
            //得到分项数值  季度1 季度2 年份1 年份2
            AmountUtil accountsReceivableUtil = getEndingBalance(accountsReceivableQtrYX, accountsReceivableAnlYX, "zc");
            // Positional values feed the headline-free day counts; the row-scanned
            // accountsReceivableDays above is the figure actually emitted.
            BigDecimal accountsReceivableQtr1 = accountsReceivableUtil.getAmountQtr1();
            BigDecimal accountsReceivableQtr2 = accountsReceivableUtil.getAmountQtr2();
            BigDecimal accountsReceivableAnl1 = accountsReceivableUtil.getAmountAnl1();
            BigDecimal accountsReceivableAnl2 = accountsReceivableUtil.getAmountAnl2();
            // The next statement averages receivable positions 1 and 2 at four decimals,
            // multiplies by 90 and divides by revenue Q1. Annual positions 1–3 feed the 360-day
            // annual counts further down.
            BigDecimal accountsReceivableAnl3 = accountsReceivableUtil.getAmountAnl3();
            //应收账款周转天数=（应收账款平均数/营业收入)*90
            String accountsReceivableDaysQtr = operationDivide(accountsReceivableQtr1.add(accountsReceivableQtr2).divide(new BigDecimal(2), 4, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(90)), takingQtr1);

            //应付账款
            List<JSONObject> accountsPayableList = new ArrayList<>();
            // Payable rows are read from qyxmmc, and any name containing 应付账款 qualifies.
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                if (StringUtil.isNotBlank(obj.getString("qyxmmc")) && obj.getString("qyxmmc").contains("应付账款")) {
                    accountsPayableList.add(obj);
                }
            }
            //筛选不同周期数据 取值
            //季度数据
            List<JSONObject> accountsPayableQtr = getQuarterlyReport(accountsPayableList);
            //对enddate排序
            List<JSONObject> accountsPayableQtrYX = sortList(accountsPayableQtr);
            //年度数据
            List<JSONObject> accountsPayableAnl = getAnnualReport(accountsPayableList);
            //对enddate排序
            List<JSONObject> accountsPayableAnlYX = sortList(accountsPayableAnl);
            //取值
            BigDecimal accountsPayable = limitPreCreditDecision(accountsPayableQtrYX, accountsPayableAnlYX, "qy");
            //得到分项数值  季度1 季度2 年份1 年份2
            AmountUtil accountsPayableUtil = getEndingBalance(accountsPayableQtrYX, accountsPayableAnlYX, "qy");
            // Four quarter positions reduce the interest-bearing debt denominators; positions 1–2
            // also give the payable day count.
            BigDecimal accountsPayableQtr1 = accountsPayableUtil.getAmountQtr1();
            BigDecimal accountsPayableQtr2 = accountsPayableUtil.getAmountQtr2();
            BigDecimal accountsPayableQtr3 = accountsPayableUtil.getAmountQtr3();
            BigDecimal accountsPayableQtr4 = accountsPayableUtil.getAmountQtr4();
            BigDecimal accountsPayableAnl1 = accountsPayableUtil.getAmountAnl1();
            BigDecimal accountsPayableAnl2 = accountsPayableUtil.getAmountAnl2();
            // The payable day count just below uses the same average-times-90 formula as
            // receivables but divides by operating cost Q1; for example, 60 and 40 average to 50,
            // and 50 × 90 / 300 = "15.00".
            BigDecimal accountsPayableAnl3 = accountsPayableUtil.getAmountAnl3();

            //应付账款周转天数=（应付账款(年末数/平均数)/营业成本)*90
            String accountsPayableDaysQtr = operationDivide(accountsPayableQtr1.add(accountsPayableQtr2).divide(new BigDecimal(2), 4, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(90)), operatingCostsQtr1);


            //有息债务与投入总资本比=（短期借款+一年内到期的非流动负债+长期借款+应付债券+长期应付款）
            // /（负债合计-应付账款-应付票据-预收账款-合同负债-应付职工薪酬-租赁负债）
            String debtInvestedCapitalRate4 = operationDivide(shortAssetQtr4.add(nonslumpLiabilitiesQtr4).add(longAssetQtr4).add(bondsPayableQtr4).add(longTermPayableQtr4),
                    totalLiabilityQtr4.subtract(accountsPayableQtr4).subtract(notesPayableQtr4).subtract(depositReceivedQtr4).subtract(contractSheetQtr4).subtract(employeeCompensationQtr4).subtract(leaseLiabilityQtr4));

            // Each ratio uses one position n: (short + maturing non-current + long + bonds +
            // long-term payables) / (total liabilities − payables − notes − advances − contract
            // liabilities − employee pay − lease liabilities). For example, 200 over 500 − 100 −
            // 50 − 30 − 20 − 40 − 60 = 200 gives "1.00".
            String debtInvestedCapitalRate3 = operationDivide(shortAssetQtr3.add(nonslumpLiabilitiesQtr3).add(longAssetQtr3).add(bondsPayableQtr3).add(longTermPayableQtr3),
                    totalLiabilityQtr3.subtract(accountsPayableQtr3).subtract(notesPayableQtr3).subtract(depositReceivedQtr3).subtract(contractSheetQtr3).subtract(employeeCompensationQtr3).subtract(leaseLiabilityQtr3));

            String debtInvestedCapitalRate2 = operationDivide(shortAssetQtr2.add(nonslumpLiabilitiesQtr2).add(longAssetQtr2).add(bondsPayableQtr2).add(longTermPayableQtr2),
                    totalLiabilityQtr2.subtract(accountsPayableQtr2).subtract(notesPayableQtr2).subtract(depositReceivedQtr2).subtract(contractSheetQtr2).subtract(employeeCompensationQtr2).subtract(leaseLiabilityQtr2));

            // Position 1 is the newest quarter; positions 2–4 step back one quarterly row each.
            String debtInvestedCapitalRate1 = operationDivide(shortAssetQtr1.add(nonslumpLiabilitiesQtr1).add(longAssetQtr1).add(bondsPayableQtr1).add(longTermPayableQtr1),
                    totalLiabilityQtr1.subtract(accountsPayableQtr1).subtract(notesPayableQtr1).subtract(depositReceivedQtr1).subtract(contractSheetQtr1).subtract(employeeCompensationQtr1).subtract(leaseLiabilityQtr1));


            //存货相关
            List<JSONObject> inventoryList = new ArrayList<>();
            // Any zcxmmc containing 存货 qualifies, so related inventory lines share one list.
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                if (StringUtil.isNotBlank(obj.getString("zcxmmc")) && obj.getString("zcxmmc").contains("存货")) {
                    inventoryList.add(obj);
                }
            }
            //筛选不同周期数据
            //季度数据
            List<JSONObject> inventoryQtr = getQuarterlyReport(inventoryList);
            //对enddate排序
            List<JSONObject> inventoryQtrYX = sortList(inventoryQtr);
            //年度数据
            List<JSONObject> inventoryAnl = getAnnualReport(inventoryList);
            //对enddate排序
            List<JSONObject> inventoryAnlYX = sortList(inventoryAnl);
            //取值
            //得到分项数值  季度1 季度2 年份1 年份2
            AmountUtil inventoryUtil = getEndingBalance(inventoryQtrYX, inventoryAnlYX, "zc");
            BigDecimal inventoryQtr1 = inventoryUtil.getAmountQtr1();
            BigDecimal inventoryQtr2 = inventoryUtil.getAmountQtr2();
            BigDecimal inventoryAnl1 = inventoryUtil.getAmountAnl1();
            BigDecimal inventoryAnl2 = inventoryUtil.getAmountAnl2();
            // The inventory day count computed next averages positions 1 and 2 at four decimals,
            // multiplies by 90 and divides by operating cost Q1.
            BigDecimal inventoryAnl3 = inventoryUtil.getAmountAnl3();


            //存货周转天数=（存货(年末数/平均数)/营业成本)*90
            String inventoryDaysQtr = operationDivide(inventoryQtr1.add(inventoryQtr2).divide(new BigDecimal(2), 4, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(90)), operatingCostsQtr1);


            // The cash conversion days result is blended only when inventory has both quarterly
            // and annual rows.
            BigDecimal cashFlowDays = null;
            //债权债务结合判断 企业现金周转天数=存货周转天数+应收账款周转天数-应付账款周转天数
            if (inventoryQtrYX != null && inventoryQtrYX.size() > 0 && inventoryAnlYX != null && inventoryAnlYX.size() > 0) {
                // Annual day counts start as null; the Anl1 ones are only filled when the newest
                // annual inventory row is last year's.
                String inventoryDaysAnl1 = null;
                String inventoryDaysAnl2 = null;

                String accountsPayableDaysAnl1 = null;
                String accountsPayableDaysAnl2 = null;
                String accountsReceivableDaysAnl1 = null;
                String accountsReceivableDaysAnl2 = null;
                // Annual counts use 360 days instead of 90. For example, inventory 100 and 80
                // average to 90, and 90 × 360 / 3240 = "10.00".
                if (StringUtil.isNotBlank(inventoryAnlYX.get(0).getString("skssqq")) && inventoryAnlYX.get(0).getString("skssqq").contains(String.valueOf(year - 1))) {
                    inventoryDaysAnl1 = operationDivide(inventoryAnl1.add(inventoryAnl2).divide(new BigDecimal(2), 4, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(360)), operatingCostsAnl1);
                    inventoryDaysAnl2 = operationDivide(inventoryAnl2.add(inventoryAnl3).divide(new BigDecimal(2), 4, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(360)), operatingCostsAnl2);

                    accountsPayableDaysAnl1 = operationDivide(accountsPayableAnl1.add(accountsPayableAnl2).divide(new BigDecimal(2), 4, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(360)), operatingCostsAnl1);
                    accountsPayableDaysAnl2 = operationDivide(accountsPayableAnl2.add(accountsPayableAnl3).divide(new BigDecimal(2), 4, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(360)), operatingCostsAnl2);

                    accountsReceivableDaysAnl1 = operationDivide(accountsReceivableAnl1.add(accountsReceivableAnl2).divide(new BigDecimal(2), 4, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(360)), takingAnl1);
                    accountsReceivableDaysAnl2 = operationDivide(accountsReceivableAnl2.add(accountsReceivableAnl3).divide(new BigDecimal(2), 4, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(360)), takingAnl2);
                } else {
                    // Without a last-year inventory report, the newest annual pair fills only the
                    // older slot for all three day counts.
                    inventoryDaysAnl2 = operationDivide(inventoryAnl1.add(inventoryAnl2).divide(new BigDecimal(2), 4, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(360)), operatingCostsAnl1);

                    accountsPayableDaysAnl2 = operationDivide(accountsPayableAnl1.add(accountsPayableAnl2).divide(new BigDecimal(2), 4, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(360)), operatingCostsAnl1);

                    accountsReceivableDaysAnl2 = operationDivide(accountsReceivableAnl1.add(accountsReceivableAnl2).divide(new BigDecimal(2), 4, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(360)), takingAnl1);
                }

                // Cash conversion days = inventory days + receivable days − payable days.
                // judgeEmpty turns "F" and null into zero, so 30 + 45 − 20 = 55, and an "F" term
                // counts as 0.
                BigDecimal cashFlowDaysQtr = judgeEmpty(inventoryDaysQtr).add(judgeEmpty(accountsReceivableDaysQtr)).subtract(judgeEmpty(accountsPayableDaysQtr));
                // When Anl1 counts stayed null, this sum is zero rather than missing.
                BigDecimal cashFlowDaysAnl1 = judgeEmpty(inventoryDaysAnl1).add(judgeEmpty(accountsReceivableDaysAnl1)).subtract(judgeEmpty(accountsPayableDaysAnl1));
                BigDecimal cashFlowDaysAnl2 = judgeEmpty(inventoryDaysAnl2).add(judgeEmpty(accountsReceivableDaysAnl2)).subtract(judgeEmpty(accountsPayableDaysAnl2));

                //企业贷款金融决策标准处理
                cashFlowDays = financialDecision(inventoryAnlYX, String.valueOf(cashFlowDaysQtr), String.valueOf(cashFlowDaysAnl1), String.valueOf(cashFlowDaysAnl2));
            } else {
                // -99999 when quarterly or annual inventory rows are missing.
                cashFlowDays = new BigDecimal("-99999");
            }

            //===================================净利润=======================================================
            List<JSONObject> retainedProfitsList = new ArrayList<>();
            // Same filter as profitBeforeTaxList, so the headline net profit and the loan
            // collection figures come from the same rows.
            for (int i = 0; i < respYCKJ302Msg.size(); i++) {
                JSONObject obj = respYCKJ302Msg.getJSONObject(i);
                if (StringUtil.isNotBlank(obj.getString("hmc")) && obj.getString("hmc").contains("净利润") && !obj.getString("hmc").contains("经营")) {
                    retainedProfitsList.add(obj);
                }
            }
            //筛选不同周期数据 取值
            //季度数据
            List<JSONObject> retainedProfitsQtr = getQuarterlyReport(retainedProfitsList);
            //对enddate排序
            List<JSONObject> retainedProfitsQtrYX = sortList(retainedProfitsQtr);
            //年度数据
            List<JSONObject> retainedProfitsAnl = getAnnualReport(retainedProfitsList);
            //对enddate排序
            List<JSONObject> retainedProfitsAnlYX = sortList(retainedProfitsAnl);
            //取值
            BigDecimal retainedProfits = limitPreCreditDecision(retainedProfitsQtrYX, retainedProfitsAnlYX, "lr");


            //=======================================税金及附加=======================================================
            List<JSONObject> taxesList = new ArrayList<>();
            for (int i = 0; i < respYCKJ302Msg.size(); i++) {
                JSONObject obj = respYCKJ302Msg.getJSONObject(i);
                if (StringUtil.isNotBlank(obj.getString("hmc")) && obj.getString("hmc").contains("税金及附加")) {
                    taxesList.add(obj);
                }
            }

            //=======================================利息收入=======================================================
            List<JSONObject> interestIncomeList = new ArrayList<>();
            // Any hmc containing 利息收入 qualifies.
            for (int i = 0; i < respYCKJ302Msg.size(); i++) {
                JSONObject obj = respYCKJ302Msg.getJSONObject(i);
                if (StringUtil.isNotBlank(obj.getString("hmc")) && obj.getString("hmc").contains("利息收入")) {
                    interestIncomeList.add(obj);
                }
            }
            //筛选不同周期数据 取值
            //季度数据
            List<JSONObject> interestIncomeQtr = getQuarterlyReport(interestIncomeList);
            //对enddate排序
            List<JSONObject> interestIncomeQtrYX = sortList(interestIncomeQtr);
            //年度数据
            List<JSONObject> interestIncomeAnl = getAnnualReport(interestIncomeList);
            //对enddate排序
            List<JSONObject> interestIncomeAnlYX = sortList(interestIncomeAnl);
            //取值
            //得到分项数值  季度1 季度2 年份1 年份2
            AmountUtil interestIncomeUtil = getEndingBalance(interestIncomeQtrYX, interestIncomeAnlYX, "lr");
            // Four positions are read, each paired with two neighbouring cash positions below.
            BigDecimal interestIncomeQtr1 = interestIncomeUtil.getAmountQtr1();
            BigDecimal interestIncomeQtr2 = interestIncomeUtil.getAmountQtr2();
            BigDecimal interestIncomeQtr3 = interestIncomeUtil.getAmountQtr3();
            BigDecimal interestIncomeQtr4 = interestIncomeUtil.getAmountQtr4();
            //财报利息收入与（上期货币资金余额+本期）比：本期利息收入*2/（本期货币资金余额+上期货币资金余额）

            String interestCapitalRateQtr1 = operationDivide(interestIncomeQtr1.multiply(new BigDecimal("2")), monetaryCapitalQtr1.add(monetaryCapitalQtr2));
            // Each interest-to-cash ratio is interest × 2 / (cash at n + cash at n+1), for n =
            // 1–4. For example, 5 × 2 over 400 + 600 gives "0.01".
            String interestCapitalRateQtr2 = operationDivide(interestIncomeQtr2.multiply(new BigDecimal("2")), monetaryCapitalQtr2.add(monetaryCapitalQtr3));
            String interestCapitalRateQtr3 = operationDivide(interestIncomeQtr3.multiply(new BigDecimal("2")), monetaryCapitalQtr3.add(monetaryCapitalQtr4));
            // The fourth ratio is the only one that reads cash position 5.
            String interestCapitalRateQtr4 = operationDivide(interestIncomeQtr4.multiply(new BigDecimal("2")), monetaryCapitalQtr4.add(monetaryCapitalQtr5));


            //=====================================其他应收款=============================
            List<JSONObject> otherReceivablesList = new ArrayList<>();
            // Other receivables only produce one headline asset value.
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                if (StringUtil.isNotBlank(obj.getString("zcxmmc")) && obj.getString("zcxmmc").contains("其他应收款")) {
                    otherReceivablesList.add(obj);
                }
            }
            //筛选不同周期数据
            //季度数据
            List<JSONObject> otherReceivablesQtr = getQuarterlyReport(otherReceivablesList);
            //对enddate排序
            List<JSONObject> otherReceivablesQtrYX = sortList(otherReceivablesQtr);
            //年度数据
            List<JSONObject> otherReceivablesAnl = getAnnualReport(otherReceivablesList);
            //对enddate排序
            List<JSONObject> otherReceivablesAnlYX = sortList(otherReceivablesAnl);
            //取值
            BigDecimal otherReceivables = limitPreCreditDecision(otherReceivablesQtrYX, otherReceivablesAnlYX, "zc");
            //其他应付款
            List<JSONObject> otherPayablesList = new ArrayList<>();
            // Other payables only produce one headline value from the qy columns.
            for (int i = 0; i < respYCKJ301Msg.size(); i++) {
                JSONObject obj = respYCKJ301Msg.getJSONObject(i);
                if (StringUtil.isNotBlank(obj.getString("qyxmmc")) && obj.getString("qyxmmc").contains("其他应付款")) {
                    otherPayablesList.add(obj);
                }
            }
            //筛选不同周期数据
            //季度数据
            List<JSONObject> otherPayablesQtr = getQuarterlyReport(otherPayablesList);
            //对enddate排序
            List<JSONObject> otherPayablesQtrYX = sortList(otherPayablesQtr);
            //年度数据
            List<JSONObject> otherPayablesAnl = getAnnualReport(otherPayablesList);
            //对enddate排序
            List<JSONObject> otherPayablesAnlYX = sortList(otherPayablesAnl);
            //取值
            BigDecimal otherPayables = limitPreCreditDecision(otherPayablesQtrYX, otherPayablesAnlYX, "qy");

            //=====================================输出指标=============================
            list.add(getObject("WSPT_YCKCED_FIXED_ASSETS_RATE", "财报固定资产增长率", String.valueOf(fixedAssetsRate)));
            list.add(getObject("WSPT_YCKCED_TAKING_RATE", "财报营业收入增长率", String.valueOf(takingRate)));
            list.add(getObject("WSPT_YCKCED_ASSET_RATE", "财报资产增长率", String.valueOf(totalAssetRate)));
            list.add(getObject("WSPT_YCKCED_PAYMENT_INTEREST_STRUCTURE", "财报付息债务结构比", String.valueOf(debtStructureRate)));
            list.add(getObject("WSPT_YCKCED_SHORTTERM_BORROW_CASH_RATIO", "财报短期借款现金比率", String.valueOf(shortCashRate)));
            list.add(getObject("WSPT_YCKCED_CASH_SALES_RATE", "财报现金与销售收入比", String.valueOf(cashSalesRate)));
            list.add(getObject("WSPT_YCKCED_CASH_CURRENT_ASSET_RATE", "财报现金与流动资产比", String.valueOf(cashCurrentRate)));
            list.add(getObject("WSPT_YCKCED_CASH_REVOLVE_DAYS", "财报现金周转天数", String.valueOf(cashFlowDays)));
            // Carries accountsReceivableDays from the quarter-row scan, not the positional
            // accountsReceivableDaysQtr.
            list.add(getObject("WSPT_YCKCED_ACCOUNTS_PAYABLE_TURNOVER_DAYS", "财报应收账款周转天数", accountsReceivableDays));
            list.add(getObject("WSPT_YCKCED_TIMES_INTEREST_EARNED", "财报当期利息保障倍数", interestEarned1));
            list.add(getObject("WSPT_YCKCED_TIMES_INTEREST_EARNED_1I", "财报前一期利息保障倍数", interestEarned2));
            list.add(getObject("WSPT_YCKCED_TIMES_INTEREST_EARNED_2I", "财报前两期利息保障倍数", interestEarned3));
            list.add(getObject("WSPT_YCKCED_SALES_GROWATH_RATE_BEFORE_1Y", "财报前一年销售增长率", salesGrowthRate1));
            list.add(getObject("WSPT_YCKCED_SALES_GROWATH_RATE_BEFORE_2Y", "财报前两年销售增长率", salesGrowthRate2));
            list.add(getObject("WSPT_YCKCED_INTEREST_BEARING_DEBT_TOTAL_ASSET_1Q", "财报近一季度有息债务与投入总资本比", debtInvestedCapitalRate1));
            list.add(getObject("WSPT_YCKCED_INTEREST_BEARING_DEBT_TOTAL_ASSET_2Q", "财报近二季度有息债务与投入总资本比", debtInvestedCapitalRate2));
            list.add(getObject("WSPT_YCKCED_INTEREST_BEARING_DEBT_TOTAL_ASSET_3Q", "财报近三季度有息债务与投入总资本比", debtInvestedCapitalRate3));
            list.add(getObject("WSPT_YCKCED_INTEREST_BEARING_DEBT_TOTAL_ASSET_4Q", "财报近四季度有息债务与投入总资本比", debtInvestedCapitalRate4));
            list.add(getObject("WSPT_YCKCED_LOAN_COLLECTION_PERIOD", "财报当期贷款回收期", loanCollectionPeriod1));
            list.add(getObject("WSPT_YCKCED_LOAN_COLLECTION_PERIOD_1I", "财报前一期贷款回收期", loanCollectionPeriod2));
            list.add(getObject("WSPT_YCKCED_MAINBUSINESS_INCOME_BEFORE_1Y", "财报前一年主营业务收入", taking1));
            list.add(getObject("WSPT_YCKCED_MAINBUSINESS_INCOME_BEFORE_2Y", "财报前两年主营业务收入", taking2));
            list.add(getObject("WSPT_YCKCED_MAINBUSINESS_INCOME_BEFORE_3Y", "财报前三年主营业务收入", taking3));
            list.add(getObject("WSPT_YCKCED_MONETARY_CAPITAL_TOTAL_ASSET_1Q", "财报近一季度货币资金与总资产", capitalAssetRateQtr1));
            list.add(getObject("WSPT_YCKCED_MONETARY_CAPITAL_TOTAL_ASSET_2Q", "财报近二季度货币资金与总资产", capitalAssetRateQtr2));
            list.add(getObject("WSPT_YCKCED_MONETARY_CAPITAL_TOTAL_ASSET_3Q", "财报近三季度货币资金与总资产", capitalAssetRateQtr3));
            list.add(getObject("WSPT_YCKCED_MONETARY_CAPITAL_TOTAL_ASSET_4Q", "财报近四季度货币资金与总资产", capitalAssetRateQtr4));
            list.add(getObject("WSPT_YCKCED_INTEREST_INCOME_MONETARY_CAPITAL_1Q", "财报近一季度本期利息收入与(上期货币资金余额+本期)比", interestCapitalRateQtr1));
            list.add(getObject("WSPT_YCKCED_INTEREST_INCOME_MONETARY_CAPITAL_2Q", "财报近二季度本期利息收入与(上期货币资金余额+本期)比", interestCapitalRateQtr2));
            list.add(getObject("WSPT_YCKCED_INTEREST_INCOME_MONETARY_CAPITAL_3Q", "财报近三季度本期利息收入与(上期货币资金余额+本期)比", interestCapitalRateQtr3));
            list.add(getObject("WSPT_YCKCED_INTEREST_INCOME_MONETARY_CAPITAL_4Q", "财报近四季度本期利息收入与(上期货币资金余额+本期)比", interestCapitalRateQtr4));
            // Asset-liability ratio from the row-scanned totals; "F" when no total-asset row
            // matched.
            list.add(getObject("WSPT_YCKCED_ASSETS_LIABILITY_RATIO", "财报资产负债率", totalLiabilityRate));
            // Headline net profit: last year's bnljje, or summed bqje of up to four quarters.
            list.add(getObject("WSPT_YCKCED_NET_MARGIN", "财报净利润", String.valueOf(retainedProfits)));
            list.add(getObject("WSPT_YCKCED_TOTAL_ASSET", "财报总资产", String.valueOf(totalAsset)));
            list.add(getObject("WSPT_YCKCED_OPERATING_INCOME", "财报营业收入", String.valueOf(taking)));
            list.add(getObject("WSPT_YCKCED_OPERATING_PROFIT", "财报营业利润", String.valueOf(operatingProfit)));
            // Headline values come from limitPreCreditDecision and are zero when either quarterly
            // or annual rows are missing.
            list.add(getObject("WSPT_YCKCED_SHORT_LOAN", "财报短期借款", String.valueOf(shortAsset)));
            list.add(getObject("WSPT_YCKCED_CURRENT_LIABILITIES", "财报流动负债", String.valueOf(currentLiabilities)));
            list.add(getObject("WSPT_YCKCED_LIABILITIES_TOTAL", "财报负债合计", String.valueOf(totalLiability)));
            list.add(getObject("WSPT_YCKCED_UNDISTRIBUTED_PROFITS", "财报未分配利润", String.valueOf(undistributedProfit)));
            list.add(getObject("WSPT_YCKCED_CAPITAL_RESERVE", "财报资本公积", String.valueOf(capitalReserve)));
            list.add(getObject("WSPT_YCKCED_MONETARY_FUNDS", "财报货币资金", String.valueOf(monetaryCapital)));
            list.add(getObject("WSPT_YCKCED_FIXED_ASSET", "财报固定资产", String.valueOf(fixedAssets)));
            list.add(getObject("WSPT_YCKCED_RECEIVABLES_MESSAGE", "应收账款", String.valueOf(accountsReceivable)));
            list.add(getObject("WSPT_YCKCED_OTHER_RECEIVABLES_MESSAGE", "其他应收款", String.valueOf(otherReceivables)));
            list.add(getObject("WSPT_YCKCED_LONG_LOAN_MESSAGE", "长期借款", String.valueOf(longAsset)));
            list.add(getObject("WSPT_YCKCED_ACCOUNTS_PAYABLE_MESSAGE", "应付账款", String.valueOf(accountsPayable)));
            list.add(getObject("WSPT_YCKCED_OTHER_ACCOUNTS_PAYABLE_MESSAGE", "其他应付款", String.valueOf(otherPayables)));
        }

        //==================================现金流量表================================================
        if (respYCKJ303Msg != null && respYCKJ303Msg.size() > 0) {
            //=====================================经营性活动现金流量净额=============================
            List<JSONObject> netCashFlowList = new ArrayList<>();
            // A cash-flow row qualifies only when its hmc contains all four keywords 经营活动, 现金, 流量
            // and 净额.
            for (int i = 0; i < respYCKJ303Msg.size(); i++) {
                JSONObject obj = respYCKJ303Msg.getJSONObject(i);
                if (StringUtil.isNotBlank(obj.getString("hmc")) && obj.getString("hmc").contains("经营活动") && obj.getString("hmc").contains("现金") && obj.getString("hmc").contains("流量") && obj.getString("hmc").contains("净额")) {
                    netCashFlowList.add(obj);
                }
            }
            //季度数据
            List<JSONObject> netCashFlowQtr = getQuarterlyReport(netCashFlowList);
            //对enddate排序
            List<JSONObject> netCashFlowQtrYX = sortList(netCashFlowQtr);
            //年度数据
            List<JSONObject> netCashFlowAnl = getAnnualReport(netCashFlowList);
            //对enddate排序
            List<JSONObject> netCashFlowAnlYX = sortList(netCashFlowAnl);
            //取值
            //得到分项数值  季度1 季度2 年份1 年份2
            AmountUtil netCashFlowUtil = getEndingBalance(netCashFlowQtrYX, netCashFlowAnlYX, "lr");
            // Only annual bnljje values are used from the cash-flow rows.
            BigDecimal netCashFlowAnl1 = netCashFlowUtil.getAmountAnl1();
            BigDecimal netCashFlowAnl2 = netCashFlowUtil.getAmountAnl2();
            BigDecimal netCashFlowAnl3 = netCashFlowUtil.getAmountAnl3();
            //近一年、近两年、近三年经营性现金流量净额，保留两位小数
            String netCashFlow1 = operationDivide(netCashFlowAnl1, new BigDecimal("1"));
            // Dividing by one rounds to two decimals as text; a missing year gives "0.00" because
            // getEndingBalance leaves that slot at zero.
            String netCashFlow2 = operationDivide(netCashFlowAnl2, new BigDecimal("1"));
            String netCashFlow3 = operationDivide(netCashFlowAnl3, new BigDecimal("1"));
            // Year/amount pairs follow the same count-based pattern as revenue, with the year
            // taken from skssqq before its first "-".
            if (netCashFlowAnlYX.size() >= 3) {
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
                String oneYearTime = netCashFlowAnlYX.get(0).getString("skssqq");
                String[] oneYearParts = oneYearTime.split("-");
                String oneYear = oneYearParts[0];
                list.add(getObject("WSPT_YCKCED_OPERATING_CASH_FLOW_MESSAGE_1Y", "近一年经营性现金流年份", oneYear));
                list.add(getObject("WSPT_YCKCED_OPERATING_CASH_FLOW_MESSAGE_1A", "近一年经营性现金流金额", netCashFlow1));
            }
            // These three are added whenever the cash-flow array is non-empty, regardless of how
            // many annual rows exist.
            list.add(getObject("WSPT_YCKCED_NET_OPERATING_CASH_FLOW_1Y", "财报近一年经营性现金流净额", netCashFlow1));
            list.add(getObject("WSPT_YCKCED_NET_OPERATING_CASH_FLOW_2Y", "财报近两年经营性现金流净额", netCashFlow2));
            list.add(getObject("WSPT_YCKCED_NET_OPERATING_CASH_FLOW_3Y", "财报近三年经营性现金流净额", netCashFlow3));

        }

        // The list holds the balance and profit indicators first, then the cash-flow ones, in the
        // order they were added.
        return list;
    }

    /**
     * Sorts the given list in place and returns the same instance. Every call here passes a fresh
     * list from getQuarterlyReport or getAnnualReport, so the filtered source lists keep their
     * original order.
     */
    private static List<JSONObject> sortList(List<JSONObject> sortList) {
        // A new formatter is created on every call and used only by this comparator.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // 按 skssqz 倒序排列，skssqz 相同时按 skssqq 正序排列
        Collections.sort(sortList, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject jsonObject1, JSONObject jsonObject2) {
                try {
                    // 获取 skssqz 字段的日期对象
                    Date date1 = sdf.parse(jsonObject1.getString("skssqz"));
                    Date date2 = sdf.parse(jsonObject2.getString("skssqz"));
                    // Comparing date2 to date1 reverses the order, so later skssqz dates come
                    // first.
                    int result = date2.compareTo(date1);
                    if (result != 0) {
                        return result;
                    }

                    // 如果 skssqz 相同，则按照 skssqq 的顺序排序
                    Date date3 = sdf.parse(jsonObject1.getString("skssqq"));
                    Date date4 = sdf.parse(jsonObject2.getString("skssqq"));
                    // On a tie, the earlier skssqq comes first.
                    return date3.compareTo(date4);
                } catch (ParseException e) {
                    e.printStackTrace();
                    // A parse failure reports the pair as equal; Collections.sort is stable, so
                    // such rows keep their input order relative to each other.
                    return 0;
                }
            }
        });
        // 最新数据在前
        return sortList;
    }


    /**
     * 时间处理金融决策标准：按当前季度及是否已有去年年报对季度、年度数值加权
     */
    private static BigDecimal financialDecision(List<JSONObject> jsonObjectList, String newestQuarter, String lastYearAnnals, String beforeLastYearAnnals) {
        // Blends a quarterly ratio with up to two annual ratios. The weights depend on the current
        // quarter and on whether the newest annual row is last year's, and every result starts
        // from zero.
        BigDecimal result = BigDecimal.ZERO;
        //当前季度
        LocalDate currentDate = LocalDate.now();
        // 获取当前月份
        Month currentMonth = currentDate.getMonth();
        // quarter below maps months to 1–4; month 5 gives (5 − 1) / 3 + 1 = 2.
        int year = currentDate.getYear();
        // 计算当前季度，从1到4
        int quarter = (currentMonth.getValue() - 1) / 3 + 1;

        // isLast is true only when the first row of the passed list, the newest after sortList,
        // has an skssqq containing the previous year.
        boolean isLast = false;

        // The weights are not normalized: 0.25 + 0.6 + 0.25 = 1.1 and 0.7 + 0.5 = 1.2, so a blend
        // can exceed its inputs.
        BigDecimal weight25 = new BigDecimal("0.25");
        BigDecimal weight60 = new BigDecimal("0.6");
        BigDecimal weight40 = new BigDecimal("0.4");
        BigDecimal weight50 = new BigDecimal("0.5");
        BigDecimal weight70 = new BigDecimal("0.7");

        // Each input starts at zero and stays zero unless its text is a usable number.
        BigDecimal newestQuarterBig = BigDecimal.ZERO;
        BigDecimal lastYearAnnalsBig = BigDecimal.ZERO;
        BigDecimal beforeLastYearAnnalsBig = BigDecimal.ZERO;

        //对数据做预处理
        if (jsonObjectList != null && jsonObjectList.size() > 0) {
            // This is the same year test getFields uses to choose the annual slots, so the
            // formulas line up with how Anl1 and Anl2 were filled.
            if (StringUtil.isNotBlank(jsonObjectList.get(0).getString("skssqq")) && jsonObjectList.get(0).getString("skssqq").contains(String.valueOf(year - 1))) {
                isLast = true;
            }

            // "F" and blank inputs leave the value at zero. Any other text must parse as
            // BigDecimal, or NumberFormatException reaches loadData's catch.
            if (!"F".equals(newestQuarter) && StringUtil.isNotBlank(newestQuarter)) {
                newestQuarterBig = newestQuarterBig.add(new BigDecimal(newestQuarter));
            }
            if (!"F".equals(lastYearAnnals) && StringUtil.isNotBlank(lastYearAnnals)) {
                lastYearAnnalsBig = lastYearAnnalsBig.add(new BigDecimal(lastYearAnnals));
            }
            if (!"F".equals(beforeLastYearAnnals) && StringUtil.isNotBlank(beforeLastYearAnnals)) {
                beforeLastYearAnnalsBig = beforeLastYearAnnalsBig.add(new BigDecimal(beforeLastYearAnnals));
            }
        } else {
            // An empty or null list gives the -99999 marker without reading the ratios.
            return new BigDecimal("-99999");
        }

        //根据标准判断
        if (2 <= quarter && 4 >= quarter) {
            //近一季度计算当期
            if (isLast) {
                // Quarters 2–4 with last year's report: 0.10 × 0.25 + 0.20 × 0.6 + 0.30 × 0.25 =
                // 0.025 + 0.12 + 0.075 = 0.22.
                result = (newestQuarterBig.multiply(weight25)).add(lastYearAnnalsBig.multiply(weight60)).add(beforeLastYearAnnalsBig.multiply(weight25));
            } else {
                // Without last year's report, lastYearAnnals is ignored: 0.10 × 0.7 + 0.30 × 0.5 =
                // 0.07 + 0.15 = 0.22.
                result = (newestQuarterBig.multiply(weight70)).add(beforeLastYearAnnalsBig.multiply(weight50));
            }
        } else {
            if (isLast) {
                // Quarter 1 with last year's report ignores the quarterly ratio: 0.20 × 0.6 + 0.30
                // × 0.4 = 0.24.
                result = (lastYearAnnalsBig.multiply(weight60)).add(beforeLastYearAnnalsBig.multiply(weight40));
            } else {
                // Quarter 1 without last year's report uses the same formula as quarters 2–4
                // without it.
                result = (newestQuarterBig.multiply(weight70)).add(beforeLastYearAnnalsBig.multiply(weight50));
            }
        }
        return result;
    }

    /**
     * 特征变量描述：获取季度报告（起止相差2~3个月）
     */
    private static List<JSONObject> getQuarterlyReport(List<JSONObject> msg) {
        // Keeps rows whose period spans 2 or 3 calendar months. Days are ignored, so month
        // boundaries alone decide the category.
        List<JSONObject> quarterlyReport = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        for (JSONObject object : msg) {
            try {
                // A row whose dates fail to parse is printed and dropped, so it appears in neither
                // the quarterly nor the annual list.
                Date skssqq = sdf.parse(object.getString("skssqq"));
                Date skssqz = sdf.parse(object.getString("skssqz"));

                // 计算两个日期相差的月数
                Calendar startCal = Calendar.getInstance();
                startCal.setTime(skssqq);
                Calendar endCal = Calendar.getInstance();
                endCal.setTime(skssqz);

                int startYear = startCal.get(Calendar.YEAR);
                int startMonth = startCal.get(Calendar.MONTH);
                int endYear = endCal.get(Calendar.YEAR);
                int endMonth = endCal.get(Calendar.MONTH);

                // January 1 to March 31 gives month indexes 0 and 2, so 2; a half year, July 1 to
                // December 31, gives 5 and belongs to neither list.
                int monthsBetween = (endYear - startYear) * 12 + (endMonth - startMonth);

                // Both bounds are inclusive, so a period ending on the first day of its fourth
                // month, 3, still counts as quarterly.
                if (2 <= monthsBetween && 3 >= monthsBetween) {
                    quarterlyReport.add(object);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return quarterlyReport;
    }

    /**
     * 特征变量描述：获取年度报告（起止相差11~12个月）
     */
    private static List<JSONObject> getAnnualReport(List<JSONObject> msg) {
        // Keeps rows whose period spans 11 or 12 calendar months, computed from year and month
        // fields only.
        List<JSONObject> annualReport = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        for (JSONObject object : msg) {
            try {
                Date skssqq = sdf.parse(object.getString("skssqq"));
                Date skssqz = sdf.parse(object.getString("skssqz"));

                // 计算两个日期相差的月数
                Calendar startCal = Calendar.getInstance();
                startCal.setTime(skssqq);
                Calendar endCal = Calendar.getInstance();
                endCal.setTime(skssqz);

                int startYear = startCal.get(Calendar.YEAR);
                int startMonth = startCal.get(Calendar.MONTH);
                int endYear = endCal.get(Calendar.YEAR);
                int endMonth = endCal.get(Calendar.MONTH);

                int monthsBetween = (endYear - startYear) * 12 + (endMonth - startMonth);

                // January 1 to December 31 gives 11; January 1 to January 1 of the next year gives
                // 12, and both are annual.
                if (11 <= monthsBetween && 12 >= monthsBetween) {
                    annualReport.add(object);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return annualReport;
    }

    /**
     * 运算，防止分母为0，分母为0时返回"F"
     */
    private static String operationDivide(BigDecimal numerator, BigDecimal denominator) {
        // Returns the quotient as two-decimal text, or "F" for a zero denominator. Both arguments
        // must be non-null, since each is dereferenced.
        BigDecimal result = null;
        // compareTo ignores scale, so 0.00 and 0 both count as zero, whereas equals would not.
        if (denominator.compareTo(BigDecimal.ZERO) == 0) {
            return "F";
        } else {
            // HALF_UP rounds ties away from zero: 2/3 gives "0.67", and −1/8 = −0.125 gives
            // "-0.13".
            result = numerator.divide(denominator, 2, BigDecimal.ROUND_HALF_UP);
            return String.valueOf(result);
        }
    }

    /**
     * 责任描述：取值  获取项目对应期末余额
     */
    private static AmountUtil getEndingBalance(List<JSONObject> qtrList, List<JSONObject> anlList, String projectName) {
        // Reads up to five quarterly and four annual values by rank from lists already sorted
        // newest first. The column depends on projectName: zc reads qmyeZc, qy reads qmyeQy, and
        // lr reads bqje for quarters and bnljje for years. Any other projectName leaves every
        // value at zero.
        AmountUtil amountUtil = new AmountUtil();
        //季度数据 全部赋值零
        BigDecimal amountQtr1 = BigDecimal.ZERO;
        // Every slot starts at zero, so absent ranks come back as zero, never null.
        BigDecimal amountQtr2 = BigDecimal.ZERO;
        BigDecimal amountQtr3 = BigDecimal.ZERO;
        BigDecimal amountQtr4 = BigDecimal.ZERO;
        BigDecimal amountQtr5 = BigDecimal.ZERO;
        //年度数据 全部赋值零
        BigDecimal amountAnl1 = BigDecimal.ZERO;
        BigDecimal amountAnl2 = BigDecimal.ZERO;
        BigDecimal amountAnl3 = BigDecimal.ZERO;
        BigDecimal amountAnl4 = BigDecimal.ZERO;

        //资产类数据
        if ("zc".equals(projectName)) {
            //取季度数据  季度数据默认降序排列
            if (qtrList.size() >= 5) {
                // With five or more quarterly rows, only the newest five are read; extra rows are
                // ignored.
                amountQtr1 = amountQtr1.add(judgeEmpty(qtrList.get(0).getString("qmyeZc")));
                amountQtr2 = amountQtr2.add(judgeEmpty(qtrList.get(1).getString("qmyeZc")));
                amountQtr3 = amountQtr3.add(judgeEmpty(qtrList.get(2).getString("qmyeZc")));
                amountQtr4 = amountQtr4.add(judgeEmpty(qtrList.get(3).getString("qmyeZc")));
                amountQtr5 = amountQtr5.add(judgeEmpty(qtrList.get(4).getString("qmyeZc")));

            } else if (qtrList.size() == 4) {
                // The size branches together read the first min(size, 5) rows in rank order.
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

            //取年度数据 年度数据默认降序排列
            if (anlList.size() >= 4) {
                // With four or more annual rows, only the newest four are read.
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

        } else if ("qy".equals(projectName)) {//取企业数据
            //取季度数据  季度数据默认降序排列
            if (qtrList.size() >= 5) {
                // Same ranking as the zc branch, reading the qmyeQy column.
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

            //取年度数据 年度数据默认降序排列
            if (anlList.size() >= 4) {
                // Annual ranks for qy items also read qmyeQy.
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

        } else if ("lr".equals(projectName)) {//取利润表数据
            //取季度数据  季度数据默认降序排列
            if (qtrList.size() >= 5) {
                // Profit items read bqje per quarter.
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

            //取年度数据 年度数据默认降序排列
            if (anlList.size() >= 4) {
                // Annual profit ranks read bnljje instead of bqje.
                amountAnl1 = amountAnl1.add(judgeEmpty(anlList.get(0).getString("bnljje")));
                amountAnl2 = amountAnl2.add(judgeEmpty(anlList.get(1).getString("bnljje")));
                amountAnl3 = amountAnl3.add(judgeEmpty(anlList.get(2).getString("bnljje")));
                amountAnl4 = amountAnl4.add(judgeEmpty(anlList.get(3).getString("bnljje")));

            } else if (anlList.size() == 3) {
                amountAnl1 = amountAnl1.add(judgeEmpty(anlList.get(0).getString("bnljje")));
                amountAnl2 = amountAnl2.add(judgeEmpty(anlList.get(1).getString("bnljje")));
                amountAnl3 = amountAnl3.add(judgeEmpty(anlList.get(2).getString("bnljje")));

            } else if (anlList.size() == 2) {
                amountAnl1 = amountAnl1.add(judgeEmpty(anlList.get(0).getString("bnljje")));
                amountAnl2 = amountAnl2.add(judgeEmpty(anlList.get(1).getString("bnljje")));

            } else if (anlList.size() == 1) {
                amountAnl1 = amountAnl1.add(judgeEmpty(anlList.get(0).getString("bnljje")));

            }

        }

        // All nine values are copied to the result, including the zero defaults for missing ranks.
        amountUtil.setAmountQtr1(amountQtr1);
        amountUtil.setAmountQtr2(amountQtr2);
        amountUtil.setAmountQtr3(amountQtr3);
        amountUtil.setAmountQtr4(amountQtr4);
        amountUtil.setAmountQtr5(amountQtr5);

        amountUtil.setAmountAnl1(amountAnl1);
        amountUtil.setAmountAnl2(amountAnl2);
        amountUtil.setAmountAnl3(amountAnl3);

        // Anl4 is only filled when at least four annual rows exist.
        amountUtil.setAmountAnl4(amountAnl4);

        return amountUtil;
    }

    /**
     * 责任描述：判空处理，null 或 "F" 时返回0
     */
    private static BigDecimal judgeEmpty(String s) {
        // Turns null or "F" into zero. Any other text goes through the BigDecimal constructor,
        // which throws NumberFormatException for non-numeric text; getFields lets that reach
        // loadData.
        BigDecimal value = BigDecimal.ZERO;
        if (s != null && !"F".equals(s)) {
            value = new BigDecimal(s);
        }
        return value;
    }

    /**
     * 极限预授信决策标准处理
     *
     * @param qtrList     季度数据
     * @param anlList     年度数据
     * @param projectName 项目类型（zc 资产、qy 负债及权益、lr 利润）
     */
    private static BigDecimal limitPreCreditDecision(List<JSONObject> qtrList, List<JSONObject> anlList, String projectName) {
        // Returns one headline value per item, or zero when either the quarterly or the annual
        // list is missing or empty.
        BigDecimal bigDecimal = BigDecimal.ZERO;

        //当前时间
        LocalDate currentDate = LocalDate.now();
        //年份
        int year = currentDate.getYear();
        //去年
        String lastYear = String.valueOf(year - 1);
        //第四季度时间
        String fourthQuarter = lastYear + "-10";

        //当年第一季度
        String firstQuarter = year + "-01";

        // fourthQuarter is the previous year followed by "-10", and firstQuarter is the current
        // year followed by "-01". They are matched against skssqq with contains, so any start in
        // October of last year or January of this year qualifies.
        if (qtrList != null && qtrList.size() > 0 && anlList != null && anlList.size() > 0) {


            //资产类数据
            if ("zc".equals(projectName)) {
                //检查最新年报的起始日期
                String skssqqAnl = anlList.get(0).getString("skssqq");

                //如果最新年报在去年
                if (skssqqAnl.contains(lastYear)) {
                    //取年报期末值
                    String qmyeZc = anlList.get(0).getString("qmyeZc");

                    // For asset items, a last-year annual report wins and its qmyeZc is returned.
                    bigDecimal = judgeEmpty(qmyeZc);
                } else {
                    // flag records whether any quarterly row matched; its value only decides
                    // whether the newest quarter is used as a fallback.
                    boolean flag = false;
                    //判断是否有存在第四季度或第一季度数据
                    for (JSONObject jsonObject : qtrList) {
                        //判断是否第四季度
                        if (jsonObject.getString("skssqq").contains(fourthQuarter)) {
                            // The loop has no break, so later rows overwrite earlier ones. In
                            // newest-first order, [this January start, last October start] ends
                            // with last October's qmyeZc.
                            String qmyeZc = jsonObject.getString("qmyeZc");

                            bigDecimal = judgeEmpty(qmyeZc);

                            flag = true;

                        } else if (jsonObject.getString("skssqq").contains(firstQuarter)) {//第一季度取年初余额
                            // A row starting in January of this year contributes ncyeZc rather
                            // than qmyeZc.
                            String ncyeZc = jsonObject.getString("ncyeZc");

                            bigDecimal = judgeEmpty(ncyeZc);

                            flag = true;
                        }
                    }

                    //如果存在第四季度或者第一季度 按照季度数据取值
                    if (flag) {
                    } else {//不存在的情况下直接取最新季度数据
                        // Without a last-year report or a matching quarter, the newest quarterly
                        // row's qmyeZc is used.
                        String qmyeZc = qtrList.get(0).getString("qmyeZc");

                        bigDecimal = judgeEmpty(qmyeZc);
                    }

                }
            } else if ("qy".equals(projectName)) {//企业数据
                //检查最新年报的起始日期
                String skssqqAnl = anlList.get(0).getString("skssqq");

                //如果最新年报在去年
                if (skssqqAnl.contains(lastYear)) {
                    //取年报期末值
                    String qmyeQy = anlList.get(0).getString("qmyeQy");

                    // Same rules as the zc branch, reading the qmyeQy and ncyeQy columns.
                    bigDecimal = judgeEmpty(qmyeQy);

                } else {
                    boolean flag = false;
                    //判断是否有存在第四季度或第一季度数据
                    for (JSONObject jsonObject : qtrList) {
                        //判断是否第四季度
                        if (jsonObject.getString("skssqq").contains(fourthQuarter)) {
                            // Later matching rows overwrite earlier ones here as well, since the
                            // loop has no break.
                            String qmyeQy = jsonObject.getString("qmyeQy");

                            bigDecimal = judgeEmpty(qmyeQy);

                            flag = true;

                        } else if (jsonObject.getString("skssqq").contains(firstQuarter)) {//第一季度取年初余额
                            String ncyeQy = jsonObject.getString("ncyeQy");

                            bigDecimal = judgeEmpty(ncyeQy);

                            flag = true;
                        }
                    }

                    //如果存在第四季度或者第一季度 按照季度数据取值
                    if (flag) {
                    } else {//不存在的情况下直接取最新季度数据
                        String qmyeQy = qtrList.get(0).getString("qmyeQy");

                        bigDecimal = judgeEmpty(qmyeQy);
                    }

                }
            } else if ("lr".equals(projectName)) {//利润表数据
                //检查最新年报的起始日期
                String skssqqAnl = anlList.get(0).getString("skssqq");

                //如果最新年报在去年
                if (skssqqAnl.contains(lastYear)) {
                    //取年报本年累计金额
                    String bnljje = anlList.get(0).getString("bnljje");

                    // Profit items take last year's bnljje when the newest annual row is last
                    // year's.
                    bigDecimal = bigDecimal.add(judgeEmpty(bnljje));
                } else if (qtrList.size() >= 4) {

                    // Otherwise, four or more quarterly rows give the sum of the newest four bqje,
                    // roughly a trailing year: 10 + 20 + 30 + 40 = 100.
                    BigDecimal bqjeQtr1 = judgeEmpty(qtrList.get(0).getString("bqje"));
                    BigDecimal bqjeQtr2 = judgeEmpty(qtrList.get(1).getString("bqje"));
                    BigDecimal bqjeQtr3 = judgeEmpty(qtrList.get(2).getString("bqje"));
                    BigDecimal bqjeQtr4 = judgeEmpty(qtrList.get(3).getString("bqje"));

                    bigDecimal = bigDecimal.add(bqjeQtr1).add(bqjeQtr2).add(bqjeQtr3).add(bqjeQtr4);

                } else {//不足四个季度时直接取季度数据相加

                    // With fewer than four quarterly rows, all of them are summed.
                    for (JSONObject jsonObject : qtrList) {
                        String bqje = jsonObject.getString("bqje");

                        bigDecimal = bigDecimal.add(judgeEmpty(bqje));
                    }

                }
            }
        }


        // Zero is returned both for missing data and for a genuine zero balance.
        return bigDecimal;
    }

    /**
     * Wraps one indicator as a VariableUtil with its code, Chinese label and text value. val may
     * be null, and loadData leaves such entries as they are.
     */
    private static VariableUtil getObject(String name, String nameCn, String val) {
        VariableUtil object = new VariableUtil();
        object.setName(name);
        object.setNameCn(nameCn);
        object.setVal(val);
        return object;
    }

}
