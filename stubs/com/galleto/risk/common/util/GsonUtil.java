/*
 * Stand-in for the maker's shared library (not served by any registry): only the members this
 * project calls, doing the work through served libraries.
 */
package com.galleto.risk.common.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class GsonUtil {

    private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    public static JsonElement toJsonElement(String json) {
        return json == null ? null : JsonParser.parseString(json);
    }

    public static JsonObject toJsonObj(String json) {
        return json == null ? null : JsonParser.parseString(json).getAsJsonObject();
    }

    public static String toJsonStr(Object o) {
        return GSON.toJson(o);
    }

    /**
     * Top-level members of a JSON object as text, in a map the caller may change.
     */
    public static Map<String, String> toMap(String json) {
        return GSON.fromJson(json, new TypeToken<HashMap<String, String>>() { }.getType());
    }
}
