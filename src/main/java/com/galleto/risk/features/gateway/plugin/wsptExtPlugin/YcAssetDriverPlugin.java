/*
 * Produces one balance-sheet variable from an asset response body fetched through
 * FeaturesThreeRespInfoCore.queryByCertNo under the type "WSPT_YC_ASSET_INFO". getOutPutInfo turns
 * that body into its "content" rows, and loadData filters and sorts them. The qmyeZc of the first
 * remaining row becomes WSPT_YCKJ301_QMYEZC, built by getObject. The result is a JSON string
 * holding globalSerialNo and a "fields" list, and "fields" is empty when no row matches. Any
 * failure after the lookup is rethrown as GalletoException.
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
import com.galleto.risk.features.gateway.utils.FeaturesBeanUtil;
import com.galleto.risk.features.gateway.utils.VariableUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description 资产末期余额
 */
public class YcAssetDriverPlugin implements GatewayOutPlugin {

    private static final Logger log = LoggerFactory.getLogger(YcAssetDriverPlugin.class);

    @Override
    public String loadData(String comPath, Map<String, String> param, String data) {

        log.info("开始请求外数平台接口，接口class文件包路径：[com.galleto.risk.features.gateway.plugin.wsptExtPlugin.YcAssetDriverPlugin]");

        List<VariableUtil> resultList = Lists.newArrayList();

        // The core bean is looked up again on every call rather than kept in a field.
        FeaturesThreeRespInfoCore threeRespInfoCore = FeaturesBeanUtil.getBean(FeaturesThreeRespInfoCore.class);

        JSONObject resultObject = new JSONObject();

        //入参
        String nsrsbh = param.get("sp_nsrsbh");
        String serialNo = param.get("sp_serial_no");
        // When GLOBAL_SERIAL_NO is missing or empty, a serial from AppParmUtil is used instead.
        // The same value keys the lookup and is echoed back in the output.
        String globalSerialNo = param.get("GLOBAL_SERIAL_NO");
        if (StringUtil.isEmpty(globalSerialNo)) {
            globalSerialNo = AppParmUtil.getGlobalSerialNo();
        }

        // Stays null when no row is found; getOutPutInfo then yields an empty array, so the filter
        // loop does nothing and "fields" comes out empty.
        String respYCKJ301 = null;

        // When several rows match, only the first one returned is read.
        List<FeaturesThreeRespInfoDO> outputs = threeRespInfoCore.queryByCertNo(globalSerialNo, "WSPT_YC_ASSET_INFO", nsrsbh, serialNo);
        if (CollectionUtil.isNotEmpty(outputs)) {
            FeaturesThreeRespInfoDO output = outputs.get(0);
            if (output != null) {
                respYCKJ301 = output.getRespBody();
            }
        }

        try {

            // Created per call and captured by the comparator below, so no formatter is shared
            // between calls.
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            // Any exception from here on goes to the catch below, which rethrows it.
            JSONArray outPutInfo = getOutPutInfo(respYCKJ301);

            List<JSONObject> filteredList = new ArrayList<>();
            for (int i = 0; i < outPutInfo.size(); i++) {
                JSONObject obj = outPutInfo.getJSONObject(i);
                // Keeps total-asset rows and drops current-asset subtotals: "资产总计" is kept, while
                // "流动资产合计" contains "资产合计" but also "流动", so it is dropped. A row without zcxmmc
                // throws here and ends in the catch.
                if ((obj.getString("zcxmmc").contains("资产总计") || obj.getString("zcxmmc").contains("资产合计")) && !obj.getString("zcxmmc").contains("流动")) {
                    filteredList.add(obj);
                }
            }

            if (CollectionUtil.isNotEmpty(filteredList)) {
                // Orders rows by period end skssqz, newest first. Rows with equal ends are ordered
                // by period start skssqq, earliest first, so the widest period ending last reaches
                // index 0.
                Collections.sort(filteredList, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        try {
                            Date dateA_skssqz = sdf.parse(a.getString("skssqz"));
                            Date dateB_skssqz = sdf.parse(b.getString("skssqz"));

                            // 如果skssqz不相同，按skssqz倒序
                            int result = dateB_skssqz.compareTo(dateA_skssqz);

                            if (result != 0) {
                                return result;
                            }

                            // 如果skssqz相同，那么按skssqq正序
                            Date dateA_skssqq = sdf.parse(a.getString("skssqq"));
                            Date dateB_skssqq = sdf.parse(b.getString("skssqq"));
                            return dateA_skssqq.compareTo(dateB_skssqq);

                        } catch (ParseException e) {
                            e.printStackTrace();
                            // A date that fails to parse makes the pair compare as equal instead
                            // of aborting the sort.
                            return 0;
                        }
                    }
                });
                // Only the top-sorted row is reported, and its qmyeZc string is passed through
                // unchanged, even if it is null.
                resultList.add(getObject("WSPT_YCKJ301_QMYEZC", "誉存末期余额资产", filteredList.get(0).getString("qmyeZc")));
            }

            resultObject.put("globalSerialNo", globalSerialNo);
            resultObject.put("fields", resultList);

            String respBody = resultObject.toString();
            log.debug("查询外数接口返回重新组装后的响应报文:{}", respBody);
            log.info("外数平台接口请求结束，接口class文件包路径：[com.galleto.risk.features.gateway.plugin.wsptExtPlugin.YcAssetDriverPlugin]");

            return respBody;

        } catch (Exception e) {
            e.printStackTrace();
            // Wraps any failure, including a parse or null-access error, so callers see only
            // GalletoException.
            throw new GalletoException("变量加工异常", e);
        }
    }

    /**
     * 取返回报文中的content数组
     *
     * @param respYCKJ301 返回报文
     * @return content数组，无数据时为空数组
     */
    private static JSONArray getOutPutInfo(String respYCKJ301) {

        // 需要处理的数据
        if (StringUtil.isNotBlank(respYCKJ301)) {
            // A blank body, an empty object or a body without "content" yields an empty array.
            JSONObject jsonObject = JSON.parseObject(respYCKJ301);
            if (jsonObject != null && !jsonObject.isEmpty()) {
                return Optional.ofNullable(jsonObject.getJSONArray("content")).orElse(new JSONArray());
            }
        }

        return new JSONArray();
    }

    /**
     * Packs a variable code, its Chinese label and its value into the entry type placed in
     * "fields".
     */
    private static VariableUtil getObject(String name, String nameCn, String val) {
        VariableUtil object = new VariableUtil();
        object.setName(name);
        object.setNameCn(nameCn);
        object.setVal(val);
        return object;
    }

}
