/*
 * Stand-in for the maker's shared library (not served by any registry): only the members this
 * project calls, doing the work through served libraries.
 */
package com.galleto.risk.common.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TenantLog implements Log {

    private final Logger logger;

    private TenantLog(Class<?> clazz) {
        this.logger = LoggerFactory.getLogger(clazz);
    }

    public static Log get(Class<?> clazz) {
        return new TenantLog(clazz);
    }

    @Override
    public void info(String msg) {
        logger.info(msg);
    }

    @Override
    public void info(String format, Object... args) {
        logger.info(format, args);
    }
}
