/*
 * Runs UnifyCreditDriverPlugin against a local server that returns a fixed XML limit answer. It
 * checks both the JSON the plugin builds from that answer and the XML query the plugin sent.
 */
package com.galleto.risk.features.gateway.plugin.unifyCredit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galleto.risk.features.gateway.GatewayTestSupport;
import com.galleto.risk.features.gateway.plugin.HxProviders;
import com.sun.net.httpserver.HttpServer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.skyscreamer.jsonassert.JSONAssert;
import org.springframework.http.ResponseEntity;

public class UnifyCreditDriverPluginTest extends GatewayTestSupport {

    @Test
    void queriesTheLimitsInXmlAndReturnsThemAsJson() throws Exception {
        List<String> requests = new CopyOnWriteArrayList<>();
        HttpServer server = HxProviders.http(200, "<Service><Service_Header><service_id>S1</service_id>"
                + "<service_response><status>COMPLETE</status><code>0000</code></service_response></Service_Header>"
                + "<Service_Body><response><check_result>Y</check_result>"
                + "<cust_limit_with_amt_info_dto_list><node_id>1</node_id><total_amount>10000</total_amount></cust_limit_with_amt_info_dto_list>"
                + "<product_with_amt_info_dto_list><product_id>P1</product_id><line_flag>1</line_flag></product_with_amt_info_dto_list>"
                + "</response></Service_Body></Service>", requests);
        try {
            ResponseEntity<String> response = plugin(UnifyCreditDriverPlugin.class,
                    param(HxProviders.url(server, "/credit")), null);

            assertEquals(200, response.getStatusCodeValue(), response.getBody());
            // Strict mode rejects extra fields and reordered arrays. service_response must come
            // back as headerBody, and each single dto-list element must come back as a one-item
            // array under limitInfos or productInfos.
            JSONAssert.assertEquals("{\"unifyCreditHeader\":{\"service_id\":\"S1\",\"headerBody\":{\"status\":\"COMPLETE\",\"code\":\"0000\"}},"
                    + "\"unifyCreditBody\":{\"check_result\":\"Y\",\"limitInfos\":[{\"node_id\":\"1\",\"total_amount\":\"10000\"}],"
                    + "\"productInfos\":[{\"product_id\":\"P1\",\"line_flag\":\"1\"}]}}", response.getBody(), true);
            // The plugin must have sent at least one query, or get(0) throws.
            String query = requests.get(0);
            // matches needs the whole query to fit, and '.' does not cross line breaks, so the
            // query must be on one line. service_sn is RZFK followed by eight digits and at least
            // one more digit.
            assertTrue(query.matches(".*<service_sn>RZFK\\d{8}\\d+</service_sn>.*<user_id>U1</user_id>.*"), query);
        } finally {
            server.stop(0);
        }
    }

    /**
     * threeUserId U1 is the value the query check expects as user_id.
     */
    public static Map<String, String> param(String url) {
        Map<String, String> param = new HashMap<>();
        param.put("url", url);
        param.put("service_id", "S1");
        param.put("requester_id", "R1");
        param.put("branch_id", "0001");
        param.put("channel_id", "01");
        param.put("version_id", "1.0");
        param.put("emp_no", "E1");
        param.put("threeUserId", "U1");
        param.put("threeProductId", "P1");
        return param;
    }
}
