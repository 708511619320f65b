/*
 * Integration tests of the hnzx, rlxt, credit-socket and unify-credit plugins against a local HTTP
 * server built by HxProviders, or against a refused port. Each checks the status and the body of
 * the plugin entry's reply. Servers are stopped in finally blocks so their ports are freed between
 * tests.
 */
package com.galleto.risk.features.gateway.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.galleto.risk.features.gateway.GatewayTestSupport;
import com.galleto.risk.features.gateway.plugin.hnzxPlugin.HnzxDrivePlugin;
import com.galleto.risk.features.gateway.plugin.rlxtPlugin.RlxtDrivePlugin;
import com.galleto.risk.features.gateway.plugin.unifyCredit.UnifyCreditDriverPlugin;
import com.galleto.risk.features.gateway.plugin.unifyCredit.UnifyCreditDriverPluginTest;
import com.galleto.risk.features.gateway.plugin.xdPlugin.CreditDrivePlugin;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.ResponseEntity;

/**
 * What the signed, socket and XML plugins do when the provider answers nothing or is not there.
 */
class HxPluginErrorPathsTest extends GatewayTestSupport {

    @Test
    void aBlankSignedApiAnswerFailsTheCall() throws Exception {
        // An empty 200 body from the signed API must come back as a 500 with the plugin's fixed
        // error message.
        HttpServer server = HxProviders.http(200, "", new ArrayList<>());
        try {
            Map<String, String> param = HxProviders.signedApiParams(HxProviders.url(server, "/api"));
            // cerNO is added to the params the helper built; the hnzx call sends null data.
            param.put("cerNO", "110101199001011234");

            ResponseEntity<String> response = plugin(HnzxDrivePlugin.class, param, null);

            assertEquals(500, response.getStatusCodeValue());
            assertEquals("{\"error\":\"请求或者转换结果异常!\"}", response.getBody());
        } finally {
            server.stop(0);
        }
    }

    /** An answer without data, e.g. an error answer, comes back as it came (before the mend: a NullPointerException). */
    @Test
    void aSignedApiAnswerWithoutDataIsReturnedAsItCame() throws Exception {
        // A well-formed reply that carries only code and msg; both plugins must pass it through
        // unchanged, rlxt with cer_no in its data.
        String answer = "{\"code\":\"9999\",\"msg\":\"签名错误\"}";
        HttpServer server = HxProviders.http(200, answer, new ArrayList<>());
        try {
            Map<String, String> param = HxProviders.signedApiParams(HxProviders.url(server, "/api"));
            param.put("cerNO", "110101199001011234");

            assertEquals(answer, plugin(HnzxDrivePlugin.class, param, null).getBody());
            assertEquals(answer, plugin(RlxtDrivePlugin.class, param, "{\"cer_no\":\"110101199001011234\"}").getBody());
        } finally {
            server.stop(0);
        }
    }

    @Test
    void aRefusedSignedApiFailsTheCall() throws Exception {
        // Nothing listens on refusedPort, so the rlxt call fails and must come back as 500 with
        // the fixed message.
        ResponseEntity<String> response = plugin(RlxtDrivePlugin.class, HxProviders.signedApiParams(
                "http://127.0.0.1:" + HxProviders.refusedPort() + "/api"), "{\"cer_no\":\"110101199001011234\"}");

        assertEquals(500, response.getStatusCodeValue());
        assertEquals("{\"error\":\"请求或者转换结果异常!\"}", response.getBody());
    }

    @Test
    void aRefusedCreditSocketGivesNoResult() throws Exception {
        // The socket plugin's host, port, timeOut and byteLen are passed as strings, because the
        // param map maps String to String.
        Map<String, String> param = new HashMap<>();
        param.put("serverIP", "127.0.0.1");
        param.put("serverPort", String.valueOf(HxProviders.refusedPort()));
        param.put("timeOut", "5000");
        param.put("byteLen", "4096");
        param.put("creditCode", "91110000MA01TEST02");

        ResponseEntity<String> response = plugin(CreditDrivePlugin.class, param, null);

        // Unlike the HTTP plugins, a refused socket yields 200 with a null body rather than an
        // error.
        assertEquals(200, response.getStatusCodeValue());
        assertNull(response.getBody());
    }

    @Test
    void aFailedLimitAnswerFailsTheCall() throws Exception {
        // The provider answers HTTP 500 with a minimal Service envelope; the plugin must report
        // 500 with its own error text instead of the envelope.
        HttpServer server = HxProviders.http(500, "<Service/>", new ArrayList<>());
        try {
            // The params are built by UnifyCreditDriverPluginTest.param around this server's
            // /credit url.
            ResponseEntity<String> response = plugin(UnifyCreditDriverPlugin.class,
                    UnifyCreditDriverPluginTest.param(HxProviders.url(server, "/credit")), null);

            assertEquals(500, response.getStatusCodeValue());
            assertEquals("{\"error\":\"请求统一授信接口异常\"}", response.getBody());
        } finally {
            server.stop(0);
        }
    }
}
