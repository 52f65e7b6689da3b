/*
 * Stand-in backend (not part of the app): second-classroom (Er_Lesson / Target), internship
 * practice (P_* / RollCall_Practice_*) and forum topic (T_*) commands.
 */
package com.elmelia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Flags of the forum follow the screens: "0" means yes (is_fabulous "0" = liked by me, is_del "0" =
 * mine to delete, is_add / is_file / is_hf "0" = allowed).
 */
public final class ClassroomCommands {

    private ClassroomCommands() {
    }

    static void register(Map<String, Handler> h) {
        h.put("T_Topic_Type", ClassroomCommands::topicTypes);
        h.put("T_Topic_List", ClassroomCommands::topicList);
        h.put("T_Topic_View", ClassroomCommands::topicView);
        h.put("T_Topic_Reply", ClassroomCommands::topicReplies);
        h.put("T_Reply", ClassroomCommands::reply);
        h.put("T_Topic_Add", ClassroomCommands::topicAdd);
        h.put("T_Topic_Del", ClassroomCommands::topicDel);
        h.put("T_Topic_Fabulous", ClassroomCommands::topicFabulous);

        h.put("P_Group_Leader", ClassroomCommands::groupLeader);
        h.put("RollCall_Practice_List", ClassroomCommands::practiceList);
        h.put("P_work", ClassroomCommands::practiceDetail);
        h.put("P_Work_Sign", ClassroomCommands::workSign);
        h.put("P_Work_Out", ClassroomCommands::workOut);
        h.put("RollCall_Practice_DetailData_For_Stu", ClassroomCommands::practiceDays);
        h.put("RollCall_Practice_CountData_For_Stu", ClassroomCommands::practiceCount);
        h.put("RollCall_Practice_Addrs_List", ClassroomCommands::addrList);
        h.put("RollCall_Practice_Addrs_Add", ClassroomCommands::addrAdd);
        h.put("RollCall_Practice_Addrs_Change", ClassroomCommands::addrChange);
        h.put("RollCall_Practice_Addrs_Delete", ClassroomCommands::addrDelete);
        h.put("P_Log_List", ClassroomCommands::logList);
        h.put("P_Log_Add", ClassroomCommands::logAdd);
        h.put("P_Log_View", ClassroomCommands::logView);
        h.put("P_ReView_List", ClassroomCommands::logReviews);
        h.put("P_Log_Del", ClassroomCommands::logDel);
        h.put("RollCall_Practice_Vote_Change", ClassroomCommands::logChange);
        h.put("P_AbtList", (store, param) -> applyList(store, param, "practice_abts"));
        h.put("P_LeaveList", (store, param) -> applyList(store, param, "practice_leaves"));
        h.put("P_AbtView", (store, param) -> applyView(store, param, "practice_abts", "pk_abt"));
        h.put("P_LeaveView", (store, param) -> applyView(store, param, "practice_leaves", "pk_leave"));
        h.put("P_Attendance_Abt", (store, param) -> apply(store, param, "practice_abts", "出差"));
        h.put("P_Attendance_Leave", (store, param) -> apply(store, param, "practice_leaves", "请假"));
        h.put("P_Attendance_AbtList", ClassroomCommands::leaderAbtList);
        h.put("P_Attendance_Toe", ClassroomCommands::leaderDecide);

        h.put("RollCall_Er_Lesson_Type", ClassroomCommands::lessonTypes);
        h.put("RollCall_Er_Lesson_List", ClassroomCommands::lessonList);
        h.put("RollCall_Er_Lesson_Query_Hot", ClassroomCommands::lessonHot);
        h.put("RollCall_Er_Lesson_Item", ClassroomCommands::lessonItem);
        h.put("RollCall_Er_Lesson_Join", ClassroomCommands::lessonJoin);
        h.put("RollCall_Er_Lesson_Collect", ClassroomCommands::lessonCollect);
        h.put("RollCall_Er_Lesson_Item_Time_List", ClassroomCommands::lessonTimes);
        h.put("RollCall_Er_Lesson_Join_List", ClassroomCommands::lessonMembers);
        h.put("RollCall_Er_Lesson_Score_Total", ClassroomCommands::lessonScoreTotal);
        h.put("RollCall_Er_Lesson_Review_List", ClassroomCommands::lessonReviews);
        h.put("RollCall_Er_Lesson_User_Status_List", ClassroomCommands::lessonProgress);
        h.put("RollCall_Er_Lesson_User_Join_List", ClassroomCommands::myJoined);
        h.put("RollCall_Er_Lesson_User_Collect_List", ClassroomCommands::myCollected);
        h.put("RollCall_Analysis_Cours_List_For_Teacher", ClassroomCommands::semesters);
        h.put("RollCall_Target_Tree_List", ClassroomCommands::targetTree);
        h.put("RollCall_Target_Tree_Info", ClassroomCommands::targetInfo);
        h.put("RollCall_Target_Type", ClassroomCommands::targetTypes);
        h.put("RollCall_Target_List", ClassroomCommands::targetList);
        h.put("RollCall_Target_Item", ClassroomCommands::targetItems);
    }

    // ------------------------------------------------------------------ shared

    static JsonObject me(Store store, JsonObject param) {
        return CourseCommands.user(store, param);
    }

    static String str(JsonObject row, String key) {
        return Params.optString(row, key, "");
    }

    static JsonObject info(String text) {
        JsonObject r = new JsonObject();
        r.addProperty("info", text);
        return r;
    }

    static JsonObject wrap(String key, JsonElement value) {
        JsonObject r = new JsonObject();
        r.add(key, value);
        return r;
    }

    static JsonObject copy(JsonObject row, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) {
            o.addProperty(key, str(row, key));
        }
        return o;
    }

    /** Rows of one page (1-based) of the list. */
    static JsonArray page(List<JsonObject> rows, int page, int size) {
        JsonArray out = new JsonArray();
        int from = Math.max(page - 1, 0) * size;
        for (int i = from; i < rows.size() && i < from + size; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    static String teamName(Store store, JsonObject user) {
        return str(store.find("classes", "class_id", str(user, "class_id")), "class_name");
    }

    static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    static JsonArray array(JsonObject row, String key) {
        if (!row.has(key) || !row.get(key).isJsonArray()) {
            row.add(key, new JsonArray());
        }
        return row.getAsJsonArray(key);
    }

    // ------------------------------------------------------------------ forum

    static JsonObject topic(Store store, JsonObject param) {
        JsonObject topic = store.find("topics", "pk_topic", Params.require(param, "pk_topic"));
        if (topic == null) {
            throw new BackendError(BackendError.FAIL, "帖子不存在或已删除");
        }
        return topic;
    }

    static List<JsonObject> rows(Store store, String table, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list(table)) {
            if (value.equals(str(e.getAsJsonObject(), key))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** T_Topic_Type: the sections with their totals and today's count. */
    static Object topicTypes(Store store, JsonObject param) {
        me(store, param);
        String today = now("yyyy-MM-dd");
        JsonArray data = new JsonArray();
        for (JsonElement e : store.list("topic_types")) {
            JsonObject type = e.getAsJsonObject();
            JsonObject o = copy(type, "pk_topic_type", "topic_name", "topic_text", "user_name", "is_add", "is_file");
            o.addProperty("topic_url", store.url(str(type, "topic_url")));
            List<JsonObject> topics = rows(store, "topics", "pk_topic_type", str(type, "pk_topic_type"));
            int todayCount = 0;
            for (JsonObject t : topics) {
                if (str(t, "release_date").startsWith(today)) {
                    todayCount++;
                }
            }
            o.addProperty("count", String.valueOf(topics.size()));
            o.addProperty("today_count", String.valueOf(todayCount));
            data.add(o);
        }
        return wrap("data", data);
    }

    /** The keys a topic row and the topic detail share. */
    static JsonObject topicRow(Store store, JsonObject topic, JsonObject me) {
        JsonObject author = store.find("users", "user_code", str(topic, "user_code"));
        JsonObject o = copy(topic, "pk_topic", "topic_type", "topic_name", "topic_text", "release_date");
        o.addProperty("user_name", str(author, "user_name"));
        o.addProperty("user_url", store.url(str(author, "user_pic")));
        o.addProperty("team_name", teamName(store, author));
        o.addProperty("is_fabulous", contains(array(topic, "fabulous"), str(me, "user_code")) ? "0" : "1");
        o.addProperty("fas_count", String.valueOf(array(topic, "fabulous").size()));
        o.addProperty("comment_count", String.valueOf(rows(store, "topic_replies", "pk_topic", str(topic, "pk_topic")).size()));
        long seconds = 0;
        try {
            seconds = (System.currentTimeMillis()
                    - new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(str(topic, "release_date")).getTime()) / 1000;
        } catch (ParseException ignored) {
            // an unreadable date shows as it is
        }
        o.addProperty("release_time", String.valueOf(seconds));
        return o;
    }

    /** T_Topic_List: a section's topics, pinned ("0") first, then newest first; pk_user narrows to one author. */
    static Object topicList(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        String type = Params.require(param, "pk_topic_type");
        String pkUser = Params.optString(param, "pk_user", "");
        List<JsonObject> topics = rows(store, "topics", "pk_topic_type", type);
        topics.sort((a, b) -> {
            int pinned = Boolean.compare(!"0".equals(str(a, "topic_type")), !"0".equals(str(b, "topic_type")));
            return pinned != 0 ? pinned : str(b, "release_date").compareTo(str(a, "release_date"));
        });
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : topics) {
            JsonObject author = store.find("users", "user_code", str(t, "user_code"));
            if (pkUser.isEmpty() || pkUser.equals(str(author, "pk_user"))) {
                JsonObject o = topicRow(store, t, me);
                o.addProperty("is_del", str(t, "user_code").equals(str(me, "user_code")) ? "0" : "1");
                out.add(o);
            }
        }
        return wrap("data", page(out, Params.optInt(param, "page", 1), Params.optInt(param, "pagesize", 10)));
    }

    /** T_Topic_View: one topic with its pictures (comma-joined), attachment and reply rules. */
    static Object topicView(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        JsonObject topic = topic(store, param);
        JsonObject type = store.find("topic_types", "pk_topic_type", str(topic, "pk_topic_type"));
        JsonObject o = topicRow(store, topic, me);
        List<String> urls = new ArrayList<>();
        for (String url : str(topic, "top_url").split(",")) {
            if (!url.isEmpty()) {
                urls.add(store.url(url));
            }
        }
        o.addProperty("topic_url", String.join(",", urls));
        o.addProperty("file_url", str(topic, "file_url"));
        o.addProperty("file_name", str(topic, "file_name"));
        o.addProperty("file_size", str(topic, "file_size"));
        o.addProperty("hf_count", o.get("comment_count").getAsString());
        o.addProperty("is_hf", Params.optString(type, "is_hf", "0"));
        o.addProperty("is_file", str(type, "is_file"));
        return wrap("data", o);
    }

    /** T_Topic_Reply: a topic's replies, newest first. */
    static Object topicReplies(Store store, JsonObject param) {
        me(store, param);
        JsonObject topic = topic(store, param);
        List<JsonObject> replies = rows(store, "topic_replies", "pk_topic", str(topic, "pk_topic"));
        List<JsonObject> out = new ArrayList<>();
        for (int i = replies.size() - 1; i >= 0; i--) {
            JsonObject r = replies.get(i);
            JsonObject author = store.find("users", "user_code", str(r, "user_code"));
            JsonObject o = copy(r, "reply_date", "reply_time", "topic_text", "file_name", "file_size", "file_url");
            o.addProperty("user_name", str(author, "user_name"));
            o.addProperty("user_url", store.url(str(author, "user_pic")));
            out.add(o);
        }
        return wrap("data", page(out, Params.optInt(param, "page", 1), Params.optInt(param, "pagesize", 10)));
    }

    /** T_Reply: adds a reply to a topic whose section takes replies. */
    static Object reply(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        JsonObject topic = topic(store, param);
        String text = Params.require(param, "topic_text");
        JsonObject type = store.find("topic_types", "pk_topic_type", str(topic, "pk_topic_type"));
        if (!"0".equals(Params.optString(type, "is_hf", "0"))) {
            throw new BackendError(BackendError.FAIL, "该栏目不允许回复");
        }
        JsonObject r = new JsonObject();
        r.addProperty("pk_reply", store.newPk("RP-"));
        r.addProperty("pk_topic", str(topic, "pk_topic"));
        r.addProperty("user_code", str(me, "user_code"));
        r.addProperty("reply_date", now("yyyy-MM-dd"));
        r.addProperty("reply_time", now("HH:mm"));
        r.addProperty("topic_text", text);
        r.addProperty("file_name", Params.optString(param, "file_name", ""));
        r.addProperty("file_size", Params.optString(param, "file_size", ""));
        r.addProperty("file_url", Params.optString(param, "file_url", ""));
        store.list("topic_replies").add(r);
        return info("回复成功");
    }

    /** T_Topic_Add: publishes a topic in a section that takes new topics. */
    static Object topicAdd(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        JsonObject type = store.find("topic_types", "pk_topic_type", Params.require(param, "pk_topic_type"));
        if (type == null || !"0".equals(str(type, "is_add"))) {
            throw new BackendError(BackendError.FAIL, "该栏目不允许发帖");
        }
        JsonObject t = new JsonObject();
        t.addProperty("pk_topic", store.newPk("TP-"));
        t.addProperty("pk_topic_type", str(type, "pk_topic_type"));
        t.addProperty("topic_type", Params.optString(param, "topic_type", "3"));
        t.addProperty("topic_name", Params.require(param, "topic_name"));
        t.addProperty("topic_text", Params.require(param, "topic_text"));
        t.addProperty("user_code", str(me, "user_code"));
        t.addProperty("release_date", now("yyyy-MM-dd HH:mm"));
        for (String key : new String[]{"top_url", "file_url", "file_name", "file_size"}) {
            t.addProperty(key, Params.optString(param, key, ""));
        }
        t.add("fabulous", new JsonArray());
        store.list("topics").add(t);
        return info("发布成功");
    }

    /** T_Topic_Del: the author deletes a topic, with its replies. */
    static Object topicDel(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        JsonObject topic = topic(store, param);
        if (!str(topic, "user_code").equals(str(me, "user_code"))) {
            throw new BackendError(BackendError.FAIL, "只能删除自己的帖子");
        }
        store.list("topics").remove(topic);
        for (Iterator<JsonElement> it = store.list("topic_replies").iterator(); it.hasNext(); ) {
            if (str(topic, "pk_topic").equals(str(it.next().getAsJsonObject(), "pk_topic"))) {
                it.remove();
            }
        }
        return info("删除成功");
    }

    /** T_Topic_Fabulous: likes the topic, or takes the like back. */
    static Object topicFabulous(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        JsonArray fans = array(topic(store, param), "fabulous");
        String code = str(me, "user_code");
        for (Iterator<JsonElement> it = fans.iterator(); it.hasNext(); ) {
            if (it.next().getAsString().equals(code)) {
                it.remove();
                return info("已取消点赞");
            }
        }
        fans.add(code);
        return info("点赞成功");
    }

    // ------------------------------------------------------------------ internship practice

    static final String[] ADDR_KEYS = {"corp_name", "corp_manager", "corp_dept", "corp_cont", "corp_addr",
            "user_station", "corp_post", "station_none"};

    /** A practice the user takes part in (its "students" list). */
    static JsonObject practice(Store store, JsonObject me, String pk) {
        JsonObject p = store.find("practices", "practicepk", pk);
        if (p == null || !contains(array(p, "students"), str(me, "user_code"))) {
            throw new BackendError(BackendError.FAIL, "实习项目不存在");
        }
        return p;
    }

    /** The user's sign record of the practice for the day, or null. */
    static JsonObject signOf(Store store, JsonObject me, String practicepk, String day) {
        for (JsonObject r : rows(store, "practice_signs", "practicepk", practicepk)) {
            if (str(r, "user_code").equals(str(me, "user_code")) && str(r, "date").equals(day)) {
                return r;
            }
        }
        return null;
    }

    /** P_Group_Leader: type "0" when the user leads the group of some practice. */
    static Object groupLeader(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        JsonObject r = new JsonObject();
        r.addProperty("type", store.find("practices", "leader", str(me, "user_code")) != null ? "0" : "1");
        return r;
    }

    /** RollCall_Practice_List: the user's practices; status 0 not begun, 1 running, 2 over (from the dates). */
    static Object practiceList(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        String today = now("yyyy-MM-dd HH:mm");
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("practices")) {
            JsonObject p = e.getAsJsonObject();
            if (contains(array(p, "students"), str(me, "user_code"))) {
                JsonObject o = copy(p, "practicepk", "practice_name", "starttime", "endtime");
                o.addProperty("status", today.compareTo(str(p, "starttime")) < 0 ? "0"
                        : today.compareTo(str(p, "endtime")) > 0 ? "2" : "1");
                list.add(o);
            }
        }
        return wrap("list", list);
    }

    /** P_work: today's attendance of a practice (sign times are "HH:mm:ss"; the windows are today's). */
    static Object practiceDetail(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        JsonObject p = practice(store, me, Params.require(param, "practicepk"));
        String day = now("yyyy-MM-dd");
        JsonObject sign = signOf(store, me, str(p, "practicepk"), day);
        JsonObject o = copy(p, "practicepk", "practice_name", "starttime", "endtime", "mgr_teacher",
                "longitude", "latitude", "address", "scope", "is_out");
        o.addProperty("status", "1");
        o.addProperty("sign_in", str(sign, "sign_in"));
        o.addProperty("sign_out", str(sign, "sign_out"));
        int weekday = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK);
        o.addProperty("is_work", contains(array(p, "rest_days"), String.valueOf(weekday)) ? "1" : "0");
        String time = now("yyyy-MM-dd HH:mm:ss");
        o.addProperty("is_abt", onApplication(store, me, "practice_abts", str(p, "practicepk"), time, time) ? "0" : "1");
        o.addProperty("leave", onApplication(store, me, "practice_leaves", str(p, "practicepk"), time, time) ? "1" : "0");
        o.addProperty("sign_begin_time", day + " " + str(p, "sign_begin"));
        o.addProperty("sign_end_time", day + " " + str(p, "sign_end"));
        o.addProperty("out_begin_time", day + " " + str(p, "out_begin"));
        o.addProperty("out_end_time", day + " " + str(p, "out_end"));
        o.addProperty("currentTime", now("yyyy-MM-dd HH:mm:ss"));
        o.addProperty("ctrl_scope", Params.optInt(p, "ctrl_scope", 0));
        return wrap("data", o);
    }

    /** True when an approved application of the user covers part of the time from..to. */
    static boolean onApplication(Store store, JsonObject me, String table, String practicepk, String from, String to) {
        for (JsonObject a : rows(store, table, "pk_ex", practicepk)) {
            if (str(a, "user_code").equals(str(me, "user_code")) && "1".equals(str(a, "or"))
                    && str(a, "begin_date").compareTo(to) <= 0 && str(a, "end_date").compareTo(from) >= 0) {
                return true;
            }
        }
        return false;
    }

    /** P_Work_Sign: signs in for today at one of the user's workplaces. */
    static Object workSign(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        JsonObject p = practice(store, me, Params.require(param, "pk_work"));
        JsonObject addr = store.find("practice_addrs", "pk_exer_addrs", Params.require(param, "pk_anlaxy_addr"));
        if (addr == null || !str(addr, "user_code").equals(str(me, "user_code"))) {
            throw new BackendError(BackendError.FAIL, "实习单位不存在");
        }
        String day = now("yyyy-MM-dd");
        if (signOf(store, me, str(p, "practicepk"), day) != null) {
            throw new BackendError(BackendError.FAIL, "今天已经签到过了");
        }
        JsonObject r = new JsonObject();
        r.addProperty("practicepk", str(p, "practicepk"));
        r.addProperty("user_code", str(me, "user_code"));
        r.addProperty("date", day);
        r.addProperty("sign_in", now("HH:mm:ss"));
        r.addProperty("sign_out", "");
        r.addProperty("pk_anlaxy_addr", str(addr, "pk_exer_addrs"));
        store.list("practice_signs").add(r);
        return info("签到成功");
    }

    /** P_Work_Out: signs out of today's record. */
    static Object workOut(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        JsonObject p = practice(store, me, Params.require(param, "pk_work"));
        JsonObject sign = signOf(store, me, str(p, "practicepk"), now("yyyy-MM-dd"));
        if (sign == null) {
            throw new BackendError(BackendError.FAIL, "今天还没有签到");
        }
        sign.addProperty("sign_out", now("HH:mm:ss"));
        return info("签退成功");
    }

    /**
     * One day: with a sign record, late after the practice's start time, early out before its end
     * time; without one, on leave or absent.
     */
    static JsonObject dayCounts(JsonObject p, JsonObject sign, String day, boolean leave) {
        String begin = str(p, "starttime").length() >= 16 ? str(p, "starttime").substring(11, 16) : "";
        String end = str(p, "endtime").length() >= 16 ? str(p, "endtime").substring(11, 16) : "";
        boolean late = sign != null && str(sign, "sign_in").compareTo(begin) > 0;
        boolean early = sign != null && !str(sign, "sign_out").isEmpty() && str(sign, "sign_out").compareTo(end) < 0;
        JsonObject o = new JsonObject();
        o.addProperty("date", day);
        o.addProperty("leave", sign == null && leave ? "1" : "0");
        o.addProperty("leave_before", early ? "1" : "0");
        o.addProperty("common", sign == null || late || early ? "0" : "1");
        o.addProperty("late", late ? "1" : "0");
        o.addProperty("absent", sign == null && !leave ? "1" : "0");
        return o;
    }

    /**
     * The user's days of the practice from its start to today: the signed days, the days an
     * approved leave covers, and the working days before today without a sign, leave or approved trip.
     */
    static List<JsonObject> myDays(Store store, JsonObject me, JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        String pk = str(p, "practicepk");
        java.time.LocalDate today = java.time.LocalDate.now();
        for (java.time.LocalDate d = java.time.LocalDate.parse(str(p, "starttime").substring(0, 10));
                !d.isAfter(today) && d.toString().compareTo(str(p, "endtime")) <= 0; d = d.plusDays(1)) {
            JsonObject sign = signOf(store, me, pk, d.toString());
            boolean leave = onApplication(store, me, "practice_leaves", pk, d + " 00:00:00", d + " 23:59:59");
            boolean rest = contains(array(p, "rest_days"), String.valueOf(d.getDayOfWeek().getValue() % 7 + 1));
            if (sign != null || leave || d.isBefore(today) && !rest
                    && !onApplication(store, me, "practice_abts", pk, d + " 00:00:00", d + " 23:59:59")) {
                out.add(dayCounts(p, sign, d.toString(), leave));
            }
        }
        return out;
    }

    /** RollCall_Practice_DetailData_For_Stu: the user's days with their counts. */
    static Object practiceDays(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        JsonArray list = new JsonArray();
        for (JsonObject day : myDays(store, me, practice(store, me, Params.require(param, "practicepk")))) {
            list.add(day);
        }
        return wrap("datalist", list);
    }

    /** RollCall_Practice_CountData_For_Stu: the sums of those days. */
    static Object practiceCount(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        String[] keys = {"leave", "leave_before", "common", "late", "absent"};
        int[] sums = new int[keys.length];
        for (JsonObject day : myDays(store, me, practice(store, me, Params.require(param, "practicepk")))) {
            for (int i = 0; i < keys.length; i++) {
                sums[i] += Params.optInt(day, keys[i], 0);
            }
        }
        JsonObject r = new JsonObject();
        for (int i = 0; i < keys.length; i++) {
            r.addProperty(keys[i], String.valueOf(sums[i]));
        }
        return r;
    }

    static JsonObject myAddr(Store store, JsonObject me, JsonObject param) {
        JsonObject addr = store.find("practice_addrs", "pk_exer_addrs", Params.require(param, "pk_exer_addrs"));
        if (addr == null || !str(addr, "user_code").equals(str(me, "user_code"))) {
            throw new BackendError(BackendError.FAIL, "实习单位不存在");
        }
        return addr;
    }

    /** Writes the form's fields; is_default "1" makes it the user's only default. */
    static void fillAddr(Store store, JsonObject me, JsonObject addr, JsonObject param) {
        Params.require(param, "corp_name");
        Params.require(param, "corp_addr");
        for (String key : ADDR_KEYS) {
            addr.addProperty(key, Params.optString(param, key, ""));
        }
        String isDefault = Params.optString(param, "is_default", "0");
        if ("1".equals(isDefault)) {
            for (JsonObject other : rows(store, "practice_addrs", "user_code", str(me, "user_code"))) {
                other.addProperty("is_default", "0");
            }
        }
        addr.addProperty("is_default", isDefault);
    }

    static Object addrList(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        JsonArray list = new JsonArray();
        for (JsonObject addr : rows(store, "practice_addrs", "user_code", str(me, "user_code"))) {
            JsonObject o = copy(addr, ADDR_KEYS);
            o.addProperty("pk_exer_addrs", str(addr, "pk_exer_addrs"));
            o.addProperty("is_default", str(addr, "is_default"));
            list.add(o);
        }
        return wrap("list", list);
    }

    static Object addrAdd(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        JsonObject addr = new JsonObject();
        addr.addProperty("pk_exer_addrs", store.newPk("ADDR-"));
        addr.addProperty("user_code", str(me, "user_code"));
        fillAddr(store, me, addr, param);
        store.list("practice_addrs").add(addr);
        return info("添加成功");
    }

    static Object addrChange(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        fillAddr(store, me, myAddr(store, me, param), param);
        return info("修改成功");
    }

    static Object addrDelete(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        store.list("practice_addrs").remove(myAddr(store, me, param));
        return info("删除成功");
    }

    /** P_Log_List: the user's logs of a practice, newest first. */
    static Object logList(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        String pk = Params.require(param, "pk_exer");
        List<JsonObject> logs = rows(store, "practice_logs", "pk_exer", pk);
        logs.sort((a, b) -> str(b, "work_date").compareTo(str(a, "work_date")));
        JsonArray list = new JsonArray();
        for (JsonObject log : logs) {
            if (str(log, "user_code").equals(str(me, "user_code"))) {
                JsonObject addr = store.find("practice_addrs", "pk_exer_addrs", str(log, "pk_exer_addrs"));
                JsonObject o = copy(log, "work_date", "work_time", "pk_log");
                o.addProperty("pk_exer_work", str(log, "pk_log"));
                o.addProperty("user_vote", str(log, "note"));
                o.addProperty("user_addr", str(addr, "corp_addr"));
                o.addProperty("user_name", str(me, "user_name"));
                o.addProperty("user_code", str(me, "user_code"));
                o.addProperty("user_pic", store.url(str(me, "user_pic")));
                o.addProperty("corp_name", str(addr, "corp_name"));
                o.addProperty("corp_addr", str(addr, "corp_addr"));
                list.add(o);
            }
        }
        return wrap("list", list);
    }

    /** P_Log_Add: a log at the user's default workplace. */
    static Object logAdd(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        String pk = Params.require(param, "pk_ex");
        practice(store, me, pk);
        String note = Params.require(param, "note");
        JsonObject addr = null;
        for (JsonObject a : rows(store, "practice_addrs", "user_code", str(me, "user_code"))) {
            if ("1".equals(str(a, "is_default"))) {
                addr = a;
            }
        }
        if (addr == null) {
            throw new BackendError(BackendError.FAIL, "请先设置默认实习单位");
        }
        JsonObject log = new JsonObject();
        log.addProperty("pk_log", store.newPk("LOG-"));
        log.addProperty("pk_exer", pk);
        log.addProperty("user_code", str(me, "user_code"));
        log.addProperty("pk_exer_addrs", str(addr, "pk_exer_addrs"));
        log.addProperty("note", note);
        log.addProperty("work_date", Params.optString(param, "work_date", now("yyyy-MM-dd")));
        log.addProperty("work_time", now("HH:mm"));
        log.addProperty("ts", now("yyyy-MM-dd HH:mm:ss"));
        for (String key : new String[]{"url_list", "file_url", "file_name", "file_size"}) {
            log.addProperty(key, Params.optString(param, key, ""));
        }
        store.list("practice_logs").add(log);
        return info("提交成功");
    }

    static JsonObject myLog(Store store, JsonObject me, String pk) {
        JsonObject log = store.find("practice_logs", "pk_log", pk);
        if (log == null || !str(log, "user_code").equals(str(me, "user_code"))) {
            throw new BackendError(BackendError.FAIL, "日志不存在或已删除");
        }
        return log;
    }

    static Object logView(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        JsonObject log = myLog(store, me, Params.require(param, "pk_log"));
        JsonObject addr = store.find("practice_addrs", "pk_exer_addrs", str(log, "pk_exer_addrs"));
        JsonObject o = copy(log, "ts", "file_url", "file_name", "file_size");
        List<String> urls = new ArrayList<>();
        for (String url : str(log, "url_list").split(",")) {
            if (!url.isEmpty()) {
                urls.add(store.url(url));
            }
        }
        o.addProperty("url_list", String.join(",", urls));
        o.addProperty("user_vote", str(log, "note"));
        o.addProperty("user_name", str(me, "user_name"));
        o.addProperty("user_pic", store.url(str(me, "user_pic")));
        o.addProperty("corp_name", str(addr, "corp_name"));
        o.addProperty("corp_addr", str(addr, "corp_addr"));
        return wrap("data", o);
    }

    static Object logReviews(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        JsonObject log = myLog(store, me, Params.require(param, "pk_log"));
        JsonArray data = new JsonArray();
        for (JsonObject r : rows(store, "practice_reviews", "pk_log", str(log, "pk_log"))) {
            data.add(copy(r, "user_name", "review_date", "note"));
        }
        return wrap("data", data);
    }

    static Object logDel(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        store.list("practice_logs").remove(myLog(store, me, Params.require(param, "pk_log")));
        return info("删除成功");
    }

    /** RollCall_Practice_Vote_Change: new text, pictures and workplace of a log. */
    static Object logChange(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        JsonObject log = myLog(store, me, Params.require(param, "pk_exer_work"));
        log.addProperty("note", Params.require(param, "work_vote"));
        log.addProperty("url_list", Params.optString(param, "work_pic", ""));
        String corp = Params.optString(param, "pk_work_corp", "");
        if (!corp.isEmpty()) {
            log.addProperty("pk_exer_addrs", corp);
        }
        return info("修改成功");
    }

    /** The PABTBean keys of an application (business trip or leave). */
    static JsonObject applyRow(Store store, JsonObject a) {
        JsonObject user = store.find("users", "user_code", str(a, "user_code"));
        JsonObject addr = store.find("practice_addrs", "pk_exer_addrs", str(a, "pk_company"));
        JsonObject o = copy(a, "begin_date", "end_date", "note", "lesson_date", "or");
        o.addProperty("pk_anlaxy_abt", str(a, "pk"));
        o.addProperty("pk_anlaxy_leave", str(a, "pk"));
        o.addProperty("user_name", str(user, "user_name"));
        o.addProperty("user_pic", store.url(str(user, "user_pic")));
        o.addProperty("corp_name", str(addr, "corp_name"));
        return o;
    }

    static Object applyList(Store store, JsonObject param, String table) {
        JsonObject me = me(store, param);
        JsonArray data = new JsonArray();
        List<JsonObject> mine = rows(store, table, "pk_ex", Params.require(param, "pk_ex"));
        for (int i = mine.size() - 1; i >= 0; i--) {
            if (str(mine.get(i), "user_code").equals(str(me, "user_code"))) {
                data.add(applyRow(store, mine.get(i)));
            }
        }
        return wrap("data", data);
    }

    /** An application the user made, or one the user leads the practice of. */
    static Object applyView(Store store, JsonObject param, String table, String key) {
        JsonObject me = me(store, param);
        JsonObject a = store.find(table, "pk", Params.require(param, key));
        JsonObject p = a == null ? null : store.find("practices", "practicepk", str(a, "pk_ex"));
        if (a == null || !(str(a, "user_code").equals(str(me, "user_code")) || str(p, "leader").equals(str(me, "user_code")))) {
            throw new BackendError(BackendError.FAIL, "申请不存在");
        }
        return wrap("data", applyRow(store, a));
    }

    /** P_Attendance_Abt / P_Attendance_Leave: a new application, pending ("or" 0). */
    static Object apply(Store store, JsonObject param, String table, String what) {
        JsonObject me = me(store, param);
        String pk = Params.require(param, "pk_ex");
        practice(store, me, pk);
        String begin = Params.require(param, "begin_date");
        String end = Params.require(param, "end_date");
        if (end.compareTo(begin) <= 0) {
            throw new BackendError(BackendError.FAIL, "结束时间应该晚于开始时间");
        }
        JsonObject a = new JsonObject();
        a.addProperty("pk", store.newPk(table.equals("practice_abts") ? "ABT-" : "LV-"));
        a.addProperty("pk_ex", pk);
        a.addProperty("user_code", str(me, "user_code"));
        a.addProperty("pk_company", myAddr(store, me, wrapPk(Params.require(param, "pk_company"))).get("pk_exer_addrs").getAsString());
        a.addProperty("begin_date", begin);
        a.addProperty("end_date", end);
        a.addProperty("note", Params.require(param, "note"));
        a.addProperty("lesson_date", now("yyyy-MM-dd HH:mm"));
        a.addProperty("or", "0");
        store.list(table).add(a);
        return info(what + "申请已提交");
    }

    static JsonObject wrapPk(String pk) {
        JsonObject o = new JsonObject();
        o.addProperty("pk_exer_addrs", pk);
        return o;
    }

    /** P_Attendance_AbtList: trips of the practices the user leads; or "0" pending, else decided. */
    static Object leaderAbtList(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        boolean pending = "0".equals(Params.optString(param, "or", "0"));
        JsonArray data = new JsonArray();
        for (JsonElement e : store.list("practice_abts")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject p = store.find("practices", "practicepk", str(a, "pk_ex"));
            if (str(p, "leader").equals(str(me, "user_code")) && pending == "0".equals(str(a, "or"))) {
                data.add(applyRow(store, a));
            }
        }
        return wrap("data", data);
    }

    /** P_Attendance_Toe: the group leader agrees (or 1) or refuses (or 2) a pending trip. */
    static Object leaderDecide(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        JsonObject a = store.find("practice_abts", "pk", Params.require(param, "pk_abt"));
        JsonObject p = a == null ? null : store.find("practices", "practicepk", str(a, "pk_ex"));
        if (a == null || !str(p, "leader").equals(str(me, "user_code"))) {
            throw new BackendError(BackendError.FAIL, "申请不存在");
        }
        if (!"0".equals(str(a, "or"))) {
            throw new BackendError(BackendError.FAIL, "该申请已处理");
        }
        String or = Params.require(param, "or");
        if (!"1".equals(or) && !"2".equals(or)) {
            throw new BackendError(BackendError.FAIL, "审批结果不正确");
        }
        a.addProperty("or", or);
        a.addProperty("review_note", Params.optString(param, "note", ""));
        return info("1".equals(or) ? "已同意" : "已拒绝");
    }

    // ------------------------------------------------------------------ second classroom

    static final int LESSON_PAGE = 15;

    static JsonObject lesson(Store store, JsonObject param) {
        JsonObject lesson = store.find("er_lessons", "lesson_item_pk", Params.require(param, "lesson_item_pk"));
        if (lesson == null) {
            throw new BackendError(BackendError.FAIL, "课程不存在");
        }
        return lesson;
    }

    static JsonObject member(JsonObject lesson, JsonObject me) {
        for (JsonElement e : array(lesson, "members")) {
            if (str(e.getAsJsonObject(), "user_code").equals(str(me, "user_code"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The list keys of a lesson (EL). */
    static JsonObject lessonRow(Store store, JsonObject lesson) {
        JsonObject o = copy(lesson, "lesson_name", "org_name", "begin_in_date", "teacher_name", "lesson_item_pk", "lesson_pk");
        o.addProperty("type_name", str(store.find("er_lesson_types", "type_pk", str(lesson, "type_pk")), "type_name"));
        o.addProperty("lesson_status", Params.optInt(lesson, "lesson_status", 0));
        return o;
    }

    static Object lessonTypes(Store store, JsonObject param) {
        me(store, param);
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("er_lesson_types")) {
            list.add(copy(e.getAsJsonObject(), "type_pk", "type_name", "type_code"));
        }
        return wrap("list", list);
    }

    /** RollCall_Er_Lesson_List: filtered by type, status and a name part; 15 a page. */
    static Object lessonList(Store store, JsonObject param) {
        me(store, param);
        String type = Params.optString(param, "type_pk", "");
        String status = Params.optString(param, "lesson_status", "");
        String query = Params.optString(param, "query_name", "");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("er_lessons")) {
            JsonObject l = e.getAsJsonObject();
            if ((type.isEmpty() || type.equals(str(l, "type_pk")))
                    && (status.isEmpty() || status.equals(str(l, "lesson_status")))
                    && str(l, "lesson_name").contains(query)) {
                out.add(lessonRow(store, l));
            }
        }
        return wrap("list", page(out, Params.optInt(param, "page_num", 1), LESSON_PAGE));
    }

    /** RollCall_Er_Lesson_Query_Hot: hot_num search words a page; past the end starts again at page 1. */
    static Object lessonHot(Store store, JsonObject param) {
        me(store, param);
        List<JsonObject> words = new ArrayList<>();
        for (JsonElement e : store.list("er_hot_words")) {
            words.add(copy(e.getAsJsonObject(), "hot_id", "hot_name"));
        }
        int size = Math.max(Params.optInt(param, "hot_num", 5), 1);
        int pageNum = Params.optInt(param, "page_num", 1);
        if ((pageNum - 1) * size >= words.size()) {
            pageNum = 1;
        }
        JsonObject r = wrap("list", page(words, pageNum, size));
        r.addProperty("page_num", pageNum);
        return r;
    }

    /** RollCall_Er_Lesson_Item: the detail with the user's join and collect state. */
    static Object lessonItem(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        JsonObject lesson = lesson(store, param);
        JsonObject o = lessonRow(store, lesson);
        for (String key : new String[]{"end_in_date", "teacher_object", "lesson_credit", "lesson_info", "audit_info", "lesson_review"}) {
            o.addProperty(key, str(lesson, key));
        }
        o.addProperty("lesson_num", String.valueOf(array(lesson, "members").size()));
        o.addProperty("join_status", member(lesson, me) != null ? 1 : 0);
        o.addProperty("is_control", Params.optInt(lesson, "is_control", 0));
        o.addProperty("is_by_week", Params.optInt(lesson, "is_by_week", 0));
        o.addProperty("collect_status", contains(array(lesson, "collects"), str(me, "user_code")) ? 1 : 0);
        return o;
    }

    /** RollCall_Er_Lesson_Join: enrols inside the enrolment dates; waits for audit ("0"). */
    static Object lessonJoin(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        JsonObject lesson = lesson(store, param);
        String today = now("yyyy-MM-dd");
        if (today.compareTo(str(lesson, "begin_in_date")) < 0 || today.compareTo(str(lesson, "end_in_date")) > 0) {
            throw new BackendError(BackendError.FAIL, "不在报名时间内");
        }
        if (member(lesson, me) != null) {
            throw new BackendError(BackendError.FAIL, "您已报名该课程");
        }
        JsonObject m = new JsonObject();
        m.addProperty("user_code", str(me, "user_code"));
        m.addProperty("audit_status", "0");
        array(lesson, "members").add(m);
        return info("报名成功");
    }

    static Object lessonCollect(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        JsonArray collects = array(lesson(store, param), "collects");
        if (contains(collects, str(me, "user_code"))) {
            throw new BackendError(BackendError.FAIL, "您已收藏该课程");
        }
        collects.add(str(me, "user_code"));
        return info("收藏成功");
    }

    static Object lessonTimes(Store store, JsonObject param) {
        me(store, param);
        JsonObject lesson = lesson(store, param);
        JsonArray list = new JsonArray();
        for (JsonElement e : array(lesson, "times")) {
            list.add(copy(e.getAsJsonObject(), "item", "begin_time", "end_time", "classroom_name"));
        }
        JsonObject r = wrap("list", list);
        r.addProperty("lesson_type", Params.optInt(lesson, "is_by_week", 0));
        return r;
    }

    /** RollCall_Er_Lesson_Join_List: the enrolled students, 15 a page. */
    static Object lessonMembers(Store store, JsonObject param) {
        me(store, param);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array(lesson(store, param), "members")) {
            JsonObject user = store.find("users", "user_code", str(e.getAsJsonObject(), "user_code"));
            JsonObject o = copy(user, "user_name", "user_code", "pk_user");
            o.addProperty("user_pic", store.url(str(user, "user_pic")));
            o.addProperty("team_name", teamName(store, user));
            o.addProperty("easid", str(user, "user_singlekey"));
            o.addProperty("audit_status", Params.optInt(e.getAsJsonObject(), "audit_status", 0));
            out.add(o);
        }
        return wrap("list", page(out, Params.optInt(param, "page_num", 1), LESSON_PAGE));
    }

    /** RollCall_Er_Lesson_Score_Total: average and the counts of the five score bands. */
    static Object lessonScoreTotal(Store store, JsonObject param) {
        me(store, param);
        JsonObject lesson = store.find("er_lessons", "lesson_item_pk", Params.require(param, "sourcepk"));
        if (lesson == null) {
            throw new BackendError(BackendError.FAIL, "课程不存在");
        }
        JsonArray reviews = array(lesson, "reviews");
        int[] bands = new int[5];
        int sum = 0;
        for (JsonElement e : reviews) {
            int score = Params.optInt(e.getAsJsonObject(), "reviewscore", 0);
            sum += score;
            bands[Math.min(Math.max((score - 1) / 2, 0), 4)]++;
        }
        JsonArray sorts = new JsonArray();
        for (int i = 0; i < 5; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("sort_name", (2 * i + 1) + "~" + (2 * i + 2));
            o.addProperty("sort_num", String.valueOf(bands[i]));
            o.addProperty("sort_ratio", reviews.size() == 0 ? 0 : bands[i] * 100 / reviews.size());
            sorts.add(o);
        }
        JsonObject r = wrap("sort_list", sorts);
        r.addProperty("lesson_avg", reviews.size() == 0 ? 0 : sum / reviews.size());
        r.addProperty("lesson_all_sort", String.valueOf(reviews.size()));
        return r;
    }

    /** RollCall_Er_Lesson_Review_List: sort_type 0 all, n the band 2n-1~2n; 12 a page. */
    static Object lessonReviews(Store store, JsonObject param) {
        me(store, param);
        int band = Params.optInt(param, "sort_type", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array(lesson(store, param), "reviews")) {
            int score = Params.optInt(e.getAsJsonObject(), "reviewscore", 0);
            if (band == 0 || (score + 1) / 2 == band) {
                out.add(copy(e.getAsJsonObject(), "reviewcontent", "reviewscore"));
            }
        }
        return wrap("score_list", page(out, Params.optInt(param, "page_num", 1), 12));
    }

    /** RollCall_Er_Lesson_User_Status_List: the user's attendance of the lesson. */
    static Object lessonProgress(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        JsonArray list = new JsonArray();
        for (JsonElement e : array(lesson(store, param), "attendance")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "user_code").equals(str(me, "user_code"))) {
                JsonObject o = copy(a, "lesson_date", "week_item", "sign_in_time", "sign_out_time");
                for (String key : new String[]{"absent", "late", "leave", "common", "leave_before"}) {
                    o.addProperty(key, Params.optInt(a, key, 0));
                }
                list.add(o);
            }
        }
        return wrap("list", list);
    }

    static Object myJoined(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("er_lessons")) {
            JsonObject m = member(e.getAsJsonObject(), me);
            if (m != null) {
                JsonObject o = lessonRow(store, e.getAsJsonObject());
                o.addProperty("audit_status", str(m, "audit_status"));
                out.add(o);
            }
        }
        return wrap("list", page(out, Params.optInt(param, "page_num", 1), LESSON_PAGE));
    }

    static Object myCollected(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("er_lessons")) {
            if (contains(array(e.getAsJsonObject(), "collects"), str(me, "user_code"))) {
                out.add(lessonRow(store, e.getAsJsonObject()));
            }
        }
        return wrap("list", page(out, Params.optInt(param, "page_num", 1), LESSON_PAGE));
    }

    /** Transcript screens (loopj GET) read a top-level {state: "1", ...}; "0" with msg otherwise. */
    static Object stateReply(Store store, JsonObject param, java.util.function.Function<JsonObject, JsonObject> body) {
        JsonObject r;
        try {
            r = body.apply(me(store, param));
            r.addProperty("state", "1");
        } catch (BackendError e) {
            r = new JsonObject();
            r.addProperty("state", "0");
            r.addProperty("msg", e.getMessage());
        }
        return new Backend.Raw(r);
    }

    static Object semesters(Store store, JsonObject param) {
        return stateReply(store, param, me -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : store.list("er_semesters")) {
                list.add(copy(e.getAsJsonObject(), "seme_name", "seme_pk"));
            }
            return wrap("list", list);
        });
    }

    /** The user's credit of a target: its own items, or the sum of its children. */
    static double credit(JsonObject target, JsonObject me) {
        double sum = 0;
        if (target.has("children")) {
            for (JsonElement c : target.getAsJsonArray("children")) {
                sum += credit(c.getAsJsonObject(), me);
            }
            return sum;
        }
        for (JsonElement e : array(target, "items")) {
            if (str(e.getAsJsonObject(), "user_code").equals(str(me, "user_code"))) {
                sum += Double.parseDouble(str(e.getAsJsonObject(), "user_credit"));
            }
        }
        return sum;
    }

    static JsonObject targetRow(JsonObject target, JsonObject me, String childKey, String grandKey) {
        JsonObject o = copy(target, "pk_anlaxy_target", "target_name");
        o.addProperty("credit", String.valueOf(credit(target, me)));
        if (childKey != null) {
            JsonArray children = new JsonArray();
            for (JsonElement c : array(target, "children")) {
                children.add(targetRow(c.getAsJsonObject(), me, grandKey, null));
            }
            o.add(childKey, children);
        }
        return o;
    }

    /** RollCall_Target_Tree_List: the user and the semester's three-level target tree with credits. */
    static Object targetTree(Store store, JsonObject param) {
        return stateReply(store, param, me -> {
            String seme = Params.require(param, "pk_semes");
            JsonObject user = new JsonObject();
            user.addProperty("user_name", str(me, "user_name"));
            user.addProperty("user_pic", store.url(str(me, "user_pic")));
            user.addProperty("team_name", teamName(store, me));
            JsonArray orgs = me.has("orgs") ? me.getAsJsonArray("orgs") : new JsonArray();
            user.addProperty("org_name", orgs.size() == 0 ? ""
                    : str(store.find("orgs", "orgPk", orgs.get(0).getAsString()), "orgName"));
            JsonArray list = new JsonArray();
            for (JsonObject t : rows(store, "er_targets", "seme_pk", seme)) {
                list.add(targetRow(t, me, "threeArray", "lastArray"));
            }
            JsonObject r = wrap("list", list);
            r.add("userInfo", user);
            return r;
        });
    }

    static JsonObject findTarget(JsonArray targets, String pk) {
        for (JsonElement e : targets) {
            JsonObject t = e.getAsJsonObject();
            if (pk.equals(str(t, "pk_anlaxy_target"))) {
                return t;
            }
            JsonObject found = t.has("children") ? findTarget(t.getAsJsonArray("children"), pk) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** RollCall_Target_Tree_Info: the user's credited items of a last-level target. */
    static Object targetInfo(Store store, JsonObject param) {
        return stateReply(store, param, me -> {
            JsonObject target = findTarget(store.list("er_targets"), Params.require(param, "pk_target"));
            if (target == null) {
                throw new BackendError(BackendError.FAIL, "评估项目不存在");
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : array(target, "items")) {
                if (str(e.getAsJsonObject(), "user_code").equals(str(me, "user_code"))) {
                    list.add(copy(e.getAsJsonObject(), "item_name", "user_credit"));
                }
            }
            return wrap("list", list);
        });
    }

    /** Top-level targets of the semester; an empty pk_semes (the transcript tabs send it so) means every semester. */
    static List<JsonObject> topTargets(Store store, JsonObject param) {
        String seme = Params.optString(param, "pk_semes", "");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("er_targets")) {
            if (seme.isEmpty() || seme.equals(str(e.getAsJsonObject(), "seme_pk"))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static void leaves(JsonObject target, List<JsonObject> out) {
        if (target.has("children")) {
            for (JsonElement c : target.getAsJsonArray("children")) {
                leaves(c.getAsJsonObject(), out);
            }
        } else {
            out.add(target);
        }
    }

    /** RollCall_Target_Type: the top-level targets as transcript tabs. */
    static Object targetTypes(Store store, JsonObject param) {
        me(store, param);
        JsonArray list = new JsonArray();
        for (JsonObject t : topTargets(store, param)) {
            JsonObject o = new JsonObject();
            o.addProperty("type_pk", str(t, "pk_anlaxy_target"));
            o.addProperty("type_name", str(t, "target_name"));
            o.addProperty("type_code", str(t, "pk_anlaxy_target"));
            list.add(o);
        }
        return wrap("list", list);
    }

    /** RollCall_Target_List: the last-level targets of a tab with the user's credits, and the total. */
    static Object targetList(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        String type = Params.require(param, "type_pk");
        JsonArray list = new JsonArray();
        double total = 0;
        for (JsonObject top : topTargets(store, param)) {
            if (!type.equals(str(top, "pk_anlaxy_target"))) {
                continue;
            }
            List<JsonObject> targets = new ArrayList<>();
            leaves(top, targets);
            for (JsonObject t : targets) {
                double credit = credit(t, me);
                total += credit;
                String first = "", last = "";
                for (JsonElement e : array(t, "items")) {
                    String date = str(e.getAsJsonObject(), "report_date");
                    if (str(e.getAsJsonObject(), "user_code").equals(str(me, "user_code")) && !date.isEmpty()) {
                        first = first.isEmpty() || date.compareTo(first) < 0 ? date : first;
                        last = date.compareTo(last) > 0 ? date : last;
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("target_item_pk", str(t, "pk_anlaxy_target"));
                o.addProperty("target_name", str(t, "target_name"));
                o.addProperty("type_name", str(top, "target_name"));
                o.addProperty("target_code", str(t, "pk_anlaxy_target"));
                o.addProperty("user_credit", credit);
                o.addProperty("begin_date", first);
                o.addProperty("end_date", last);
                list.add(o);
            }
        }
        JsonObject r = wrap("list", list);
        r.addProperty("show_get", "已获得学分：" + total);
        return r;
    }

    /** RollCall_Target_Item: the user's credited items of a target. */
    static Object targetItems(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        JsonObject target = findTarget(store.list("er_targets"), Params.require(param, "target_item_pk"));
        if (target == null) {
            throw new BackendError(BackendError.FAIL, "评估项目不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : array(target, "items")) {
            JsonObject item = e.getAsJsonObject();
            if (str(item, "user_code").equals(str(me, "user_code"))) {
                JsonObject o = new JsonObject();
                o.addProperty("show_title", str(item, "item_name"));
                o.addProperty("report_date", str(item, "report_date"));
                o.addProperty("user_credit", Double.parseDouble(str(item, "user_credit")));
                list.add(o);
            }
        }
        return wrap("list", list);
    }
}
