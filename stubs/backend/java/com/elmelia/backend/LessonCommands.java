/*
 * Stand-in backend (not part of the app): lesson changes (T_S_* commands, the teacher's lessons of
 * the seed's "courses" with the changes of "lesson_changes" applied) and teaching evaluation
 * (E_* and MY_* commands of the cloud GET path, answered as {state, msg, ...} without the envelope).
 */
package com.elmelia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class LessonCommands {

    private static final String OK = "修改成功";
    private static final String[] WEEK = {"", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    /** The fields of a lesson that a change keeps as it was ("raw_") and as it becomes ("new_"). */
    private static final String[] FIELDS = {"teacher_name", "teacher_code", "pk_teacher", "class_room_name", "pk_class_room",
            "lesson_name", "begin_time", "end_time"};

    private LessonCommands() {
    }

    static void register(Map<String, Handler> h) {
        h.put("T_S_Course_List", LessonCommands::courseList);
        h.put("T_S_Course_View", LessonCommands::courseView);
        h.put("T_S_Class_Room_List", (s, p) -> one("classRoomList", s.list("lesson_rooms")));
        h.put("T_S_Teacher_List", LessonCommands::teacherList);
        h.put("T_S_Next_Step", LessonCommands::nextStep);
        h.put("T_S_Submit_Update_Course", LessonCommands::submitUpdate);
        h.put("T_S_Submit_Exchange_Course", LessonCommands::submitExchange);
        h.put("T_S_Submit_DaiKe", LessonCommands::submitDaiKe);
        h.put("T_S_Submit_Tingke", LessonCommands::submitTingKe);
        h.put("T_S_Tingke_List", LessonCommands::tingKeList);
        h.put("T_S_Submit_Buke", LessonCommands::submitBuKe);
        h.put("T_S_Query_Course", LessonCommands::queryCourse);
        h.put("T_S_QJ_Next_Step", LessonCommands::qjNextStep);
        h.put("T_S_QJ_Submit", LessonCommands::qjSubmit);
        h.put("T_S_Tongzhi_List", LessonCommands::tongZhiList);

        h.put("E_Question_List", raw(LessonCommands::questionList));
        h.put("E_Question_Info", raw(LessonCommands::questionInfo));
        h.put("E_Last_List", raw(LessonCommands::lastList));
        h.put("E_Save_Comment_Info", raw(LessonCommands::saveComment));
        h.put("E_Attr_List", raw(LessonCommands::attrList));
        h.put("E_Comment_List", raw(LessonCommands::commentList));
        h.put("E_Question_Info_End", raw(LessonCommands::questionInfoEnd));
        h.put("E_Last_List_End", raw(LessonCommands::lastListEnd));
        h.put("MY_Question_List", raw(LessonCommands::myQuestionList));
        h.put("MY_Question_Info", raw(LessonCommands::myQuestionInfo));
        h.put("MY_Last_List", raw(LessonCommands::myLastList));
    }

    // ---------------------------------------------------------------- lesson changes

    private static JsonObject one(String key, JsonElement value) {
        JsonObject r = new JsonObject();
        r.add(key, value);
        return r;
    }

    private static JsonObject info() {
        JsonObject r = new JsonObject();
        r.addProperty("info", OK);
        return r;
    }

    private static JsonObject login(Store store, JsonObject param) {
        return CourseCommands.user(store, param);
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            throw new BackendError(BackendError.FAIL, "日期格式错误：" + text);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** The weekly lessons of the seed, one row per course time. */
    private static List<JsonObject> weekly(Store store) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement c : store.list("courses")) {
            JsonObject course = c.getAsJsonObject();
            JsonObject teacher = store.find("users", "user_code", Params.optString(course, "teacher_id", ""));
            for (JsonElement t : course.getAsJsonArray("times")) {
                JsonObject time = t.getAsJsonObject();
                JsonObject l = new JsonObject();
                l.addProperty("pk_anlaxy_syllabus", Params.optString(time, "pk_anlaxy_syllabus", ""));
                l.addProperty("pk_anlaxy_lesson", Params.optString(course, "pk_anlaxy_lesson", ""));
                l.addProperty("lesson_name", Params.optString(course, "lesson_name", ""));
                l.addProperty("pk_teacher", Params.optString(course, "pk_teacher", ""));
                l.addProperty("teacher_code", Params.optString(course, "teacher_id", ""));
                l.addProperty("teacher_name", Params.optString(course, "teacher_name", ""));
                l.addProperty("teacher_organize", orgName(store, teacher));
                l.addProperty("pk_class_room", Params.optString(course, "pk_anlaxy_classroom", ""));
                l.addProperty("class_room_name", Params.optString(course, "class_room_name", ""));
                l.addProperty("week_num", Params.optInt(time, "week_item", 0));
                l.addProperty("begin_week", Params.optInt(course, "begin_week", 1));
                l.addProperty("end_week", Params.optInt(course, "end_week", 18));
                l.addProperty("begin_time", Params.optString(time, "begin_time", ""));
                l.addProperty("end_time", Params.optString(time, "end_time", ""));
                out.add(l);
            }
        }
        return out;
    }

    private static String orgName(Store store, JsonObject user) {
        if (user == null || !user.has("orgs") || user.getAsJsonArray("orgs").size() == 0) {
            return "";
        }
        JsonObject org = store.find("orgs", "orgPk", user.getAsJsonArray("orgs").get(0).getAsString());
        return Params.optString(org, "orgName", "");
    }

    /** A lesson of a date as the T_S screens read it, under a key of its own that carries the date. */
    private static JsonObject row(Store store, JsonObject l) {
        JsonObject r = new JsonObject();
        for (String k : new String[]{"pk_anlaxy_lesson", "lesson_name", "pk_teacher", "teacher_name", "pk_anlaxy_classroom",
                "class_room_name", "begin_time", "end_time", "lesson_date"}) {
            r.add(k, l.get(k));
        }
        r.addProperty("pk_anlaxy_syllabus", Params.optString(l, "pk_anlaxy_syllabus", "") + "@" + Params.optString(l, "lesson_date", ""));
        r.addProperty("teacher_code", Params.optString(l, "teacher_id", ""));
        r.addProperty("teacher_organize", orgName(store, store.find("users", "user_code", Params.optString(l, "teacher_id", ""))));
        r.addProperty("pk_class_room", Params.optString(l, "pk_anlaxy_classroom", ""));
        r.addProperty("week_num", Params.optInt(l, "week_item", 0));
        r.addProperty("begin_week", Params.optInt(l, "begin_week", 1));
        r.addProperty("end_week", Params.optInt(l, "end_week", 18));
        return r;
    }

    /** The lesson of a key ("syllabus pk@date"): as held that day, else (suspended, moved) as planned. */
    private static JsonObject syllabus(Store store, String key) {
        String[] k = key.split("@");
        JsonObject planned = k.length < 2 ? null : CourseCommands.planned(store, k[0], date(k[1]));
        if (planned == null) {
            throw new BackendError(BackendError.FAIL, "课程不存在");
        }
        for (JsonObject l : lessonsOn(store, date(k[1]))) {
            if (key.equals(Params.optString(l, "pk_anlaxy_syllabus", ""))) {
                return l;
            }
        }
        return row(store, planned);
    }

    private static String dateOf(JsonObject lesson) {
        return Params.optString(lesson, "lesson_date", "");
    }

    /** The lessons held on a date (CourseCommands, with the recorded changes applied). */
    private static List<JsonObject> lessonsOn(Store store, LocalDate day) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : CourseCommands.lessonsOn(store, day)) {
            out.add(row(store, l));
        }
        return out;
    }

    private static List<JsonObject> mine(Store store, JsonObject user, LocalDate day) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : lessonsOn(store, day)) {
            if (Params.optString(user, "user_code", "").equals(Params.optString(l, "teacher_code", ""))) {
                out.add(l);
            }
        }
        return out;
    }

    private static boolean overlaps(JsonObject l, String begin, String end) {
        return Params.optString(l, "begin_time", "").compareTo(end) < 0
                && begin.compareTo(Params.optString(l, "end_time", "")) < 0;
    }

    /** "0" the teacher has another lesson then, "1" the room is taken then, "2" free. */
    private static String judge(List<JsonObject> others, String pk, String teacher, String room, String begin, String end) {
        String status = "2";
        for (JsonObject l : others) {
            if (pk.equals(Params.optString(l, "pk_anlaxy_syllabus", "")) || !overlaps(l, begin, end)) {
                continue;
            }
            if (teacher.equals(Params.optString(l, "teacher_code", ""))) {
                return "0";
            }
            if (room.equals(Params.optString(l, "pk_class_room", ""))) {
                status = "1";
            }
        }
        return status;
    }

    private static JsonObject courseList(Store store, JsonObject param) {
        JsonObject user = login(store, param);
        JsonArray list = new JsonArray();
        for (JsonObject l : mine(store, user, date(Params.require(param, "lesson_date")))) {
            list.add(l);
        }
        return one("courseList", list);
    }

    private static JsonObject courseView(Store store, JsonObject param) {
        login(store, param);
        JsonObject l = syllabus(store, Params.require(param, "pk_anlaxy_syllabus"));
        JsonObject room = store.find("lesson_rooms", "pk_class_room", Params.optString(l, "pk_class_room", ""));
        l.addProperty("org_name", Params.optString(room, "org_name", ""));
        return one("courseView", l);
    }

    private static JsonObject teacherList(Store store, JsonObject param) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (Params.optInt(u, "user_role", 0) == 1) {
                JsonObject t = new JsonObject();
                t.addProperty("pk_teacher", Params.optString(u, "pk_user", ""));
                t.addProperty("teacher_code", Params.optString(u, "user_code", ""));
                t.addProperty("teacher_name", Params.optString(u, "user_name", ""));
                t.addProperty("organize_name", orgName(store, u));
                list.add(t);
            }
        }
        return one("teacherList", list);
    }

    private static String judgeUpdate(Store store, JsonObject param) {
        JsonObject l = syllabus(store, Params.require(param, "pk_anlaxy_syllabus"));
        String begin = Params.require(param, "begin_time");
        String end = Params.require(param, "end_time");
        if (begin.compareTo(end) >= 0) {
            throw new BackendError(BackendError.FAIL, "上课时间必须小于下课时间");
        }
        return judge(lessonsOn(store, date(Params.require(param, "lesson_date"))),
                Params.optString(l, "pk_anlaxy_syllabus", ""), Params.optString(l, "teacher_code", ""),
                Params.require(param, "pk_class_room"), begin, end);
    }

    private static JsonObject nextStep(Store store, JsonObject param) {
        login(store, param);
        return one("resultInfo", status(judgeUpdate(store, param)));
    }

    private static JsonObject status(String s) {
        JsonObject r = new JsonObject();
        r.addProperty("judge_status", s);
        return r;
    }

    /** A notice row with the raw lesson's fields; the caller adds the new ones. */
    private static JsonObject change(Store store, JsonObject user, String type, String changeType, JsonObject raw, String rawDate) {
        JsonObject ch = new JsonObject();
        ch.addProperty("pk_change", store.newPk("TS-"));
        ch.addProperty("option_type", type);
        ch.addProperty("change_type", changeType);
        ch.addProperty("ts", now());
        ch.addProperty("user_name", Params.optString(user, "user_name", ""));
        ch.addProperty("pk_anlaxy_syllabus", Params.optString(raw, "pk_anlaxy_syllabus", ""));
        for (String k : FIELDS) {
            ch.addProperty("raw_" + k, Params.optString(raw, k, ""));
            ch.addProperty("new_" + k, Params.optString(raw, k, ""));
        }
        ch.addProperty("raw_pk_teacher_organize", Params.optString(raw, "teacher_organize", ""));
        ch.addProperty("new_pk_teacher_organize", Params.optString(raw, "teacher_organize", ""));
        ch.addProperty("raw_lesson_date", rawDate);
        ch.addProperty("new_lesson_date", rawDate);
        store.list("lesson_changes").add(ch);
        return ch;
    }

    private static JsonObject submitUpdate(Store store, JsonObject param) {
        JsonObject user = login(store, param);
        if ("0".equals(judgeUpdate(store, param))) {
            throw new BackendError(BackendError.FAIL, "上课时间冲突,请重新设定上课时间!");
        }
        JsonObject l = syllabus(store, Params.require(param, "pk_anlaxy_syllabus"));
        String newDate = Params.require(param, "lesson_date");
        boolean timeChanged = !newDate.equals(dateOf(l))
                || !Params.require(param, "begin_time").equals(Params.optString(l, "begin_time", ""));
        JsonObject ch = change(store, user, "0", timeChanged ? "1" : "0", l, dateOf(l));
        newLesson(ch, param);
        return info();
    }

    private static void newLesson(JsonObject ch, JsonObject param) {
        ch.addProperty("new_lesson_date", Params.optString(param, "lesson_date", ""));
        ch.addProperty("new_begin_time", Params.optString(param, "begin_time", ""));
        ch.addProperty("new_end_time", Params.optString(param, "end_time", ""));
        ch.addProperty("new_pk_class_room", Params.optString(param, "pk_class_room", ""));
        ch.addProperty("new_class_room_name", Params.optString(param, "class_room_name", ""));
    }

    private static JsonObject submitExchange(Store store, JsonObject param) {
        JsonObject user = login(store, param);
        JsonObject from = syllabus(store, Params.require(param, "pk_anlaxy_syllabus_from"));
        JsonObject to = syllabus(store, Params.require(param, "pk_anlaxy_syllabus_to"));
        String type = Params.require(param, "exchange_type");
        if (from.get("pk_anlaxy_syllabus").equals(to.get("pk_anlaxy_syllabus"))) {
            throw new BackendError(BackendError.FAIL, "不能与同一节课互换");
        }
        // Flags "teacher, time, room": the notice names the first kind that changes.
        String changeType = type.startsWith("1") ? "2" : type.length() > 1 && type.charAt(1) == '1' ? "1" : "0";
        JsonObject ch = change(store, user, "1", changeType, from, dateOf(from));
        for (String k : FIELDS) {
            ch.addProperty("new_" + k, Params.optString(to, k, ""));
        }
        ch.addProperty("new_pk_teacher_organize", Params.optString(to, "teacher_organize", ""));
        ch.addProperty("new_lesson_date", dateOf(to));
        ch.addProperty("new_pk_anlaxy_syllabus", Params.optString(to, "pk_anlaxy_syllabus", ""));
        ch.addProperty("exchange_type", type);
        return info();
    }

    private static JsonObject submitDaiKe(Store store, JsonObject param) {
        JsonObject user = login(store, param);
        JsonObject l = syllabus(store, Params.require(param, "pk_anlaxy_syllabus"));
        JsonObject teacher = store.find("users", "user_code", Params.require(param, "teacher_code"));
        if (teacher == null) {
            throw new BackendError(BackendError.FAIL, "代课老师不存在");
        }
        if (teacher.get("user_code").getAsString().equals(Params.optString(l, "teacher_code", ""))) {
            throw new BackendError(BackendError.FAIL, "代课老师不能是本课程老师");
        }
        JsonObject ch = change(store, user, "2", "2", l, dateOf(l));
        ch.addProperty("new_teacher_code", Params.optString(teacher, "user_code", ""));
        ch.addProperty("new_teacher_name", Params.optString(teacher, "user_name", ""));
        ch.addProperty("new_pk_teacher", Params.optString(teacher, "pk_user", ""));
        ch.addProperty("new_pk_teacher_organize", orgName(store, teacher));
        return info();
    }

    private static JsonObject submitTingKe(Store store, JsonObject param) {
        JsonObject user = login(store, param);
        JsonObject l = syllabus(store, Params.require(param, "pk_anlaxy_syllabus"));
        String tkType = Params.require(param, "tk_type");
        JsonObject ch = change(store, user, "3", "3", l, dateOf(l));
        ch.addProperty("tk_type", tkType);
        return info();
    }

    /** The teacher's suspended lessons that have not been made up, newest first. */
    private static JsonObject tingKeList(Store store, JsonObject param) {
        JsonObject user = login(store, param);
        int page = Math.max(1, Params.optInt(param, "page", 1));
        int size = Params.optInt(param, "pagesize", 10);
        List<JsonObject> rows = new ArrayList<>();
        JsonArray changes = store.list("lesson_changes");
        for (int i = changes.size() - 1; i >= 0; i--) {
            JsonObject ch = changes.get(i).getAsJsonObject();
            if ("3".equals(Params.optString(ch, "option_type", "")) && !ch.has("made_up")
                    && Params.optString(user, "user_code", "").equals(Params.optString(ch, "raw_teacher_code", ""))) {
                JsonObject r = new JsonObject();
                r.addProperty("pk_anlaxy_syllabus", Params.optString(ch, "pk_anlaxy_syllabus", ""));
                r.addProperty("tk_type", Params.optString(ch, "tk_type", ""));
                r.addProperty("pk_class_room", Params.optString(ch, "raw_pk_class_room", ""));
                for (String k : new String[]{"lesson_name", "lesson_date", "begin_time", "end_time", "class_room_name",
                        "teacher_name", "teacher_code"}) {
                    r.addProperty(k, Params.optString(ch, "raw_" + k, ""));
                }
                rows.add(r);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
            list.add(rows.get(i));
        }
        return one("tingkeList", list);
    }

    private static JsonObject submitBuKe(Store store, JsonObject param) {
        JsonObject user = login(store, param);
        String pk = Params.require(param, "pk_anlaxy_syllabus");
        JsonObject stop = null;
        for (JsonElement e : store.list("lesson_changes")) {
            JsonObject ch = e.getAsJsonObject();
            if ("3".equals(Params.optString(ch, "option_type", "")) && !ch.has("made_up")
                    && pk.equals(Params.optString(ch, "pk_anlaxy_syllabus", ""))) {
                stop = ch;
            }
        }
        if (stop == null) {
            throw new BackendError(BackendError.FAIL, "该课程没有需要补课的停课");
        }
        if ("0".equals(Params.optString(stop, "tk_type", ""))) {
            throw new BackendError(BackendError.FAIL, "永久停课无法补课");
        }
        JsonObject l = syllabus(store, pk);
        String begin = Params.require(param, "begin_time");
        String end = Params.require(param, "end_time");
        if ("0".equals(judge(lessonsOn(store, date(Params.require(param, "lesson_date"))), pk,
                Params.optString(l, "teacher_code", ""), Params.require(param, "pk_class_room"), begin, end))) {
            throw new BackendError(BackendError.FAIL, "上课时间冲突,请重新设定上课时间!");
        }
        stop.addProperty("made_up", true);
        JsonObject ch = change(store, user, "4", "1", l, Params.optString(stop, "raw_lesson_date", ""));
        newLesson(ch, param);
        return info();
    }

    private static JsonObject queryCourse(Store store, JsonObject param) {
        JsonObject user = login(store, param);
        LocalDate day = date(Params.require(param, "lesson_date"));
        LocalDate begin = date(Params.optString(store.object("semester"), "begin_date", day.toString()));
        JsonArray list = new JsonArray();
        for (JsonObject l : mine(store, user, day)) {
            list.add(l);
        }
        JsonObject course = new JsonObject();
        course.addProperty("week_num", String.valueOf(ChronoUnit.DAYS.between(begin, day) / 7 + 1));
        course.add("courseList", list);
        return one("course", course);
    }

    /** Conflicts of a weekly lesson moved to another weekday, time, room or teacher for a range of weeks. */
    private static String judgeQj(Store store, JsonObject param) {
        String pk = Params.require(param, "pk_anlaxy_syllabus").split("@")[0];
        int week = Params.optInt(param, "week_num", 0);
        int from = Params.optInt(param, "begin_week", 0);
        int to = Params.optInt(param, "end_week", 0);
        if (week < 1 || week > 7 || from < 1 || to < from) {
            throw new BackendError(BackendError.FAIL, "周次设置错误");
        }
        String begin = Params.require(param, "begin_time");
        String end = Params.require(param, "end_time");
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject l : weekly(store)) {
            if (Params.optInt(l, "week_num", 0) == week && Params.optInt(l, "begin_week", 1) <= to
                    && from <= Params.optInt(l, "end_week", 18)) {
                others.add(l);
            }
        }
        return judge(others, pk, Params.require(param, "teacher_code"), Params.require(param, "pk_class_room"), begin, end);
    }

    private static JsonObject qjNextStep(Store store, JsonObject param) {
        login(store, param);
        return one("resultInfo", status(judgeQj(store, param)));
    }

    private static JsonObject qjSubmit(Store store, JsonObject param) {
        JsonObject user = login(store, param);
        if ("0".equals(judgeQj(store, param))) {
            throw new BackendError(BackendError.FAIL, "上课时间冲突,请重新设定上课时间!");
        }
        JsonObject l = syllabus(store, Params.require(param, "pk_anlaxy_syllabus"));
        JsonObject ch = change(store, user, "0", "1", l,
                "第" + Params.optString(l, "begin_week", "") + "-" + Params.optString(l, "end_week", "") + "周" + WEEK[Params.optInt(l, "week_num", 0)]);
        newLesson(ch, param);
        ch.addProperty("new_lesson_date", "第" + Params.optString(param, "begin_week", "") + "-"
                + Params.optString(param, "end_week", "") + "周" + WEEK[Params.optInt(param, "week_num", 0)]);
        for (String k : new String[]{"teacher_name", "teacher_code", "pk_teacher"}) {
            ch.addProperty("new_" + k, Params.optString(param, k, ""));
        }
        for (String k : new String[]{"week_num", "begin_week", "end_week"}) {
            ch.addProperty(k, Params.optInt(param, k, 0));
        }
        return info();
    }

    /** Every recorded change, newest first. */
    private static JsonObject tongZhiList(Store store, JsonObject param) {
        login(store, param);
        JsonArray list = new JsonArray();
        JsonArray changes = store.list("lesson_changes");
        for (int i = changes.size() - 1; i >= 0; i--) {
            list.add(changes.get(i));
        }
        return one("tongzhiList", list);
    }

    // ---------------------------------------------------------------- teaching evaluation

    /** Runs the command and answers {state:"1", msg, ...}; an error answers {state:"0", msg}. */
    private static Handler raw(Handler h) {
        return (store, param) -> {
            JsonObject r;
            try {
                r = (JsonObject) h.handle(store, param);
                r.addProperty("state", "1");
                r.addProperty("msg", "操作成功");
            } catch (BackendError e) {
                r = new JsonObject();
                r.addProperty("state", "0");
                r.addProperty("msg", e.getMessage());
            }
            return new Backend.Raw(r);
        };
    }

    private static JsonObject relationship(Store store, JsonObject param) {
        JsonObject r = store.find("eval_relationships", "pk_relationship", Params.require(param, "pk_relationship"));
        if (r == null) {
            throw new BackendError(BackendError.FAIL, "教评不存在");
        }
        return r;
    }

    private static JsonObject questionnaire(Store store, String pk) {
        JsonObject q = store.find("eval_questionnaires", "pk_evalustion_questionnaire", pk);
        if (q == null) {
            throw new BackendError(BackendError.FAIL, "问卷不存在");
        }
        return q;
    }

    private static JsonObject course(Store store, JsonObject rel) {
        return store.find("courses", "pk_anlaxy_lesson", Params.optString(rel, "pk_course", ""));
    }

    /** The list row / header of an evaluation: group, dates, course and its teacher. */
    private static JsonObject header(Store store, JsonObject rel) {
        String pkQ = Params.optString(rel, "pk_evalustion_questionnaire", "");
        JsonObject q = questionnaire(store, pkQ);
        JsonObject group = store.find("eval_groups", "pk_group", Params.optString(q, "pk_group", ""));
        JsonObject course = course(store, rel);
        JsonObject teacher = store.find("users", "user_code", Params.optString(course, "teacher_id", ""));
        JsonObject h = new JsonObject();
        h.addProperty("pk_group", Params.optString(group, "pk_group", ""));
        h.addProperty("group_name", Params.optString(group, "group_name", ""));
        h.addProperty("startdate", Params.optString(group, "startdate", ""));
        h.addProperty("enddate", Params.optString(group, "enddate", ""));
        h.addProperty("course_name", Params.optString(course, "lesson_name", ""));
        h.addProperty("pk_course", Params.optString(course, "pk_anlaxy_lesson", ""));
        h.addProperty("user_name", Params.optString(teacher, "user_name", ""));
        h.addProperty("pk_relationship", Params.optString(rel, "pk_relationship", ""));
        h.addProperty("pk_evalustion_questionnaire", pkQ);
        h.addProperty("user_pic", store.url(Params.optString(teacher, "user_pic", "")));
        return h;
    }

    private static List<JsonObject> comments(Store store, String pkRelationship, String userCode) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("eval_comments")) {
            JsonObject c = e.getAsJsonObject();
            if (pkRelationship.equals(Params.optString(c, "pk_relationship", ""))
                    && (userCode == null || userCode.equals(Params.optString(c, "user_code", "")))) {
                out.add(c);
            }
        }
        return out;
    }

    private static String fmt(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.US, "%.1f", v);
    }

    /** The average over the comments of a score kept under scores[key]; 0 without comments. */
    private static double avg(List<JsonObject> comments, String key) {
        double sum = 0;
        for (JsonObject c : comments) {
            sum += c.getAsJsonObject("scores").has(key) ? c.getAsJsonObject("scores").get(key).getAsDouble() : 0;
        }
        return comments.isEmpty() ? 0 : sum / comments.size();
    }

    private static double total(List<JsonObject> comments, JsonObject q) {
        double sum = 0;
        for (JsonElement ix : q.getAsJsonArray("indexes")) {
            sum += avg(comments, Params.optString(ix.getAsJsonObject(), "pk_evaluation_comment_index", ""));
        }
        return sum;
    }

    private static JsonObject index(JsonObject q, String pk) {
        for (JsonElement ix : q.getAsJsonArray("indexes")) {
            if (pk.equals(Params.optString(ix.getAsJsonObject(), "pk_evaluation_comment_index", ""))) {
                return ix.getAsJsonObject();
            }
        }
        throw new BackendError(BackendError.FAIL, "评价指标不存在");
    }

    /** One row per index of the questionnaire with its average score over the comments of the evaluation pkRel. */
    private static JsonArray indexRows(JsonObject q, List<JsonObject> comments, String pkRel) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : q.getAsJsonArray("indexes")) {
            JsonObject ix = e.getAsJsonObject();
            String pk = Params.optString(ix, "pk_evaluation_comment_index", "");
            double max = 0;
            for (JsonElement it : ix.getAsJsonArray("items")) {
                max += Params.optInt(it.getAsJsonObject(), "total_score", 0);
            }
            JsonObject r = new JsonObject();
            r.addProperty("code", Params.optString(ix, "code", ""));
            r.addProperty("name", Params.optString(ix, "name", ""));
            r.addProperty("pk_evaluation_comment_index", pk);
            r.addProperty("pk_evaluation_index", pkRel + "@" + pk);
            r.addProperty("score", fmt(avg(comments, pk)));
            r.addProperty("pece_score", max == 0 ? "0" : fmt(Math.round(avg(comments, pk) * 100 / max)));
            rows.add(r);
        }
        return rows;
    }

    /** One row per sub-item of an index with its average score over the comments. */
    private static JsonArray itemRows(JsonObject ix, List<JsonObject> comments) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : ix.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            JsonObject r = new JsonObject();
            for (String k : new String[]{"code", "name", "perce", "total_score", "pk_index", "pk_questionnaire_index"}) {
                r.addProperty(k, Params.optString(it, k, ""));
            }
            r.addProperty("score", comments.isEmpty() ? "" : fmt(avg(comments, Params.optString(it, "pk_index", ""))));
            rows.add(r);
        }
        return rows;
    }

    /** isFlag 0: the student's evaluations still to do; 1: the ones done. */
    private static JsonObject questionList(Store store, JsonObject param) {
        JsonObject user = login(store, param);
        boolean done = Params.optInt(param, "isFlag", 0) == 1;
        int page = Math.max(1, Params.optInt(param, "page", 1));
        int size = Params.optInt(param, "page_size", 10);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.list("eval_relationships")) {
            JsonObject rel = e.getAsJsonObject();
            JsonObject course = course(store, rel);
            if (Params.optString(user, "class_id", "-").equals(Params.optString(course, "pk_anlaxy_team", ""))
                    && done == !comments(store, rel.get("pk_relationship").getAsString(),
                    Params.optString(user, "user_code", "")).isEmpty()) {
                rows.add(header(store, rel));
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
            list.add(rows.get(i));
        }
        return one("dataList", list);
    }

    private static JsonObject questionInfo(Store store, JsonObject param) {
        login(store, param);
        JsonObject rel = relationship(store, param);
        List<JsonObject> all = comments(store, rel.get("pk_relationship").getAsString(), null);
        JsonObject r = new JsonObject();
        r.addProperty("opinion_count", String.valueOf(all.size()));
        r.add("question_Info", header(store, rel));
        r.add("second_result_list", indexRows(questionnaire(store, rel.get("pk_evalustion_questionnaire").getAsString()), all,
                rel.get("pk_relationship").getAsString()));
        return r;
    }

    private static JsonObject lastList(Store store, JsonObject param) {
        login(store, param);
        JsonObject rel = relationship(store, param);
        JsonObject q = questionnaire(store, rel.get("pk_evalustion_questionnaire").getAsString());
        JsonObject ix = index(q, Params.require(param, "pk_evaluation_comment_index"));
        return one("CourseList", itemRows(ix, comments(store, rel.get("pk_relationship").getAsString(), null)));
    }

    /** Saves the student's scores (per index and per sub-item), each sub-item's weight as sent, opinion and anonymity. */
    private static JsonObject saveComment(Store store, JsonObject param) {
        JsonObject user = login(store, param);
        JsonObject rel = relationship(store, param);
        String pkRel = rel.get("pk_relationship").getAsString();
        if (!comments(store, pkRel, Params.optString(user, "user_code", "")).isEmpty()) {
            throw new BackendError(BackendError.FAIL, "您已评价过该课程");
        }
        JsonObject q = questionnaire(store, rel.get("pk_evalustion_questionnaire").getAsString());
        JsonArray given = param.has("indexList") && param.get("indexList").isJsonArray()
                ? param.getAsJsonArray("indexList") : new JsonArray();
        JsonObject scores = new JsonObject();
        JsonObject weights = new JsonObject();
        for (JsonElement e : given) {
            JsonObject ix = e.getAsJsonObject();
            String pk = Params.optString(ix, "pk_evaluation_comment_index", "");
            index(q, pk);
            scores.addProperty(pk, number(Params.optString(ix, "score", "")));
            if (ix.has("lastList") && ix.get("lastList").isJsonArray()) {
                for (JsonElement it : ix.getAsJsonArray("lastList")) {
                    scores.addProperty(Params.optString(it.getAsJsonObject(), "pk_index", ""),
                            number(Params.optString(it.getAsJsonObject(), "score", "")));
                    weights.addProperty(Params.optString(it.getAsJsonObject(), "pk_index", ""),
                            Params.optString(it.getAsJsonObject(), "pece", ""));
                }
            }
        }
        for (JsonElement ix : q.getAsJsonArray("indexes")) {
            if (!scores.has(Params.optString(ix.getAsJsonObject(), "pk_evaluation_comment_index", ""))) {
                throw new BackendError(BackendError.FAIL, "请完成各项评分");
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("pk_comment", store.newPk("EC-"));
        c.addProperty("pk_relationship", pkRel);
        c.addProperty("user_code", Params.optString(user, "user_code", ""));
        c.addProperty("is_anonymous", Params.optString(param, "is_anonymous", "0"));
        c.addProperty("content", Params.optString(param, "comment", ""));
        c.addProperty("ts", now());
        c.add("scores", scores);
        c.add("weights", weights);
        store.list("eval_comments").add(c);
        return new JsonObject();
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new BackendError(BackendError.FAIL, "请完成各项评分");
        }
    }

    private static JsonObject attrList(Store store, JsonObject param) {
        login(store, param);
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("eval_attributes")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject r = new JsonObject();
            for (String k : new String[]{"code", "name", "pk_evaluation_attribute"}) {
                r.addProperty(k, Params.optString(a, k, ""));
            }
            list.add(r);
        }
        JsonObject r = one("dataList", list);
        r.add("second_result_list", list);
        return r;
    }

    /** A comment as the opinion lists show it (the name hidden when anonymous). */
    private static JsonObject opinion(Store store, JsonObject c, String timeKey) {
        JsonObject u = store.find("users", "user_code", Params.optString(c, "user_code", ""));
        boolean anonymous = "1".equals(Params.optString(c, "is_anonymous", "0"));
        JsonObject r = new JsonObject();
        r.addProperty("user_pic", anonymous ? "" : store.url(Params.optString(u, "user_pic", "")));
        r.addProperty("user_name", anonymous ? "匿名用户" : Params.optString(u, "user_name", ""));
        r.addProperty("is_anonymous", anonymous ? "1" : "0");
        r.addProperty("content", Params.optString(c, "content", ""));
        r.addProperty(timeKey, Params.optString(c, "ts", ""));
        return r;
    }

    /** The opinions on an evaluation from the users of the attribute's role (students, teachers). */
    private static JsonObject commentList(Store store, JsonObject param) {
        login(store, param);
        JsonObject rel = relationship(store, param);
        JsonObject attr = store.find("eval_attributes", "pk_evaluation_attribute", Params.require(param, "pk_evaluation_attribute"));
        if (attr == null) {
            throw new BackendError(BackendError.FAIL, "意见类别不存在");
        }
        int page = Math.max(1, Params.optInt(param, "page", 1));
        int size = Params.optInt(param, "page_size", 10);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : comments(store, rel.get("pk_relationship").getAsString(), null)) {
            JsonObject u = store.find("users", "user_code", Params.optString(c, "user_code", ""));
            if (!Params.optString(c, "content", "").isEmpty()
                    && Params.optInt(u, "user_role", 0) == Params.optInt(attr, "user_role", -1)) {
                rows.add(opinion(store, c, "time"));
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
            list.add(rows.get(i));
        }
        return one("courseList", list);
    }

    /** The student's own evaluation: total, scores per index and the opinions given. */
    private static JsonObject questionInfoEnd(Store store, JsonObject param) {
        JsonObject user = login(store, param);
        JsonObject rel = relationship(store, param);
        List<JsonObject> mine = comments(store, rel.get("pk_relationship").getAsString(), Params.optString(user, "user_code", ""));
        JsonObject q = questionnaire(store, rel.get("pk_evalustion_questionnaire").getAsString());
        JsonObject r = new JsonObject();
        r.addProperty("avgScore", fmt(total(mine, q)));
        r.add("quesiton_info", header(store, rel));
        r.add("second_result_list", indexRows(q, mine, rel.get("pk_relationship").getAsString()));
        JsonArray opinions = new JsonArray();
        for (JsonObject c : mine) {
            opinions.add(opinion(store, c, "ts"));
        }
        r.add("opinion_count_list", opinions);
        return r;
    }

    private static JsonObject lastListEnd(Store store, JsonObject param) {
        JsonObject user = login(store, param);
        JsonObject rel = relationship(store, param);
        JsonObject q = questionnaire(store, rel.get("pk_evalustion_questionnaire").getAsString());
        JsonObject ix = index(q, Params.require(param, "pk_evaluation_comment_index"));
        return one("courseList", itemRows(ix, comments(store, rel.get("pk_relationship").getAsString(),
                Params.optString(user, "user_code", ""))));
    }

    /** The teacher's evaluations with the average total, its grade and the grade's colour. */
    private static JsonObject teacherRow(Store store, JsonObject rel) {
        JsonObject q = questionnaire(store, rel.get("pk_evalustion_questionnaire").getAsString());
        List<JsonObject> all = comments(store, rel.get("pk_relationship").getAsString(), null);
        double score = total(all, q);
        JsonObject r = header(store, rel);
        r.addProperty("score", fmt(score));
        r.addProperty("my_question_grade", all.isEmpty() ? "暂无" : score >= 90 ? "优秀" : score >= 80 ? "良好" : score >= 60 ? "合格" : "待改进");
        r.addProperty("color", all.isEmpty() ? "999999" : score >= 80 ? "4CAF50" : score >= 60 ? "FF9600" : "F44336");
        return r;
    }

    private static List<JsonObject> teacherRelationships(Store store, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("eval_relationships")) {
            JsonObject rel = e.getAsJsonObject();
            if (Params.optString(user, "user_code", "").equals(Params.optString(course(store, rel), "teacher_id", ""))) {
                out.add(rel);
            }
        }
        return out;
    }

    private static JsonObject myQuestionList(Store store, JsonObject param) {
        JsonObject user = login(store, param);
        JsonArray list = new JsonArray();
        for (JsonObject rel : teacherRelationships(store, user)) {
            list.add(teacherRow(store, rel));
        }
        return one("dataList", list);
    }

    private static JsonObject myQuestionInfo(Store store, JsonObject param) {
        login(store, param);
        JsonObject rel = relationship(store, param);
        List<JsonObject> all = comments(store, rel.get("pk_relationship").getAsString(), null);
        JsonObject r = new JsonObject();
        r.addProperty("opinion_count", String.valueOf(all.size()));
        r.add("question_info", teacherRow(store, rel));
        r.add("second_result_list", indexRows(questionnaire(store, rel.get("pk_evalustion_questionnaire").getAsString()), all,
                rel.get("pk_relationship").getAsString()));
        return r;
    }

    /** A sub-item table of one index over the comments of the evaluation its key names ("relationship@index"). */
    private static JsonObject myLastList(Store store, JsonObject param) {
        login(store, param);
        String[] key = Params.require(param, "pk_evaluation_index").split("@");
        JsonObject ix = index(questionnaire(store, Params.require(param, "pk_evalustion_questionnaire")), key[key.length - 1]);
        return one("courseList", itemRows(ix, comments(store, key[0], null)));
    }
}
