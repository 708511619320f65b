/*
 * Plain stand-in for the data platform behind features.three.wspt.url and the plugins' url param,
 * which this machine can't reach: a small HTTP server that keeps its answers in a folder of JSON
 * files. Each file is {"serviceName": ..., "edmsReqData": {...}, "records": [...]}; a POSTed EDMS
 * request is answered with the records of the file whose service code and edmsReqData match it,
 * or with a not-found answer. Start: EdmsStandIn <port> <folder>.
 */
package edms;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public class EdmsStandIn {

    private final ObjectMapper mapper = new ObjectMapper();

    private final List<JsonNode> answers = new ArrayList<>();

    private final HttpServer server;

    public EdmsStandIn(int port, File folder) throws IOException {
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".json"));
        if (files != null) {
            for (File file : files) {
                answers.add(mapper.readTree(file));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void answer(HttpExchange exchange) throws IOException {
        JsonNode request = mapper.readTree(exchange.getRequestBody());
        String service = request.path("serviceName").asText(request.path("data").path("edmsSvrId").asText());
        JsonNode reqData = json(request.path("data").path("edmsReqData"));
        ObjectNode reply = mapper.createObjectNode();
        reply.put("statusCode", "404");
        reply.put("status", "FAIL");
        reply.put("message", "not found");
        reply.putArray("records");
        for (JsonNode stored : answers) {
            if (stored.path("serviceName").asText().equals(service) && json(stored.path("edmsReqData")).equals(reqData)) {
                reply.put("statusCode", "000000");
                reply.put("status", "SUCCESS");
                reply.put("message", "成功");
                reply.set("records", stored.path("records"));
                break;
            }
        }
        byte[] body = mapper.writeValueAsBytes(reply);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * edmsReqData may come as an object or as a string holding JSON.
     */
    private JsonNode json(JsonNode node) throws IOException {
        return node.isTextual() ? mapper.readTree(node.asText()) : node;
    }

    public static void main(String[] args) throws IOException {
        new EdmsStandIn(Integer.parseInt(args[0]), new File(args[1]));
    }
}
