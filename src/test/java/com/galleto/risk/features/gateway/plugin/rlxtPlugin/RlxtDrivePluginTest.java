/*
 * Checks that RlxtDrivePlugin signs and encrypts the request body as it is and returns the
 * decrypted answer spliced into the provider's envelope.
 */
package com.galleto.risk.features.gateway.plugin.rlxtPlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.galleto.risk.features.gateway.GatewayTestSupport;
import com.galleto.risk.features.gateway.plugin.HxProviders;
import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.springframework.http.ResponseEntity;

class RlxtDrivePluginTest extends GatewayTestSupport {

    @Test
    void sendsTheDataSignedAndEncryptedAndReturnsTheDecryptedData() throws Exception {
        List<String> requests = new CopyOnWriteArrayList<>();
        String answer = "{\"score\":\"620\",\"name\":\"北京\\\"星光\\\"科技有限公司\"}";
        // The answer function ignores the request and returns the same JSON every time.
        HttpServer server = HxProviders.signedApi(plain -> answer, requests);
        try {
            String data = "{\"cer_no\":\"110101199001011234\"}";

            ResponseEntity<String> response = plugin(RlxtDrivePlugin.class,
                    HxProviders.signedApiParams(HxProviders.url(server, "/api")), data);

            assertEquals(200, response.getStatusCodeValue(), response.getBody());
            // The decrypted request must equal the original body exactly.
            assertEquals(List.of(data), requests);
            // data holds the answer as raw JSON, so its escaped quotes must survive unchanged.
            assertEquals("{\"code\":\"0000\",\"msg\":\"ok\",\"data\":" + answer + "}", response.getBody());
        } finally {
            server.stop(0);
        }
    }
}
