/*
 * Stand-in backend (not part of the app): courses, sign-in and attendance (RollCall_* source, sign,
 * leave and attendance commands, Member_Get_UserMedal, Organization_PowerCheck, Supplement_*).
 */
package com.elmelia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The lessons of a day come from the seed's "courses": each course's weekly "times" (week_item 1 =
 * Monday) and its "today_times", whose "from_now" [start, end] minutes are fixed against the clock
 * the first time they are read, so a test always finds lessons around its own time. A student
 * sees the courses of its class (pk_anlaxy_team = class_id), a teacher the courses it teaches.
 * Sign records ("signs") are made on first read, one per user, lesson time and date.
 */
public final class CourseCommands {

    static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String[] WEEK = {"", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    /** Sign-in opens this many minutes before the lesson and closes as long after its start. */
    static final int SIGN_IN_MARGIN = 15;
    /** Sign-out opens this many minutes before the end and closes SIGN_OUT_AFTER after it. */
    static final int SIGN_OUT_BEFORE = 5;
    static final int SIGN_OUT_AFTER = 30;

    private CourseCommands() {
    }

    static void register(Map<String, Handler> h) {
        h.put("RollCall_SourceListDay", CourseCommands::sourceListDay);
        h.put("RollCall_SourceSignList", CourseCommands::sourceSignList);
        h.put("Member_Get_UserMedal", CourseCommands::userMedal);
        h.put("Organization_PowerCheck", CourseCommands::powerCheck);
        h.put("RollCall_SignInSource", (st, p) -> signIn(st, p, "pk_anlaxy_syllabus_user"));
        h.put("RollCall_Er_Lesson_SignInSource", (st, p) -> signIn(st, p, "pk_er_user_item"));
        h.put("RollCall_SignOutSource", (st, p) -> signOut(st, p, "pk_anlaxy_syllabus_user"));
        h.put("RollCall_Er_Lesson_SignOutSource", (st, p) -> signOut(st, p, "pk_er_user_item"));
        h.put("RollCall_Get_Change_EndTime", CourseCommands::changeEndTime);
        h.put("RollCall_LeaveApply_To", CourseCommands::leaveApply);
        h.put("RollCall_LeaveRecordTo", CourseCommands::leaveRecords);
        h.put("RollCall_LeaveDetailsTo", CourseCommands::leaveDetails);
        h.put("RollCall_DealLeaveRecord", CourseCommands::leaveDeal);
    }

    // ------------------------------------------------------------------ helpers

    static JsonObject user(Store store, JsonObject param) {
        JsonObject user = store.user(param);
        if (user == null) {
            throw new BackendError(BackendError.FAIL, "登录已失效，请重新登录");
        }
        return user;
    }

    static boolean isTeacher(JsonObject user) {
        return Params.optInt(user, "user_role", 0) == 1;
    }

    static LocalDate date(String text) {
        try {
            return LocalDate.parse(text.length() > 10 ? text.substring(0, 10) : text);
        } catch (DateTimeParseException e) {
            throw new BackendError(BackendError.FAIL, "日期格式错误：" + text);
        }
    }

    static JsonObject course(Store store, String lessonPk) {
        return store.find("courses", "pk_anlaxy_lesson", lessonPk);
    }

    /** Whether the user takes (student, by class) or gives (teacher) the course. */
    static boolean attends(JsonObject user, JsonObject course) {
        return isTeacher(user)
                ? Params.optString(user, "user_code", "").equals(Params.optString(course, "teacher_id", ""))
                : Params.optString(user, "class_id", "").equals(Params.optString(course, "pk_anlaxy_team", ""));
    }

    /** Fixes a today_times row against the clock the first time it is read on a day. */
    private static void fixToday(JsonObject time) {
        String today = LocalDate.now().toString();
        if (!today.equals(Params.optString(time, "date", ""))) {
            JsonArray fromNow = time.getAsJsonArray("from_now");
            LocalTime now = LocalTime.now().withSecond(0).withNano(0);
            time.addProperty("date", today);
            time.addProperty("begin_time", now.plusMinutes(fromNow.get(0).getAsInt()).format(HM));
            time.addProperty("end_time", now.plusMinutes(fromNow.get(1).getAsInt()).format(HM));
        }
    }

    /** A lesson: the course's fields with one of its times and the date, flat. */
    static JsonObject lesson(JsonObject course, JsonObject time, LocalDate day) {
        JsonObject l = course.deepCopy();
        l.remove("times");
        l.remove("today_times");
        l.remove("beacons");
        for (Map.Entry<String, JsonElement> e : time.entrySet()) {
            l.add(e.getKey(), e.getValue());
        }
        l.addProperty("lesson_date", day.toString());
        l.addProperty("week_item", day.getDayOfWeek().getValue());
        l.addProperty("week_name", WEEK[day.getDayOfWeek().getValue()]);
        StringBuilder uuid = new StringBuilder();
        StringBuilder mac = new StringBuilder();
        if (course.has("beacons")) {
            for (JsonElement b : course.getAsJsonArray("beacons")) {
                uuid.append(uuid.length() > 0 ? "," : "").append(Params.optString(b.getAsJsonObject(), "uuid", ""));
                mac.append(mac.length() > 0 ? "," : "").append(Params.optString(b.getAsJsonObject(), "mac", ""));
            }
        }
        l.addProperty("uuid", uuid.toString());
        l.addProperty("mac", mac.toString());
        return l;
    }

    /** Every lesson held on the day (all users), ordered by start time. */
    static List<JsonObject> lessonsOn(Store store, LocalDate day) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement c : store.list("courses")) {
            JsonObject course = c.getAsJsonObject();
            if (course.has("times")) {
                for (JsonElement t : course.getAsJsonArray("times")) {
                    if (Params.optInt(t.getAsJsonObject(), "week_item", 0) == day.getDayOfWeek().getValue()) {
                        out.add(lesson(course, t.getAsJsonObject(), day));
                    }
                }
            }
            if (course.has("today_times") && day.equals(LocalDate.now())) {
                for (JsonElement t : course.getAsJsonArray("today_times")) {
                    fixToday(t.getAsJsonObject());
                    out.add(lesson(course, t.getAsJsonObject(), day));
                }
            }
        }
        out.sort(Comparator.comparing(l -> Params.optString(l, "begin_time", "")));
        return out;
    }

    /** The lessons of the user on the day. */
    static List<JsonObject> lessonsOf(Store store, JsonObject user, LocalDate day) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : lessonsOn(store, day)) {
            if (attends(user, l)) {
                out.add(l);
            }
        }
        return out;
    }

    /** The lesson of a syllabus pk on a date, or null. */
    static JsonObject lessonOf(Store store, String syllabusPk, LocalDate day) {
        for (JsonObject l : lessonsOn(store, day)) {
            if (syllabusPk.equals(Params.optString(l, "pk_anlaxy_syllabus", ""))) {
                return l;
            }
        }
        return null;
    }

    /** The sign record of the user for the lesson, made on first read. */
    static JsonObject sign(Store store, JsonObject user, JsonObject lesson) {
        String userCode = Params.optString(user, "user_code", "");
        String syllabus = Params.optString(lesson, "pk_anlaxy_syllabus", "");
        String date = Params.optString(lesson, "lesson_date", "");
        for (JsonElement e : store.list("signs")) {
            JsonObject s = e.getAsJsonObject();
            if (userCode.equals(Params.optString(s, "user_code", "")) && syllabus.equals(Params.optString(s, "pk_anlaxy_syllabus", ""))
                    && date.equals(Params.optString(s, "lesson_date", ""))) {
                return s;
            }
        }
        JsonObject s = new JsonObject();
        s.addProperty("pk_anlaxy_syllabus_user", "SU-" + syllabus + "-" + date + "-" + userCode);
        s.addProperty("user_code", userCode);
        s.addProperty("pk_anlaxy_syllabus", syllabus);
        s.addProperty("pk_anlaxy_lesson", Params.optString(lesson, "pk_anlaxy_lesson", ""));
        s.addProperty("lesson_date", date);
        s.addProperty("u_begin_time", "");
        s.addProperty("u_end_time", "");
        store.list("signs").add(s);
        return s;
    }

    static LocalDateTime at(JsonObject lesson, String timeKey) {
        return LocalDateTime.of(LocalDate.parse(Params.optString(lesson, "lesson_date", "")),
                LocalTime.parse(Params.optString(lesson, timeKey, "00:00")));
    }

    /** Whether an approved leave of the user covers the lesson. */
    static boolean onLeave(Store store, String userCode, JsonObject lesson) {
        String begin = at(lesson, "begin_time").format(DATE_TIME);
        String end = at(lesson, "end_time").format(DATE_TIME);
        for (JsonElement e : store.list("leaves")) {
            JsonObject leave = e.getAsJsonObject();
            if (userCode.equals(Params.optString(leave, "user_code", "")) && Params.optInt(leave, "approve_status", 0) == 2
                    && Params.optString(leave, "sick_date", "").isEmpty()
                    && Params.optString(leave, "begin_date", "").compareTo(end) < 0
                    && Params.optString(leave, "end_date", "").compareTo(begin) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The state of a sign record for a lesson: "leave" (approved leave), "absent" (over without a
     * sign-in), "late", "early" (signed out before the end), "common" (normal), or "" (not over).
     */
    static String state(Store store, JsonObject sign, JsonObject lesson) {
        if (sign.has("state")) {
            return Params.optString(sign, "state", "");
        }
        if (onLeave(store, Params.optString(sign, "user_code", ""), lesson)) {
            return "leave";
        }
        String in = Params.optString(sign, "u_begin_time", "");
        String out = Params.optString(sign, "u_end_time", "");
        boolean over = LocalDateTime.now().isAfter(at(lesson, "end_time").plusMinutes(SIGN_OUT_AFTER));
        if (in.isEmpty() && out.isEmpty()) {
            return over ? "absent" : "";
        }
        if (!in.isEmpty() && in.compareTo(at(lesson, "begin_time").format(DATE_TIME)) > 0) {
            return "late";
        }
        if (!out.isEmpty() && out.compareTo(at(lesson, "end_time").minusMinutes(SIGN_OUT_BEFORE).format(DATE_TIME)) < 0) {
            return "early";
        }
        return out.isEmpty() ? (over ? "early" : "") : "common";
    }

    // ------------------------------------------------------------------ C1 timetable

    /** GetSourceListDayRequest: {date} -> sourcelist[]. */
    static Object sourceListDay(Store store, JsonObject param) {
        JsonObject user = user(store, param);
        LocalDate day = date(Params.require(param, "date"));
        JsonObject semester = store.object("semester");
        LocalDate begin = date(Params.optString(semester, "begin_date", day.toString()));
        JsonArray list = new JsonArray();
        for (JsonObject l : lessonsOf(store, user, day)) {
            JsonObject o = new JsonObject();
            for (String key : new String[]{"lesson_date", "week_item", "week_name", "begin_time", "end_time",
                    "section_num", "campus", "lesson_name", "pk_anlaxy_lesson", "teacher_id", "teacher_name",
                    "pk_teacher", "class_room_name", "pk_anlaxy_classroom", "class_name", "pk_anlaxy_team",
                    "pk_anlaxy_syllabus", "lesson_type", "control_type"}) {
                o.add(key, l.get(key));
            }
            o.addProperty("selective", 0);
            o.addProperty("week_num", (int) (java.time.temporal.ChronoUnit.DAYS.between(begin, day) / 7) + 1);
            o.addProperty("pk_anlaxy_semester", Params.optString(semester, "pk_anlaxy_semester", ""));
            o.addProperty("pk_group", Params.optString(user, "pk_group", ""));
            o.addProperty("pk_anlaxy_organize", "");
            o.addProperty("pk_anlaxy_timezone", "");
            o.addProperty("cur_count", 0);
            o.addProperty("max_count", 0);
            o.addProperty("batch_id", "");
            o.addProperty("singlekey", "");
            list.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("sourcelist", list);
        return r;
    }

    /** One sign record as SignRecordRequest reads it. */
    static JsonObject signRecord(Store store, JsonObject user, JsonObject lesson, JsonObject sign) {
        LocalDateTime begin = at(lesson, "begin_time");
        LocalDateTime end = at(lesson, "end_time");
        String state = state(store, sign, lesson);
        JsonObject o = new JsonObject();
        o.addProperty("pk_anlaxy_syllabus_user", Params.optString(sign, "pk_anlaxy_syllabus_user", ""));
        o.addProperty("pk_er_user_item", Params.optString(sign, "pk_anlaxy_syllabus_user", ""));
        o.addProperty("lesson_date", Params.optString(lesson, "lesson_date", ""));
        o.addProperty("user_id", Params.optString(user, "user_code", ""));
        o.addProperty("pk_user", Params.optString(user, "pk_user", ""));
        o.addProperty("user_name", Params.optString(user, "user_name", ""));
        o.addProperty("teacher_id", Params.optString(lesson, "teacher_id", ""));
        o.addProperty("pk_teacher", Params.optString(lesson, "pk_teacher", ""));
        o.addProperty("before_class_time", begin.minusMinutes(SIGN_IN_MARGIN).format(HM));
        o.addProperty("begin_time", begin.format(HM));
        o.addProperty("after_class_time", begin.plusMinutes(SIGN_IN_MARGIN).format(HM));
        o.addProperty("before_class_over_time", end.minusMinutes(SIGN_OUT_BEFORE).format(HM));
        o.addProperty("end_time", end.format(HM));
        o.addProperty("after_class_over_time", end.plusMinutes(SIGN_OUT_AFTER).format(HM));
        o.addProperty("u_begin_time", Params.optString(sign, "u_begin_time", ""));
        o.addProperty("u_end_time", Params.optString(sign, "u_end_time", ""));
        o.addProperty("late_time_length", Params.optInt(sign, "late_time_length", 0));
        o.addProperty("leave_ago_time_length", Params.optInt(sign, "leave_ago_time_length", 0));
        o.addProperty("absent_num", "absent".equals(state) ? 1 : 0);
        o.addProperty("late_num", "late".equals(state) ? 1 : 0);
        o.addProperty("leave_num", "early".equals(state) ? 1 : 0);
        o.addProperty("ask_leave_num", "leave".equals(state) ? 1 : 0);
        o.addProperty("ok_num", "common".equals(state) ? 1 : 0);
        o.addProperty("get_num", 0);
        o.addProperty("user_num", 0);
        o.addProperty("reviewscore", Params.optInt(sign, "reviewscore", 0));
        o.addProperty("reviewcontent", Params.optString(sign, "reviewcontent", ""));
        o.addProperty("sign_in_type", Params.optInt(sign, "sign_in_type", 2));
        o.addProperty("sign_out_type", Params.optInt(sign, "sign_out_type", 2));
        o.addProperty("syllabus_status", 0);
        o.addProperty("uuid", Params.optString(lesson, "uuid", ""));
        o.addProperty("srv_data", "");
        o.addProperty("mac", Params.optString(lesson, "mac", ""));
        o.addProperty("pk_class", Params.optString(lesson, "pk_anlaxy_team", ""));
        o.addProperty("pk_lesson", Params.optString(lesson, "pk_anlaxy_lesson", ""));
        o.addProperty("pk_class_room", Params.optString(lesson, "pk_anlaxy_classroom", ""));
        o.addProperty("campus", Params.optString(lesson, "campus", ""));
        o.addProperty("pk_anlaxy_syllabus", Params.optString(lesson, "pk_anlaxy_syllabus", ""));
        JsonObject teacher = store.find("users", "user_code", Params.optString(lesson, "teacher_id", ""));
        o.addProperty("teacher_pic", store.url(Params.optString(teacher, "user_pic", "")));
        o.addProperty("lesson_type", Params.optInt(lesson, "lesson_type", 0));
        o.addProperty("longitude", Params.optString(lesson, "longitude", ""));
        o.addProperty("latitude", Params.optString(lesson, "latitude", ""));
        o.addProperty("scope", Params.optInt(lesson, "scope", 0));
        o.addProperty("addr", Params.optString(lesson, "class_room_name", ""));
        return o;
    }

    /** SignRecordRequest: {date, pk_syllabus_use?} -> sign_record_list[] of the user's lessons up to today. */
    static Object sourceSignList(Store store, JsonObject param) {
        JsonObject user = user(store, param);
        LocalDate day = date(Params.require(param, "date"));
        String only = Params.optString(param, "pk_syllabus_use", "");
        JsonArray list = new JsonArray();
        if (!day.isAfter(LocalDate.now())) {
            for (JsonObject l : lessonsOf(store, user, day)) {
                if (only.isEmpty() || ("," + only + ",").contains("," + Params.optString(l, "pk_anlaxy_syllabus", "") + ",")) {
                    list.add(signRecord(store, user, l, sign(store, user, l)));
                }
            }
        }
        JsonObject r = new JsonObject();
        r.add("sign_record_list", list);
        return r;
    }

    /**
     * Medals of a user (user_pk, else the logged-in user; the user's "medals"). Two callers read it: the courses tab's
     * loopj GET reads {state, medal_list} at the top, GetUserMedalRequest the envelope; the answer
     * carries both.
     */
    static Object userMedal(Store store, JsonObject param) {
        String pk = Params.optString(param, "user_pk", "");
        JsonObject user = pk.isEmpty() ? user(store, param) : store.find("users", "pk_user", pk);
        if (user == null) {
            throw new BackendError(BackendError.FAIL, "用户不存在");
        }
        JsonArray medals = new JsonArray();
        if (user.has("medals")) {
            for (JsonElement e : user.getAsJsonArray("medals")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("medal_pic", store.url(Params.optString(o, "medal_pic", "")));
                medals.add(o);
            }
        }
        JsonObject response = new JsonObject();
        response.add("medal_list", medals);
        JsonObject body = new JsonObject();
        body.addProperty("ResponseCode", 1);
        body.addProperty("ResponseMessage", "操作成功");
        body.add("Response", response);
        body.addProperty("state", "1");
        body.add("medal_list", medals);
        return new Backend.Raw(body);
    }

    /** GetPerMissionRequest: {phone_code} -> enable_face, the school's face-check setting. */
    static Object powerCheck(Store store, JsonObject param) {
        JsonObject user = user(store, param);
        JsonObject group = store.find("groups", "pk_group", Params.optString(user, "pk_group", ""));
        JsonObject r = new JsonObject();
        r.addProperty("enable_face", Params.optInt(group, "enable_face", 0));
        return r;
    }

    // ------------------------------------------------------------------ C2 / C3 sign in and out

    /** The logged-in user's sign record named by the key of the request. */
    static JsonObject ownSign(Store store, JsonObject param, String key) {
        JsonObject user = user(store, param);
        JsonObject sign = store.find("signs", "pk_anlaxy_syllabus_user", Params.require(param, key));
        if (sign == null || !Params.optString(user, "user_code", "").equals(Params.optString(sign, "user_code", ""))) {
            throw new BackendError(BackendError.FAIL, "考勤记录不存在");
        }
        return sign;
    }

    static JsonObject signResult(JsonObject sign) {
        JsonObject r = new JsonObject();
        r.addProperty("source_code", Params.optString(sign, "pk_anlaxy_syllabus_user", ""));
        r.addProperty("sign_result", 0);
        r.addProperty("sign_coin", 0);
        return r;
    }

    /** SignInSourceRequest / SignInErLessonRequest: records the sign-in time and way. */
    static Object signIn(Store store, JsonObject param, String key) {
        JsonObject sign = ownSign(store, param, key);
        if (!Params.optString(sign, "u_begin_time", "").isEmpty()) {
            throw new BackendError(BackendError.FAIL, "本节课已签到");
        }
        sign.addProperty("u_begin_time", LocalDateTime.now().format(DATE_TIME));
        sign.addProperty("sign_in_type", Params.optInt(param, "sign_in_type", 2));
        return signResult(sign);
    }

    /**
     * SignOutSourceRequest / SignOutErLessonRequest: records the sign-out time, way and rating; a
     * sign-out without a sign-in takes the sign-in time the app sends (so the lesson counts late).
     */
    static Object signOut(Store store, JsonObject param, String key) {
        JsonObject sign = ownSign(store, param, key);
        if (!Params.optString(sign, "u_end_time", "").isEmpty()) {
            throw new BackendError(BackendError.FAIL, "本节课已签退");
        }
        String now = LocalDateTime.now().format(DATE_TIME);
        if (Params.optString(sign, "u_begin_time", "").isEmpty()) {
            sign.addProperty("u_begin_time", Params.optString(param, "u_begin_time", now));
            sign.addProperty("sign_in_type", Params.optInt(param, "sign_in_type", 2));
        }
        sign.addProperty("u_end_time", now);
        sign.addProperty("sign_out_type", Params.optInt(param, "sign_out_type", 2));
        sign.addProperty("reviewscore", Params.optInt(param, "reviewscore", 0));
        sign.addProperty("reviewcontent", Params.optString(param, "reviewcontent", ""));
        return signResult(sign);
    }

    /** GetChangeEndTimeRequest: {lesson_change_list} -> end_time of a changed lesson; none here. */
    static Object changeEndTime(Store store, JsonObject param) {
        user(store, param);
        JsonObject r = new JsonObject();
        r.addProperty("end_time", "");
        return r;
    }

    // ------------------------------------------------------------------ C4 / C5 leave

    static final DateTimeFormatter DATE_TIME_MM = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static LocalDateTime minute(JsonObject param, String key) {
        try {
            return LocalDateTime.parse(Params.require(param, key), DATE_TIME_MM);
        } catch (DateTimeParseException e) {
            throw new BackendError(BackendError.FAIL, "时间格式错误：" + Params.optString(param, key, ""));
        }
    }

    /**
     * LeaveApplyRequest: {leave_start, leave_end "yyyy-MM-dd HH:mm", leave_reason, leave_type (0 sick,
     * 1 personal)} -> info. A new leave waits for approval (approve_status 1).
     */
    static Object leaveApply(Store store, JsonObject param) {
        JsonObject user = user(store, param);
        String reason = Params.optString(param, "leave_reason", "");
        if (reason.trim().isEmpty()) {
            throw new BackendError(BackendError.FAIL, "请假理由不能为空");
        }
        LocalDateTime start = minute(param, "leave_start");
        LocalDateTime end = minute(param, "leave_end");
        if (end.isBefore(start.plusHours(1))) {
            throw new BackendError(BackendError.FAIL, "结束时间应该晚于开始时间至少1小时");
        }
        JsonObject leave = new JsonObject();
        leave.addProperty("pk_anlaxy_leave", store.newPk("LVA-"));
        leave.addProperty("user_code", Params.optString(user, "user_code", ""));
        leave.addProperty("approve_status", 1);
        leave.addProperty("leave_type", Params.optInt(param, "leave_type", 1));
        leave.addProperty("begin_date", start.format(DATE_TIME_MM));
        leave.addProperty("end_date", end.format(DATE_TIME_MM));
        leave.addProperty("reason", reason);
        leave.addProperty("ask_date", LocalDateTime.now().format(DATE_TIME_MM));
        leave.addProperty("sick_date", "");
        leave.add("records", new JsonArray());
        store.list("leaves").add(leave);
        JsonObject r = new JsonObject();
        r.addProperty("info", "请假申请已提交");
        return r;
    }

    /** The leave's row as the leave lists and the detail read it. */
    static JsonObject leaveRow(Store store, JsonObject leave) {
        JsonObject owner = store.find("users", "user_code", Params.optString(leave, "user_code", ""));
        JsonObject o = new JsonObject();
        for (String key : new String[]{"pk_anlaxy_leave", "approve_status", "leave_type", "begin_date", "end_date",
                "reason", "ask_date", "sick_date"}) {
            o.add(key, leave.get(key));
        }
        o.addProperty("user_name", Params.optString(owner, "user_name", ""));
        o.addProperty("user_pic", store.url(Params.optString(owner, "user_pic", "")));
        o.addProperty("leave_sick", Params.optString(leave, "sick_date", ""));
        o.addProperty("sick", Params.optString(leave, "sick_date", "").isEmpty() ? 0 : 1);
        o.addProperty("begin_time", Params.optString(leave, "begin_date", ""));
        o.addProperty("end_time", Params.optString(leave, "end_date", ""));
        return o;
    }

    /**
     * LeaveRecordRequest: {type} -> record_list: 1 the leaves waiting for approval, 2 the decided
     * ones; a student's own, a teacher's those of the classes it heads.
     */
    static Object leaveRecords(Store store, JsonObject param) {
        JsonObject user = user(store, param);
        int type = Params.optInt(param, "type", 1);
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("leaves")) {
            JsonObject leave = e.getAsJsonObject();
            boolean pending = Params.optInt(leave, "approve_status", 0) == 1;
            if (mayRead(store, user, leave) && pending == (type == 1)) {
                list.add(leaveRow(store, leave));
            }
        }
        JsonObject r = new JsonObject();
        r.add("record_list", list);
        return r;
    }

    /** The owner, or the head teacher of the owner's class. */
    static boolean mayRead(Store store, JsonObject user, JsonObject leave) {
        String code = Params.optString(user, "user_code", "");
        if (code.equals(Params.optString(leave, "user_code", ""))) {
            return true;
        }
        JsonObject owner = store.find("users", "user_code", Params.optString(leave, "user_code", ""));
        JsonObject cls = store.find("classes", "class_id", Params.optString(owner, "class_id", ""));
        return code.equals(Params.optString(cls, "head_teacher", ""));
    }

    static JsonObject leaveOf(Store store, JsonObject user, String pk) {
        JsonObject leave = store.find("leaves", "pk_anlaxy_leave", pk);
        if (leave == null || !mayRead(store, user, leave)) {
            throw new BackendError(BackendError.FAIL, "请假记录不存在");
        }
        return leave;
    }

    /** ApplyLeaveRequest: {pk_anlaxy_leave} -> date{..., record_list[] of the decisions}. */
    static Object leaveDetails(Store store, JsonObject param) {
        JsonObject user = user(store, param);
        JsonObject leave = leaveOf(store, user, Params.require(param, "pk_anlaxy_leave"));
        JsonObject o = leaveRow(store, leave);
        o.add("record_list", leave.has("records") ? leave.get("records") : new JsonArray());
        JsonObject r = new JsonObject();
        r.add("date", o);
        return r;
    }

    /**
     * LeaveDealRequest: {record_id, record_action}: 2 approve and 3 refuse (the head teacher, while
     * waiting), 4 cancel an approved leave (its owner, before its end).
     */
    static Object leaveDeal(Store store, JsonObject param) {
        JsonObject user = user(store, param);
        JsonObject leave = leaveOf(store, user, Params.require(param, "record_id"));
        int action = Params.optInt(param, "record_action", 0);
        String now = LocalDateTime.now().format(DATE_TIME_MM);
        boolean owner = Params.optString(user, "user_code", "").equals(Params.optString(leave, "user_code", ""));
        if ((action == 2 || action == 3) && !owner && Params.optInt(leave, "approve_status", 0) == 1) {
            leave.addProperty("approve_status", action);
            JsonObject record = new JsonObject();
            record.addProperty("approval_date", now);
            record.addProperty("role_name", "班主任");
            record.addProperty("approval_remarks", Params.optString(param, "record_desc", ""));
            record.addProperty("approval_status", action);
            record.addProperty("user_name", Params.optString(user, "user_name", ""));
            record.addProperty("approval_name", Params.optString(user, "user_name", ""));
            if (!leave.has("records")) {
                leave.add("records", new JsonArray());
            }
            leave.getAsJsonArray("records").add(record);
        } else if (action == 4 && owner && Params.optInt(leave, "approve_status", 0) == 2
                && Params.optString(leave, "end_date", "").compareTo(now) > 0) {
            leave.addProperty("sick_date", now);
        } else {
            throw new BackendError(BackendError.FAIL, "该请假记录不能进行此操作");
        }
        JsonObject r = new JsonObject();
        r.addProperty("info", "操作成功");
        return r;
    }
}
