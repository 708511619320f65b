package com.galleto.risk.features.gateway.plugin;

import static com.galleto.risk.features.gateway.plugin.gsPlugin.GsPluginsTest.ok;
import static com.galleto.risk.features.gateway.plugin.gsPlugin.GsPluginsTest.param;
import static com.galleto.risk.features.gateway.plugin.gsPlugin.GsPluginsTest.req;
import static com.galleto.risk.features.gateway.plugin.gsPlugin.GsPluginsTest.serve;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.galleto.risk.features.gateway.GatewayTestSupport;
import com.galleto.risk.features.gateway.plugin.gsPlugin.GsDrivePlugin;
import com.galleto.risk.features.gateway.plugin.gsPlugin.GsOnlyNewDrivePlugin;
import com.galleto.risk.features.gateway.plugin.gsPlugin.InvoicePlugin;
import com.galleto.risk.features.gateway.plugin.kcydPlugin.WsptGsDriverPlugin;
import com.galleto.risk.features.gateway.plugin.wsptPlugin.WsptDriverPlugin;
import com.galleto.risk.features.gateway.plugin.wsptPlugin.WsptGldDriverPlugin;
import com.galleto.risk.features.gateway.plugin.yckjPlugin.YckjCommonPlugin;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.ResponseEntity;

/**
 * What the gs, wspt, kcyd and yckj plugins give back when the provider answers blank, has no
 * records, or refuses the connection.
 */
public class GsWsptErrorPathsTest extends GatewayTestSupport {

    private static final String REQ = req("GSERR1", "{\"nsrsbh\":\"GS-ERR-1\"}");

    @Test
    void blankAnswer() throws IOException {
        // serve("") starts a local server that replies with an empty body; it is stopped in
        // finally so its port is released even when an assertion fails.
        HttpServer server = serve("");
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/edms";
        String serial = "GS-ERR-" + System.nanoTime();
        try {
            // For the same blank answer, the gs plugin gives 200 with a null body, while wspt and
            // yckj return an empty JSON object.
            ResponseEntity<String> gs = plugin(GsDrivePlugin.class, param(url), REQ);
            assertEquals(200, gs.getStatusCodeValue());
            assertNull(gs.getBody());
            assertEquals("{}", plugin(WsptDriverPlugin.class, param(url), REQ).getBody());
            // The yckj call is the only one given GLOBAL_SERIAL_NO, so it is the one the row count
            // below checks.
            assertEquals("{}", plugin(YckjCommonPlugin.class, param(url, "GLOBAL_SERIAL_NO", serial), REQ).getBody());
            // A blank answer must store no response row under that serial.
            assertEquals(0, jdbc.queryForObject(
                    "SELECT COUNT(*) FROM features_three_resp_info WHERE GLOBAL_SERIAL_NO = ?", Integer.class, serial));
        } finally {
            server.stop(0);
        }
    }

    @Test
    void noRecords() throws IOException {
        // The invoice result must have an empty records array and no saleSumMoney key at all,
        // rather than a zero.
        JsonNode invoice = ok(plugin(InvoicePlugin.class, param(edmsUrl()), REQ));
        assertEquals(0, invoice.path("records").size());
        assertTrue(invoice.path("saleSumMoney").isMissingNode());

        JsonNode gld = ok(plugin(WsptGldDriverPlugin.class, param(edmsUrl()), REQ));
        // The gld plugin must still return its seven fields, each with an empty val.
        assertEquals(7, gld.path("fields").size());
        gld.path("fields").forEach(f -> assertEquals("", f.path("val").asText()));
        // a company without annual reports gets the same seven empty fields
        gld = ok(plugin(WsptGldDriverPlugin.class, param(edmsUrl()), req("GLD002", "{\"nsrsbh\":\"GS-GLD-7\"}")));
        assertEquals(7, gld.path("fields").size());

        // The kcyd plugin takes urlWspt and charset instead of param(url), and its payload carries
        // one request under WSGS and one under WSGLF; all three of its fields must read "0".
        JsonNode kcyd = ok(plugin(WsptGsDriverPlugin.class, Map.of("urlWspt", edmsUrl(), "charset", "UTF-8"),
                "{\"WSGS\":" + REQ + ",\"WSGLF\":" + REQ + "}"));
        assertEquals(3, kcyd.path("fields").size());
        kcyd.path("fields").forEach(f -> assertEquals("0", f.path("val").asText()));
    }

    @Test
    void refusedConnection() throws IOException {
        int port;
        // Binding port 0 and closing the socket at once frees a port on which, in all likelihood,
        // nothing listens, so connecting to it is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = socket.getLocalPort();
        }
        String url = "http://127.0.0.1:" + port + "/edms";
        ResponseEntity<String> gs = plugin(GsDrivePlugin.class, param(url), REQ);
        // gs must answer 500 with the fixed error body; gsOnlyNew, kcyd and yckj are checked for
        // that same body, and wspt only for status 500.
        assertEquals(500, gs.getStatusCodeValue());
        assertEquals("{\"error\":\"请求异常\"}", gs.getBody());
        assertEquals("{\"error\":\"请求异常\"}", plugin(GsOnlyNewDrivePlugin.class, param(url), REQ).getBody());
        // the failure reaches the caller instead of an empty answer
        assertEquals(500, plugin(WsptDriverPlugin.class, param(url), REQ).getStatusCodeValue());
        assertEquals("{\"error\":\"请求异常\"}", plugin(WsptGsDriverPlugin.class, Map.of("urlWspt", url, "charset", "UTF-8"),
                "{\"WSGS\":" + REQ + ",\"WSGLF\":" + REQ + "}").getBody());
        assertEquals("{\"error\":\"请求异常\"}", plugin(YckjCommonPlugin.class, param(url), REQ).getBody());
    }
}
