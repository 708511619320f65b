/*
 * Builds the shared fixtures for the Yc plugin tests and ties them together in ycBase. It inserts
 * provider answers as rows of features_three_resp_info, keyed by serial, path code and taxpayer
 * id, and builds the plugin parameter map and request bodies. It also flattens an answer's fields
 * array into a name-to-value map. Rows must be stored before the plugin is called, and the params
 * must carry the same serial, taxpayer and SERIAL_NO as those rows.
 */
package com.galleto.risk.features.gateway.plugin.wsptExtPlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galleto.risk.features.gateway.GatewayTestSupport;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.springframework.http.ResponseEntity;

/**
 * Stored provider answers as rows of features_three_resp_info, plugin params and the fields of an answer.
 */
abstract class YcTestSupport extends GatewayTestSupport {

    /**
     * Goes into every stored row and into every param map as sp_serial_no, so the two always
     * match.
     */
    static final String SERIAL_NO = "YCSN0001";

    static final String BASE_NSRSBH = "91440300MA5YCBAS1X";

    /**
     * Paid amounts are 8000.00, 50.00 and 6000.00; the rules test expects −50 for a one-month
     * window and −6050 for the quarter, which equal 0 − 50 and 0 − (6000 + 50).
     */
    static final String LEVY = "[{\"zsxmmc\":\"增值税\",\"zsxmDm\":\"10101\",\"skssqq\":\"2026-10-01\",\"skssqz\":\"2026-10-31\",\"skzlmc\":\"正常税款\",\"sjje\":\"8000.00\"},"
            + "{\"zsxmmc\":\"增值税\",\"zsxmDm\":\"10101\",\"skssqq\":\"2026-09-01\",\"skssqz\":\"2026-09-30\",\"skzlmc\":\"滞纳金\",\"sjje\":\"50.00\"},"
            + "{\"zsxmmc\":\"增值税\",\"zsxmDm\":\"10101\",\"skssqq\":\"2026-07-01\",\"skssqz\":\"2026-09-30\",\"skzlmc\":\"正常税款\",\"sjje\":\"6000.00\"}]";

    /**
     * One monthly row with ybtse 10000.00 and one quarterly row with zeros; 10000 − 8000 gives the
     * 2000.00 the rules test names for October.
     */
    static final String DECLARE = "[{\"zsxmmc\":\"增值税\",\"skssqq\":\"2026-10-01\",\"skssqz\":\"2026-10-31\",\"nssbrq\":\"2026-11-10\",\"jsyj\":\"100000.00\",\"ybtse\":\"10000.00\"},"
            + "{\"zsxmmc\":\"增值税\",\"skssqq\":\"2026-07-01\",\"skssqz\":\"2026-09-30\",\"nssbrq\":\"2026-10-12\",\"jsyj\":\"0.00\",\"ybtse\":\"0.00\"}]";

    /**
     * Each request is serialized with toJSONString, so its value is a JSON string rather than an
     * object; the %s taxpayer must be filled by String.format before use.
     */
    static final String BASE_DATA = "{\"YCKJ108Req\":" + JSON.toJSONString(req("YCKJ108", "{\"nsrsbh\":\"%s\"}"))
            + ",\"YCKJ503Req\":" + JSON.toJSONString(req("YCKJ503", "{\"hydm\":\"\"}")) + "}";

    /** YcBase with declare and levy rows stored for the taxpayer. */
    Map<String, String> ycBase(String nsrsbh, String bizDate) {
        String gsn = gsn();
        store(gsn, "WSPT_YC_LEVY_INFO", nsrsbh, LEVY);
        store(gsn, "WSPT_YC_DECLARE_INFO", nsrsbh, DECLARE);
        ResponseEntity<String> answer = plugin(YcBaseDriverPlugin.class, param(gsn, nsrsbh, "biz_date", bizDate), String.format(BASE_DATA, nsrsbh));
        // Checking the echoed serial first makes a failed call fail here, instead of in fields()
        // on a missing array.
        assertEquals(gsn, JSON.parseObject(answer.getBody()).getString("globalSerialNo"));
        return fields(answer.getBody());
    }

    /** A serial number of its own for each test. */
    static String gsn() {
        // Stored rows are never deleted here, so a fresh serial keeps each test's lookup to its
        // own rows.
        return "YCT" + System.nanoTime();
    }

    void store(String gsn, String code, String nsrsbh, String content) {
        // The id is drawn from [2^40, Long.MAX_VALUE), so it is always positive; content is
        // wrapped raw as {"content":…}, so it must be JSON text such as an array.
        jdbc.update("INSERT INTO features_three_resp_info (ID, GLOBAL_SERIAL_NO, COM_PATH_CODE, CREDIT_CODE, SERIAL_NO, CREATE_TIME, RESP_BODY)"
                        + " VALUES (?, ?, ?, ?, ?, NOW(), ?)", ThreadLocalRandom.current().nextLong(1L << 40, Long.MAX_VALUE),
                gsn, code, nsrsbh, SERIAL_NO, "{\"content\":" + content + "}");
    }

    /** Stored-row keys, the stand-in as provider, then any key/value pairs. */
    static Map<String, String> param(String gsn, String nsrsbh, String... more) {
        Map<String, String> param = new HashMap<>();
        param.put("GLOBAL_SERIAL_NO", gsn);
        param.put("sp_nsrsbh", nsrsbh);
        param.put("sp_serial_no", SERIAL_NO);
        param.put("url", edmsUrl());
        param.put("charset", "UTF-8");
        param.put("Content-Type", "application/json");
        // The pairs go in after the defaults, so they can override them, as the failure test does
        // with url; an odd count throws at more[i + 1].
        for (int i = 0; i < more.length; i += 2) {
            param.put(more[i], more[i + 1]);
        }
        return param;
    }

    /** An EDMS request as the task builds it. */
    static String req(String service, String edmsReqData) {
        // edmsReqData is spliced in unquoted, so it must already be JSON.
        return "{\"serviceName\":\"" + service + "\",\"data\":{\"edmsSvrId\":\"" + service + "\",\"edmsReqData\":" + edmsReqData + "}}";
    }

    static Map<String, String> fields(String answer) {
        Map<String, String> fields = new HashMap<>();
        // If the answer has no fields array this is null, and size() throws.
        JSONArray array = JSON.parseObject(answer).getJSONArray("fields");
        for (int i = 0; i < array.size(); i++) {
            JSONObject field = array.getJSONObject(i);
            // If a name repeats, its last val wins.
            fields.put(field.getString("name"), field.getString("val"));
        }
        return fields;
    }
}
