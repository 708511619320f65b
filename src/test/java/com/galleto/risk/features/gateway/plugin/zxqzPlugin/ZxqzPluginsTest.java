/*
 * Runs ZxqzDrivePlugin, ZxgrDriverPlugin and ZxqyDriverPlugin through the plugin entry against an
 * in-process HttpServer. The server records each request body in lastRequest and answers with the
 * envelope mapped to the request path. envelope puts the report XML into date as Base64 of its
 * gzip. The tests expect ZxqzDrivePlugin to return the unpacked XML, ZxgrDriverPlugin to turn it
 * into JSON, and ZxqyDriverPlugin to return XML carrying the query id. Further cases cover a
 * failed header, blank customers including a GBK reply, and a report that is not XML. The server
 * starts once per class, so every test shares its replies and port.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONPath;
import com.galleto.risk.features.gateway.GatewayTestSupport;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.http.ResponseEntity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The three credit-report plugins through the plugin entry; the bureau is a local HTTP server
 * whose reply is picked by the request path.
 */
class ZxqzPluginsTest extends GatewayTestSupport {

    /**
     * Sent as the body of each plugin call; its certNum is checked in the outgoing request.
     */
    private static final String DATA = "{\"requesterId\":\"RISK\",\"serviceId\":\"ZXQZ001\",\"branchId\":\"0001\","
            + "\"channelId\":\"01\",\"versionId\":\"1.0\",\"certName\":\"张三\",\"certType\":\"10\","
            + "\"certNum\":\"110101199001011234\",\"qryReason\":\"02\",\"strategy\":\"1\",\"validDays\":\"30\","
            + "\"sysCode\":\"RISK\",\"productId\":\"P001\"}";
    /**
     * Text each plugin's 500 body must contain when the header fails or the report cannot be read.
     */
    private static final String PLUGIN_ERROR = "请求异常或者征信查询失败或者解析失败";

    /**
     * Filled before the server starts and only read by its handler afterwards.
     */
    private static final Map<String, String> REPLIES = new HashMap<>();
    /**
     * Written on the server's thread and read on the test thread, hence volatile.
     */
    private static volatile String lastRequest;
    private static HttpServer bureau;

    @BeforeAll
    static void startBureau() throws IOException {
        REPLIES.put("/report", envelope("SUCCESS", "0", "查询成功", resource("report.xml"), "Q1"));
        REPLIES.put("/enterprise", envelope("SUCCESS", "0", "查询成功", resource("enterprise.xml"), "Q3"));
        REPLIES.put("/score-only", envelope("SUCCESS", "0", "查询成功", resource("score-only.xml"), "Q2"));
        // A FAIL head code with no code, msg, report or query id in the body.
        REPLIES.put("/fail", envelope("FAIL", null, null, null, null));
        // Code 1 with no report: the blank-customer case.
        REPLIES.put("/blank", envelope("SUCCESS", "1", "白户", null, "Q4"));
        REPLIES.put("/not-xml", envelope("SUCCESS", "0", "查询成功", "plain text", "Q5"));
        // The declaration names GBK, and the handler encodes this reply in GBK because its path
        // starts with /gbk.
        REPLIES.put("/gbk-blank", "<?xml version=\"1.0\" encoding=\"GBK\"?>"
                + envelope("SUCCESS", "0", "白户", resource("report.xml"), "Q6"));
        // Port 0 takes a free port; param reads the chosen one back from getAddress().
        bureau = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bureau.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                // The request body is read before replying, so lastRequest holds it before the
                // plugin gets an answer.
                lastRequest = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            String path = exchange.getRequestURI().getPath();
            byte[] body = REPLIES.get(path).getBytes(path.startsWith("/gbk") ? Charset.forName("GBK") : StandardCharsets.UTF_8);
            // The declared length is the encoded byte count, which for GBK differs from the
            // character count.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        bureau.start();
    }

    @AfterAll
    static void stopBureau() {
        bureau.stop(0);
    }

    @Test
    void zxqzReturnsTheDecompressedReport() throws IOException {
        ResponseEntity<String> resp = plugin(ZxqzDrivePlugin.class, param("/report"), DATA);
        assertEquals(200, resp.getStatusCodeValue());
        assertEquals(resource("report.xml"), resp.getBody());
        // The outgoing request must be wrapped in a Service_Header envelope and carry DATA's
        // certNum.
        assertTrue(lastRequest.contains("<Service_Header>"), lastRequest);
        assertTrue(lastRequest.contains("<certNum>110101199001011234</certNum>"), lastRequest);
    }

    @Test
    void zxgrTurnsTheReportIntoJson() {
        Map<String, String> param = param("/report");
        param.put("productId", "CDZY001");
        // zxgr asserts the 200 itself, so a plugin failure shows its body as the message.
        Object report = zxgr(param);
        assertTrue(lastRequest.contains("<oriUserId>1234567890</oriUserId>"), lastRequest);
        assertEquals("N", JSONPath.eval(report, "$.isBlank"));
        assertEquals("Q1", JSONPath.eval(report, "$.queryId"));
        assertEquals("2024010112000012345678", JSONPath.eval(report, "$.creditReportHead.reportCode"));
        assertEquals("2024-01-01 12:00:00", JSONPath.eval(report, "$.creditReportHead.reportTime"));
        assertEquals(650, JSONPath.eval(report, "$.scoreInfo.digitalInterpretation"));
        assertEquals("12", JSONPath.eval(report, "$.scoreInfo.explain2"));
        assertEquals(300000, JSONPath.eval(report, "$.accounts[0].baseInfo.loanAmount"));
        assertEquals("备注", JSONPath.eval(report, "$.accounts[0].annotationInfos[0].content"));
        assertEquals(1000, JSONPath.eval(report, "$.taxArrears[0].info.amount"));
        // an agreement and an account without their numbers are kept, not the end of the report
        assertEquals(50000, JSONPath.eval(report, "$.creditAgreements[0].info.creditAmount"));
        // Two accounts, so the account without its numbers was kept as well.
        assertEquals(2, JSONPath.eval(report, "$.accounts.size()"));
    }

    @Test
    void zxqyPutsTheQueryIdUnderEa01() {
        ResponseEntity<String> resp = plugin(ZxqyDriverPlugin.class, param("/enterprise"), DATA);
        assertEquals(200, resp.getStatusCodeValue());
        assertEquals("<Document><EAA><EA01><EA01AI01>R1</EA01AI01><queryId>Q3</queryId></EA01></EAA></Document>",
                resp.getBody());
    }

    @Test
    void reportDateDoesNotOverwriteRepayDate() {
        Object report = zxgr(param("/report"));
        assertEquals("2023-12-10", JSONPath.eval(report, "$.accounts[0].recentMonthlyPerformanceInfo.repayDate"));
        assertEquals("2023-12-31", JSONPath.eval(report, "$.accounts[0].recentMonthlyPerformanceInfo.reportDate"));
    }

    @Test
    void livingUpdateDateIsReadFromTheLivingSection() {
        assertEquals("2023-11-01", JSONPath.eval(zxgr(param("/report")), "$.livingInfos[0].updateDate"));
    }

    @Test
    void failHeader() {
        // The same failed header must give each of the three plugins a 500 with the shared error
        // text.
        for (Class<?> plugin : new Class<?>[]{ZxqzDrivePlugin.class, ZxgrDriverPlugin.class, ZxqyDriverPlugin.class}) {
            ResponseEntity<String> resp = plugin(plugin, param("/fail"), DATA);
            assertEquals(500, resp.getStatusCodeValue());
            assertTrue(resp.getBody().contains(PLUGIN_ERROR), resp.getBody());
        }
    }

    @Test
    void noReportMeansABlankCustomer() {
        ResponseEntity<String> zxqz = plugin(ZxqzDrivePlugin.class, param("/blank"), DATA);
        // ZxqzDrivePlugin gives no report text for a blank customer; null and empty are both
        // accepted.
        assertTrue(zxqz.getBody() == null || zxqz.getBody().isEmpty(), zxqz.getBody());
        assertEquals("{\"isBlank\":\"Y\"}", plugin(ZxgrDriverPlugin.class, param("/blank"), DATA).getBody());
        assertEquals("<body>\n\t<code>1</code>\n\t<queryId>Q4</queryId>\n</body>\n",
                plugin(ZxqyDriverPlugin.class, param("/blank"), DATA).getBody());
        // a report with a score of -1 and nothing else is blank as well
        assertEquals("Y", JSONPath.eval(zxgr(param("/score-only")), "$.isBlank"));
        // a GBK reply that says 白户 is read in its own charset
        Map<String, String> gbk = param("/gbk-blank");
        // The charset param must match the reply's encoding for the GBK text to be read.
        gbk.put("charset", "GBK");
        assertEquals("{\"isBlank\":\"Y\"}", plugin(ZxgrDriverPlugin.class, gbk, DATA).getBody());
        assertEquals("<body>\n\t<code>1</code>\n\t<queryId>Q6</queryId>\n</body>\n",
                plugin(ZxqyDriverPlugin.class, gbk, DATA).getBody());
    }

    @Test
    void reportThatIsNotXml() {
        ResponseEntity<String> zxgr = plugin(ZxgrDriverPlugin.class, param("/not-xml"), DATA);
        assertEquals(500, zxgr.getStatusCodeValue());
        assertTrue(zxgr.getBody().contains(PLUGIN_ERROR), zxgr.getBody());
        // ZxqyDriverPlugin passes the non-XML report through unchanged, while ZxgrDriverPlugin
        // fails on it with 500.
        assertEquals("plain text", plugin(ZxqyDriverPlugin.class, param("/not-xml"), DATA).getBody());
    }

    private Object zxgr(Map<String, String> param) {
        ResponseEntity<String> resp = plugin(ZxgrDriverPlugin.class, param, DATA);
        assertEquals(200, resp.getStatusCodeValue(), resp.getBody());
        // Parsed to a generic fastjson value so JSONPath can query it.
        return JSON.parse(resp.getBody());
    }

    private static Map<String, String> param(String path) {
        // A new mutable map each call, so tests can add or override entries such as charset or
        // productId.
        Map<String, String> param = new HashMap<>();
        param.put("url", "http://127.0.0.1:" + bureau.getAddress().getPort() + path);
        param.put("Content-Type", "application/xml");
        param.put("charset", "UTF-8");
        return param;
    }

    private static String resource(String name) throws IOException {
        // Read from the /zxqz/ test resources as UTF-8, the same charset envelope uses to gzip it.
        try (InputStream in = ZxqzPluginsTest.class.getResourceAsStream("/zxqz/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The bureau's reply; null parts are left out, the report goes in date as Base64 of its gzip. */
    private static String envelope(String headCode, String code, String msg, String report, String queryId)
            throws IOException {
        StringBuilder body = new StringBuilder();
        if (code != null) {
            body.append("<code>").append(code).append("</code><msg>").append(msg).append("</msg>");
        }
        if (report != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Closing the gzip stream writes its trailer, so the bytes are complete only after
            // this block ends.
            try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
                gzip.write(report.getBytes(StandardCharsets.UTF_8));
            }
            body.append("<date>").append(Base64.getEncoder().encodeToString(bytes.toByteArray())).append("</date>");
        }
        if (queryId != null) {
            body.append("<queryId>").append(queryId).append("</queryId>");
        }
        // The head code goes into Service_Header; the body parts go into Service_Body/response.
        return "<Service><Service_Header><service_response><code>" + headCode + "</code><desc>前置错误</desc>"
                + "</service_response></Service_Header><Service_Body><response>" + body
                + "</response></Service_Body></Service>";
    }
}
