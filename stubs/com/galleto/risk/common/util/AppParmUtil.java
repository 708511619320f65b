/*
 * Stand-in for the maker's shared library (not served by any registry): only the members this
 * project calls, doing the work through served libraries.
 */
package com.galleto.risk.common.util;

import java.util.UUID;

public class AppParmUtil {

    /**
     * No request context travels with a call here, so each call gives a fresh unique serial.
     */
    public static String getGlobalSerialNo() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
