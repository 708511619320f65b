package com.galleto.risk.features.gateway;

import edms.EdmsStandIn;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * Starts the service as it runs (MariaDB, Redis), with the data platform answered by the stand-in
 * from stubs/ over src/test/resources/edms.
 */
@SpringBootTest(classes = RiskFeaturesGatewayApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class GatewayTestSupport {

    private static EdmsStandIn edms;

    @Autowired
    protected TestRestTemplate rest;

    @Autowired
    protected JdbcTemplate jdbc;

    protected static synchronized String edmsUrl() {
        if (edms == null) {
            try {
                edms = new EdmsStandIn(0, new File("src/test/resources/edms"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return "http://127.0.0.1:" + edms.getPort() + "/udsp/http/consume";
    }

    @DynamicPropertySource
    static void edmsProperties(DynamicPropertyRegistry registry) {
        registry.add("features.three.wspt.url", GatewayTestSupport::edmsUrl);
    }

    /**
     * A null param or data is put into the map as it is, since HashMap accepts null values; the
     * plugin is named by its fully qualified class name.
     */
    protected ResponseEntity<String> plugin(Class<?> pluginClass, Map<String, String> param, String data) {
        Map<String, Object> body = new HashMap<>();
        body.put("comPath", pluginClass.getName());
        body.put("param", param);
        body.put("data", data);
        return rest.postForEntity("/features/gateway/plugin", body, String.class);
    }
}
