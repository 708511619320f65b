/*
 * Answers the gateway with two generated fields and calls no remote service. It ignores comPath,
 * param and data, builds two name/label/value entries holding today's date and the current epoch
 * milliseconds, and returns them as a list under the key fields in a JSON object. Failures are not
 * thrown; the exception text is returned as the result instead.
 */
package com.galleto.risk.features.gateway.plugin.RtPlugin;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.galleto.lang.common.utils.DateUtil;
import com.galleto.risk.features.gateway.facade.plugins.GatewayOutPlugin;
import com.galleto.risk.features.gateway.utils.VariableUtil;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 外数平台接口字段拼接
 */
public class RtHjcDriverPlugin implements GatewayOutPlugin {

    private static final Logger log = LoggerFactory.getLogger(RtHjcDriverPlugin.class);

    @Override
    public String loadData(String comPath, Map<String, String> param, String data) {
    	
        List<VariableUtil> list = Lists.newArrayList();
        JSONObject resultObject = new JSONObject();
        log.info("开始请求外数平台接口，接口class文件包路径：[com.galleto.risk.features.gateway.plugin.RtPlugin.RtHjcDriverPlugin]");
        try {
            String yyyyMMdd = DateUtil.date2String(DateUtil.getNowDate(), "yyyyMMdd");
            // The timestamp is read separately from the date, as milliseconds since the epoch, and
            // is stored as its decimal String.
            long timestamp = System.currentTimeMillis();
            list.add(this.getObject("WSPT_HJC_APP_DT", "惠决策系统贷款申请日期", yyyyMMdd));
            list.add(this.getObject("WSPT_HJC_DEAL_TIME", "惠决策系统时间戳", String.valueOf(timestamp)));
            resultObject.put("fields", list);
            log.info("请求外数平台接口成功，返回结果：{}", resultObject);
            return resultObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return e.toString();
        }
    }

    /**
     * 获取对象
     * @param name  参数英文名
     * @param nameCn 参数中文名
     * @param val  参数值
     * @return  对象
     */
    private VariableUtil getObject(String name, String nameCn, String val) {
        VariableUtil object = new VariableUtil();
        object.setName(name);
        object.setNameCn(nameCn);
        object.setVal(val);
        return object;
    }

}
