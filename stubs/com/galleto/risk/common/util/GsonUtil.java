/*
 * Stand-in for the maker's shared library (not served by any registry): only the members this
 * project calls, doing the work through served libraries.
 */
package com.galleto.risk.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static JsonElement toJsonElement(String json) {
        return json == null ? null : JsonParser.parseString(json);
    }

    public static JsonObject toJsonObj(String json) {
        return json == null ? null : JsonParser.parseString(json).getAsJsonObject();
    }

    public static String toJsonStr(Object o) {
        return GSON.toJson(o);
    }
}
