/*
 * Stand-in backend (not part of the app): system commands (splash picture, server time, version).
 */
package com.elmelia.backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public final class SystemCommands {

    private SystemCommands() {
    }

    static void register(Map<String, Handler> handlers) {
        handlers.put("System_Get_Screen", SystemCommands::screen);
        handlers.put("System_DateTime", SystemCommands::dateTime);
        handlers.put("System_GetVersion", SystemCommands::version);
        handlers.put("System_Up_Pic", SystemCommands::upPic);
    }

    /**
     * UpLoadPic and FileUtils.uploadFile send "filedata" (Base64 of Base64 of the bytes) and an
     * optional "file_name"; they read the top-level {state, imgUrl}. The file is kept in the table
     * "uploads" and served under /files/.
     */
    static Object upPic(Store store, JsonObject param) {
        byte[] bytes = Codec.base64(new String(Codec.base64(Params.require(param, "filedata")),
                java.nio.charset.StandardCharsets.US_ASCII));
        String fileName = Params.optString(param, "file_name", "");
        String name = store.newPk("up") + (fileName.lastIndexOf('.') >= 0
                ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg");
        JsonObject row = new JsonObject();
        row.addProperty("name", name);
        row.addProperty("data", java.util.Base64.getEncoder().encodeToString(bytes));
        store.list("uploads").add(row);
        JsonObject r = new JsonObject();
        r.addProperty("state", "1");
        r.addProperty("imgUrl", store.url("/files/" + name));
        // UploadPictureRequest (RequestBase) reads the same answer in the envelope form
        r.addProperty("ResponseCode", 1);
        r.addProperty("ResponseMessage", "操作成功");
        r.add("Response", r.deepCopy());
        return new Backend.Raw(r);
    }

    /** GetScreenRequest reads pk, url and is_show (1 = show). */
    static Object screen(Store store, JsonObject param) {
        JsonObject screen = store.object("screen");
        JsonObject r = new JsonObject();
        r.addProperty("pk", Params.optString(screen, "pk", ""));
        r.addProperty("url", store.url(Params.optString(screen, "url", "")));
        r.addProperty("is_show", Params.optInt(screen, "is_show", 0));
        return r;
    }

    /** GetServerTimeRequest reads "info" as "yyyy-MM-dd HH:mm:ss". */
    static Object dateTime(Store store, JsonObject param) {
        JsonObject r = new JsonObject();
        r.addProperty("info", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return r;
    }

    /**
     * CheckVersionRequest reads "versionInfo". is_update is 1 when the seed's version is newer than
     * the client_version sent.
     */
    static Object version(Store store, JsonObject param) {
        JsonObject seed = store.object("version");
        String version = Params.optString(seed, "version", "");
        JsonObject info = new JsonObject();
        info.addProperty("version", version);
        info.addProperty("version_type", Params.optInt(seed, "version_type", 0));
        info.addProperty("is_force_update", Params.optInt(seed, "is_force_update", 0));
        info.addProperty("force_group", Params.optString(seed, "force_group", ""));
        info.addProperty("version_info", Params.optString(seed, "version_info", ""));
        info.addProperty("api_url", store.baseUrl() + "/SerApi/v02");
        info.addProperty("clinet_url", store.url(Params.optString(seed, "clinet_url", "")));
        info.addProperty("is_update",
                compareVersions(version, Params.optString(param, "client_version", "")) > 0 ? 1 : 0);
        JsonObject r = new JsonObject();
        r.add("versionInfo", info);
        return r;
    }

    /** Compares dotted versions part by part as numbers ("5.10" > "5.8.1.0"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
