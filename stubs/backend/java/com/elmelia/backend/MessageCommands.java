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
        h.put("RollCall_Lesson_Change_Item", MessageCommands::lessonChangeItem);
        h.put("RollCall_Lesson_Ex_Change_Item", MessageCommands::lessonExChangeItem);
        h.put("P_TongZhiCount", MessageCommands::practiceCount);
        h.put("Member_Get_Class", MessageCommands::myClasses);
        h.put("Member_Get_Group", MessageCommands::group);
        h.put("Member_Contacts", MessageCommands::contacts);
    }

    /** The logged-in user, or the error the app shows when the token is unknown. */
    static JsonObject me(Store store, JsonObject param) {
        return CourseCommands.user(store, param);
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

    // ---- lesson change notices: the rows of "lesson_changes" (LessonCommands writes and lists them)

    /** GetTiaoTingKeNoticeRequest reads "type": "1" while a change touches a lesson from today on. */
    static Object lessonChangeCount(Store store, JsonObject param) {
        me(store, param);
        String today = java.time.LocalDate.now().toString();
        String flag = "0";
        for (JsonElement e : store.list("lesson_changes")) {
            JsonObject row = e.getAsJsonObject();
            if (today.compareTo(Params.optString(row, "raw_lesson_date", "")) <= 0
                    || today.compareTo(Params.optString(row, "new_lesson_date", "")) <= 0) {
                flag = "1";
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("type", flag);
        return r;
    }

    static JsonObject lessonChange(Store store, JsonObject param) {
        me(store, param);
        JsonObject row = store.find("lesson_changes", "pk_change", Params.require(param, "lesson_change_pk"));
        if (row == null) {
            throw new BackendError(BackendError.FAIL, "调课记录不存在");
        }
        return row;
    }

    /** One side of a change: the lesson as it was ("raw_") or as it is now ("new_"). */
    static JsonObject side(JsonObject row, String lessonOf, String timeOf) {
        JsonObject o = new JsonObject();
        o.addProperty("lesson_name", Params.optString(row, lessonOf + "lesson_name", ""));
        o.addProperty("teacher_name", Params.optString(row, lessonOf + "teacher_name", ""));
        o.addProperty("lesson_date", Params.optString(row, timeOf + "lesson_date", ""));
        o.addProperty("begin_time", Params.optString(row, timeOf + "begin_time", ""));
        o.addProperty("end_time", Params.optString(row, timeOf + "end_time", ""));
        o.addProperty("classroom_name", Params.optString(row, timeOf + "class_room_name", ""));
        return o;
    }

    static JsonObject beforeAfter(JsonObject bef, JsonObject aft) {
        JsonObject o = new JsonObject();
        o.add("bef", bef);
        o.add("aft", aft);
        return o;
    }

    /** RollCallLessonChangeItem: change_type is the change's option_type (0 调课, 2 代课, 3 停课, 4 补课). */
    static Object lessonChangeItem(Store store, JsonObject param) {
        JsonObject row = lessonChange(store, param);
        JsonObject r = new JsonObject();
        r.addProperty("change_type", Params.optInt(row, "option_type", 0));
        r.addProperty("change_status", 1);
        r.addProperty("change_info", Params.optString(row, "user_name", ""));
        r.addProperty("lesson_name", Params.optString(row, "raw_lesson_name", ""));
        JsonObject aft = side(row, "new_", "new_");
        r.add("lesson_info", beforeAfter(side(row, "raw_", "raw_"), aft));
        return r;
    }

    /** RollCallLessonExChangeItem: a swap; each lesson moves to the other's time and room. */
    static Object lessonExChangeItem(Store store, JsonObject param) {
        JsonObject row = lessonChange(store, param);
        JsonObject r = new JsonObject();
        r.addProperty("change_status", 1);
        r.addProperty("change_info", Params.optString(row, "user_name", ""));
        r.add("request_lesson_info", beforeAfter(side(row, "raw_", "raw_"), side(row, "raw_", "new_")));
        r.add("response_lesson_info", beforeAfter(side(row, "new_", "new_"), side(row, "new_", "raw_")));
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

    // ---- contacts and class groups

    /** The classes of the user: a student's own class, a teacher's classes (head teacher or taught). */
    static List<JsonObject> classesOf(Store store, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("classes")) {
            JsonObject cls = e.getAsJsonObject();
            String id = Params.optString(cls, "class_id", "");
            boolean mine = id.equals(Params.optString(user, "class_id", ""))
                    || code(user).equals(Params.optString(cls, "head_teacher", ""));
            for (JsonElement c : store.list("courses")) {
                mine |= id.equals(Params.optString(c.getAsJsonObject(), "pk_anlaxy_team", ""))
                        && code(user).equals(Params.optString(c.getAsJsonObject(), "teacher_id", ""));
            }
            if (mine) {
                out.add(cls);
            }
        }
        return out;
    }

    /** GetMyClassRequest reads class_list[]{class_id, class_name, eas_id}. */
    static Object myClasses(Store store, JsonObject param) {
        JsonArray list = new JsonArray();
        for (JsonObject cls : classesOf(store, me(store, param))) {
            JsonObject o = new JsonObject();
            for (String key : new String[]{"class_id", "class_name", "eas_id"}) {
                o.addProperty(key, Params.optString(cls, key, ""));
            }
            list.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("class_list", list);
        return r;
    }

    /** Param group_id: a class's chat group id (eas_id); the members are its head teacher and students. */
    static Object group(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        JsonObject cls = store.find("classes", "eas_id", Params.require(param, "group_id"));
        if (cls == null) {
            throw new BackendError(BackendError.FAIL, "群组不存在");
        }
        JsonArray members = new JsonArray();
        String classId = Params.optString(cls, "class_id", "");
        for (JsonElement e : store.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (classId.equals(Params.optString(u, "class_id", ""))
                    || code(u).equals(Params.optString(cls, "head_teacher", ""))) {
                JsonObject m = MyCommands.userRow(store, u);
                m.addProperty("is_friends", MyCommands.isFriend(me, u) ? 1 : 0);
                m.addProperty("user_role", Params.optInt(u, "user_role", 0));
                members.add(m);
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("group_id", Params.optString(cls, "eas_id", ""));
        r.addProperty("group_name", Params.optString(cls, "class_name", ""));
        r.addProperty("group_info", Params.optString(cls, "class_name", "") + "班级群");
        r.addProperty("group_icon", "");
        r.add("group_members", members);
        return r;
    }

    /** Param page_num (-1 = all), page_size. GetContactRequest reads friendsList[]. */
    static Object contacts(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        List<JsonObject> friends = new ArrayList<>();
        if (me.has("friends")) {
            for (JsonElement e : me.getAsJsonArray("friends")) {
                JsonObject u = store.find("users", "user_code", e.getAsString());
                if (u != null) {
                    friends.add(MyCommands.userRow(store, u));
                }
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject f : page(friends, Params.optInt(param, "page_num", -1), Params.optInt(param, "page_size", 10))) {
            list.add(f);
        }
        JsonObject r = new JsonObject();
        r.add("friendsList", list);
        return r;
    }
}
