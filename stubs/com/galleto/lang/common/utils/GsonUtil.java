/*
 * Stand-in for the maker's shared library (not served by any registry): only the members this
 * project calls, doing the work through served libraries.
 */
package com.galleto.lang.common.utils;

public class GsonUtil {

    public static String objectToJsonString(Object o) {
        return com.galleto.risk.common.util.GsonUtil.toJsonStr(o);
    }
}
