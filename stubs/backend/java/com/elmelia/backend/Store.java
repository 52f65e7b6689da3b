/*
 * Stand-in backend (not part of the app): the seed data, kept in memory for the run.
 */
package com.elmelia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

/**
 * The parsed seed file. Its top-level arrays ("users", "groups", "orgs", "classes", "courses",
 * "notices", ...) are the tables; handlers read and change them in place, so a later command sees
 * the change. The backend runs handlers while holding this object's lock.
 */
public class Store {

    private final JsonObject data;
    private final JsonObject sessions = new JsonObject();
    private String baseUrl = "";
    private int nextPk = 1;

    public Store(JsonObject data) {
        this.data = data;
    }

    public static Store load(String resource) {
        InputStream in = Store.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IllegalArgumentException("seed not on the class path: " + resource);
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts every table back as the seed resource holds it, whatever commands changed. */
    public synchronized void reset(String resource) {
        for (String name : new ArrayList<>(data.keySet())) {
            data.remove(name);
        }
        for (Map.Entry<String, JsonElement> table : load(resource).data.entrySet()) {
            data.add(table.getKey(), table.getValue());
        }
    }

    public synchronized JsonObject data() {
        return data;
    }

    /** A top-level object of the seed, e.g. "screen" or "version"; empty when absent. */
    public synchronized JsonObject object(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonObject());
        }
        return data.getAsJsonObject(name);
    }

    /** A table of the seed; created empty when absent. */
    public synchronized JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The first row of the table whose field key equals value, or null. */
    public synchronized JsonObject find(String table, String key, String value) {
        for (JsonElement e : list(table)) {
            JsonObject row = e.getAsJsonObject();
            if (value != null && value.equals(Params.optString(row, key, null))) {
                return row;
            }
        }
        return null;
    }

    /** A new key for a row added by a command: prefix + a running number that no row holds yet. */
    public synchronized String newPk(String prefix) {
        String text = data.toString();
        while (text.contains("\"" + prefix + nextPk + "\"")) {
            nextPk++;
        }
        return prefix + (nextPk++);
    }

    /** Starts a session for the user and returns its token (the app's "userKey"). */
    public synchronized String login(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.addProperty(token, Params.optString(user, "user_code", ""));
        return token;
    }

    /** Ends the session of the token. */
    public synchronized void logout(String token) {
        sessions.remove(token);
    }

    /** The user whose token the request's "userKey" carries, or null. */
    public synchronized JsonObject user(JsonObject param) {
        String token = Params.optString(param, "userKey", "");
        String code = Params.optString(sessions, token, null);
        return code == null ? null : find("users", "user_code", code);
    }

    public synchronized String baseUrl() {
        return baseUrl;
    }

    synchronized void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** A path of the seed ("/files/x.png") as an address on this backend; other values stay. */
    public synchronized String url(String path) {
        return path != null && path.startsWith("/") ? baseUrl + path : path;
    }
}
