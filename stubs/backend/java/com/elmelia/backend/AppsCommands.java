/*
 * Stand-in backend (not part of the app): apps tab commands (the user's apps and banner,
 * notices, school notices, campus buildings, free classrooms, new students, dormitory sign).
 */
package com.elmelia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AppsCommands {

    private AppsCommands() {
    }

    static void register(Map<String, Handler> h) {
        h.put("Organization_Get_User_Apps", AppsCommands::userApps);
        h.put("Organization_Banner_By_AppList", AppsCommands::banner);
        h.put("P_TongZhiList", AppsCommands::pNoticeList);
        h.put("P_TongZhiView", AppsCommands::pNoticeView);
        h.put("Organization_Get_Notices", AppsCommands::notices);
        h.put("Organization_Get_Notices_Detail", AppsCommands::noticeDetail);
        h.put("Organization_Public_Notice", AppsCommands::publishNotice);
        h.put("Organization_School_Buildings", AppsCommands::buildings);
        h.put("RollCall_Find_Idle_ClassRoom", AppsCommands::idleRooms);
        h.put("Member_Rookie_Guide", AppsCommands::rookieGuide);
        h.put("Member_Rookie_Item_List", AppsCommands::rookieItems);
        h.put("Member_Rookie_Item_Operation", AppsCommands::rookieOperate);
        h.put("Member_Rookie_Person_Item", AppsCommands::rookiePersonItems);
        h.put("Member_Rookie_PersonInfo_show", AppsCommands::rookieInfo);
        h.put("Member_Rookie_PersonInfo", AppsCommands::saveRookieInfo);
        h.put("RollCall_Dorm_Item", AppsCommands::dormItem);
        h.put("RollCall_Dorm_Sign", AppsCommands::dormSign);
        h.put("RollCall_Dorm_Sign_List", AppsCommands::dormSignList);
    }

    static JsonObject me(Store store, JsonObject param) {
        return CourseCommands.user(store, param);
    }

    static String code(JsonObject user) {
        return Params.optString(user, "user_code", "");
    }

    static JsonObject reply(String key, JsonElement value) {
        JsonObject r = new JsonObject();
        r.add(key, value);
        return r;
    }

    static JsonObject info(String text) {
        JsonObject r = new JsonObject();
        r.addProperty("info", text);
        return r;
    }

    static JsonObject pick(JsonObject row, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) {
            o.addProperty(key, Params.optString(row, key, ""));
        }
        return o;
    }

    // ------------------------------------------------------------------ apps and banner

    static final String[] APP_KEYS = {"app_code", "app_name", "app_type", "app_kind", "app_template_type",
            "app_url", "app_head_pic", "if_need_student_no", "if_need_bind_phone", "if_defalt", "appid", "memo"};

    /** The seed's "apps" the user's role sees (an app's "roles" lists user_role values; absent = all). */
    static Object userApps(Store store, JsonObject param) {
        JsonObject user = me(store, param);
        JsonArray apps = new JsonArray();
        for (JsonElement e : store.list("apps")) {
            JsonObject app = e.getAsJsonObject();
            if (app.has("roles") && !app.getAsJsonArray("roles").contains(user.get("user_role"))) {
                continue;
            }
            JsonObject o = new JsonObject();
            for (String key : APP_KEYS) {
                if (app.has(key)) {
                    o.add(key, app.get(key));
                }
            }
            // web apps and pictures given as paths are served by this backend
            o.addProperty("app_url", store.url(Params.optString(app, "app_url", "")));
            if (Params.optInt(app, "app_type", 0) == 2) {
                o.addProperty("app_head_pic", store.url(Params.optString(app, "app_head_pic", "")));
            }
            apps.add(o);
        }
        return reply("apps", apps);
    }

    /** The seed's "banners": list[{pic_url, link_url, show_text, if_default}]. */
    static Object banner(Store store, JsonObject param) {
        me(store, param);
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("banners")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("pic_url", store.url(Params.optString(b, "pic_url", "")));
            o.addProperty("link_url", store.url(Params.optString(b, "link_url", "")));
            o.addProperty("show_text", Params.optString(b, "show_text", ""));
            o.addProperty("if_default", Params.optInt(b, "if_default", 0));
            list.add(o);
        }
        return reply("list", list);
    }

    // ------------------------------------------------------------------ notices

    static final String[] P_NOTICE_KEYS = {"pk_anlaxy_notice", "user_pic", "user_name", "ts", "title", "note",
            "file_url", "file_name", "file_size"};

    static JsonObject pNotice(Store store, JsonObject row) {
        JsonObject o = pick(row, P_NOTICE_KEYS);
        o.addProperty("user_pic", store.url(o.get("user_pic").getAsString()));
        o.addProperty("file_url", store.url(o.get("file_url").getAsString()));
        return o;
    }

    /** P_TongZhiList: data[...], newest first. */
    static Object pNoticeList(Store store, JsonObject param) {
        me(store, param);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.list("p_notices")) {
            rows.add(e.getAsJsonObject());
        }
        rows.sort((a, b) -> Params.optString(b, "ts", "").compareTo(Params.optString(a, "ts", "")));
        JsonArray data = new JsonArray();
        for (JsonObject row : rows) {
            data.add(pNotice(store, row));
        }
        return reply("data", data);
    }

    /** P_TongZhiView: data{...} of pk_anlaxy_notice; the reader is noted in its "read_by". */
    static Object pNoticeView(Store store, JsonObject param) {
        JsonObject user = me(store, param);
        JsonObject row = store.find("p_notices", "pk_anlaxy_notice", Params.require(param, "pk_anlaxy_notice"));
        if (row == null) {
            throw new BackendError(BackendError.FAIL, "通知不存在");
        }
        MessageCommands.markRead(row, code(user));
        return reply("data", pNotice(store, row));
    }

    // ------------------------------------------------------------------ school notices

    static final String[] NOTICE_KEYS = {"notice_code", "notice_time", "notice_title", "notice_user",
            "notice_cont", "notice_user_name", "notice_pic", "notice_url"};

    /** Classes whose head teacher the user is (a teacher), or the user's own class (a student). */
    static List<String> classIds(Store store, JsonObject user) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : store.list("classes")) {
            JsonObject c = e.getAsJsonObject();
            if (code(user).equals(Params.optString(c, "head_teacher", ""))
                    || Params.optString(c, "class_id", "").equals(Params.optString(user, "class_id", null))) {
                ids.add(Params.optString(c, "class_id", ""));
            }
        }
        return ids;
    }

    /** Whether the notice reaches the user: to all (class_id ""), to one of its classes, or its own. */
    static boolean reaches(Store store, JsonObject notice, JsonObject user) {
        String to = Params.optString(notice, "class_id", "");
        if (to.isEmpty() || code(user).equals(Params.optString(notice, "notice_user", ""))) {
            return true;
        }
        List<String> mine = classIds(store, user);
        for (String id : to.split(",")) {
            if (mine.contains(id)) {
                return true;
            }
        }
        return false;
    }

    static JsonObject notice(Store store, JsonObject row) {
        JsonObject o = pick(row, NOTICE_KEYS);
        o.addProperty("notice_type", Params.optInt(row, "notice_type", 0));
        o.addProperty("notice_pic", store.url(o.get("notice_pic").getAsString()));
        return o;
    }

    /** Organization_Get_Notices: notice_list of the notice_type (0 = all) that reach the user, newest first. */
    static Object notices(Store store, JsonObject param) {
        JsonObject user = me(store, param);
        int type = Params.optInt(param, "notice_type", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.list("notices")) {
            JsonObject n = e.getAsJsonObject();
            if ((type == 0 || Params.optInt(n, "notice_type", 0) == type) && reaches(store, n, user)) {
                rows.add(n);
            }
        }
        rows.sort((a, b) -> Params.optString(b, "notice_time", "").compareTo(Params.optString(a, "notice_time", "")));
        JsonArray list = new JsonArray();
        for (JsonObject n : rows) {
            list.add(notice(store, n));
        }
        return reply("notice_list", list);
    }

    static Object noticeDetail(Store store, JsonObject param) {
        JsonObject user = me(store, param);
        JsonObject n = store.find("notices", "notice_code", Params.require(param, "notice_code"));
        if (n == null || !reaches(store, n, user)) {
            throw new BackendError(BackendError.FAIL, "公告不存在");
        }
        return reply("notice", notice(store, n));
    }

    /** Organization_Public_Notice: a teacher sends a notice to the classes of notice_class. */
    static Object publishNotice(Store store, JsonObject param) {
        JsonObject user = me(store, param);
        if (!CourseCommands.isTeacher(user)) {
            throw new BackendError(BackendError.FAIL, "只有老师可以发布公告");
        }
        String title = Params.require(param, "notice_title");
        String content = Params.require(param, "notice_cont");
        String classes = Params.require(param, "notice_class");
        for (String id : classes.split(",")) {
            if (store.find("classes", "class_id", id) == null) {
                throw new BackendError(BackendError.FAIL, "班级不存在：" + id);
            }
        }
        JsonObject n = new JsonObject();
        n.addProperty("notice_code", store.newPk("N-"));
        n.addProperty("notice_title", title);
        n.addProperty("notice_cont", content);
        n.addProperty("notice_type", Params.optInt(param, "notice_type", 1));
        n.addProperty("notice_user", code(user));
        n.addProperty("notice_user_name", Params.optString(user, "user_name", ""));
        n.addProperty("notice_time", LocalDateTime.now().format(CourseCommands.DATE_TIME));
        n.addProperty("notice_pic", "");
        n.addProperty("notice_url", Params.optString(param, "notice_url", ""));
        n.addProperty("class_id", classes);
        store.list("notices").add(n);
        return info("发布成功");
    }

    // ------------------------------------------------------------------ campus guide

    static Object buildings(Store store, JsonObject param) {
        me(store, param);
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("buildings")) {
            JsonObject o = pick(e.getAsJsonObject(), "build_id", "build_name", "build_icon", "build_url");
            o.addProperty("build_icon", store.url(o.get("build_icon").getAsString()));
            o.addProperty("build_url", store.url(o.get("build_url").getAsString()));
            list.add(o);
        }
        return reply("buildings", list);
    }

    // ------------------------------------------------------------------ free classrooms

    /**
     * The rooms of "lesson_rooms" in which no course's weekly time on the query date's weekday
     * overlaps query_begin_time ~ query_end_time ("HH:mm").
     */
    static Object idleRooms(Store store, JsonObject param) {
        me(store, param);
        LocalDate date = CourseCommands.date(Params.require(param, "query_date"));
        String begin = Params.require(param, "query_begin_time");
        String end = Params.require(param, "query_end_time");
        if (begin.compareTo(end) > 0) {
            throw new BackendError(BackendError.FAIL, "开始时间不能大于结束时间");
        }
        int weekday = date.getDayOfWeek().getValue();
        List<String> busy = new ArrayList<>();
        for (JsonElement e : store.list("courses")) {
            JsonObject course = e.getAsJsonObject();
            for (JsonElement t : course.has("times") ? course.getAsJsonArray("times") : new JsonArray()) {
                JsonObject time = t.getAsJsonObject();
                if (Params.optInt(time, "week_item", 0) == weekday
                        && Params.optString(time, "begin_time", "").compareTo(end) < 0
                        && Params.optString(time, "end_time", "").compareTo(begin) > 0) {
                    busy.add(Params.optString(course, "pk_anlaxy_classroom", ""));
                }
            }
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("lesson_rooms")) {
            JsonObject room = e.getAsJsonObject();
            if (!busy.contains(Params.optString(room, "pk_class_room", ""))) {
                JsonObject o = new JsonObject();
                o.addProperty("class_id", Params.optString(room, "pk_class_room", ""));
                o.addProperty("class_name", Params.optString(room, "class_room_name", ""));
                o.addProperty("org_name", Params.optString(room, "org_name", ""));
                list.add(o);
            }
        }
        return reply("list", list);
    }

    // ------------------------------------------------------------------ new students

    static Object rookieGuide(Store store, JsonObject param) {
        me(store, param);
        JsonObject guide = store.object("rookie_guide");
        JsonObject r = new JsonObject();
        r.addProperty("url", store.url(Params.optString(guide, "url", "")));
        r.addProperty("pk_info", Params.optString(guide, "pk_info", ""));
        return r;
    }

    static boolean done(Store store, JsonObject user, String pkItem) {
        for (JsonElement e : store.list("rookie_done")) {
            JsonObject d = e.getAsJsonObject();
            if (code(user).equals(Params.optString(d, "user_code", "")) && pkItem.equals(Params.optString(d, "pk_item", ""))) {
                return true;
            }
        }
        return false;
    }

    /** Member_Rookie_Item_List: the items of pk_new_join_type, item_status 1 when the user has done it. */
    static Object rookieItems(Store store, JsonObject param) {
        JsonObject user = me(store, param);
        String type = Params.require(param, "pk_new_join_type");
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("rookie_items")) {
            JsonObject item = e.getAsJsonObject();
            if (!type.equals(Params.optString(item, "pk_new_join_type", ""))) {
                continue;
            }
            JsonObject o = pick(item, "pk_item", "item_name");
            o.addProperty("item_type", Params.optInt(item, "item_type", 0));
            o.addProperty("is_required", Params.optInt(item, "is_required", 0));
            o.addProperty("item_status", done(store, user, Params.optString(item, "pk_item", "")) ? 1 : 0);
            o.add("item_value", pick(item, "before", "after"));
            list.add(o);
        }
        return reply("list", list);
    }

    /** Member_Rookie_Item_Operation: item_key "1" marks the item done, "0" takes that back. */
    static Object rookieOperate(Store store, JsonObject param) {
        JsonObject user = me(store, param);
        String pkItem = Params.require(param, "pk_item");
        String key = Params.require(param, "item_key");
        if (store.find("rookie_items", "pk_item", pkItem) == null) {
            throw new BackendError(BackendError.FAIL, "事项不存在");
        }
        for (Iterator<JsonElement> it = store.list("rookie_done").iterator(); it.hasNext(); ) {
            JsonObject d = it.next().getAsJsonObject();
            if (code(user).equals(Params.optString(d, "user_code", "")) && pkItem.equals(Params.optString(d, "pk_item", ""))) {
                it.remove();
            }
        }
        if ("1".equals(key)) {
            JsonObject d = new JsonObject();
            d.addProperty("user_code", code(user));
            d.addProperty("pk_item", pkItem);
            store.list("rookie_done").add(d);
        }
        return info("操作成功");
    }

    /** Member_Rookie_Person_Item: every item with is_ok 1 when done. */
    static Object rookiePersonItems(Store store, JsonObject param) {
        JsonObject user = me(store, param);
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("rookie_items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject o = pick(item, "pk_item", "item_name");
            o.addProperty("is_required", Params.optInt(item, "is_required", 0));
            o.addProperty("is_ok", done(store, user, Params.optString(item, "pk_item", "")) ? 1 : 0);
            list.add(o);
        }
        return reply("list", list);
    }

    static final String[] ROOKIE_INFO_KEYS = {"id_card", "high_school", "home_adress", "parents", "relationship",
            "contact", "anticipate_date", "want_new_phone"};

    /** Member_Rookie_PersonInfo_show: the user's "rookie_info" keys at the top level. */
    static Object rookieInfo(Store store, JsonObject param) {
        JsonObject user = me(store, param);
        JsonObject saved = user.has("rookie_info") ? user.getAsJsonObject("rookie_info") : new JsonObject();
        JsonObject r = pick(saved, ROOKIE_INFO_KEYS);
        if (r.get("want_new_phone").getAsString().isEmpty()) {
            r.addProperty("want_new_phone", "0");
        }
        return r;
    }

    /** Member_Rookie_PersonInfo: saves the keys (all required but want_new_phone); the user is no longer new. */
    static Object saveRookieInfo(Store store, JsonObject param) {
        JsonObject user = me(store, param);
        JsonObject saved = new JsonObject();
        for (String key : ROOKIE_INFO_KEYS) {
            saved.addProperty(key, key.equals("want_new_phone") ? Params.optString(param, key, "0") : Params.require(param, key));
        }
        user.add("rookie_info", saved);
        user.addProperty("new_join", "0");
        return info("保存成功");
    }

    // ------------------------------------------------------------------ dormitory sign

    /** The "dorm_items" row whose "residents" hold the user. */
    static JsonObject dormItemOf(Store store, JsonObject user) {
        for (JsonElement e : store.list("dorm_items")) {
            JsonObject item = e.getAsJsonObject();
            if (item.getAsJsonArray("residents").contains(user.get("user_code"))) {
                return item;
            }
        }
        throw new BackendError(BackendError.FAIL, "您没有宿舍签到项目");
    }

    static JsonObject todaysSign(Store store, JsonObject user, JsonObject item) {
        String today = LocalDate.now().toString();
        for (JsonElement e : store.list("dorm_signs")) {
            JsonObject s = e.getAsJsonObject();
            if (code(user).equals(Params.optString(s, "user_code", "")) && today.equals(Params.optString(s, "sign_date", ""))
                    && Params.optString(item, "pk_sign_item", "").equals(Params.optString(s, "pk_sign_item", ""))) {
                return s;
            }
        }
        return null;
    }

    static JsonObject dormReply(Store store, JsonObject user, JsonObject item) {
        JsonObject r = pick(item, "begin_time", "end_time", "pk_sign_item", "uuid", "pk_building");
        JsonObject sign = todaysSign(store, user, item);
        r.addProperty("sign_type", Params.optInt(sign, "sign_type", Params.optInt(item, "sign_type", 0)));
        r.addProperty("sign_time", Params.optString(sign, "sign_time", ""));
        return r;
    }

    /** RollCall_Dorm_Item: the user's sign window ("HH:mm" begin ~ end) and today's sign time, if any. */
    static Object dormItem(Store store, JsonObject param) {
        JsonObject user = me(store, param);
        return dormReply(store, user, dormItemOf(store, user));
    }

    /** RollCall_Dorm_Sign: once a day, with a sign_time ("yyyy-MM-dd HH:mm:ss") inside the window. */
    static Object dormSign(Store store, JsonObject param) {
        JsonObject user = me(store, param);
        JsonObject item = dormItemOf(store, user);
        if (!Params.require(param, "pk_sign_item").equals(Params.optString(item, "pk_sign_item", ""))) {
            throw new BackendError(BackendError.FAIL, "签到项目不存在");
        }
        String time = Params.require(param, "sign_time");
        String hm = time.length() >= 16 ? time.substring(11, 16) : "";
        if (hm.compareTo(Params.optString(item, "begin_time", "")) < 0 || hm.compareTo(Params.optString(item, "end_time", "")) >= 0) {
            throw new BackendError(BackendError.FAIL, "不在签到时间内");
        }
        if (todaysSign(store, user, item) != null) {
            throw new BackendError(BackendError.FAIL, "今天已签到");
        }
        JsonObject s = new JsonObject();
        s.addProperty("user_code", code(user));
        s.addProperty("pk_sign_item", Params.optString(item, "pk_sign_item", ""));
        s.addProperty("sign_date", LocalDate.now().toString());
        s.addProperty("sign_time", time);
        s.addProperty("sign_type", Params.optInt(item, "sign_type", 0));
        store.list("dorm_signs").add(s);
        return dormReply(store, user, item);
    }

    /** RollCall_Dorm_Sign_List: the user's signs from begin_date to end_date: list[{sign_type, sign_date}]. */
    static Object dormSignList(Store store, JsonObject param) {
        JsonObject user = me(store, param);
        String begin = CourseCommands.date(Params.require(param, "begin_date")).toString();
        String end = CourseCommands.date(Params.require(param, "end_date")).toString();
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("dorm_signs")) {
            JsonObject s = e.getAsJsonObject();
            String day = Params.optString(s, "sign_date", "");
            if (code(user).equals(Params.optString(s, "user_code", "")) && day.compareTo(begin) >= 0 && day.compareTo(end) <= 0) {
                JsonObject o = new JsonObject();
                o.addProperty("sign_type", Params.optInt(s, "sign_type", 0));
                o.addProperty("sign_date", day);
                list.add(o);
            }
        }
        return reply("list", list);
    }
}
