/*
 * Runs YcBaseExtDriverPlugin.loadData from a plain main, outside Spring, with "comPath", a param
 * map and "data".
 */
package com.galleto.risk.features.gateway.controller;

import com.galleto.risk.features.gateway.plugin.wsptExtPlugin.YcBaseExtDriverPlugin;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @desc 三方 TEST class
 **/
public class YcTest {

    /**
     * Built with new, so nothing is injected into it by Spring.
     */
    private static YcBaseExtDriverPlugin ycBaseExtDriverPlugin=new YcBaseExtDriverPlugin();

    private static final Logger log = LoggerFactory.getLogger(YcTest.class);

    public static void main(String[] args) {
        Map<String, String> param = new HashMap<>();
        // Both sp_ keys get empty strings; only GLOBAL_SERIAL_NO carries a value.
        param.put("sp_nsrsbh", "");
        param.put("sp_serial_no", "");
        param.put("GLOBAL_SERIAL_NO", "23445667");
        ycBaseExtDriverPlugin.loadData("comPath", param, "data");
    }
}
