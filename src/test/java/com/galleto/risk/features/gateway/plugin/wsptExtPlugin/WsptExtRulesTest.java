package com.galleto.risk.features.gateway.plugin.wsptExtPlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.ResponseEntity;

/**
 * The rules the features rest on: biz_date windows, monthly vs quarterly filers, a missing stored row, a provider failure.
 */
class WsptExtRulesTest extends YcTestSupport {

    @Test
    void bizDateWindows() {
        // a monthly filer's last month is the month before biz_date's only after the 15th: on 11-10 it is September
        assertEquals("-50.00", ycBase(BASE_NSRSBH, "2026-11-10").get("WSPT_YCKJ108_CURR_UNTAXAMT_1M"));
        // a biz_date in another format ends the computation: the entry answers 500
        String gsn = gsn();
        store(gsn, "WSPT_YC_OUTPUT_INFO", "91440300MA5YCOUT2X", "[]");
        assertEquals(500, plugin(YcOutputTaxDriverPlugin.class, param(gsn, "91440300MA5YCOUT2X", "biz_date", "2026/12/17"), null).getStatusCodeValue());
    }

    @Test
    void quarterlyFilerLooksAtTheLastClosedQuarter() {
        // same rows and date as the monthly filer's 2000.00 (October): the quarterly filer is measured on the third quarter
        Map<String, String> f = ycBase("91440300MA5YCQTR1X", "2026-11-20");
        assertEquals("-6050.00", f.get("WSPT_YCKJ108_CURR_UNTAXAMT_1M"));
        assertEquals("增值税小规模纳税人", f.get("WSPT_YCKJ108_TAXPAYER_TYPE"));
    }

    @Test
    void missingStoredRowGivesNoFields() {
        String gsn = gsn();
        assertEquals("{\"globalSerialNo\":\"" + gsn + "\",\"fields\":[]}",
                plugin(YcAssetDriverPlugin.class, param(gsn, "91440300MA5YCNON1X"), null).getBody());
    }

    @Test
    void providerFailure() throws IOException {
        String closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = "http://127.0.0.1:" + socket.getLocalPort() + "/udsp/http/consume";
        }
        // the base-info call comes first, outside the plugin's own catch: the entry answers 500
        Map<String, String> param = param(gsn(), BASE_NSRSBH, "url", closed, "biz_date", "2026-11-20");
        ResponseEntity<String> answer = plugin(YcBaseDriverPlugin.class, param, String.format(BASE_DATA, BASE_NSRSBH));
        assertEquals(500, answer.getStatusCodeValue());
        assertEquals("请求异常", JSON.parseObject(answer.getBody()).getString("error"));
        // a registration call inside the computation: 500 as well, not an answer without fields
        String data = "{\"gsData\":" + JSON.toJSONString(req("RZZH01", "{\"query_entity_paper_code\":\"91440300MA5YCGS01X\"}")) + "}";
        answer = plugin(YcGsSfDriverPlugin.class, param(gsn(), "91440300MA5YCGSF2X", "url", closed), data);
        assertEquals(500, answer.getStatusCodeValue());
        assertEquals("变量加工异常", JSON.parseObject(answer.getBody()).getString("error"));
    }

    @Test
    void rankTemplateWithoutDataSectionAnswers500() {
        String gsn = gsn();
        store(gsn, "WSPT_YC_OUTPUT_INFO", BASE_NSRSBH, "[{\"kprq\":\"2026-10-05\",\"fpzt\":\"正常\",\"bhsje\":\"20000.00\",\"se\":\"2600.00\"}]");
        String data = "{\"YCKJ108Req\":" + JSON.toJSONString(req("YCKJ108", "{\"nsrsbh\":\"" + BASE_NSRSBH + "\"}")) + ",\"YCKJ502Req\":{\"serviceName\":\"YCKJ502\"}}";
        ResponseEntity<String> answer = plugin(YcIndustryRankDriverPlugin.class, param(gsn, BASE_NSRSBH, "biz_date", "2026-11-20"), data);
        assertEquals(500, answer.getStatusCodeValue());
        assertEquals("变量加工异常", JSON.parseObject(answer.getBody()).getString("error"));
    }
}
