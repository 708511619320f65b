package com.galleto.risk.features.gateway.plugin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

/**
 * Small providers on 127.0.0.1 for the plugin tests.
 */
public final class HxProviders {

    /**
     * The secret keys the HMAC and, through its MD5, the AES key, so a client signing with a
     * different secret gets 401.
     */
    public static final String APP_ID = "A1";

    public static final String APP_SECRET = "S1";

    private HxProviders() {
    }

    /** Answers every POST with the given status and body; the request bodies are kept. */
    public static HttpServer http(int status, String answer, List<String> requests) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The handler runs on a server thread, so the list is filled there and read later by
            // the test thread.
            requests.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // A length of -1 declares no body, so an empty answer sends headers only.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    /**
     * The signed open API as the provider runs it: checks the HMAC-SM3 signature headers against
     * {@code /api/{interfaceName}/{tagServeId}/{tagServerVersion}} and the encrypted body (401 when
     * they do not match), keeps the decrypted request and answers {@code data}, made from it, encrypted.
     */
    public static HttpServer signedApi(Function<String, String> answerData, List<String> plainRequests) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Headers h = exchange.getRequestHeaders();
            // Splitting /api/i/t/v1 on '/' gives an empty first element, so path[3] is t and
            // path[4] is v1; a path with fewer segments makes the handler throw before it answers.
            String[] path = exchange.getRequestURI().getPath().split("/");
            // Name=value pairs for appid, the server's own secret, nonce and timestamp come first,
            // then the two segments and the raw Base64 body, all joined by '&'; a missing header
            // enters as the text null.
            String signed = "appid=" + h.getFirst("openapi-validate-appid") + "&appsecret=" + APP_SECRET
                    + "&nonce=" + h.getFirst("openapi-validate-nonce") + "&timestamp="
                    + h.getFirst("openapi-validate-timestamp") + "&" + path[3] + "&" + path[4] + "&" + body;
            int status = 401;
            String answer = "{}";
            // The signature must equal hmacSm3's lower-case hex exactly; any mismatch keeps status
            // 401 and body {}.
            if (APP_ID.equals(h.getFirst("openapi-validate-appid"))
                    && hmacSm3(signed).equals(h.getFirst("openapi-validate-signature"))) {
                String plain = new String(aes(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(body)), StandardCharsets.UTF_8);
                plainRequests.add(plain);
                status = 200;
                // The answer function sees the decrypted request; its result is encrypted and
                // Base64-encoded into the data string.
                answer = "{\"code\":\"0000\",\"msg\":\"ok\",\"data\":\"" + Base64.getEncoder().encodeToString(
                        aes(Cipher.ENCRYPT_MODE, answerData.apply(plain).getBytes(StandardCharsets.UTF_8))) + "\"}";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    public static Map<String, String> signedApiParams(String url) {
        Map<String, String> param = new HashMap<>();
        param.put("url", url);
        param.put("interfaceName", "i");
        param.put("tagServeId", "t");
        param.put("tagServerVersion", "v1");
        param.put("appId", APP_ID);
        param.put("appSecret", APP_SECRET);
        param.put("Content-Type", "application/json");
        return param;
    }

    public static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** A port on 127.0.0.1 nobody listens on. */
    public static int refusedPort() throws IOException {
        // The socket closes when the try block ends, so the returned port is unbound afterwards,
        // unless another process takes it in the meantime.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static String hmacSm3(String text) {
        HMac mac = new HMac(new SM3Digest());
        mac.init(new KeyParameter(APP_SECRET.getBytes(StandardCharsets.UTF_8)));
        byte[] in = text.getBytes(StandardCharsets.UTF_8);
        mac.update(in, 0, in.length);
        byte[] out = new byte[mac.getMacSize()];
        mac.doFinal(out, 0);
        return Hex.toHexString(out);
    }

    /** AES/ECB/PKCS5Padding with the key the provider hands out: chars 8..24 of the upper-case hex MD5 of the secret. */
    private static byte[] aes(int mode, byte[] input) {
        try {
            // This gives 32 upper-case hex characters; substring(8, 24) keeps 16 of them, whose
            // bytes form a 128-bit key.
            String md5 = Hex.toHexString(MessageDigest.getInstance("MD5")
                    .digest(APP_SECRET.getBytes(StandardCharsets.UTF_8))).toUpperCase();
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(md5.substring(8, 24).getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
