/*
 * Runs gsPlugin classes through plugin(...) with a parameter map and an EDMS request body, then
 * reads the JSON answer. req, param and ok build requests and parameter maps and parse answers;
 * they are public, so other plugin tests reuse them. serve starts a local server with one fixed
 * body for tests whose provider data depends on the current year. Most tests point at edmsUrl()
 * and check that quoted names in string-encoded edmsRspData come back unchanged, with the
 * assertion paths reading edmsRspData as a JSON object.
 */
package com.galleto.risk.features.gateway.plugin.gsPlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galleto.risk.features.gateway.GatewayTestSupport;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Year;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.ResponseEntity;

/**
 * The gsPlugin jobs through the plugin entry, the data platform answered by the stand-in.
 */
public class GsPluginsTest extends GatewayTestSupport {

    /**
     * Shared by all tests; it parses answers and JSON-encodes strings so that the quotes inside
     * them are escaped.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /** A value with quotes, as the stored records hold it inside their string-encoded edmsRspData. */
    public static final String QUOTED = "北京\"星光\"科技有限公司";

    /** An EDMS request: {"serviceName":svc,"data":{"edmsSvrId":svc,"edmsReqData":reqData}}. */
    public static String req(String svc, String reqData) {
        // This is plain concatenation: svc goes in unescaped and reqData must already be a JSON
        // value. For example, req("HF0001", "{}") gives
        // {"serviceName":"HF0001","data":{"edmsSvrId":"HF0001","edmsReqData":{}}}.
        return "{\"serviceName\":\"" + svc + "\",\"data\":{\"edmsSvrId\":\"" + svc + "\",\"edmsReqData\":" + reqData + "}}";
    }

    /** url, Content-Type and charset, plus extra key/value pairs. */
    public static Map<String, String> param(String url, String... extra) {
        Map<String, String> param = new HashMap<>();
        param.put("url", url);
        param.put("Content-Type", "application/json");
        param.put("charset", "UTF-8");
        // extra is read as key, value pairs. An odd count throws ArrayIndexOutOfBoundsException on
        // the last key, and a repeated key, even url, Content-Type or charset, keeps the later
        // value.
        for (int i = 0; i < extra.length; i += 2) {
            param.put(extra[i], extra[i + 1]);
        }
        return param;
    }

    public static JsonNode ok(ResponseEntity<String> response) throws IOException {
        // The body serves as the failure message, so a non-200 answer shows the plugin's error
        // text; it is parsed only after this check.
        assertEquals(200, response.getStatusCodeValue(), response.getBody());
        return MAPPER.readTree(response.getBody());
    }

    /** A local provider answering every POST with the given body. */
    public static HttpServer serve(String body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 means no body, so serve("") answers 200 with an empty response.
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    @Test
    void gsUnwrapsStringRecords() throws IOException {
        JsonNode out = ok(plugin(GsDrivePlugin.class, param(edmsUrl()),
                req("RZZH01", "{\"query_entity_paper_code\":\"GS0001\",\"query_type\":\"1\"}")));
        assertEquals("000000", out.path("statusCode").asText());
        assertEquals("张三", out.at("/records/0/edmsRspData/rsp/BASIC/FRNAME").asText());
        assertEquals(QUOTED, out.at("/records/0/edmsRspData/rsp/BASIC/ENTNAME").asText());
    }

    @Test
    void gsOnlyNewRewritesPaperCodeAndKeepsFilledRecords() throws IOException {
        // The request's paper code and type are blank, so creditCode in the parameters is the only
        // code supplied; exactly one record is expected back.
        JsonNode out = ok(plugin(GsOnlyNewDrivePlugin.class, param(edmsUrl(), "creditCode", "91440300MA5GS0001X"),
                req("RZZH01", "{\"query_entity_paper_code\":\"\",\"query_entity_paper_type\":\"\",\"query_type\":\"1\"}")));
        assertEquals(1, out.path("records").size());
        assertEquals("示例科技有限公司", out.at("/records/0/edmsRspData/rsp/BASIC/ENTNAME").asText());
    }

    /**
     * Last year's normal invoices only; buyer B2's invoice has no amount, so B2 adds nothing (before
     * the mend B1's 150.50 was added a second time).
     */
    @Test
    void invoiceSumsTopCounterpartiesOfLastYear() throws IOException {
        int y = Year.now().getValue() - 1;
        // Only the two normal B1 rows of year y count toward sales: 100.00 + 50.50 = 150.50. The
        // voided B1 row (999) and the y-1 row (777) are left out, and B2 has no je. The one income
        // row gives 30.
        String invoices = "{\"data\":{\"salesInvoices\":["
                + "{\"fpzt\":\"正常\",\"kprq\":\"" + y + "-03-01\",\"gfsbh\":\"B1\",\"je\":\"100.00\"},"
                + "{\"fpzt\":\"正常\",\"kprq\":\"" + y + "-04-01\",\"gfsbh\":\"B1\",\"je\":\"50.50\"},"
                + "{\"fpzt\":\"正常\",\"kprq\":\"" + y + "-05-01\",\"gfsbh\":\"B2\",\"gfmc\":" + MAPPER.writeValueAsString(QUOTED) + "},"
                + "{\"fpzt\":\"作废\",\"kprq\":\"" + y + "-05-01\",\"gfsbh\":\"B1\",\"je\":\"999\"},"
                + "{\"fpzt\":\"正常\",\"kprq\":\"" + (y - 1) + "-05-01\",\"gfsbh\":\"B1\",\"je\":\"777\"}],"
                + "\"incomeInvoices\":[{\"fpzt\":\"正常\",\"kprq\":\"" + y + "-06-01\",\"xfsbh\":\"S1\",\"je\":\"30\"}]}}";
        // The amounts depend on the current year, so this provider is made here, not stored.
        HttpServer server = serve("{\"statusCode\":\"000000\",\"records\":[{\"edmsRspData\":"
                + MAPPER.writeValueAsString(invoices) + "}]}");
        try {
            JsonNode out = ok(plugin(InvoicePlugin.class,
                    param("http://127.0.0.1:" + server.getAddress().getPort() + "/edms"),
                    req("SWFP01", "{\"nsrsbh\":\"GS-INV-1\"}")));
            assertEquals(150.5, out.path("saleSumMoney").asDouble());
            assertEquals(30, out.path("incomeSumMoney").asDouble());
            // Index 2 is the B2 row, so the third sales invoice keeps its place and its escaped,
            // quoted gfmc.
            assertEquals("B2", out.at("/records/0/edmsRspData/data/salesInvoices/2/gfsbh").asText());
            assertEquals(QUOTED, out.at("/records/0/edmsRspData/data/salesInvoices/2/gfmc").asText());
        } finally {
            // stop(0) in finally frees the port at once, even when an assertion fails.
            server.stop(0);
        }
    }

    /** Income invoices alone give their total (before the mend it was computed only with sales invoices). */
    @Test
    void invoiceSumsIncomeWithoutSales() throws IOException {
        // This answer has only an income row, with no salesInvoices and no statusCode;
        // saleSumMoney must then be absent, not 0.
        String invoices = "{\"data\":{\"incomeInvoices\":[{\"fpzt\":\"正常\",\"kprq\":\""
                + (Year.now().getValue() - 1) + "-06-01\",\"xfsbh\":\"S1\",\"je\":\"30\"}]}}";
        HttpServer server = serve("{\"records\":[{\"edmsRspData\":" + MAPPER.writeValueAsString(invoices) + "}]}");
        try {
            JsonNode out = ok(plugin(InvoicePlugin.class,
                    param("http://127.0.0.1:" + server.getAddress().getPort() + "/edms"), req("SWFP01", "{}")));
            assertEquals(30, out.path("incomeSumMoney").asDouble());
            assertTrue(out.path("saleSumMoney").isMissingNode());
        } finally {
            server.stop(0);
        }
    }

    @Test
    void fddCopiesBorrowerRatioAndNames() throws IOException {
        JsonNode out = ok(plugin(FddGsDriverPlugin.class,
                param(edmsUrl(), "creditCode", "44030000GS00015", "name_borrow", "张三", "companyName", "某公司 (深圳)"),
                req("RZZH01", "{\"query_entity_paper_code\":\"\",\"query_entity_paper_type\":\"\",\"query_type\":\"FDD\"}")));
        // name_borrow_ratio sits inside edmsRspData/rsp, while personName and companyName are
        // top-level copies of the name_borrow and companyName parameters, parentheses and space
        // included.
        assertEquals("60%", out.at("/records/0/edmsRspData/rsp/name_borrow_ratio").asText());
        assertEquals("张三", out.path("personName").asText());
        assertEquals("某公司 (深圳)", out.path("companyName").asText());
        assertEquals(QUOTED, out.at("/records/0/edmsRspData/rsp/ENTNAME").asText());
    }

    @Test
    void sfFollowsNextPage() throws IOException {
        JsonNode out = ok(plugin(SfDrivePlugin.class, param(edmsUrl()), req("HF0001", "{\"cert_no\":\"GS-SF-1\"}")));
        // Two records are expected, and the second one's ajlb is 2.
        assertEquals(2, out.path("records").size());
        assertEquals("2", out.at("/records/1/edmsRspData/ajlb").asText());
        assertEquals(QUOTED, out.at("/records/1/edmsRspData/dsr").asText());
    }

    @Test
    void sfgrFollowsNextPageWithReason() throws IOException {
        // cert_name differs between the parameters and the request body, and personName must match
        // the parameter.
        JsonNode out = ok(plugin(SfgrDriverPlugin.class, param(edmsUrl(), "cert_name", "买买提 艾力"),
                req("PDHF02", "{\"cert_name\":\"张三\",\"cert_no\":\"GS-SFGR-1\",\"qry_rsn\":\"01\"}")));
        assertEquals(2, out.path("records").size());
        assertEquals("2", out.at("/records/1/edmsRspData/respBody/data/ajlb").asText());
        assertEquals("买买提 艾力", out.path("personName").asText());
        assertEquals(QUOTED, out.at("/records/1/edmsRspData/respBody/data/dsr").asText());
    }

    @Test
    void sfqyFollowsNextPageWithReason() throws IOException {
        // The same holds for company_name: the expected companyName is the parameter's, with the
        // suffix that the request body lacks.
        JsonNode out = ok(plugin(SfqyDriverPlugin.class, param(edmsUrl(), "company_name", "示例科技有限公司 (北京)"),
                req("PDHF04", "{\"company_name\":\"示例科技有限公司\",\"cert_no\":\"GS-SFQY-1\",\"qry_rsn\":\"0\"}")));
        assertEquals(2, out.path("records").size());
        assertEquals("2", out.at("/records/1/edmsRspData/respBody/data/ajlb").asText());
        assertEquals("示例科技有限公司 (北京)", out.path("companyName").asText());
        assertEquals(QUOTED, out.at("/records/1/edmsRspData/respBody/data/dsr").asText());
    }

    @Test
    void swKeepsListedDeclarationsAndSetsApplyDate() throws IOException {
        // The preloan_applydate parameter must reappear as nsrjbxx/applydate, and sbxxlb must hold
        // exactly two declaration rows.
        JsonNode out = ok(plugin(SwDrivePlugin.class, param(edmsUrl(), "preloan_applydate", "2026-11-20"),
                req("SWSB01", "{\"nsrsbh\":\"GS-SW-1\"}")));
        JsonNode body = out.at("/records/0/edmsRspData/service/body");
        assertEquals("2026-11-20", body.at("/nsrjbxx/applydate").asText());
        assertEquals(QUOTED, body.at("/nsrjbxx/nsrmc").asText());
        assertEquals(2, body.at("/sbxx/sbxxlb").size());
        assertEquals("BDA0610606", body.at("/sbxx/sbxxlb/0/yzpzzldm").asText());
        assertEquals("10104", body.at("/sbxx/sbxxlb/1/zsxmdm").asText());
    }
}
