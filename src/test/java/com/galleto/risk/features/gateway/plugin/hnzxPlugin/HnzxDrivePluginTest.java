/*
 * Checks that HnzxDrivePlugin, given only a chnName parameter and no body, sends one signed,
 * encrypted request and returns the decrypted answer inline as JSON.
 */
package com.galleto.risk.features.gateway.plugin.hnzxPlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.galleto.risk.features.gateway.GatewayTestSupport;
import com.galleto.risk.features.gateway.plugin.HxProviders;
import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.springframework.http.ResponseEntity;

class HnzxDrivePluginTest extends GatewayTestSupport {

    @Test
    void queriesByNameSignedAndEncryptedAndReturnsTheDecryptedData() throws Exception {
        List<String> requests = new CopyOnWriteArrayList<>();
        // The memo holds an escaped backslash and escaped quotes, so the final equality shows that
        // the decrypted text is inserted verbatim, neither re-escaped nor wrapped in a string.
        String answer = "{\"rows\":[{\"is_overdue\":\"1\",\"memo\":\"C:\\\\逾期\\\"一笔\\\"\"}]}";
        HttpServer server = HxProviders.signedApi(plain -> answer, requests);
        try {
            Map<String, String> param = HxProviders.signedApiParams(HxProviders.url(server, "/api"));
            param.put("chnName", "示例科技有限公司");

            ResponseEntity<String> response = plugin(HnzxDrivePlugin.class, param, null);

            assertEquals(200, response.getStatusCodeValue(), response.getBody());
            // The chnName parameter reaches the provider as chn_name.
            assertEquals(List.of("{\"chn_name\":\"示例科技有限公司\"}"), requests);
            assertEquals("{\"code\":\"0000\",\"msg\":\"ok\",\"data\":" + answer + "}", response.getBody());
        } finally {
            server.stop(0);
        }
    }
}
