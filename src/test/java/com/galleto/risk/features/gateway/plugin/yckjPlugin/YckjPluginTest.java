/*
 * Runs YckjCommonPlugin with a fresh serial and a comPathCode, then reads the stored rows back
 * through the queryTaxData endpoint. The answer must echo the serial and report totalNum 3.
 * Exactly one row must come back: its respBody holds the three fpdm records in order under
 * content, and its id is positive and no larger than the Redis counter.
 */
package com.galleto.risk.features.gateway.plugin.yckjPlugin;

import static com.galleto.risk.features.gateway.plugin.gsPlugin.GsPluginsTest.ok;
import static com.galleto.risk.features.gateway.plugin.gsPlugin.GsPluginsTest.param;
import static com.galleto.risk.features.gateway.plugin.gsPlugin.GsPluginsTest.req;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galleto.risk.features.gateway.GatewayTestSupport;

import java.io.IOException;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * YckjCommonPlugin: every page from the stand-in stored as one row, read back through
 * /features/gateway/queryTaxData.
 */
public class YckjPluginTest extends GatewayTestSupport {

    /**
     * Used only to read the risk:seq:feature_runtime counter.
     */
    @Autowired
    private StringRedisTemplate redis;

    @Test
    void storesAllPagesInOneReadableRow() throws IOException {
        // A fresh serial keeps the query from finding rows from earlier runs.
        String serial = "GS-YC-" + System.nanoTime();
        JsonNode out = ok(plugin(YckjCommonPlugin.class,
                param(edmsUrl(), "GLOBAL_SERIAL_NO", serial, "comPathCode", "WSPT_YC_OUTPUT_INFO",
                        "sp_nsrsbh", "GS-YC-1", "sp_serial_no", "GS-SP-1"),
                req("YCKJ01", "{\"nsrsbh\":\"GS-YC-1\",\"pageIndex\":\"1\"}")));
        assertEquals(serial, out.path("globalSerialNo").asText());
        assertEquals("3", out.path("totalNum").asText());

        // The endpoint takes the serial nested as request.globalSerialNo.
        JsonNode rows = new ObjectMapper().readTree(rest.postForObject("/features/gateway/queryTaxData",
                Map.of("request", Map.of("globalSerialNo", serial)), String.class));
        assertEquals(1, rows.size());
        JsonNode row = rows.get(0);
        assertEquals("{\"content\":[{\"fpdm\":\"A1\"},{\"fpdm\":\"A2\"},{\"fpdm\":\"A3\"}]}", row.path("respBody").asText());
        assertEquals("WSPT_YC_OUTPUT_INFO", row.path("comPathCode").asText());
        assertEquals("GS-YC-1", row.path("creditCode").asText());
        // Read after the plugin has run, so the counter already reflects this row; a missing key
        // makes parseLong throw.
        long counter = Long.parseLong(redis.opsForValue().get("risk:seq:feature_runtime"));
        assertTrue(row.path("id").asLong() > 0 && row.path("id").asLong() <= counter, row.toString());
    }
}
