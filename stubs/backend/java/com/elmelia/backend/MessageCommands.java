/*
 * Stand-in backend (not part of the app): messages tab commands (notice flags and lists, lesson
 * changes, contacts, friends and class groups).
 */
package com.elmelia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MessageCommands {

    private MessageCommands() {
    }

    static void register(Map<String, Handler> h) {
        h.put("RollCall_Dorm_Notice", MessageCommands::dormNotice);
        h.put("RollCall_Dorm_NoticeList", MessageCommands::dormNoticeList);
        h.put("T_S_TongZhi_Count", MessageCommands::lessonChangeCount);
        h.put("T_S_Tongzhi_List", MessageCommands::lessonChangeList);
        h.put("P_TongZhiCount", MessageCommands::practiceCount);
    }

    /** The logged-in user, or the error the app shows when the token is unknown. */
    static JsonObject me(Store store, JsonObject param) {
        JsonObject user = store.user(param);
        if (user == null) {
            throw new BackendError(BackendError.FAIL, "登录已失效，请重新登录");
        }
        return user;
    }

    static String code(JsonObject user) {
        return Params.optString(user, "user_code", "");
    }

    /** Whether the row's "read_by" list holds the user code. */
    static boolean readBy(JsonObject row, String code) {
        if (row.has("read_by")) {
            for (JsonElement e : row.getAsJsonArray("read_by")) {
                if (code.equals(e.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    static void markRead(JsonObject row, String code) {
        if (!readBy(row, code)) {
            if (!row.has("read_by")) {
                row.add("read_by", new JsonArray());
            }
            row.getAsJsonArray("read_by").add(code);
        }
    }

    /** A copy of the row without the store's own fields. */
    static JsonObject copy(JsonObject row, String... drop) {
        JsonObject o = row.deepCopy();
        for (String key : drop) {
            o.remove(key);
        }
        return o;
    }

    /** The rows of a page (1-based) of size pagesize; all rows for page below 1. */
    static <T> List<T> page(List<T> rows, int page, int size) {
        if (page < 1 || size < 1) {
            return rows;
        }
        int from = Math.min((page - 1) * size, rows.size());
        return rows.subList(from, Math.min(from + size, rows.size()));
    }

    // ---- dorm (attendance change) notices: rows addressed to a student by user_code

    private static List<JsonObject> dormRows(Store store, String code) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.list("dorm_notices")) {
            if (code.equals(Params.optString(e.getAsJsonObject(), "user_code", ""))) {
                rows.add(0, e.getAsJsonObject());
            }
        }
        return rows;
    }

    /** GetDormNoticeRequest reads "info": "1" while the user has an unread attendance change. */
    static Object dormNotice(Store store, JsonObject param) {
        String code = code(me(store, param));
        String flag = "0";
        for (JsonObject row : dormRows(store, code)) {
            if (!readBy(row, code)) {
                flag = "1";
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("info", flag);
        return r;
    }

    /** Param page, pagesize; newest first; the rows sent count as read. */
    static Object dormNoticeList(Store store, JsonObject param) {
        String code = code(me(store, param));
        int page = Params.optInt(param, "page", 1);
        JsonArray list = new JsonArray();
        for (JsonObject row : page(dormRows(store, code), page, Params.optInt(param, "pagesize", 10))) {
            markRead(row, code);
            list.add(copy(row, "read_by", "user_code"));
        }
        JsonObject r = new JsonObject();
        r.add("noticeList", list);
        return r;
    }

    // ---- lesson change notices: rows addressed to a class (class_id) or to a user (user_code)

    private static List<JsonObject> lessonChangeRows(Store store, JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        String classId = Params.optString(user, "class_id", "");
        for (JsonElement e : store.list("lesson_change_notices")) {
            JsonObject row = e.getAsJsonObject();
            if ((!classId.isEmpty() && classId.equals(Params.optString(row, "class_id", "")))
                    || code(user).equals(Params.optString(row, "user_code", ""))) {
                rows.add(0, row);
            }
        }
        return rows;
    }

    /** GetTiaoTingKeNoticeRequest reads "type": "1" while a lesson change is unread. */
    static Object lessonChangeCount(Store store, JsonObject param) {
        JsonObject user = me(store, param);
        String flag = "0";
        for (JsonObject row : lessonChangeRows(store, user)) {
            if (!readBy(row, code(user))) {
                flag = "1";
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("type", flag);
        return r;
    }

    /** TSTongZhiListRequest reads "tongzhiList"; newest first; the rows sent count as read. */
    static Object lessonChangeList(Store store, JsonObject param) {
        JsonObject user = me(store, param);
        JsonArray list = new JsonArray();
        for (JsonObject row : lessonChangeRows(store, user)) {
            markRead(row, code(user));
            list.add(copy(row, "read_by", "class_id", "user_code"));
        }
        JsonObject r = new JsonObject();
        r.add("tongzhiList", list);
        return r;
    }

    // ---- practice notices

    /** PTongZhiCountRequest reads "type": "1" while a practice notice of the user's group is unread. */
    static Object practiceCount(Store store, JsonObject param) {
        JsonObject user = me(store, param);
        String flag = "0";
        for (JsonElement e : store.list("p_notices")) {
            if (!readBy(e.getAsJsonObject(), code(user))) {
                flag = "1";
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("type", flag);
        return r;
    }
}
