/*
 * Computes one variable: the average industry index over the buyers (at most five) with the
 * highest invoiced amounts in the three whole months before the month of biz_date. loadData reads
 * the saved invoice output for the taxpayer and sums each buyer's amount. It picks the top five
 * buyers and sends one request per buyer, built from the gsReqBody template, to get that buyer's
 * industry code. It then sends one request per distinct code, built from the YCKJ503Req template,
 * to get the index value. Every request goes through one WebClient to the same url, and
 * responseBody unwraps records[0].edmsRspData from each reply. The sum over buyers is divided by
 * the number of buyer requests and returned as JSON with the global serial number and a single
 * field.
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
import com.galleto.risk.common.util.GsonUtil;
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
 * @desc: 行业景气度中的下游(行业景气度指数)
 */
public class YcIndustryBoomDriverPlugin implements GatewayOutPlugin {
    private static final Logger log = LoggerFactory.getLogger(YcIndustryBoomDriverPlugin.class);
    @Override
    public String loadData(String comPath, Map<String, String> param, String data) {
        log.info("开始请求外数平台接口，接口class文件包路径：[com.galleto.risk.features.gateway.plugin.wsptExtPlugin.YcIndustryBoomDriverPlugin]");
        List<VariableUtil> resultList = Lists.newArrayList();
        JSONObject resultObject = new JSONObject();
        // The core service is fetched from the bean container on each call instead of being
        // injected, because plugin instances are not wired here.
        FeaturesThreeRespInfoCore threeRespInfoCore = FeaturesBeanUtil.getBean(FeaturesThreeRespInfoCore.class);
        String url = param.get("url");
        Map<String, String> reqHeader = new HashMap<>();
        reqHeader.put("Content-Type", param.get("Content-Type"));
        String charset = param.get("charset");
        reqHeader.put("Charset", charset);
        String bizDate = param.get("biz_date");
        JSONObject requestJson = JSON.parseObject(data);
        String gsReqBody = requestJson.getString("gsReqBody"); //详单自行处理接口请求报文
        String industryProsperityReq = requestJson.getString("YCKJ503Req"); //行业景气指数请求报文
        String nsrsbh = param.get("sp_nsrsbh");
        String serialNo = param.get("sp_serial_no");
        String globalSerialNo = param.get("GLOBAL_SERIAL_NO");

        // When the caller gives no GLOBAL_SERIAL_NO, a fresh one is generated, and that value is
        // both used for the lookup below and echoed in the output.
        if(StringUtil.isEmpty(globalSerialNo)){
            globalSerialNo = AppParmUtil.getGlobalSerialNo();
        }
        //新建 创建WebClient客户端
        WebClient webClient = WebClient.newInstance(url).
                build(charset).build(WebClientUtil.toWebHear(reqHeader));
        // Stays null when no saved record is found. getOutPutInfo then returns an empty array, no
        // buyers are ranked, bodySize is 0 and the average comes out as 0.
        String respYCKJ206 = null;
        //根据 globalSerialNo 主流水 和sp_nsrsbh 纳税人识别号 和 serialNo（sp_serial_no）查询已保存的开票信息
        List<FeaturesThreeRespInfoDO> outputs = threeRespInfoCore.queryByCertNo(globalSerialNo,"WSPT_YC_OUTPUT_INFO",nsrsbh,serialNo);
        if (CollectionUtil.isNotEmpty(outputs)){
            FeaturesThreeRespInfoDO output = outputs.get(0);//取第一条
            if (output != null){//集合中的对象不为空判断
                respYCKJ206 = output.getRespBody();
            }
        }
        // Every exception inside this block is wrapped into a GalletoException, including the
        // GalletoException already thrown by responseBody, so request failures reach the caller
        // wrapped twice.
        try{
            //获取开票信息列表
            JSONArray outPutInfo = getOutPutInfo(respYCKJ206);
            //根据开票信息获取开票金额前五的购方的工商请求报文
            List<String> gsReqTop5 = getGsReqTop5(outPutInfo, gsReqBody, bizDate);
            // The denominator is the number of buyer requests built, taken before any call is
            // made. A buyer whose reply is empty or has no industry code still counts and adds 0
            // to the total. For example, 3 buyers with only 2 codes found gives a sum of 2 values
            // divided by 3.
            BigDecimal bodySize = new BigDecimal(gsReqTop5.size());
            List<String> industryList = Lists.newArrayList();
            if(CollectionUtil.isNotEmpty(gsReqTop5)){
                for (String gsBody : gsReqTop5){
                    if (StringUtil.isNotBlank(gsBody)){
                        //请求 详单自行处理接口，获取返回
                        String gsResp= responseBody(webClient,gsBody,charset,param);
                        String industry = getIndustry(gsResp);//从详单响应报文中获取行业代码
                        //将行业代码记入集合中
                        industryList.add(industry);
                    }
                }
            }
            // Each buyer adds its industry's value, so repeated industries are weighted by how
            // many top buyers share them. For example, codes X, X, Y with X=1.2 and Y=0.9 give
            // 1.2+1.2+0.9=3.3, and 3.3/3 gives 1.1000.
            BigDecimal valTotal = BigDecimal.ZERO;//景气指数合计
            Map<String,BigDecimal> industryMap = new HashMap<>();
            //判断是否是同一行业数据
            if(CollectionUtil.isNotEmpty(industryList)){
                for (String industry : industryList){
                    if (StringUtil.isNotBlank(industry)){
                        // The index service is called once per distinct code and later repeats
                        // reuse the cached value. If that first reply is blank, nothing is cached,
                        // so the next repeat of the code calls the service again.
                        if (!industryMap.containsKey(industry)){
                            //不存在就根据拼装 行业景气度指数 接口参数
                            String industryReqBody = getIndustryReqBody(industryProsperityReq, industry);
                            //行业景气度指数接口响应体
                            String industryResp = responseBody(webClient,industryReqBody,charset,param);
                            if (StringUtil.isNotBlank(industryResp)){
                                //获取行业景气度指数对应的具体的value值
                                String industryVal = getIndustryVal(industryResp);
                                // The "value" text must be numeric. If it is missing or not a
                                // number, the exception ends the whole calculation and loadData
                                // rethrows it.
                                industryMap.put(industry,new BigDecimal(industryVal));//map中放入行业代码 = value
                                valTotal = valTotal.add(new BigDecimal(industryVal));//将行业景气度指数的值累加到valTotal
                            }
                        }else{
                            //map中存在就只要 总数相加
                            valTotal = valTotal.add(industryMap.get(industry));
                        }
                    }

                }
            }
            //求均值
            BigDecimal avg = getScale(valTotal,bodySize);
            //存入 字段所需的封装类中
            resultList.add(getObject("WSPT_YCKJ503_TOP5_INDUSTRY_AVG_3M","近3个月下游前5大客户所属行业景气指数均值",String.valueOf(avg)));
            // The result object carries the serial number and a fields list holding the one
            // variable, and its toString is the plugin's return value.
            resultObject.put("globalSerialNo",globalSerialNo);
            resultObject.put("fields", resultList);
            String respBody = resultObject.toString();
            log.debug("查询外数接口返回重新组装后的响应报文:{}", respBody);
            log.info("外数平台接口请求结束，接口class文件包路径：[com.galleto.risk.features.gateway.plugin.wsptExtPlugin.YcIndustryBoomDriverPlugin]");
            return respBody;
        }catch (Exception e){
            e.printStackTrace();
            throw new GalletoException("变量加工异常", e);
        }
    }

    /**
     * 计算比值，保留4位小数，分母为0时返回0
     * @param member  分子数
     * @param denominator 分母数
     * @return BigDecimal
     */
    private BigDecimal getScale(BigDecimal member,BigDecimal denominator){
        BigDecimal result = BigDecimal.ZERO;
        if (denominator.compareTo(BigDecimal.ZERO) != 0) {
            // Scale 4 with HALF_UP, so 10/3 gives 3.3333 and 2/3 gives 0.6667. A zero denominator
            // skips the division, which would otherwise throw ArithmeticException.
            result = member.divide(denominator, 4, RoundingMode.HALF_UP);
        }
        return result;
    }

    /**
     * 获取 行业景气度指数对应的具体的value值
     * @param industryResp 行业景气度指数接口响应报文
     * @return String
     */
    private String getIndustryVal(String industryResp) {
        // Returned when the reply has no data object. If data exists but lacks value, getString
        // gives null instead of this default.
        String industryVal = "0.0000";//定义初始值
        if (StringUtil.isNotBlank(industryResp)){
            JSONObject jsonObject = JSON.parseObject(industryResp);
            //通过data来获取value值
            JSONObject dataObject = jsonObject.getJSONObject("data");//获取data属性中的value
            if(dataObject == null || dataObject.isEmpty()){//data为空时返回初始值
                return industryVal;
            }
            industryVal = dataObject.getString("value");
        }
        return industryVal;
    }

    /**
     * 从详单自行处理接口响应中获取行业代码
     * @param respBody 详单自行处理接口 响应体
     * @return String
     */
    private String getIndustry(String respBody){
        // The empty default, or a missing INDUSTRYCOCODE, leads loadData to skip this buyer in the
        // index loop while it still counts in the denominator.
        String industry = "";
        if (StringUtil.isNotBlank(respBody)){
            JSONObject jsonObject = JSON.parseObject(respBody);
            JSONObject rsp = jsonObject.getJSONObject("rsp");//获取具体的字段值
            if(rsp == null || rsp.isEmpty()){
                return industry;
            }
            JSONObject basic = rsp.getJSONObject("BASIC");
            if(basic == null || basic.isEmpty()){
                return industry;
            }
            industry = basic.getString("INDUSTRYCOCODE"); //行业代码
        }
        return industry;
    }

    /**
     * 按购方汇总近3个月开票金额，取前五家购方组装详单自行处理接口请求报文
     * @param respYCKJ206 开票信息
     * @param gsReqBody 详单自行处理接口请求报文
     * @param bizDate 业务日期
     * @return List<String>
     */
    private List<String> getGsReqTop5(JSONArray respYCKJ206, String gsReqBody, String bizDate) {
        List<String> list = Lists.newArrayList();
        // 业务日期所在月的月初
        Date currDate = getCurrDate(bizDate);
        String endDate = DateUtil.formatDate(currDate, "yyyy-MM-dd");

        // 3月时间
        Date date_3M = DateUtil.addMonth(currDate, -3);
        String dateStr_3M = DateUtil.formatDate(date_3M, "yyyy-MM-dd");
        Map<String, BigDecimal> buyMap_3M = new HashMap<>();
        if (respYCKJ206 != null && respYCKJ206.size() > 0) {
            for (int i = 0; i < respYCKJ206.size(); i++) {
                JSONObject content = respYCKJ206.getJSONObject(i);
                if (content != null && !content.isEmpty()) {
                    String kprq = content.getString("kprq");
                    String fpzt = content.getString("fpzt");
                    String gfsbh = content.getString("gfsbh");
                    BigDecimal bhsje = BigDecimal.ZERO;
                    // Blank amount or tax fields count as zero. A non-numeric value makes the
                    // BigDecimal constructor throw, which aborts the whole calculation.
                    if (StringUtil.isNotBlank(content.getString("bhsje"))) {
                        bhsje = new BigDecimal(content.getString("bhsje"));
                    }
                    BigDecimal se = BigDecimal.ZERO;
                    if (StringUtil.isNotBlank(content.getString("se"))) {
                        se = new BigDecimal(content.getString("se"));
                    }
                    BigDecimal je = bhsje.add(se);
                    //作废发票及近3个月以外的数据不累加
                    if (StringUtil.isNotBlank(kprq) && !"作废".equals(fpzt) && (kprq.compareTo(dateStr_3M) >= 0 && kprq.compareTo(endDate) < 0)) {

                        if(StringUtil.isNotBlank(gfsbh)){
                            if (buyMap_3M.containsKey(gfsbh)) {
                                BigDecimal tmp = buyMap_3M.get(gfsbh);
                                buyMap_3M.put(gfsbh, tmp.add(je));
                            } else {
                                buyMap_3M.put(gfsbh, je);
                            }
                        }
                    }
                }
            }
        }

        //取开票金额最高的前五家购方
        List<String> buyTop5 = getTopList(buyMap_3M,"5");
        List<String> gsReq = getGsReq(gsReqBody, buyTop5);
        list.addAll(gsReq);
        return list;
    }

    /**
     * 组装工商 请求参数
     * @param data 工商请求报文
     * @param buyTop5 开票金额前五的购方识别号
     * @return List<String>
     */
    private List<String> getGsReq(String data, List<String> buyTop5) {
        List<String> list = Lists.newArrayList();//工商请求报文
        if (CollectionUtil.isNotEmpty(buyTop5)) {
            for (String creditCode : buyTop5) {
                // The template is parsed again for every buyer so each request starts from an
                // unmodified copy. Editing one shared object would carry the previous buyer's code
                // into the next body.
                JSONObject jsonObject = JSON.parseObject(data);
                //data -> edmsReqData -> query_entity_paper_code  替换为购方识别号
                JSONObject dataObject = jsonObject.getJSONObject("data");
                JSONObject edmsReqData = dataObject.getJSONObject("edmsReqData");
                if(StringUtil.isNotBlank(creditCode)){
                    // Removing and putting back the keys amounts to replacing the code and setting
                    // the type to 33 while keeping every other template field. The template must
                    // already contain data.edmsReqData, or the put calls fail on null.
                    edmsReqData.remove("query_entity_paper_code");
                    edmsReqData.remove("query_entity_paper_type");
                    dataObject.remove("edmsReqData");
                    jsonObject.remove("data");
                    edmsReqData.put("query_entity_paper_code", creditCode);
                    edmsReqData.put("query_entity_paper_type", "33");
                    dataObject.put("edmsReqData",edmsReqData);
                    jsonObject.put("data",dataObject);
                    list.add(String.valueOf(jsonObject));
                }
            }
        }
        log.info("组装开票金额排序取前五的工商的请求报文：[{}]",GsonUtil.toJsonStr(list));
        return list;
    }

    /**
     * 组装行业景气指数请求报文
     * @param data  基本行业请求报文
     * @param hydm 行业代码
     * @return String
     */
    private String getIndustryReqBody(String data,String hydm) {
        JSONObject jsonObject = JSON.parseObject(data);
        //data -> edmsReqData -> hydm  替换为行业代码
        JSONObject dataObject = jsonObject.getJSONObject("data");
        JSONObject edmsReqData = dataObject.getJSONObject("edmsReqData");
        // loadData only passes non-blank codes, so normally the code is substituted. A blank code
        // just returns the template re-serialized with hydm untouched.
        if(StringUtil.isNotBlank(hydm)){
            edmsReqData.remove("hydm");
            dataObject.remove("edmsReqData");
            jsonObject.remove("data");
            edmsReqData.put("hydm", hydm);
            dataObject.put("edmsReqData",edmsReqData);
            jsonObject.put("data",dataObject);
            data = String.valueOf(jsonObject);
            log.info("组装行业景气接口的请求报文：[{}]",data);
            return data;
        }
        return String.valueOf(jsonObject);
    }

    /**
     * 按照map中的value倒序排序，筛选出前几位对应的key
     * @param valueMap key-金额 map
     * @param num 取排序前几位
     * @return 排序对应的key值
     */
    private List<String> getTopList(Map<String, BigDecimal> valueMap, String num) {
        List<String> list = Lists.newArrayList();
        int len = Integer.parseInt(num);
        if(!valueMap.isEmpty()){
            Map<String, BigDecimal> entLinkMap = new LinkedHashMap<>();
            // The entries are copied into a LinkedHashMap in descending order of amount so the key
            // loop below sees the largest buyers first.
            valueMap.entrySet().stream().sorted(Collections.reverseOrder(Map.Entry.comparingByValue())).forEach(entry -> entLinkMap.put(entry.getKey(), entry.getValue()));
            if(!entLinkMap.isEmpty()){
                int sort = 1;
                // The loop walks every key but adds only the first len of them. With 7 buyers and
                // len 5, the 6th and 7th are skipped.
                for (String creditCode : entLinkMap.keySet()) {
                    if (sort <= len) {
                        list.add(creditCode);
                        sort++;
                    }
                }
            }
        }
        return list;
    }

    /**
     * 获取业务日期所在月的月初
     * @param bizDate yyyy-mm-dd
     * @return Date
     */
    private Date getCurrDate(String bizDate){
        Date date = new Date();
        // A blank biz_date or the literal -999999 falls back to the current date. Otherwise the
        // text must parse as yyyy-MM-dd.
        if(StringUtil.isNotBlank(bizDate) && !"-999999".equals(bizDate)){
            date = DateUtil.parse(bizDate,"yyyy-MM-dd");
        }
        // 当前日期的月初时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Setting the day to 1 keeps the time of day, but the later formatting to yyyy-MM-dd drops
        // it, so only the date matters for the window.
        calendar.set(Calendar.DATE, 1);
        return calendar.getTime();
    }

    /**
     * 获取开票信息列表
     * @param respYCKJ206 已保存的开票信息响应报文
     * @return 开票信息列表
     */
    private JSONArray getOutPutInfo(String respYCKJ206) {
        if(StringUtil.isNotBlank(respYCKJ206)){
            JSONObject jsonObject = JSON.parseObject(respYCKJ206);
            if(jsonObject == null || jsonObject.isEmpty()){
                return new JSONArray();
            }
            // Returns null when the saved body has no content key. getGsReqTop5 accepts null and
            // treats it like an empty list.
            return jsonObject.getJSONArray("content");
        }
        return new JSONArray();
    }

    //获取响应体数据
    private String responseBody(WebClient webClient, String data, String charset, Map<String, String> param) {
        try {
            String ext_plugin_connect_timeout = param.get("ext_plugin_connect_timeout");
            String ext_plugin_read_timeout = param.get("ext_plugin_read_timeout");
            int connectTimeout = 50000;
            int readTimeout = 50000;
            // Either timeout can be overridden through param. A non-numeric value makes parseInt
            // throw, which is wrapped into the GalletoException below.
            if(com.galleto.lang.common.utils.StringUtil.isNotBlank(ext_plugin_connect_timeout)){
                connectTimeout = Integer.parseInt(ext_plugin_connect_timeout);
            }
            if(com.galleto.lang.common.utils.StringUtil.isNotBlank(ext_plugin_read_timeout)){
                readTimeout = Integer.parseInt(ext_plugin_read_timeout);
            }
            //发送报文至外数平台接口,不赋值就是用默认值50000
            String respData = webClient.doPost(data.getBytes(charset), connectTimeout, readTimeout);
            // Each empty or missing level on the way to records[0].edmsRspData returns null. A
            // blank reply falls through to the final return null, so callers only have to check
            // for a blank result.
            if (StringUtil.isNotBlank(respData)) {
                JSONObject jsonObject = JSON.parseObject(respData);
                if (jsonObject == null || jsonObject.isEmpty()){
                    return null;
                }
                //获取records属性的具体值
                JSONArray records = jsonObject.getJSONArray("records");
                if (records == null || records.size() <= 0){
                    return null;
                }
                JSONObject recordObject = records.getJSONObject(0);//只要第一个中的edmsRspData
                if (recordObject == null || recordObject.isEmpty()){
                    return null;
                }
                JSONObject edmsRspData = recordObject.getJSONObject("edmsRspData");
                if (edmsRspData == null || edmsRspData.isEmpty()){
                    return null;
                }
                // Only the edmsRspData object is passed on. getIndustry and getIndustryVal then
                // read rsp.BASIC and data from it without the outer envelope.
                return String.valueOf(edmsRspData);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new GalletoException("请求异常", e);
        }
        return null;
    }

    /**
     * 自定义返回name和val
     * @param name 参数名称
     * @param nameCn 参数中文标注
     * @param val 值
     * @return VariableUtil 实体类
     */
    private VariableUtil getObject(String name, String nameCn, String val) {
        // Wraps one output variable with its code name, Chinese label and value as text. It is
        // serialized into the fields array of the response.
        VariableUtil object = new VariableUtil();
        object.setName(name);
        object.setNameCn(nameCn);
        object.setVal(val);
        return object;
    }

    /**
     * Prints the five strings in insertion order with the duplicate aaa kept, and nothing in
     * loadData calls it.
     */
    public static void main(String[] args) {
        List<String> list = Lists.newArrayList();
        list.add("aaa");
        list.add("bbb");
        list.add("ccc");
        list.add("ddd");
        list.add("aaa");
        System.out.println(list);
    }
}
