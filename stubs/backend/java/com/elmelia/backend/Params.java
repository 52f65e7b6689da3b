/*
 * Stand-in backend (not part of the app): reading a request's Param object.
 */
package com.elmelia.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Params {

    private Params() {
    }

    /** The field as text; a missing, null or empty field answers "缺少参数：key". */
    public static String require(JsonObject param, String key) {
        String value = optString(param, key, "");
        if (value.isEmpty()) {
            throw new BackendError(BackendError.FAIL, "缺少参数：" + key);
        }
        return value;
    }

    public static String optString(JsonObject param, String key, String fallback) {
        JsonElement e = param == null ? null : param.get(key);
        if (e == null || e.isJsonNull()) {
            return fallback;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int optInt(JsonObject param, String key, int fallback) {
        String s = optString(param, key, "");
        try {
            return s.isEmpty() ? fallback : (int) Double.parseDouble(s);
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }
}
