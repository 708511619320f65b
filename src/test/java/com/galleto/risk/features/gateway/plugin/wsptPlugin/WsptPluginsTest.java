package com.galleto.risk.features.gateway.plugin.wsptPlugin;

import static com.galleto.risk.features.gateway.plugin.gsPlugin.GsPluginsTest.ok;
import static com.galleto.risk.features.gateway.plugin.gsPlugin.GsPluginsTest.param;
import static com.galleto.risk.features.gateway.plugin.gsPlugin.GsPluginsTest.req;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galleto.lang.common.utils.DateUtil;
import com.galleto.risk.features.gateway.GatewayTestSupport;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.mockito.Mockito;
import org.mockito.MockedStatic;

/**
 * The wsptPlugin jobs through the plugin entry, the data platform answered by the stand-in.
 */
public class WsptPluginsTest extends GatewayTestSupport {

    private static final String GLD_VALUES = "[\"0.2500\",\"0.2500\",\"0.1000\",\"0.5000\",\"100000.0000\",\"1000000.0000\",\"1500000.0000\"]";

    @Test
    void wsptKeepsRecordsWithData() throws IOException {
        JsonNode out = ok(plugin(WsptDriverPlugin.class, param(edmsUrl()), req("WSPT01", "{\"nsrsbh\":\"GS-WSPT-1\"}")));
        assertEquals(1, out.path("records").size());
        assertEquals(1, out.at("/records/0/edmsRspData/a").asInt());
    }

    @Test
    void wfqGivesRevenueOfThreeYears() throws IOException {
        JsonNode out = ok(plugin(WsptWfqDriverPlugin.class, param(edmsUrl()), req("WFQ001", "{\"nsrsbh\":\"GS-WFQ-1\"}")));
        assertEquals("WSPT_WFQ_OPERATING_REVENUE_1Y", out.at("/fields/0/name").asText());
        assertEquals("[\"120.5\",\"100.0\",\"0.0\"]", vals(out));
    }

    @Test
    void gldGivesSevenIndicators() throws IOException {
        JsonNode out = ok(plugin(WsptGldDriverPlugin.class, param(edmsUrl()), req("GLD002", "{\"nsrsbh\":\"GS-GLD-1\"}")));
        assertEquals("WSPT_GLD002_OPERATING_REVENUE_GROWTH_RATE", out.at("/fields/0/name").asText());
        assertEquals(GLD_VALUES, vals(out));
        // total liabilities left blank: net assets has no value rather than assets + 9999999
        out = ok(plugin(WsptGldDriverPlugin.class, param(edmsUrl()), req("GLD002", "{\"nsrsbh\":\"GS-GLD-4\"}")));
        assertEquals("WSPT_GLD002_NET_ASSETS", out.at("/fields/6/name").asText());
        assertEquals("", out.at("/fields/6/val").asText());
        // total liabilities a single number, not a range: it has no value, the other indicators stay
        out = ok(plugin(WsptGldDriverPlugin.class, param(edmsUrl()), req("GLD002", "{\"nsrsbh\":\"GS-GLD-5\"}")));
        assertEquals("[\"\",\"\",\"0.1000\",\"\",\"100000.0000\",\"1000000.0000\",\"\"]", vals(out));
    }

    @Test
    void gldTempGivesSevenIndicators() throws IOException {
        JsonNode out = ok(plugin(WsptGldDriverTempPlugin.class, param(edmsUrl()), req("GLD002", "{\"nsrsbh\":\"GS-GLD-2\"}")));
        assertEquals(GLD_VALUES, vals(out));
        // total liabilities "0" (a single number): counts as zero instead of losing every field
        out = ok(plugin(WsptGldDriverTempPlugin.class, param(edmsUrl()), req("GLD002", "{\"nsrsbh\":\"GS-GLD-6\"}")));
        assertEquals("[\"0.2500\",\"0.0000\",\"0.1000\",\"0.0000\",\"100000.0000\",\"1000000.0000\",\"2000000.0000\"]", vals(out));
    }

    /**
     * On 2026-12-31 the report of two years back (2024) counts; "YYYY" (week year) made that year
     * 2025 and dropped the report. The clock is only settable in this thread, so the plugin is
     * called directly.
     */
    @Test
    void gldKeepsReportOfTwoYearsBackOnNewYearsEve() throws IOException {
        Date eve = Date.from(LocalDate.of(2026, 12, 31).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant());
        String result;
        try (MockedStatic<DateUtil> clock = Mockito.mockStatic(DateUtil.class, Mockito.CALLS_REAL_METHODS)) {
            clock.when(DateUtil::getNowDate).thenReturn(eve);
            result = new WsptGldDriverPlugin().loadData(WsptGldDriverPlugin.class.getName(),
                    param(edmsUrl()), req("GLD002", "{\"nsrsbh\":\"GS-GLD-3\"}"));
        }
        JsonNode out = new ObjectMapper().readTree(result);
        assertEquals("WSPT_GLD002_OPERATING_REVENUE", out.at("/fields/5/name").asText());
        assertEquals("1000000.0000", out.at("/fields/5/val").asText());
    }

    private static String vals(JsonNode out) {
        StringBuilder vals = new StringBuilder();
        out.path("fields").forEach(f -> vals.append(vals.length() == 0 ? "[" : ",").append('"').append(f.path("val").asText()).append('"'));
        return vals.append(']').toString();
    }
}
