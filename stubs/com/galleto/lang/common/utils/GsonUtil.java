/*
 * Stand-in for the maker's shared library (not served by any registry): only the members this
 * project calls, doing the work through served libraries.
 */
package com.galleto.lang.common.utils;

import com.google.gson.Gson;

public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static String objectToJsonString(Object o) {
        return GSON.toJson(o);
    }
}
