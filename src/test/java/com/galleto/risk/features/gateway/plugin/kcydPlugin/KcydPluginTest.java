package com.galleto.risk.features.gateway.plugin.kcydPlugin;

import static com.galleto.risk.features.gateway.plugin.gsPlugin.GsPluginsTest.ok;
import static com.galleto.risk.features.gateway.plugin.gsPlugin.GsPluginsTest.req;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.galleto.risk.features.gateway.GatewayTestSupport;
import com.galleto.risk.features.gateway.plugin.HxProviders;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * WsptGsDriverPlugin: two data-platform calls (stand-in), then one HNZX call per linked name,
 * answered by a local HNZX that checks the HMAC-SM3 signature and encrypts as the provider does.
 */
public class KcydPluginTest extends GatewayTestSupport {

    /** Overdue flag per company name. */
    static final Map<String, String> OVERDUE = Map.of("股东甲有限公司", "0", "控制人丙", "0", "关联乙有限公司", "1");

    /** The decrypted HNZX requests, in order. */
    static final List<String> ASKED = new ArrayList<>();

    static HttpServer hnzx;

    static final String DATA = "{\"WSGS\":" + req("RZZH01", "{\"query_entity_paper_code\":\"GS-KCYD-1\",\"query_type\":\"1\"}")
            + ",\"WSGLF\":" + req("GLF001", "{\"entname\":\"GS-KCYD-1\"}") + "}";

    @BeforeAll
    static void startHnzx() throws IOException {
        hnzx = HxProviders.signedApi(plain -> "{\"rows\":[{\"memo\":\"\\\"逾期\\\"\",\"is_overdue\":\""
                + OVERDUE.getOrDefault(plain.replaceAll(".*\"chn_name\":\"([^\"]*)\".*", "$1"), "0") + "\"}]}", ASKED);
    }

    @AfterAll
    static void stopHnzx() {
        hnzx.stop(0);
    }

    static Map<String, String> param(String urlWspt) {
        Map<String, String> param = HxProviders.signedApiParams(HxProviders.url(hnzx, "/api"));
        param.put("urlWspt", urlWspt);
        param.put("urlHnzx", param.remove("url"));
        param.put("charset", "UTF-8");
        return param;
    }

    /**
     * Only the legal representative's company is overdue: before the mend that showed up as the
     * actual-controller flag, labelled as the largest shareholder's.
     */
    @Test
    void eachFlagFollowsItsOwnQuery() throws IOException {
        JsonNode out = ok(plugin(WsptGsDriverPlugin.class, param(edmsUrl()), DATA));
        assertEquals("[{\"chn_name\":\"股东甲有限公司\"}, {\"chn_name\":\"控制人丙\"}, {\"chn_name\":\"关联乙有限公司\"}]", ASKED.toString());
        assertEquals("WSPT_HNZX_LEGAL_OVERFDUE_FLAG 同一法定代表人名下企业在本行存在逾期或欠息 1", field(out, 0));
        assertEquals("WSPT_HNZX_CONTROL_OVERFDUE_FLAG 实际控制人企业在本行存在逾期或欠息 0", field(out, 1));
        assertEquals("WSPT_HNZX_SHAREHOLDER_OVERFDUE_FLAG 第一大股东企业在本行存在逾期或欠息 0", field(out, 2));
    }

    /** HNZX answering without data leaves every flag at 0 (before the mend: a NullPointerException). */
    @Test
    void anHnzxAnswerWithoutDataLeavesTheFlagsAtZero() throws IOException {
        HttpServer noData = HxProviders.http(200, "{\"code\":\"0000\",\"msg\":\"无数据\"}", new ArrayList<>());
        try {
            Map<String, String> param = param(edmsUrl());
            param.put("urlHnzx", HxProviders.url(noData, "/api"));
            JsonNode out = ok(plugin(WsptGsDriverPlugin.class, param, DATA));
            out.path("fields").forEach(f -> assertEquals("0", f.path("val").asText()));
            assertEquals(3, out.path("fields").size());
        } finally {
            noData.stop(0);
        }
    }

    static String field(JsonNode out, int i) {
        JsonNode f = out.path("fields").path(i);
        return f.path("name").asText() + " " + f.path("nameCn").asText() + " " + f.path("val").asText();
    }
}
