package com.galleto.risk.features.gateway.plugin.kcydPlugin;

import static com.galleto.risk.features.gateway.plugin.gsPlugin.GsPluginsTest.ok;
import static com.galleto.risk.features.gateway.plugin.gsPlugin.GsPluginsTest.req;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galleto.risk.features.gateway.GatewayTestSupport;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * WsptGsDriverPlugin: two data-platform calls (stand-in), then one HNZX call per linked name,
 * answered by a local HNZX that checks the HMAC-SM3 signature and encrypts as the provider does.
 */
public class KcydPluginTest extends GatewayTestSupport {

    static final String APP_ID = "GSAPP1";

    static final String APP_SECRET = "gs-secret-1";

    /** Overdue flag per company name; names asked for are recorded. */
    static final Map<String, String> OVERDUE = Map.of("股东甲有限公司", "0", "控制人丙", "0", "关联乙有限公司", "1");

    static final List<String> ASKED = new ArrayList<>();

    static HttpServer hnzx;

    @BeforeAll
    static void startHnzx() throws IOException {
        hnzx = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        hnzx.createContext("/overdue/gs-tag/v1", KcydPluginTest::answer);
        hnzx.start();
    }

    @AfterAll
    static void stopHnzx() {
        hnzx.stop(0);
    }

    static void answer(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String signed = "appid=" + APP_ID + "&appsecret=" + APP_SECRET
                + "&nonce=" + exchange.getRequestHeaders().getFirst("openapi-validate-nonce")
                + "&timestamp=" + exchange.getRequestHeaders().getFirst("openapi-validate-timestamp")
                + "&gs-tag&v1&" + body;
        byte[] reply;
        int status = 200;
        try {
            if (!APP_ID.equals(exchange.getRequestHeaders().getFirst("openapi-validate-appid"))
                    || !sm3(signed).equals(exchange.getRequestHeaders().getFirst("openapi-validate-signature"))) {
                throw new SecurityException("bad signature");
            }
            String name = new ObjectMapper().readTree(aes(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(body))).path("chn_name").asText();
            synchronized (ASKED) {
                ASKED.add(name);
            }
            String rows = "{\"rows\":[{\"is_overdue\":\"" + OVERDUE.getOrDefault(name, "0") + "\"}]}";
            String data = Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, rows.getBytes(StandardCharsets.UTF_8)));
            reply = ("{\"code\":\"0000\",\"msg\":\"ok\",\"data\":\"" + data + "\"}").getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 401;
            reply = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    static String sm3(String text) {
        HMac mac = new HMac(new SM3Digest());
        mac.init(new KeyParameter(APP_SECRET.getBytes(StandardCharsets.UTF_8)));
        byte[] in = text.getBytes(StandardCharsets.UTF_8);
        mac.update(in, 0, in.length);
        byte[] out = new byte[mac.getMacSize()];
        mac.doFinal(out, 0);
        return Hex.toHexString(out);
    }

    /** AES/ECB, key = characters 8..24 of the upper-case hex MD5 of the secret. */
    static byte[] aes(int mode, byte[] in) throws Exception {
        String md5 = Hex.toHexString(MessageDigest.getInstance("MD5").digest(APP_SECRET.getBytes(StandardCharsets.UTF_8))).toUpperCase();
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(md5.substring(8, 24).getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher.doFinal(in);
    }

    static Map<String, String> param(String urlWspt) {
        Map<String, String> param = new HashMap<>();
        param.put("urlWspt", urlWspt);
        param.put("urlHnzx", "http://127.0.0.1:" + hnzx.getAddress().getPort());
        param.put("interfaceName", "overdue");
        param.put("tagServeId", "gs-tag");
        param.put("tagServerVersion", "v1");
        param.put("appId", APP_ID);
        param.put("appSecret", APP_SECRET);
        param.put("Content-Type", "application/json");
        param.put("charset", "UTF-8");
        return param;
    }

    /**
     * Only the legal representative's company is overdue: before the mend that showed up as the
     * actual-controller flag, labelled as the largest shareholder's.
     */
    @Test
    void eachFlagFollowsItsOwnQuery() throws IOException {
        String data = "{\"WSGS\":" + req("RZZH01", "{\"query_entity_paper_code\":\"GS-KCYD-1\",\"query_type\":\"1\"}")
                + ",\"WSGLF\":" + req("GLF001", "{\"entname\":\"GS-KCYD-1\"}") + "}";
        JsonNode out = ok(plugin(WsptGsDriverPlugin.class, param(edmsUrl()), data));
        assertEquals("[股东甲有限公司, 控制人丙, 关联乙有限公司]", ASKED.toString());
        assertEquals("WSPT_HNZX_LEGAL_OVERFDUE_FLAG 同一法定代表人名下企业在本行存在逾期或欠息 1", field(out, 0));
        assertEquals("WSPT_HNZX_CONTROL_OVERFDUE_FLAG 实际控制人企业在本行存在逾期或欠息 0", field(out, 1));
        assertEquals("WSPT_HNZX_SHAREHOLDER_OVERFDUE_FLAG 第一大股东企业在本行存在逾期或欠息 0", field(out, 2));
    }

    static String field(JsonNode out, int i) {
        JsonNode f = out.path("fields").path(i);
        return f.path("name").asText() + " " + f.path("nameCn").asText() + " " + f.path("val").asText();
    }
}
