/*
 * Calls an external data service over HTTP, keeps only records that carry a non-empty edmsRspData,
 * and appends seven derived company financial variables under "fields". loadData builds the
 * WebClient from param, posts the body and filters records, then hands a sorted copy of the result
 * to getTaxInfo. getTaxInfo walks the first record down to its annual report beans and reads this
 * year's and last year's figures through handleString. It turns those figures into ratios with
 * operationDivide. Missing data at any level leaves the affected figures at zero instead of
 * failing, so all seven variables are present whenever loadData returns.
 */
package com.galleto.risk.features.gateway.plugin.wsptPlugin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.galleto.risk.common.exception.GalletoException;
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

/**
 * 外数平台加工插件
 */
public class WsptGldDriverTempPlugin implements GatewayOutPlugin {
    private static final Logger log = LoggerFactory
            .getLogger(WsptGldDriverPlugin.class);

    /**
     * Posts data to url, keeps only records that carry a non-empty edmsRspData, and adds derived
     * financial figures under "fields". Any exception, such as a non-numeric timeout or an
     * unsupported charset, is passed on to the caller.
     */
    @Override
    public String loadData(String comPath, Map<String, String> param, String data) {
        log.info("开始请求外数平台接口，接口class文件包路径：[com.galleto.risk.features.gateway.plugin.wsptPlugin.WsptDriverPlugin]");
        // 定义一个空的json对象jsonObject用于返回
        JSONObject jsonObject=new JSONObject();
        //封装webclient请求依赖的参数
        String url = param.get("url");
        Map<String, String> reqHeader = new HashMap<>();
        reqHeader.put("Content-Type", param.get("Content-Type"));
        String charset = param.get("charset");
        // The same charset value is sent as the Charset header and used at the post to encode the
        // request body, so the declared and actual encodings match.
        reqHeader.put("Charset",charset);
        WebClient webClient = WebClient.newInstance(url)
                .build(charset)
                .build(WebClientUtil.toWebHear(reqHeader));
        try {
            //获取插件超时时长
            String ext_plugin_connect_timeout = param.get("ext_plugin_connect_timeout");
            String ext_plugin_read_timeout = param.get("ext_plugin_read_timeout");
            // These defaults apply only when the matching param is blank. A non-numeric value
            // makes parseInt throw, which the catch below passes on.
            int connectTimeout = 50000;
            int readTimeout = 50000;
            //插件超时时长不为空使用该超时时长
            if (StringUtil.isNotBlank(ext_plugin_connect_timeout)) {
                connectTimeout = Integer.parseInt(ext_plugin_connect_timeout);
            }
            if (StringUtil.isNotBlank(ext_plugin_read_timeout)) {
                readTimeout = Integer.parseInt(ext_plugin_read_timeout);
            }
            String respData = webClient.doPost(data.getBytes(charset), connectTimeout, readTimeout);
            if (StringUtil.isNotBlank(respData)) {
                // 将外部平台返回值转成JSONObject
                 jsonObject = JSON.parseObject(respData);
                if (jsonObject!=null && !jsonObject.isEmpty()){
                    // 获取非null的变量 records
                    JSONArray  records =jsonObject.getJSONArray("records");
                    if (records!=null && records.size()>0){
                        //定义一个list
                        List<Object> list= Lists.newArrayList();
                        // Records whose edmsRspData is missing or empty are dropped. The kept ones
                        // stay in their original order and replace the records array, which
                        // becomes empty if none qualify.
                        for (int i=0 ; i<records.size() ;i++){
                            //获取索引i的变量
                            JSONObject recordObject = records.getJSONObject(i);
                            if (recordObject!=null && !recordObject.isEmpty()){
                                // 获取edmsRspData变量
                                JSONObject edmsRspData = recordObject.getJSONObject("edmsRspData");
                                if (edmsRspData!=null && !edmsRspData.isEmpty()){
                                    // 移除recordObject中edmsRspData变量
                                    recordObject.remove("edmsRspData");
                                    // 重新放入edmsRspData变量
                                    recordObject.put("edmsRspData",edmsRspData);
                                    // 将recordObject添加到list数组中
                                    list.add(recordObject);

                                }
                            }
                        }
                        //移除原数组
                        jsonObject.remove("records");
                        // 加入新构造的数组
                        jsonObject.put("records",list);
                    }
                }
            }
            // getTaxInfo reads annual report 0 as the current year and 1 as the prior year, so it
            // is given the sorted string. The returned JSON is still built from the unsorted
            // jsonObject plus fields.
            String s = JsonSorter.sortAnnualReports(String.valueOf(jsonObject));
            List<VariableUtil> taxInfos = getTaxInfo(s);
            jsonObject.put("fields", taxInfos);
            return jsonObject.toJSONString();

        }catch (Exception e){
            e.printStackTrace();
            // Every failure, including HTTP, parsing and number errors from handleString, is
            // printed to stderr and rethrown wrapped in GalletoException with the original cause.
            throw new GalletoException("请求异常", e);
        }
    }

    /**
     * Returns seven variables in a fixed order: revenue growth rate, asset-liability ratio, net
     * profit margin, liabilities-to-revenue ratio, net profit, operating revenue and net assets.
     * Only the first record is examined, and a missing level anywhere on the path to
     * annualReportDeatilBeans leaves every input at zero.
     */
    private List<VariableUtil> getTaxInfo(String s){
        List<VariableUtil> listObj = Lists.newArrayList();
        // Initialised empty, but it becomes null when enterpriseInfo has no
        // annualReportDeatilBeans key, which is why the later check tests both.
        JSONArray annualReportDeatilBeans = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        if (StringUtil.isNotBlank(s)) {
            // 将外部平台返回值转成JSONObject
            jsonObject = JSON.parseObject(s);
            if (jsonObject!=null && !jsonObject.isEmpty()){
                // 获取非null的变量 records
                JSONArray  records =jsonObject.getJSONArray("records");
                if (records!=null && records.size()>0){
                    //定义一个list
                    List<Object> list= Lists.newArrayList();
                        //获取索引0的变量
                        JSONObject recordObject = records.getJSONObject(0);
                        // Only index 0 is read here, so later records never contribute figures.
                        if (recordObject!=null && !recordObject.isEmpty()){
                            // 获取edmsRspData变量
                            JSONObject edmsRspData = recordObject.getJSONObject("edmsRspData");
                            if (edmsRspData!=null && !edmsRspData.isEmpty()){
                                // 获取json对象orgInfo
                                JSONObject orgInfo = edmsRspData.getJSONObject("orgInfo");
                                if (orgInfo!=null && !orgInfo.isEmpty()){
                                    // 获取json对象enterpriseInfo
                                    JSONObject enterpriseInfo = orgInfo.getJSONObject("enterpriseInfo");
                                    if (enterpriseInfo!=null && !enterpriseInfo.isEmpty()){
                                        //获取array annualReportDeatilBeans
                                        annualReportDeatilBeans = enterpriseInfo.getJSONArray("annualReportDeatilBeans");
                                    }
                                }
                            }
                    }
                }
            }
        }
        //总负债
        BigDecimal totalLiabilities = BigDecimal.ZERO;
        //总资产
        BigDecimal totalAssets = BigDecimal.ZERO;
        //营业总收入
        BigDecimal operatingRevenue = BigDecimal.ZERO;
        // 净利润
        BigDecimal netProfit = BigDecimal.ZERO;
        // 去年营业收入
        BigDecimal lastYearOperatingRevenue = BigDecimal.ZERO;
        // Each of yyzsr, zcze, fzze and jlr is read by handleString; a blank value or any shape
        // other than two parts on "~" (such as a single number) counts as not found and stays zero.
        if (annualReportDeatilBeans!=null && !annualReportDeatilBeans.isEmpty()){
            // 判断0元素是否存在
            JSONObject annualReportDeatilBean = annualReportDeatilBeans.getJSONObject(0);
            // Element 0 supplies this year's revenue, total assets, total liabilities and net
            // profit from its industryStatus block.
            if (annualReportDeatilBean!=null && !annualReportDeatilBean.isEmpty()){
                // 判断 industryStatus
                if (annualReportDeatilBean.getJSONObject("industryStatus")!=null && !annualReportDeatilBean.getJSONObject("industryStatus").isEmpty()){
                    // 取得今年的营业收入
                    operatingRevenue = handleString(annualReportDeatilBean.getJSONObject("industryStatus").getString("yyzsr"));
                    // 取得今年 总资产
                    totalAssets = handleString(annualReportDeatilBean.getJSONObject("industryStatus").getString("zcze"));
                    //今年 总负债
                    totalLiabilities = handleString(annualReportDeatilBean.getJSONObject("industryStatus").getString("fzze"));
                    // 净利润
                    netProfit = handleString(annualReportDeatilBean.getJSONObject("industryStatus").getString("jlr"));
                }
            }
            // Element 1 supplies only last year's revenue, and with a single report that stays
            // zero, so the growth rate falls back to 0. Example: yyzsr "0~220" now and "0~110"
            // last year give 2000000.0000 and 1000000.0000, and (2000000.0000 - 1000000.0000) /
            // 1000000.0000 = 1.0000.
            if (annualReportDeatilBeans.size()>1){
                // 判断元素1是否存在
                JSONObject annualReportDeatilBean1 = annualReportDeatilBeans.getJSONObject(1);
                if (annualReportDeatilBean1!=null && !annualReportDeatilBean1.isEmpty()){
                    // 判断 industryStatus
                    if (annualReportDeatilBean1.getJSONObject("industryStatus")!=null && !annualReportDeatilBean1.getJSONObject("industryStatus").isEmpty()){
                        // 取得去年的营业收入
                        lastYearOperatingRevenue = handleString(annualReportDeatilBean1.getJSONObject("industryStatus").getString("yyzsr"));
                    }
                }
            }
        }
        //营业收入增长率=（今年营业收入-去年营业收入）/去年营业收入
        BigDecimal operatingRevenueGrowthRate = operationDivide(operatingRevenue.subtract(lastYearOperatingRevenue),lastYearOperatingRevenue);
        //营业收入增长率
        listObj.add(getObject("WSPT_GLD002_OPERATING_REVENUE_GROWTH_RATE","格兰德取值营业收入增长率",operatingRevenueGrowthRate.toString()));
        //资产负债率=负债总额/资产总额
        BigDecimal assetLiabilityRatio = operationDivide(totalLiabilities,totalAssets);
        // Example: zcze "0~550" and fzze "0~220" give 5000000.0000 and 2000000.0000, so the ratio
        // is 0.4000. Because values are stored as text, a zero fallback shows as "0" while
        // computed figures carry four decimals.
        listObj.add(getObject("WSPT_GLD002_ASSET_LIABILITY_RATIO","格兰德取值资产负债率",assetLiabilityRatio.toString()));
        //销售收入净利润率=净利润/营业收入
        BigDecimal salesRevenueProfitRatio = operationDivide(netProfit,operatingRevenue);
        // A negative jlr such as "0~-110" parses to -1000000.0000 and gives a negative margin.
        // Zero revenue yields 0 rather than an error.
        listObj.add(getObject("WSPT_GLD002_SALES_REVENUE_PROFIT_RATIO","格兰德取值销售收入净利润率",salesRevenueProfitRatio.toString()));
        //负债收入占比=总负债/营业总收入
        BigDecimal liabilitiesRevenueRatio = operationDivide(totalLiabilities,operatingRevenue);
        // Uses the same zero-revenue fallback, so a company with liabilities but no parsed revenue
        // reports 0 here.
        listObj.add(getObject("WSPT_GLD002_LIABILITIES_REVENUE_RATIO","格兰德取值负债收入占比",liabilitiesRevenueRatio.toString()));
        //净利润
        listObj.add(getObject("WSPT_GLD002_NET_PROFIT","格兰德取值净利润",netProfit.toString()));
        //营业收入
        listObj.add(getObject("WSPT_GLD002_OPERATING_REVENUE","格兰德取值营业收入",operatingRevenue.toString()));
        //净资产
        listObj.add(getObject("WSPT_GLD002_NET_ASSETS","格兰德取值净资产",totalAssets.subtract(totalLiabilities).toString()));
        // Net assets is a plain difference that does not go through operationDivide, so it can be
        // negative: 2000000.0000 assets and 5000000.0000 liabilities give -3000000.0000.
        return listObj;
    }

    /**
     * Packs a variable code, its Chinese label and its text value into one entry of the fields
     * list.
     */
    private VariableUtil getObject(String name, String nameCn, String val) {
        VariableUtil object = new VariableUtil();
        object.setName(name);
        object.setNameCn(nameCn);
        object.setVal(val);
        return object;
    }

    /**
     * 自定义除法运算(额外判空和除数为0的情况)
     * 商4位小数、四舍五入
     *
     * @param dividend 被除数
     * @param divisor  除数
     * @return 商
     */
    private BigDecimal operationDivide(BigDecimal dividend, BigDecimal divisor) {
        if (Objects.isNull(dividend) || Objects.isNull(divisor)) {
            return BigDecimal.ZERO;
        }
        // compareTo ignores scale, so a divisor such as 0.0000, which handleString returns for
        // "0~0", is caught here. equals would treat it as different from ZERO, and divide would
        // then throw.
        if (divisor.compareTo(BigDecimal.ZERO) == 0) {
            return BigDecimal.ZERO;
        } else {
            // The quotient is rounded half up to four places, e.g. 2 / 3 = 0.6667 and 1 / 8 =
            // 0.1250.
            return dividend.divide(divisor, 4, RoundingMode.HALF_UP);
        }
    }

    /*
        字符串按~拆分，恰好两段时取第二段数值除以1.1(保留4位小数)再乘以10000；
        空字符串及其他格式返回0
     */
    private BigDecimal handleString(String s){
        String[] split = null;
        BigDecimal bigDecimal = BigDecimal.ZERO;
        // Example: "100~200" gives 200 / 1.1 = 181.8182, times 10000 = 1818182.0000. "100~" splits
        // into one part because trailing empty strings are dropped, so it yields 0, as do "0" and
        // any other single number. A non-numeric second part makes the BigDecimal constructor
        // throw.
        if (StringUtil.isNotBlank(s)){
            split = s.split("~");
            // A whitespace-only second part, as in "5~ ", also leaves the value at zero instead of
            // reaching the constructor.
            if (split.length == 2 && StringUtil.isNotBlank(split[1])){
                bigDecimal = new BigDecimal(split[1]).divide(new BigDecimal("1.1"),4,RoundingMode.HALF_UP).multiply(new BigDecimal("10000"));
            }
        }else if (StringUtil.isBlank(s)){
            return BigDecimal.ZERO;
        }
        // Parsed results carry scale 4, while every fallback returns ZERO with scale 0.
        return bigDecimal;
    }
}
