/*
 * Integration tests that drive the running service over HTTP and check the effects in the
 * database. The query endpoints must filter stored responses by code, the scheduled request job
 * and its manual variant must set each request row's execution status, and connection failures
 * must carry their error text into both the row and the reply. A few helpers are also checked: the
 * sequence, annual-report sorting, the date range check and the plugin entry. Rows get fresh
 * serials or ids from nanoTime so that runs don't collide, and tests that change shared rows or
 * fields restore them in finally blocks.
 */
package com.galleto.risk.features.gateway;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galleto.risk.common.sequence.RiskSequenceTool;
import com.galleto.risk.features.gateway.job.ReqWsptTask;
import com.galleto.risk.features.gateway.plugin.RtPlugin.RtHjcDriverPlugin;
import com.galleto.risk.features.gateway.utils.CreditReportServiceUtil;
import com.galleto.risk.features.gateway.utils.JsonSorter;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.test.util.ReflectionTestUtils;

class CoreJobsTest extends GatewayTestSupport {

    @Autowired
    private ReqWsptTask reqWsptTask;

    /**
     * Writes a bare response row with an empty JSON body; only the serial and the code matter to
     * the query endpoints tested below.
     */
    private void insertResp(long id, String serial, String code) {
        jdbc.update("INSERT INTO features_three_resp_info (ID, GLOBAL_SERIAL_NO, COM_PATH_CODE, RESP_BODY) VALUES (?, ?, ?, ?)",
                id, serial, code, "{}");
    }

    /**
     * Posts the {request:{globalSerialNo}} envelope and parses the reply as a JSON array; the
     * serial is spliced into the JSON text, so it must not contain quotes.
     */
    private JSONArray query(String path, String serial) {
        String body = rest.postForObject(path, JSON.parseObject("{\"request\":{\"globalSerialNo\":\"" + serial + "\"}}"), String.class);
        return JSON.parseArray(body);
    }

    /**
     * Sends customerName and customerNo under a request key to the manual job endpoint and returns
     * the raw entity, so callers can check both the status and the body.
     */
    private ResponseEntity<String> manual(String name, String no) {
        JSONObject request = new JSONObject();
        request.put("customerName", name);
        request.put("customerNo", no);
        return rest.postForEntity("/api/executeReqWsManual", Collections.singletonMap("request", request), String.class);
    }

    @Test
    void startRegistersTheRedisSequence() {
        // Two successive ids must increase, which shows the sequence is usable once the context
        // has started.
        Long first = RiskSequenceTool.nextLongId();
        assertThat(RiskSequenceTool.nextLongId()).isGreaterThan(first);
    }

    @Test
    void queryRespBodyKeepsOnlyAssetAndProfitRowsWhileQueryTaxDataKeepsAll() {
        // The nanoTime suffix makes the serial unique per run, so rows left by earlier runs can't
        // change the counts.
        String serial = "CORE-Q-" + System.nanoTime();
        insertResp(RiskSequenceTool.nextLongId(), serial, "WSPT_YC_ASSET_INFO");
        insertResp(RiskSequenceTool.nextLongId(), serial, "WSPT_YC_PROFIT_PAGE");
        insertResp(RiskSequenceTool.nextLongId(), serial, "WSPT_YC_LEVY_INFO");

        // For the same serial, queryRespBody must return only the asset and profit codes, while
        // queryTaxData returns all three rows.
        assertThat(query("/features/gateway/queryRespBody", serial)).extracting(row -> ((JSONObject) row).getString("comPathCode"))
                .containsExactlyInAnyOrder("WSPT_YC_ASSET_INFO", "WSPT_YC_PROFIT_PAGE");
        assertThat(query("/features/gateway/queryTaxData", serial)).hasSize(3);
    }

    @Test
    void aBlankSerialIsRefused() {
        // An envelope with no globalSerialNo must end in HTTP 500.
        ResponseEntity<String> response = rest.postForEntity("/features/gateway/queryTaxData",
                JSON.parseObject("{\"request\":{}}"), String.class);
        assertThat(response.getStatusCode()).isEqualTo(HttpStatus.INTERNAL_SERVER_ERROR);
    }

    @Test
    void testBigMsgStoresTestTxt() {
        // This serial is fixed, so rows pile up across runs; the test counts first, then expects
        // exactly one more row and takes the last one returned as the new one.
        String serial = "TEST000000000000000000001";
        int before = query("/features/gateway/queryTaxData", serial).size();
        rest.postForEntity("/features/gateway/testBigMsg", null, String.class);
        JSONArray rows = query("/features/gateway/queryTaxData", serial);
        assertThat(rows).hasSize(before + 1);
        assertThat(rows.getJSONObject(rows.size() - 1).getString("respBody")).isEqualTo("大报文测试数据");
    }

    @Test
    void executeReqWsMarksAnsweredRowsDoneAndOthersFailed() {
        // Four request rows: company C already at status 01, person P, the half-answered company H
        // and the type-09 row X. After the job only C must reach 02 and the other three 03.
        String suffix = String.valueOf(System.nanoTime());
        jdbc.update("INSERT INTO features_three_req_info (ID, CUSTOMER_NAME, CUSTOMER_NO, CUSTOMER_TYPE, EXECUTE_STATUS) VALUES (?, ?, ?, ?, ?)",
                "C" + suffix, "某公司", "91440300MA5CORE01X", "02", "01");
        jdbc.update("INSERT INTO features_three_req_info (ID, CUSTOMER_NAME, CUSTOMER_NO, CUSTOMER_TYPE) VALUES (?, ?, ?, ?)",
                "P" + suffix, "李四", "110101199001011234", "01");
        // only the registration request of this company is answered
        jdbc.update("INSERT INTO features_three_req_info (ID, CUSTOMER_NAME, CUSTOMER_NO, CUSTOMER_TYPE) VALUES (?, ?, ?, ?)",
                "H" + suffix, "半答公司", "91440300MA5CORE02X", "02");
        jdbc.update("INSERT INTO features_three_req_info (ID, CUSTOMER_NAME, CUSTOMER_NO, CUSTOMER_TYPE) VALUES (?, ?, ?, ?)",
                "X" + suffix, "某机构", "CORE-X-1", "09");
        try {
            // Preemptive timeout runs the call on another thread and fails after 20 seconds, so a
            // hanging job fails the test instead of blocking the whole run.
            assertTimeoutPreemptively(Duration.ofSeconds(20), () -> rest.postForEntity("/api/executeReqWs", null, String.class));

            assertThat(jdbc.queryForObject("SELECT EXECUTE_STATUS FROM features_three_req_info WHERE ID = ?", String.class, "C" + suffix)).isEqualTo("02");
            assertThat(jdbc.queryForObject("SELECT EXECUTE_STATUS FROM features_three_req_info WHERE ID = ?", String.class, "P" + suffix)).isEqualTo("03");
            assertThat(jdbc.queryForObject("SELECT EXECUTE_STATUS FROM features_three_req_info WHERE ID = ?", String.class, "H" + suffix)).isEqualTo("03");
            assertThat(jdbc.queryForObject("SELECT EXECUTE_STATUS FROM features_three_req_info WHERE ID = ?", String.class, "X" + suffix)).isEqualTo("03");
        } finally {
            // Cleanup runs even when an assertion fails, so these rows never reach later tests
            // that run the same job.
            jdbc.update("DELETE FROM features_three_req_info WHERE ID IN (?, ?, ?, ?)", "C" + suffix, "P" + suffix, "H" + suffix, "X" + suffix);
        }
    }

    @Test
    void aRefusedDataPlatformFailsTheRowWithItsReasonAndTheManualRequestWith500() {
        String id = "F" + System.nanoTime();
        jdbc.update("INSERT INTO features_three_req_info (ID, CUSTOMER_NAME, CUSTOMER_NO, CUSTOMER_TYPE) VALUES (?, ?, ?, ?)",
                id, "王五", "110101199001015678", "01");
        Object url = ReflectionTestUtils.getField(reqWsptTask, "url");
        ReflectionTestUtils.setField(reqWsptTask, "url", "http://127.0.0.1:1/udsp/http/consume");
        try {
            rest.postForEntity("/api/executeReqWs", null, String.class);
            // The manual call with a null name must answer 500 with the connection error in its
            // error field.
            ResponseEntity<String> response = manual(null, "91440300MA5CORE01X");
            assertThat(response.getStatusCode()).isEqualTo(HttpStatus.INTERNAL_SERVER_ERROR);
            assertThat(JSON.parseObject(response.getBody()).getString("error")).contains("Connection refused");
        } finally {
            ReflectionTestUtils.setField(reqWsptTask, "url", url);
        }
        // Read after the url is restored: the scheduled run must have set the row to 03 and kept
        // the connection error as its fail reason.
        Map<String, Object> row = jdbc.queryForMap("SELECT EXECUTE_STATUS, FAIL_REASON FROM features_three_req_info WHERE ID = ?", id);
        assertThat(row.get("EXECUTE_STATUS")).isEqualTo("03");
        assertThat((String) row.get("FAIL_REASON")).contains("Connection refused");
    }

    @Test
    void annualReportsSortNewestFirstWithUndatedOnesLast() throws Exception {
        // The dates mix a full date with year-only values, and one bean has no bsrq; the expected
        // order is 2023-05-01, 2022, 2021, then the undated bean.
        String json = "{\"records\":[{\"edmsRspData\":{\"orgInfo\":{\"enterpriseInfo\":{\"annualReportDeatilBeans\":"
                + "[{\"bsrq\":\"2021\"},{},{\"bsrq\":\"2023-05-01\"},{\"bsrq\":\"2022\"}]}}}}]}";
        JSONArray beans = JSON.parseObject(JsonSorter.sortAnnualReports(json)).getJSONArray("records").getJSONObject(0)
                .getJSONObject("edmsRspData").getJSONObject("orgInfo").getJSONObject("enterpriseInfo").getJSONArray("annualReportDeatilBeans");
        assertThat(beans).extracting(bean -> ((JSONObject) bean).getString("bsrq")).containsExactly("2023-05-01", "2022", "2021", null);
    }

    @Test
    void aCreditReportOfTodaysMidnightIsWithinRangeZero() {
        // Midnight at the start of today in the system zone is the earliest instant of today, and
        // it must still count as within a range of zero.
        Date midnight = Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant());
        assertThat(new CreditReportServiceUtil().isDate(midnight, 0)).isTrue();
    }

    @Test
    void executeReqWsManualKeepsRecordsWithData() {
        ResponseEntity<String> response = manual("某公司", "91440300MA5CORE01X");
        // The reply is a JSON string that holds JSON, so it is parsed twice: first to the inner
        // string, then to the object.
        JSONObject body = JSON.parseObject(JSON.parseObject(response.getBody(), String.class));
        assertThat(body.getJSONArray("records")).hasSize(1);
        assertThat(body.getJSONArray("records").getJSONObject(0).getJSONObject("edmsRspData")
                .getJSONObject("rsp").getJSONObject("BASIC").getString("FRNAME")).isEqualTo("张三");
    }

    @Test
    void thePluginEntryRunsAPluginAndRefusesOtherClasses() {
        // A real plugin named by its class must return these two fields in this order; naming
        // String, which is not a plugin, must give 500 with an error that names the class.
        JSONObject result = JSON.parseObject(plugin(RtHjcDriverPlugin.class, null, null).getBody());
        assertThat(result.getJSONArray("fields")).extracting(field -> ((JSONObject) field).getString("name"))
                .containsExactly("WSPT_HJC_APP_DT", "WSPT_HJC_DEAL_TIME");

        ResponseEntity<String> refused = plugin(String.class, null, null);
        assertThat(refused.getStatusCode()).isEqualTo(HttpStatus.INTERNAL_SERVER_ERROR);
        assertThat(JSON.parseObject(refused.getBody()).getString("error")).contains("java.lang.String");
    }
}
