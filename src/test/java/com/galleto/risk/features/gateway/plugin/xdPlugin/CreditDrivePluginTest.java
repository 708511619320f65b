/*
 * Tests CreditDrivePlugin against a one-shot loopback socket server. answerOnce reads a
 * seven-digit decimal length header and that many query bytes, then writes a fixed reply, closes,
 * and hands the query text back through a future. One test expects the reply without its header
 * and a query that carries the credit code and the random serial. The other has the peer close
 * without writing and expects 200 with a null body.
 */
package com.galleto.risk.features.gateway.plugin.xdPlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galleto.risk.features.gateway.GatewayTestSupport;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.http.ResponseEntity;

class CreditDrivePluginTest extends GatewayTestSupport {

    /**
     * Plain ASCII, so length() equals the byte count and the %07d header matches the bytes sent.
     */
    private static final String REPLY = "<Service><Service_Body><response><LIMIT>5000</LIMIT></response></Service_Body></Service>";

    @Test
    void sendsTheLengthPrefixedQueryAndReturnsTheReplyWithoutItsHeader() throws Exception {
        // Port 0 takes a free port, which param passes on as serverPort.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The accept runs before the plugin is called, so the connection has a listener
            // waiting.
            CompletableFuture<String> request = answerOnce(server, String.format("%07d", REPLY.length()) + REPLY);

            ResponseEntity<String> response = plugin(CreditDrivePlugin.class, param(server.getLocalPort()), null);

            assertEquals(REPLY, response.getBody());
            // The five-second bound makes a server that never got a query fail the test instead of
            // hanging it.
            String query = request.get(5, TimeUnit.SECONDS);
            assertTrue(query.contains("<CERTID>91110000MA01TEST01</CERTID>"), query);
            assertTrue(query.contains("<service_sn>XD0001</service_sn>"), query);
        }
    }

    @Test
    void aPeerClosingWithoutReplyGivesNoResultInsteadOfABufferOfZeros() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // An empty reply means the server closes right after reading the query.
            CompletableFuture<String> request = answerOnce(server, "");

            ResponseEntity<String> response = plugin(CreditDrivePlugin.class, param(server.getLocalPort()), null);

            // Waiting on the server first makes sure it actually read a full query before the
            // result is judged.
            request.get(5, TimeUnit.SECONDS);
            assertEquals(200, response.getStatusCodeValue());
            assertNull(response.getBody());
        }
    }

    /**
     * creditCode and random are the values the first test looks for in the query.
     */
    static Map<String, String> param(int port) {
        Map<String, String> param = new HashMap<>();
        param.put("serverIP", "127.0.0.1");
        param.put("serverPort", String.valueOf(port));
        param.put("timeOut", "5000");
        param.put("byteLen", "4096");
        param.put("random", "XD0001");
        param.put("serviceID", "S1");
        param.put("requesterID", "R1");
        param.put("branchID", "0001");
        param.put("channelID", "01");
        param.put("versionID", "1.0");
        param.put("now", "20261217100000");
        param.put("creditCode", "91110000MA01TEST01");
        param.put("creditCodeType", "1");
        return param;
    }

    /** Reads one length-prefixed query (ASCII here, so chars = bytes), writes the reply and closes. */
    private static CompletableFuture<String> answerOnce(ServerSocket server, String reply) {
        return CompletableFuture.supplyAsync(() -> {
            try (Socket socket = server.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] header = new byte[7];
                in.readFully(header);
                // The header is decimal with leading zeros, so "0000123" reads as a 123-byte body.
                byte[] body = new byte[Integer.parseInt(new String(header, StandardCharsets.UTF_8))];
                in.readFully(body);
                socket.getOutputStream().write(reply.getBytes(StandardCharsets.UTF_8));
                return new String(body, StandardCharsets.UTF_8);
            } catch (IOException e) {
                // Wrapping the exception makes the future complete exceptionally, so get() throws
                // instead of returning.
                throw new IllegalStateException(e);
            }
        });
    }
}
