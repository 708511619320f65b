/*
 * Calls an external data service over HTTP, keeps only records that carry a non-empty edmsRspData,
 * and appends revenue variables under "fields". loadData builds the WebClient from param, posts
 * the body and filters records, then serializes the object and hands it to getWfqInfo. getWfqInfo
 * parses that text again and, for each record with a data.las3yBusIncList map, emits the values
 * stored under its three latest year keys. Those values are copied through as text without
 * rescaling, with "0.0" for any year that is absent.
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
import com.galleto.risk.features.gateway.utils.VariableUtil;
import com.galleto.risk.features.gateway.utils.WebClientUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 外数平台加工插件
 */

public class WsptWfqDriverPlugin implements GatewayOutPlugin {
    private static final Logger log = LoggerFactory
            .getLogger(WsptWfqDriverPlugin.class);

   
    /**
     * Posts data to url, keeps only records with a non-empty edmsRspData, then adds three revenue
     * variables under "fields". Any exception, such as a bad timeout value or an unsupported
     * charset, is passed on to the caller.
     */
    @Override
    public String loadData(String comPath, Map<String, String> param, String data) {
        log.info("开始请求外数平台接口，接口class文件包路径：[com.galleto.risk.features.gateway.plugin.wsptPlugin.WsptWfqDriverPlugin]");
        // 定义一个空的json对象jsonObject用于返回
        JSONObject jsonObject=new JSONObject();
        //封装webclient请求依赖的参数
        String url = param.get("url");
        Map<String, String> reqHeader = new HashMap<>();
        reqHeader.put("Content-Type", param.get("Content-Type"));
        String charset = param.get("charset");
        // The charset feeds both the Charset header and the encoding of the body at the post, so
        // the two agree.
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
            // A blank response leaves jsonObject empty, so the result is then an object holding
            // only an empty fields list.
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
                        // Records with a missing or empty edmsRspData are dropped; the survivors
                        // keep their order and replace records, which becomes empty if none
                        // qualify.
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
            // getWfqInfo receives the serialized filtered object, so it only sees records that
            // passed the filter above.
            List<VariableUtil> wfqInfo = getWfqInfo(String.valueOf(jsonObject));
            jsonObject.put("fields", wfqInfo);
            return String.valueOf(jsonObject);

        }catch (Exception e){
            e.printStackTrace();
            // Any failure, including HTTP and parsing errors, is printed to stderr and rethrown
            // wrapped in GalletoException with its cause.
            throw new GalletoException("请求异常", e);
        }
    }

    /**
     * Each qualifying record adds three entries with the same names, so two records with
     * las3yBusIncList yield six entries with repeated codes, and no qualifying record yields an
     * empty list.
     */
    private List<VariableUtil> getWfqInfo(String s){
        List<VariableUtil> list = Lists.newArrayList();
        JSONObject jsonObject = JSON.parseObject(s);
        if (jsonObject!=null && !jsonObject.isEmpty() ){
            //获取非null的变量 records
            JSONArray  records =jsonObject.getJSONArray("records");
            if (records!=null && records.size()>0){
                // Every record is scanned, not just the first; records lacking data or
                // las3yBusIncList are skipped silently.
                for (int i=0;i<records.size();i++) {
                    //获取变量索引i
                    JSONObject recordObject = records.getJSONObject(i);
                    if (recordObject!=null && !recordObject.isEmpty()){
                        JSONObject edmsRspData = recordObject.getJSONObject("edmsRspData");
                        if (edmsRspData!=null && !edmsRspData.isEmpty()){
                            // 获取json对象data
                            JSONObject data = edmsRspData.getJSONObject("data");
                            if (data!=null && !data.isEmpty()){
                                // 获取json对象las3yBusIncList
                                JSONObject las3yBusIncList = data.getJSONObject("las3yBusIncList");
                                if (las3yBusIncList!=null && !las3yBusIncList.isEmpty()){
                                    // 获取营业收入 年份排序
                                    // 获取全部年份
                                    List<String> years = new ArrayList<>(las3yBusIncList.keySet());
                                    // 对年份降序排列
                                    years.sort(Comparator.reverseOrder());
                                    //找不到该年份则设置为零
                                    String last1Year = years.size() > 0 ? las3yBusIncList.getString(years.get(0)) : "0.0";
                                    // Keys are sorted as strings in descending order, which
                                    // matches numeric order only while every key has the same
                                    // number of digits. For example, keys "2021", "2023" and
                                    // "2022" give the 2023 value to last1Year, 2022 here and 2021
                                    // below, and any keys after the third are ignored.
                                    String last2Year = years.size() > 1 ? las3yBusIncList.getString(years.get(1)) : "0.0";
                                    // With only two keys this falls back to "0.0". Values are
                                    // passed on as their stored text, with no parsing or scaling.
                                    String last3Year = years.size() > 2 ? las3yBusIncList.getString(years.get(2)) : "0.0";
                                    //本年营业收入(近一年营业收入)
                                    list.add(getObject("WSPT_WFQ_OPERATING_REVENUE_1Y","微风企_近一年营业收入", last1Year));
                                    // 近两年营业收入
                                    list.add(getObject("WSPT_WFQ_OPERATING_REVENUE_2Y","微风企_近两年营业收入", last2Year));
                                    //近三年营业收入
                                    list.add(getObject("WSPT_WFQ_OPERATING_REVENUE_3Y","微风企_近三年营业收入", last3Year));
                                }
                            }
                        }
                    }
                }
            }
        }
        // The list is put under fields even when it is empty.
        return list;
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
}
