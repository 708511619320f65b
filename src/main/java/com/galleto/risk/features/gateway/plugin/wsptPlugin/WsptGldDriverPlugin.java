/*
 * Posts a request to an external data service, keeps only the records that carry edmsRspData, and
 * adds a "fields" list of derived financial figures to the reply before returning it as JSON text.
 * loadData handles transport and record filtering. It then passes the filtered reply, as a string,
 * through JsonSorter and hands the result to getTaxInfo. getTaxInfo reads the annual reports of
 * the first record, decodes their range-valued figures with handleString, and builds named ratios
 * through operationDivide and getObject. The value -9999999 serves throughout as the "no value"
 * marker; every figure still holding it yields an empty string.
 */
package com.galleto.risk.features.gateway.plugin.wsptPlugin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.galleto.risk.common.exception.GalletoException;
import com.galleto.lang.common.utils.DateUtil;
import com.galleto.lang.common.utils.StringUtil;
import com.galleto.risk.common.util.WebClient;
import com.galleto.risk.features.gateway.facade.plugins.GatewayOutPlugin;
import com.galleto.risk.features.gateway.utils.JsonSorter;
import com.galleto.risk.features.gateway.utils.VariableUtil;
import com.galleto.risk.features.gateway.utils.WebClientUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WsptGldDriverPlugin implements GatewayOutPlugin{
    private static final Logger log = LoggerFactory.getLogger(WsptGldDriverPlugin.class);

    public WsptGldDriverPlugin () {}
    /**
     * 固定入参参数示例：
     * 方式一：必填参数json封装字段参数名key为comPath、param、data
     * {
     * "comPath": "com.galleto.risk.features.gateway.plugin.wsptPlugin.WsptGldDriverPlugin",
     * "param":
     *          {
     *              "url":"调用方URL地址","用户名":"CMS","系统标识":"WSPT"
     *          },
     *  "data":"请求报文串",
     * }
     * 方式二:适用于组件接口无需业务参数key:value,仅需填写组件全路径,comPath字段参数名key为comPath
     * {"comPath": "com.galleto.risk.features.gateway.plugin.wsptPlugin.WsptGldDriverPlugin"}
     * @return String
     */
    @Override
    public String loadData(String comPath, Map<String, String> param, String data) {
        log.info("开始请求外数平台接口，接口class文件包路径：[com.galleto.risk.features.gateway.plugin.wsptPlugin.WsptDriverPlugin]");
        JSONObject jsonObject = new JSONObject();

        String url=param.get("url");
        Map<String, String> reqHeader = new HashMap<>();
        reqHeader.put("Content-Type",param.get("Content-Type"));
        String charset=param.get("charset");
        reqHeader.put("Charset",charset);
        WebClient webClient = WebClient.newInstance(url)
                .build(charset)
                .build(WebClientUtil.toWebHear(reqHeader));

        try {
            String ext_plugin_connect_timeout = param.get("ext_plugin_connect_timeout");
            String ext_plugin_read_timeout = param.get("ext_plugin_read_timeout");
            int connectTimeout = 50000;
            int readTimeout = 50000;
            if(StringUtil.isNotBlank(ext_plugin_connect_timeout)){
                connectTimeout = Integer.parseInt(ext_plugin_connect_timeout);
            }
            if(StringUtil.isNotBlank(ext_plugin_read_timeout)){
                readTimeout = Integer.parseInt(ext_plugin_read_timeout);
            }

            // The request body is encoded with the charset from param, the same value that is sent
            // in the Charset header.
            String respData = webClient.doPost(data.getBytes(charset), connectTimeout, readTimeout);

            if(StringUtil.isNotBlank(respData)){
                jsonObject = JSON.parseObject(respData);
                // Records without a non-empty edmsRspData object are dropped, and "records" is
                // replaced by the filtered list.
                if (jsonObject != null && !jsonObject.isEmpty()) {
                    JSONArray records = jsonObject.getJSONArray("records");
                    if (records != null && records.size() > 0) {
                        List<Object> list = Lists.newArrayList();
                        for (int i = 0; i < records.size(); i++) {
                            JSONObject recordObject = records.getJSONObject(i);
                            if (recordObject == null || recordObject.isEmpty()) {
                                continue;
                            }
                            JSONObject edmsRspData = recordObject.getJSONObject("edmsRspData");
                            if (edmsRspData == null || edmsRspData.isEmpty()) {
                                continue;
                            }
                            recordObject.remove("edmsRspData");
                            recordObject.put("edmsRspData", edmsRspData);
                            list.add(recordObject);
                        }
                        jsonObject.remove("records");
                        jsonObject.put("records",list);
                    }
                }
            }
            // getTaxInfo works on a re-serialised, sorted copy of the reply, while the returned
            // JSON is the filtered jsonObject with the figures added.
            String s = JsonSorter.sortAnnualReports(String.valueOf(jsonObject));
            List<VariableUtil> taxInfos = getTaxInfo(s);
            // fields is added only on success. An exception is passed on to the caller.
            jsonObject.put("fields", taxInfos);
            return jsonObject.toJSONString();
        } catch (Exception e) {
            e.printStackTrace();
            throw new GalletoException("请求异常", e);
        }
    }

    /**
     * Returns seven named figures in a fixed order, each with an empty value when its inputs are
     * missing. It pulls the annual reports, picks the report at index 0 of those dated within two
     * years as the current one, and looks for a report exactly one year earlier to get the
     * previous year's revenue.
     */
    private List<VariableUtil> getTaxInfo(String s) {
        List<VariableUtil> listObj=Lists.newArrayList();
        JSONArray annualReportDeatilBeans=new JSONArray();
        JSONObject jsonObject = new JSONObject();
        if(StringUtil.isNotBlank(s)){
            jsonObject = JSON.parseObject(s);
            if (jsonObject != null && !jsonObject.isEmpty()) {
                JSONArray records = jsonObject.getJSONArray("records");
                if (records != null && records.size() > 0) {
                    List<Object> list = Lists.newArrayList();
                    JSONObject recordObject = records.getJSONObject(0);
                    if (recordObject != null && !recordObject.isEmpty()) {
                        JSONObject edmsRspData = recordObject.getJSONObject("edmsRspData");
                        if (edmsRspData != null && !edmsRspData.isEmpty()) {
                            JSONObject orgInfo = edmsRspData.getJSONObject("orgInfo");
                            if (orgInfo != null && !orgInfo.isEmpty()) {
                                JSONObject enterpriseInfo = orgInfo.getJSONObject("enterpriseInfo");
                                if (enterpriseInfo != null && !enterpriseInfo.isEmpty()
                                        && enterpriseInfo.getJSONArray("annualReportDeatilBeans") != null) {
                                    // Only records[0] is read, along
                                    // edmsRspData.orgInfo.enterpriseInfo.annualReportDeatilBeans.
                                    // Later records are ignored; without that list it stays empty.
                                    annualReportDeatilBeans = enterpriseInfo.getJSONArray("annualReportDeatilBeans");
                                }
                            }
                        }
                    }
                }
            }
        }
        //两年前年份
        Integer date2Year=Integer.valueOf(DateUtil.getDate(DateUtil.dateAddYear(DateUtil.getNowDate(),-2),"yyyy"));
        //三年前年份
        Integer date3Year=Integer.valueOf(DateUtil.getDate(DateUtil.dateAddYear(DateUtil.getNowDate(),-3),"yyyy"));
        // Set from the current report's bsrq and used to find the previous year's report as
        // dateYear-1.
        Integer dateYear = null;
        JSONArray annualReportDeatilBeansFilters=new JSONArray();
        // Keeps reports with a non-blank bsrq, a non-empty industryStatus and a year at or after
        // date2Year. For example, if the current year is Y, only bsrq values Y-2 and later pass.
        for(int i=0;i<annualReportDeatilBeans.size();i++){
            JSONObject annualReportDeatilBean = annualReportDeatilBeans.getJSONObject(i);
            if (annualReportDeatilBean == null || annualReportDeatilBean.isEmpty()) {
                continue;
            }
            if (annualReportDeatilBean.getString("bsrq") == null || annualReportDeatilBean.getString("bsrq").isEmpty()) {
                continue;
            }
            // A bsrq that is not an integer throws NumberFormatException, which loadData wraps in
            // a GalletoException.
            Integer bsrq = Integer.valueOf(annualReportDeatilBean.getString("bsrq"));
            if(annualReportDeatilBean.getJSONObject("industryStatus") == null ||
                    annualReportDeatilBean.getJSONObject("industryStatus").isEmpty()){
                continue;
            }
            if(bsrq >= date2Year ){
                annualReportDeatilBeansFilters.add(annualReportDeatilBean);
            }
        }
        // Applies the same checks with the wider limit date3Year, so this list holds every entry
        // of the two-year list plus any report from year Y-3.
        JSONArray annualReportDeatilBeansThreeFilters=new JSONArray();
        for(int i=0;i<annualReportDeatilBeans.size();i++){
            JSONObject annualReportDeatilBean = annualReportDeatilBeans.getJSONObject(i);
            if (annualReportDeatilBean == null || annualReportDeatilBean.isEmpty()) {
                continue;
            }
            if (annualReportDeatilBean.getString("bsrq") == null || annualReportDeatilBean.getString("bsrq").isEmpty()) {
                continue;
            }
            Integer bsrq = Integer.valueOf(annualReportDeatilBean.getString("bsrq"));
            if(annualReportDeatilBean.getJSONObject("industryStatus") == null ||
                    annualReportDeatilBean.getJSONObject("industryStatus").isEmpty()){
                continue;
            }
            if(bsrq >= date3Year ){
                annualReportDeatilBeansThreeFilters.add(annualReportDeatilBean);
            }
        }
        // 负数初始化-9999999
        BigDecimal totalLiabilities = BigDecimal.valueOf(-9999999);
        BigDecimal totalAssets = BigDecimal.valueOf(-9999999);
        BigDecimal operatingRevenue = BigDecimal.valueOf(-9999999);
        BigDecimal netProfit = BigDecimal.valueOf(-9999999);
        BigDecimal lastYearOperatingRevenue = BigDecimal.valueOf(-9999999);
        // When no report passes the two-year filter, every figure keeps the -9999999 marker and
        // all seven outputs come out empty.
        if (annualReportDeatilBeansFilters == null|| annualReportDeatilBeansFilters.isEmpty()){
            //返回空值
            //营业收入增长率 总负债/总资产 净利润/营业收入 负债总额/营业总额
        } else {
            // Both branches take index 0 of the filtered list as the current report; which year
            // that is depends on the order of the array after sorting.
            if(annualReportDeatilBeansFilters.size()==1){
                JSONObject annualReportDeatilBeansFilter = annualReportDeatilBeansFilters.getJSONObject(0);
                if (annualReportDeatilBeansFilter.getString("bsrq") != null && !annualReportDeatilBeansFilter.getString("bsrq").isEmpty()) {
                    dateYear = Integer.parseInt(annualReportDeatilBeansFilter.getString("bsrq"));
                }
                if (annualReportDeatilBeansFilter.getJSONObject("industryStatus") != null && !annualReportDeatilBeansFilter.getJSONObject("industryStatus").isEmpty()) {
                    operatingRevenue = handleString(annualReportDeatilBeansFilter.getJSONObject("industryStatus").getString("yyzsr"));
                    totalAssets = handleString(annualReportDeatilBeansFilter.getJSONObject("industryStatus").getString("zcze"));
                    totalLiabilities = handleString(annualReportDeatilBeansFilter.getJSONObject("industryStatus").getString("fzze"));
                    netProfit = handleString(annualReportDeatilBeansFilter.getJSONObject("industryStatus").getString("jlr"));
                }
            }else if (annualReportDeatilBeansFilters.size()>1){
                JSONObject annualReportDeatilBeansFilter = annualReportDeatilBeansFilters.getJSONObject(0);
                if (annualReportDeatilBeansFilter.getString("bsrq") != null && !annualReportDeatilBeansFilter.getString("bsrq").isEmpty()) {
                    dateYear = Integer.parseInt(annualReportDeatilBeansFilter.getString("bsrq"));
                }
                if (annualReportDeatilBeansFilter.getJSONObject("industryStatus") != null && !annualReportDeatilBeansFilter.getJSONObject("industryStatus").isEmpty()) {
                    operatingRevenue = handleString(annualReportDeatilBeansFilter.getJSONObject("industryStatus").getString("yyzsr"));
                    totalAssets = handleString(annualReportDeatilBeansFilter.getJSONObject("industryStatus").getString("zcze"));
                    totalLiabilities = handleString(annualReportDeatilBeansFilter.getJSONObject("industryStatus").getString("fzze"));
                    netProfit = handleString(annualReportDeatilBeansFilter.getJSONObject("industryStatus").getString("jlr"));
                }
            }
        }
        // With two or more recent reports, the previous year's revenue comes from the report whose
        // bsrq equals dateYear-1. If several match, the last one wins.
        if(annualReportDeatilBeansFilters.size()>1){
            for (int i = 0; i < annualReportDeatilBeansFilters.size(); i++) {
                JSONObject annualReportDeatilBeansFilter = annualReportDeatilBeansFilters.getJSONObject(i);
                if (annualReportDeatilBeansFilter.getJSONObject("industryStatus") == null ||
                        annualReportDeatilBeansFilter.getJSONObject("industryStatus").isEmpty()) {
                    continue;
                }
                if (annualReportDeatilBeansFilter.getString("bsrq") == null || annualReportDeatilBeansFilter.getString("bsrq").isEmpty()) {
                    continue;
                }
                Integer bsrq = Integer.valueOf(annualReportDeatilBeansFilter.getString("bsrq"));
                if (bsrq.compareTo(dateYear-1)==0){
                    lastYearOperatingRevenue = handleString(annualReportDeatilBeansFilter.getJSONObject("industryStatus").getString("yyzsr"));
                }
            }
        }else if(annualReportDeatilBeansFilters.size()==1){
            // With only one recent report, the previous year is looked for in the last entry of
            // the three-year list, which always holds at least that one report. If that entry is
            // the current report itself, its year is not dateYear-1 and the revenue stays unset.
            JSONObject oldestReport = annualReportDeatilBeansThreeFilters.getJSONObject(annualReportDeatilBeansThreeFilters.size() - 1);
            if (oldestReport != null && !oldestReport.isEmpty()
                    && oldestReport.getJSONObject("industryStatus") != null && !oldestReport.getJSONObject("industryStatus").isEmpty()
                    && oldestReport.getString("bsrq") != null && !oldestReport.getString("bsrq").isEmpty()) {
                Integer bsrq = Integer.valueOf(oldestReport.getString("bsrq"));
                if (bsrq.compareTo(dateYear-1)==0){
                    lastYearOperatingRevenue =  handleString(oldestReport.getJSONObject("industryStatus").getString("yyzsr"));
                }
            }
        }

        // Growth is (current - previous) / previous. For example, revenue 110 against 100 gives 10
        // / 100 = 0.1000, and a previous revenue of 0 gives 0 through operationDivide.
        if (operatingRevenue.compareTo(BigDecimal.valueOf(-9999999)) == 0
                || lastYearOperatingRevenue.compareTo(BigDecimal.valueOf(-9999999)) == 0) {
            listObj.add(getObject("WSPT_GLD002_OPERATING_REVENUE_GROWTH_RATE",
            "格兰德取值营业收入增长率",""));
        } else {
            BigDecimal operatingRevenueGrowthRate = operationDivide(operatingRevenue.subtract(lastYearOperatingRevenue), lastYearOperatingRevenue);
            listObj.add(getObject("WSPT_GLD002_OPERATING_REVENUE_GROWTH_RATE",
                    "格兰德取值营业收入增长率", operatingRevenueGrowthRate.toString()));
        }


        // A figure that happens to equal -9999999 exactly is treated the same as a missing one
        // here and in every check below.
        if(totalLiabilities.compareTo(BigDecimal.valueOf(-9999999L)) == 0
        || totalAssets.compareTo(BigDecimal.valueOf(-9999999L)) == 0){
            listObj.add(getObject("WSPT_GLD002_ASSET_LIABILITY_RATIO",
                    "格兰德取值资产负债率",""));
        }else {
            // For example, the sample in main gives fzze 5540000.0000 and zcze 260000.0000 through
            // handleString, so the ratio is 5540000 / 260000 = 21.3077.
            BigDecimal assetLiabilityRatio = operationDivide(totalLiabilities,totalAssets);
            listObj.add(getObject("WSPT_GLD002_ASSET_LIABILITY_RATIO",
                    "格兰德取值资产负债率",assetLiabilityRatio.toString()));
        }
        if(netProfit.compareTo(BigDecimal.valueOf(-9999999L)) == 0
                || operatingRevenue.compareTo(BigDecimal.valueOf(-9999999L)) == 0){
            listObj.add(getObject("WSPT_GLD002_SALES_REVENUE_PROFIT_RATIO",
                    "格兰德取值销售收入净利润率",""));
        }else {
            // Net profit divided by operating revenue, at 4 decimal places; zero revenue gives 0.
            BigDecimal salesRevenueProfitRatio = operationDivide(netProfit,operatingRevenue);
            listObj.add(getObject("WSPT_GLD002_SALES_REVENUE_PROFIT_RATIO",
                    "格兰德取值销售收入净利润率",salesRevenueProfitRatio.toString()));
        }
        if(totalLiabilities.compareTo(BigDecimal.valueOf(-9999999L)) == 0
                || operatingRevenue.compareTo(BigDecimal.valueOf(-9999999L)) == 0){
            listObj.add(getObject("WSPT_GLD002_LIABILITIES_REVENUE_RATIO",
                    "格兰德取值负债收入占比",""));
        }else {
            // Total liabilities divided by operating revenue, at 4 decimal places; zero revenue
            // gives 0.
            BigDecimal liabilitiesRevenueRatio = operationDivide(totalLiabilities,operatingRevenue);
            listObj.add(getObject("WSPT_GLD002_LIABILITIES_REVENUE_RATIO",
                    "格兰德取值负债收入占比",liabilitiesRevenueRatio.toString()));
        }

        if (netProfit.compareTo(BigDecimal.valueOf(-9999999L))==0){
            listObj.add(getObject("WSPT_GLD002_NET_PROFIT",
                    "格兰德取值净利润",""));
        }else {
            listObj.add(getObject("WSPT_GLD002_NET_PROFIT",
                    "格兰德取值净利润",netProfit.toString()));
        }
        if (operatingRevenue.compareTo(BigDecimal.valueOf(-9999999L))==0){
            listObj.add(getObject("WSPT_GLD002_OPERATING_REVENUE",
                    "格兰德取值营业收入",""));
        }else {
            listObj.add(getObject("WSPT_GLD002_OPERATING_REVENUE",
                    "格兰德取值营业收入",operatingRevenue.toString()));
        }

        // Net assets are total assets minus total liabilities, both already scaled by
        // handleString; no division is involved.
        if(totalAssets.compareTo(BigDecimal.valueOf(-9999999L))==0
                || totalLiabilities.compareTo(BigDecimal.valueOf(-9999999L)) == 0){
            listObj.add(getObject("WSPT_GLD002_NET_ASSETS",
                    "格兰德取值净资产",""));
        }else {
            listObj.add(getObject("WSPT_GLD002_NET_ASSETS",
                    "格兰德取值净资产",totalAssets.subtract(totalLiabilities).toString()));
        }
        // This object is built only for the console print; the method returns the bare list.
        JSONObject fieldsObject=new JSONObject();
        fieldsObject.put("fields",listObj);
        System.out.println(JSONObject.toJSONString(fieldsObject));
        return listObj;
    }

    /**
     * Wraps one output figure as a VariableUtil with its code, its Chinese label and its value as
     * a string.
     */
    private VariableUtil getObject(String name,String nameCn,String val){
        VariableUtil object=new VariableUtil();
        object.setName(name);
        object.setNameCn(nameCn);
        object.setVal(val);
        return object;
    }

    /**
     * Guards the division: a null operand or a zero divisor gives 0 rather than an exception, and
     * other results are rounded to 4 places with HALF_UP.
     */
    private BigDecimal operationDivide(BigDecimal dividend, BigDecimal divisor) {
        if (Objects.isNull(dividend) || Objects.isNull(divisor)) {
            return BigDecimal.ZERO;
        }
        if (divisor.compareTo(BigDecimal.ZERO) == 0) {
            return BigDecimal.ZERO;
        } else {
            return dividend.divide(divisor, 4, RoundingMode.HALF_UP);
        }
    }
    /**
     * Figures arrive as a "low~high" range. The upper bound is divided by 1.1 (4 places, HALF_UP)
     * and multiplied by 10000, e.g. "17424.9~21297.1" gives 19361.0000 × 10000 = 193610000.0000. A
     * blank value gives -9999999, "0" gives 0, and any other shape, such as a single number, also
     * gives -9999999 (no value).
     */
    private BigDecimal handleString(String s) {
        // Starts at the "no value" marker, so a non-blank value that is not in two-part range form
        // falls through and returns it.
        BigDecimal bigDecimal=BigDecimal.valueOf(-9999999L);
        if(StringUtil.isNotBlank(s)&&!s.equals("0")){
            String[] split = s.split("~");
            // split("~") drops trailing empty strings, so an input such as "5~" gives one part and
            // keeps the marker.
            if(split.length==2&&StringUtil.isNotBlank(split[1])){
                bigDecimal = new BigDecimal(split[1]).divide(new BigDecimal("1.1"), 4, RoundingMode.HALF_UP).multiply(new BigDecimal("10000"));
            }
        }else {
            if (StringUtil.isBlank(s)) {
                return BigDecimal.valueOf(-9999999L);
            }
           if (StringUtil.isNotEmpty(s) && s.equals("0")) {
                return BigDecimal.ZERO;
            }
        }
        return bigDecimal;
    }
    /**
     * Runs getTaxInfo on a fixed sample reply and prints the resulting fields to the console. In
     * the sample, the reports for 2024 and 2023 have an empty industryStatus and are skipped by
     * both filters.
     */
    public static void main(String[] args) {
        WsptGldDriverPlugin wsptGldDriverPlugin=new WsptGldDriverPlugin();
        wsptGldDriverPlugin.getTaxInfo("{\"consumeTime\":311,\"returnColumns\":{\"code\":\"STRING\",\"orgInfo\":\"STRING\"},\"records\":[{\"edmsRspData\":{\"code\":\"0001\",\"orgInfo\":{\"enterpriseInfo\":{\"annualReportDeatilBeans\":[{\"industryStatus\":{},\"bsrq\":\"2024\"},{\"industryStatus\":{},\"bsrq\":\"2023\"},{\"fbrq\":\"2017-03-27\",\"industryStatus\":{\"lrze\":\"2.7~3.3\",\"nsze\":\"39.6~48.4\",\"zyyw\":\"17513.1~21404.9\",\"yyzsr\":\"17424.9~21297.1\",\"zcze\":\"23.4~28.6\",\"fzze\":\"498.6~609.4\",\"qyhj\":\"112.5~137.5\"},\"bsrq\":\"2022\"}]}}}}],\"message\":\"成功\",\"status\":\"SUCCESS\",\"statusCode\":\"000000\"}");
    }

}
