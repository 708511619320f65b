/*
 * Stand-in for the maker's shared library (not served by any registry): only the members this
 * project calls, doing the work through served libraries.
 */
package com.galleto.risk.common.config.apollo;

import com.ctrip.framework.apollo.Config;
import com.ctrip.framework.apollo.ConfigService;

import java.util.Properties;

public class ApolloPropertiesLoader {

    /**
     * Every key of the application's Apollo namespace, read through the Apollo client.
     */
    public static Properties loadProperties() {
        Properties properties = new Properties();
        Config config = ConfigService.getAppConfig();
        for (String name : config.getPropertyNames()) {
            properties.setProperty(name, config.getProperty(name, ""));
        }
        return properties;
    }
}
