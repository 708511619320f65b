/*
 * Exposes POST /features/gateway/plugin: the class named by comPath is instantiated fresh on each
 * call and given comPath, a copy of the params and the raw data; its result returns with 200, and
 * any exception returns with 500.
 */
package com.galleto.risk.features.gateway.controller;

import com.galleto.risk.features.gateway.facade.plugins.GatewayOutPlugin;
import com.galleto.risk.features.gateway.request.GatewayPluginRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 插件入口：按 comPath 创建插件并调用 loadData
 */
@RestController
@RequestMapping(value = "/features/gateway")
public class GatewayPluginController {

    private Logger logger = LoggerFactory.getLogger(GatewayPluginController.class);

    @RequestMapping(value = "/plugin", method = RequestMethod.POST)
    public ResponseEntity<?> loadData(@RequestBody GatewayPluginRequest request) {
        try {
            // An unknown name, a class not implementing GatewayOutPlugin, or a class lacking a
            // no-argument constructor each throws here and reaches the catch.
            GatewayOutPlugin plugin = Class.forName(request.getComPath()).asSubclass(GatewayOutPlugin.class)
                    .getDeclaredConstructor().newInstance();
            // A mutable copy, so the plugin can edit it without touching the request's map; a null
            // param becomes an empty map.
            Map<String, String> param = request.getParam() == null ? new HashMap<>() : new HashMap<>(request.getParam());
            return ResponseEntity.ok(plugin.loadData(request.getComPath(), param, request.getData()));
        } catch (Exception e) {
            logger.error("插件调用异常，插件：[{}]", request.getComPath(), e);
            // The "error" value is null when the exception carries no message.
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body(Collections.singletonMap("error", e.getMessage()));
        }
    }
}
