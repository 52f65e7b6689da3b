/*
 * Stand-in backend (not part of the app): courses, sign-in and attendance (RollCall_* source, sign,
 * leave and attendance commands, Member_Get_UserMedal, Organization_PowerCheck, M_Electricity, Supplement_*).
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
 * Sign records ("signs") are made on first read, one per user, lesson time and date; the seed's
 * rows are past lessons with a set "state" and a rating. Statistics count the lessons held from a
 * start ("" = the semester's begin) up to today, each in the state the day list shows; a teacher's
 * correction or an agreed appeal sets the record's "state".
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
        h.put("M_Electricity", CampusSignCommands.bare(CourseCommands::electricity));
        h.put("RollCall_SignInSource", (st, p) -> signIn(st, p, "pk_anlaxy_syllabus_user"));
        h.put("RollCall_Er_Lesson_SignInSource", (st, p) -> signIn(st, p, "pk_er_user_item"));
        h.put("RollCall_SignOutSource", (st, p) -> signOut(st, p, "pk_anlaxy_syllabus_user"));
        h.put("RollCall_Er_Lesson_SignOutSource", (st, p) -> signOut(st, p, "pk_er_user_item"));
        h.put("RollCall_Get_Change_EndTime", CourseCommands::changeEndTime);
        h.put("RollCall_LeaveApply_To", CourseCommands::leaveApply);
        h.put("RollCall_LeaveRecordTo", CourseCommands::leaveRecords);
        h.put("RollCall_LeaveDetailsTo", CourseCommands::leaveDetails);
        h.put("RollCall_DealLeaveRecord", CourseCommands::leaveDeal);
        h.put("RollCall_PersonTotalSign", CourseCommands::personTotalSign);
        h.put("RollCall_SourceSignCount", CourseCommands::sourceSignCount);
        h.put("RollCall_SourceSignDetail", CourseCommands::sourceSignDetail);
        h.put("RollCall_ClassSignCount", CourseCommands::classSignCount);
        h.put("RollCall_LessonSignDetail", CourseCommands::lessonSignDetail);
        h.put("RollCall_all_Source", CourseCommands::allSource);
        h.put("RollCall_Source_Score_Total", CourseCommands::sourceScoreTotal);
        h.put("RollCall_Source_Score_Item", CourseCommands::sourceScoreItems);
        h.put("RollCall_Source_Score", CourseCommands::sourceScore);
        h.put("Supplement_Syllabus_List", CourseCommands::syllabusAppealed);
        h.put("RollCall_Explain_Apply", CourseCommands::explainApply);
        h.put("RollCall_Explain_Item", CourseCommands::explainItems);
        h.put("RollCall_Explain_Replay", CourseCommands::explainReplay);
        h.put("RollCall_Explain_Record", CourseCommands::explainRecords);
        h.put("RollCall_Explain_Deal", CourseCommands::explainDeal);
        h.put("Supplement_Lesson_List", CourseCommands::classLessons);
        h.put("Supplement_Class_Anomaly", CourseCommands::classAnomaly);
        h.put("Supplement_Lesson_User", CourseCommands::lessonUsers);
        h.put("Supplement_LessonSignDetail", CourseCommands::supplementSignDetail);
        h.put("RollCall_attendance_lessonList", CourseCommands::attendanceLessons);
        h.put("RollCall_attendanceList", CourseCommands::attendanceList);
        h.put("RollCall_attendance", CourseCommands::attendanceChange);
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
        applyChanges(store, day, out);
        out.sort(Comparator.comparing(l -> Params.optString(l, "begin_time", "")));
        return out;
    }

    /** The lesson of a syllabus pk (a course's weekly or today's time) on the day, as planned, or null. */
    static JsonObject planned(Store store, String syllabusPk, LocalDate day) {
        for (JsonElement c : store.list("courses")) {
            for (String times : new String[]{"times", "today_times"}) {
                for (JsonElement t : c.getAsJsonObject().has(times) ? c.getAsJsonObject().getAsJsonArray(times) : new JsonArray()) {
                    if (syllabusPk.equals(Params.optString(t.getAsJsonObject(), "pk_anlaxy_syllabus", ""))) {
                        return lesson(c.getAsJsonObject(), t.getAsJsonObject(), day);
                    }
                }
            }
        }
        return null;
    }

    /**
     * The changes LessonCommands records in "lesson_changes", applied to the day's lessons. A change
     * names a dated lesson by its key (syllabus pk "@" date): the lesson leaves that date and, unless
     * suspended (option_type 3), is held on new_lesson_date with the new_ teacher, time and room. A
     * swap (1) trades the groups its exchange_type flags (teacher, time, room) with the lesson of
     * new_pk_anlaxy_syllabus; an interval change (one with week_num) moves the weekly lesson to that
     * weekday in its weeks.
     */
    private static void applyChanges(Store store, LocalDate day, List<JsonObject> out) {
        LocalDate begin = date(Params.optString(store.object("semester"), "begin_date", day.toString()));
        long week = java.time.temporal.ChronoUnit.DAYS.between(begin, day) / 7 + 1;
        for (JsonElement e : store.list("lesson_changes")) {
            JsonObject ch = e.getAsJsonObject();
            String type = Params.optString(ch, "option_type", "");
            String key = Params.optString(ch, "pk_anlaxy_syllabus", "");
            String raw = Params.optString(ch, "raw_lesson_date", "");
            String moved = "3".equals(type) ? "" : Params.optString(ch, "new_lesson_date", "");
            if (ch.has("week_num")) {
                boolean in = Params.optInt(ch, "begin_week", 0) <= week && week <= Params.optInt(ch, "end_week", 0);
                key = key.split("@")[0] + "@" + (in ? day : "");
                moved = in && day.getDayOfWeek().getValue() == Params.optInt(ch, "week_num", 0) ? day.toString() : "";
            }
            String flags = "1".equals(type) ? Params.optString(ch, "exchange_type", "") : "111";
            String[] mine = new String[3];
            String[] other = new String[3];
            for (int i = 0; i < 3; i++) {
                mine[i] = flags.startsWith("1", i) ? "new_" : "raw_";
                other[i] = flags.startsWith("1", i) ? "raw_" : "new_";
            }
            move(store, day, out, ch, key, flags.startsWith("1", 1) ? moved : raw, mine);
            if ("1".equals(type)) {
                move(store, day, out, ch, Params.optString(ch, "new_pk_anlaxy_syllabus", ""), flags.startsWith("1", 1) ? raw : moved, other);
            }
        }
    }

    /** Takes the lesson of the key off the day; held on the day, it comes back with the teacher, time and room of the sides given. */
    private static void move(Store store, LocalDate day, List<JsonObject> out, JsonObject ch, String key, String date, String[] sides) {
        out.removeIf(l -> key.equals(Params.optString(l, "pk_anlaxy_syllabus", "") + "@" + day));
        JsonObject l = planned(store, key.split("@")[0], day);
        if (l != null && day.toString().equals(date)) {
            l.addProperty("teacher_id", Params.optString(ch, sides[0] + "teacher_code", ""));
            l.addProperty("teacher_name", Params.optString(ch, sides[0] + "teacher_name", ""));
            l.addProperty("pk_teacher", Params.optString(ch, sides[0] + "pk_teacher", ""));
            l.addProperty("begin_time", Params.optString(ch, sides[1] + "begin_time", ""));
            l.addProperty("end_time", Params.optString(ch, sides[1] + "end_time", ""));
            l.addProperty("pk_anlaxy_classroom", Params.optString(ch, sides[2] + "pk_class_room", ""));
            l.addProperty("class_room_name", Params.optString(ch, sides[2] + "class_room_name", ""));
            if (out.stream().anyMatch(o -> Params.optString(o, "pk_anlaxy_syllabus", "").equals(Params.optString(l, "pk_anlaxy_syllabus", "")))) {
                l.addProperty("pk_anlaxy_syllabus", key); // the day holds this lesson's own week too: the moved one goes by its dated key
            }
            out.add(l);
        }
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

    /** The sign record of the user for the lesson, or null. */
    static JsonObject signOf(Store store, JsonObject user, JsonObject lesson) {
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
        return null;
    }

    /** The sign record of the user for the lesson, made on first read. */
    static JsonObject sign(Store store, JsonObject user, JsonObject lesson) {
        JsonObject found = signOf(store, user, lesson);
        if (found != null) {
            return found;
        }
        String userCode = Params.optString(user, "user_code", "");
        String syllabus = Params.optString(lesson, "pk_anlaxy_syllabus", "");
        String date = Params.optString(lesson, "lesson_date", "");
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

    // ------------------------------------------------------------------ timetable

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
            // the students of the lesson's class, and those of them signed in to it that day
            List<JsonObject> students = students(store, Params.optString(l, "pk_anlaxy_team", ""));
            int in = 0;
            for (JsonObject s : students) {
                in += !Params.optString(signOf(store, s, l), "u_begin_time", "").isEmpty() ? 1 : 0;
            }
            o.addProperty("cur_count", in);
            o.addProperty("max_count", students.size());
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

    /** M_Electricity: {pk_room, uuid, electricity}, a classroom beacon's battery as the courses tab ranged it (answered by bare). */
    static Object electricity(Store store, JsonObject param) {
        JsonObject user = user(store, param);
        JsonObject report = new JsonObject();
        report.addProperty("user_code", Params.optString(user, "user_code", ""));
        for (String key : new String[]{"pk_room", "uuid", "electricity"}) {
            report.addProperty(key, Params.require(param, key));
        }
        store.list("beacon_batteries").add(report);
        return "操作成功";
    }

    /** GetPerMissionRequest: {phone_code} -> enable_face, the school's face-check setting. */
    static Object powerCheck(Store store, JsonObject param) {
        JsonObject user = user(store, param);
        JsonObject group = store.find("groups", "pk_group", Params.optString(user, "pk_group", ""));
        JsonObject r = new JsonObject();
        r.addProperty("enable_face", Params.optInt(group, "enable_face", 0));
        return r;
    }

    // ------------------------------------------------------------------ sign in and out

    /** The logged-in user's sign record named by the key of the request. */
    static JsonObject ownSign(Store store, JsonObject param, String key) {
        JsonObject user = user(store, param);
        JsonObject sign = store.find("signs", "pk_anlaxy_syllabus_user", Params.require(param, key));
        if (sign == null || !Params.optString(user, "user_code", "").equals(Params.optString(sign, "user_code", ""))) {
            throw new BackendError(BackendError.FAIL, "考勤记录不存在");
        }
        return sign;
    }

    /** The coins a sign-in earns by the rule in signIn. */
    static final int SIGN_COIN = 2;

    /** sign_result 1 with the coins earned (the app then opens its reward page), else 0. */
    static JsonObject signResult(JsonObject sign, int coin) {
        JsonObject r = new JsonObject();
        r.addProperty("source_code", Params.optString(sign, "pk_anlaxy_syllabus_user", ""));
        r.addProperty("sign_result", coin > 0 ? 1 : 0);
        r.addProperty("sign_coin", coin);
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
        sign.addProperty("in_latitude", Params.optString(param, "in_latitude", ""));   // where, as the app sends it
        // The reward rule: a sign-in that is not late earns SIGN_COIN coins, added to the user's
        // integral (我的积分); a late sign-in and every sign-out earn none.
        JsonObject lesson = lessonOf(store, Params.optString(sign, "pk_anlaxy_syllabus", ""), date(Params.optString(sign, "lesson_date", "")));
        int coin = lesson != null && Params.optString(sign, "u_begin_time", "")
                .compareTo(at(lesson, "begin_time").format(DATE_TIME)) <= 0 ? SIGN_COIN : 0;
        JsonObject user = user(store, param);
        user.addProperty("integral", Params.optInt(user, "integral", 0) + coin);
        return signResult(sign, coin);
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
        return signResult(sign, 0);
    }

    /** GetChangeEndTimeRequest: {lesson_change_list} -> end_time of the syllabus's lesson today if a change moved it, else "". */
    static Object changeEndTime(Store store, JsonObject param) {
        user(store, param);
        String pk = Params.optString(param, "lesson_change_list", "");
        String end = Params.optString(lessonOf(store, pk, LocalDate.now()), "end_time", "");
        JsonObject r = new JsonObject();
        r.addProperty("end_time", end.equals(Params.optString(planned(store, pk, LocalDate.now()), "end_time", "")) ? "" : end);
        return r;
    }

    // ------------------------------------------------------------------ leave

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

    // ------------------------------------------------------------------ attendance, ratings, appeals

    /** A lesson held, with the user's sign record for it and its state ("" while not over). */
    static final class Rec {
        final JsonObject user;
        final JsonObject lesson;
        final JsonObject sign;
        final String state;

        Rec(JsonObject user, JsonObject lesson, JsonObject sign, String state) {
            this.user = user;
            this.lesson = lesson;
            this.sign = sign;
            this.state = state;
        }
    }

    /** The count key of a state, as the statistics read it. */
    static final String[][] COUNT_KEYS = {{"common", "common"}, {"late", "late"}, {"early", "leave_before"},
            {"absent", "absent"}, {"leave", "leave"}};

    /** Attendance types 1 normal, 2 late, 3 early, 4 absent, 5 leave (Supplement_* and RollCall_attendance*). */
    static String stateOfType(int type) {
        return type >= 1 && type <= 5 ? COUNT_KEYS[type - 1][0] : "";
    }

    /** A user named by pk_user or user_code; the logged-in user when the code is empty. */
    static JsonObject person(Store store, JsonObject param, String code) {
        if (code == null || code.isEmpty()) {
            return user(store, param);
        }
        user(store, param);
        JsonObject u = store.find("users", "pk_user", code);
        u = u != null ? u : store.find("users", "user_code", code);
        if (u == null) {
            throw new BackendError(BackendError.FAIL, "用户不存在");
        }
        return u;
    }

    /** The students of a class. */
    static List<JsonObject> students(Store store, String classId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (!isTeacher(u) && !classId.isEmpty() && classId.equals(Params.optString(u, "class_id", ""))) {
                out.add(u);
            }
        }
        return out;
    }

    /**
     * The lessons of the user from start ("" = the semester's begin) to end (at most today), of one
     * course (lessonPk, "" = all), with their sign records (made on first read, as the day list does).
     */
    static List<Rec> records(Store store, JsonObject user, String lessonPk, String start, String end) {
        LocalDate from = date(start == null || start.isEmpty()
                ? Params.optString(store.object("semester"), "begin_date", LocalDate.now().toString()) : start);
        LocalDate to = end == null || end.isEmpty() ? LocalDate.now() : date(end);
        if (to.isAfter(LocalDate.now())) {
            to = LocalDate.now();
        }
        List<Rec> out = new ArrayList<>();
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            for (JsonObject l : lessonsOf(store, user, day)) {
                if (lessonPk == null || lessonPk.isEmpty() || lessonPk.equals(Params.optString(l, "pk_anlaxy_lesson", ""))) {
                    JsonObject s = sign(store, user, l);
                    out.add(new Rec(user, l, s, state(store, s, l)));
                }
            }
        }
        return out;
    }

    /** Adds the five counts of the records to the object (absent, late, leave, common, leave_before). */
    static JsonObject counts(JsonObject o, List<Rec> recs) {
        for (String[] k : COUNT_KEYS) {
            int n = 0;
            for (Rec r : recs) {
                n += k[0].equals(r.state) ? 1 : 0;
            }
            o.addProperty(k[1], n);
        }
        return o;
    }

    /** The course of a syllabus pk (a lesson time), or the error the app shows. */
    static JsonObject courseOfSyllabus(Store store, String syllabusPk) {
        for (JsonElement c : store.list("courses")) {
            JsonObject course = c.getAsJsonObject();
            for (String key : new String[]{"times", "today_times"}) {
                if (course.has(key)) {
                    for (JsonElement t : course.getAsJsonArray(key)) {
                        if (syllabusPk.equals(Params.optString(t.getAsJsonObject(), "pk_anlaxy_syllabus", ""))) {
                            return course;
                        }
                    }
                }
            }
        }
        throw new BackendError(BackendError.FAIL, "课程不存在");
    }

    /** The rated sign records of a course (reviewscore 1..10), newest first. */
    static List<JsonObject> ratings(Store store, String lessonPk) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("signs")) {
            JsonObject s = e.getAsJsonObject();
            if (lessonPk.equals(Params.optString(s, "pk_anlaxy_lesson", "")) && Params.optInt(s, "reviewscore", 0) > 0) {
                out.add(s);
            }
        }
        out.sort(Comparator.comparing((JsonObject s) -> Params.optString(s, "lesson_date", "")).reversed());
        return out;
    }

    static double average(List<JsonObject> rated) {
        double sum = 0;
        for (JsonObject s : rated) {
            sum += Params.optInt(s, "reviewscore", 0);
        }
        return rated.isEmpty() ? 0 : sum / rated.size();
    }

    /** The student's row of a statistics list, with the counts of the records. */
    static JsonObject studentCounts(Store store, JsonObject u, List<Rec> recs) {
        JsonObject o = new JsonObject();
        o.addProperty("user_code", Params.optString(u, "user_code", ""));
        o.addProperty("user_head", store.url(Params.optString(u, "user_pic", "")));
        o.addProperty("user_name", Params.optString(u, "user_name", ""));
        JsonObject cls = store.find("classes", "class_id", Params.optString(u, "class_id", ""));
        o.addProperty("user_class", Params.optString(cls, "class_name", ""));
        return counts(o, recs);
    }

    /** GetPersonSignTotalRequest: {user_code, source_code ("" = all courses), start, end} -> the five counts, score. */
    static Object personTotalSign(Store store, JsonObject param) {
        JsonObject u = person(store, param, Params.optString(param, "user_code", ""));
        String lessonPk = Params.optString(param, "source_code", "");
        JsonObject r = counts(new JsonObject(), records(store, u, lessonPk,
                Params.optString(param, "start", ""), Params.optString(param, "end", "")));
        r.addProperty("score", String.format("%.1f", average(ratings(store, lessonPk))));
        return r;
    }

    /** GetSourceSignTotalRequest: {source_pk} -> the counts of all students of the lesson's course up to today. */
    static Object sourceSignCount(Store store, JsonObject param) {
        user(store, param);
        JsonObject course = courseOfSyllabus(store, Params.require(param, "source_pk"));
        String lessonPk = Params.optString(course, "pk_anlaxy_lesson", "");
        List<Rec> all = new ArrayList<>();
        for (JsonObject u : students(store, Params.optString(course, "pk_anlaxy_team", ""))) {
            all.addAll(records(store, u, lessonPk, "", ""));
        }
        JsonObject r = counts(new JsonObject(), all);
        r.addProperty("score", String.format("%.1f", average(ratings(store, lessonPk))));
        return r;
    }

    /** GetSourceSignCountRequest: {source_pk} -> user_list[] of the course's students with their counts. */
    static Object sourceSignDetail(Store store, JsonObject param) {
        user(store, param);
        JsonObject course = courseOfSyllabus(store, Params.require(param, "source_pk"));
        JsonArray list = new JsonArray();
        for (JsonObject u : students(store, Params.optString(course, "pk_anlaxy_team", ""))) {
            list.add(studentCounts(store, u, records(store, u, Params.optString(course, "pk_anlaxy_lesson", ""), "", "")));
        }
        JsonObject r = new JsonObject();
        r.add("user_list", list);
        return r;
    }

    /** GetClassSignCountRequest: {start, end, class_pk} -> user_list[] of the class's students, all courses. */
    static Object classSignCount(Store store, JsonObject param) {
        user(store, param);
        String start = Params.require(param, "start");
        String end = Params.require(param, "end");
        String classPk = Params.require(param, "class_pk");
        if (date(end).isBefore(date(start))) {
            throw new BackendError(BackendError.FAIL, "结束日期不能早于开始日期");
        }
        JsonArray list = new JsonArray();
        for (JsonObject u : students(store, classPk)) {
            list.add(studentCounts(store, u, records(store, u, "", start, end)));
        }
        JsonObject r = new JsonObject();
        r.add("user_list", list);
        return r;
    }

    /** GetPersonSignCountRequest: {user_code, source_code, start, end} -> record_list[] per lesson, newest first. */
    static Object lessonSignDetail(Store store, JsonObject param) {
        JsonObject u = person(store, param, Params.optString(param, "user_code", ""));
        List<Rec> recs = records(store, u, Params.optString(param, "source_code", ""),
                Params.optString(param, "start", ""), Params.optString(param, "end", ""));
        JsonArray list = new JsonArray();
        for (int i = recs.size() - 1; i >= 0; i--) {
            if (!recs.get(i).state.isEmpty()) {
                JsonObject o = counts(new JsonObject(), java.util.Collections.singletonList(recs.get(i)));
                o.addProperty("record_date", Params.optString(recs.get(i).lesson, "lesson_date", ""));
                list.add(o);
            }
        }
        JsonObject r = new JsonObject();
        r.add("record_list", list);
        return r;
    }

    /** GetPersonSourceRequest: {user_code} -> source_list[] of the user's courses. */
    static Object allSource(Store store, JsonObject param) {
        JsonObject u = person(store, param, Params.optString(param, "user_code", ""));
        JsonArray list = new JsonArray();
        for (JsonElement c : store.list("courses")) {
            JsonObject course = c.getAsJsonObject();
            if (attends(u, course)) {
                JsonObject o = new JsonObject();
                o.addProperty("source_code", Params.optString(course, "pk_anlaxy_lesson", ""));
                o.addProperty("source_name", Params.optString(course, "lesson_name", ""));
                o.addProperty("teacher", Params.optString(course, "teacher_name", ""));
                list.add(o);
            }
        }
        JsonObject r = new JsonObject();
        r.add("source_list", list);
        return r;
    }

    /** SourceScoreRequest (the course detail's ring, the ratings): {sourcepk = the course} -> lesson_avg, lesson_all_sort, sort_list[5 buckets]. */
    static Object sourceScoreTotal(Store store, JsonObject param) {
        user(store, param);
        List<JsonObject> rated = ratings(store, Params.require(param, "sourcepk"));
        JsonArray sorts = new JsonArray();
        for (int b = 1; b <= 5; b++) {
            int n = 0;
            for (JsonObject s : rated) {
                n += (Params.optInt(s, "reviewscore", 0) + 1) / 2 == b ? 1 : 0;
            }
            JsonObject o = new JsonObject();
            o.addProperty("sort_name", (2 * b - 1) + "~" + (2 * b));
            o.addProperty("sort_num", String.valueOf(n));
            o.addProperty("sort_ratio", rated.isEmpty() ? 0 : Math.round(100f * n / rated.size()));
            sorts.add(o);
        }
        JsonObject r = new JsonObject();
        r.addProperty("lesson_avg", Math.round(average(rated)));
        r.addProperty("lesson_all_sort", String.valueOf(rated.size()));
        r.add("sort_list", sorts);
        return r;
    }

    static final int SCORE_PAGE = 15;

    /** GetRollCallSourceScoreRequest: {sourcepk, page_num from 1, sort_type 0 all, 1..5 bucket} -> score_list[]. */
    static Object sourceScoreItems(Store store, JsonObject param) {
        user(store, param);
        int type = Params.optInt(param, "sort_type", 0);
        int page = Math.max(1, Params.optInt(param, "page_num", 1));
        List<JsonObject> rated = new ArrayList<>();
        for (JsonObject s : ratings(store, Params.require(param, "sourcepk"))) {
            if (type == 0 || (Params.optInt(s, "reviewscore", 0) + 1) / 2 == type) {
                rated.add(s);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * SCORE_PAGE; i < Math.min(rated.size(), page * SCORE_PAGE); i++) {
            JsonObject o = new JsonObject();
            o.addProperty("reviewscore", Params.optInt(rated.get(i), "reviewscore", 0));
            o.addProperty("reviewcontent", Params.optString(rated.get(i), "reviewcontent", ""));
            list.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("score_list", list);
        return r;
    }

    /** GetSourceScoreRequest (old course detail): {source_code, page_num} -> lesson_num (the average), score_list[]. */
    static Object sourceScore(Store store, JsonObject param) {
        user(store, param);
        List<JsonObject> rated = ratings(store, Params.require(param, "source_code"));
        int page = Math.max(1, Params.optInt(param, "page_num", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * SCORE_PAGE; i < Math.min(rated.size(), page * SCORE_PAGE); i++) {
            JsonObject rater = store.find("users", "user_code", Params.optString(rated.get(i), "user_code", ""));
            JsonObject o = new JsonObject();
            o.addProperty("score_sender", Params.optString(rater, "user_name", ""));
            o.addProperty("sender_head", store.url(Params.optString(rater, "user_pic", "")));
            o.addProperty("reviewscore", Params.optInt(rated.get(i), "reviewscore", 0));
            o.addProperty("reviewcontent", Params.optString(rated.get(i), "reviewcontent", ""));
            list.add(o);
        }
        JsonObject r = new JsonObject();
        r.addProperty("lesson_num", String.format("%.1f", average(rated)));
        r.add("score_list", list);
        return r;
    }

    // appeals ("explains"): a student appeals an absence to the teacher (appeal_type 1) or to its
    // classmates (0); each reviewer has an item (explain_item_status 1 waiting, 2 agreed, 3 refused).

    /** GetIsPullKKSSRequest: {syllabus_code} -> info "true" when the user has appealed a lesson of that time. */
    static Object syllabusAppealed(Store store, JsonObject param) {
        JsonObject u = user(store, param);
        String syllabus = Params.require(param, "syllabus_code");
        boolean found = false;
        for (JsonElement e : store.list("explains")) {
            JsonObject x = e.getAsJsonObject();
            found |= syllabus.equals(Params.optString(x, "source_code", ""))
                    && Params.optString(u, "user_code", "").equals(Params.optString(x, "user_code", ""));
        }
        JsonObject r = new JsonObject();
        r.addProperty("info", String.valueOf(found));
        return r;
    }

    static JsonObject explainItem(Store store, JsonObject explain, JsonObject reviewer, int userType) {
        JsonObject item = new JsonObject();
        item.addProperty("explain_item_code", store.newPk("EXI-"));
        item.addProperty("user_code", Params.optString(reviewer, "user_code", ""));
        item.addProperty("user_type", userType);
        item.addProperty("explain_item_status", 1);
        return item;
    }

    /** ExplainApplyRequest: {source_code, source_teacher_code, reason, record_id = the absent sign, appeal_type} -> info. */
    static Object explainApply(Store store, JsonObject param) {
        JsonObject u = user(store, param);
        if (Params.optString(param, "reason", "").trim().isEmpty()) {
            throw new BackendError(BackendError.FAIL, "申诉理由不能为空");
        }
        JsonObject sign = ownSign(store, param, "record_id");
        JsonObject lesson = lessonOf(store, Params.optString(sign, "pk_anlaxy_syllabus", ""),
                date(Params.optString(sign, "lesson_date", "")));
        if (lesson == null || !"absent".equals(state(store, sign, lesson))) {
            throw new BackendError(BackendError.FAIL, "只有旷课记录可以申诉");
        }
        if (store.find("explains", "record_id", Params.optString(sign, "pk_anlaxy_syllabus_user", "")) != null) {
            throw new BackendError(BackendError.FAIL, "该记录已提交过申诉");
        }
        JsonObject x = new JsonObject();
        x.addProperty("explain_code", store.newPk("EX-"));
        x.addProperty("record_id", Params.optString(sign, "pk_anlaxy_syllabus_user", ""));
        x.addProperty("source_code", Params.optString(sign, "pk_anlaxy_syllabus", ""));
        x.addProperty("user_code", Params.optString(u, "user_code", ""));
        x.addProperty("reason", Params.optString(param, "reason", ""));
        x.addProperty("appeal_type", Params.optInt(param, "appeal_type", 0));
        x.addProperty("explain_time", LocalDateTime.now().format(DATE_TIME_MM));
        x.addProperty("explain_status", 1);
        JsonArray items = new JsonArray();
        if (Params.optInt(param, "appeal_type", 0) == 1) {
            items.add(explainItem(store, x, store.find("users", "user_code", Params.optString(lesson, "teacher_id", "")), 1));
        } else {
            for (JsonObject mate : students(store, Params.optString(u, "class_id", ""))) {
                if (mate != u) {
                    items.add(explainItem(store, x, mate, 2));
                }
            }
        }
        x.add("items", items);
        store.list("explains").add(x);
        JsonObject r = new JsonObject();
        r.addProperty("info", "申诉已提交");
        return r;
    }

    /** GetExplainDealRecordRequest: {record_id = the sign} -> record_item_list[] of the appeal's reviewers. */
    static Object explainItems(Store store, JsonObject param) {
        JsonObject u = user(store, param);
        JsonObject x = store.find("explains", "record_id", Params.require(param, "record_id"));
        if (x == null || !Params.optString(u, "user_code", "").equals(Params.optString(x, "user_code", ""))) {
            throw new BackendError(BackendError.FAIL, "申诉记录不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : x.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject reviewer = store.find("users", "user_code", Params.optString(item, "user_code", ""));
            JsonObject o = new JsonObject();
            o.addProperty("explain_item_code", Params.optString(item, "explain_item_code", ""));
            o.addProperty("explain_status", Params.optInt(x, "explain_status", 1));
            o.addProperty("explain_item_status", Params.optInt(item, "explain_item_status", 1));
            o.addProperty("user_name", Params.optString(reviewer, "user_name", ""));
            o.addProperty("user_type", Params.optInt(item, "user_type", 2));
            o.addProperty("user_pic", store.url(Params.optString(reviewer, "user_pic", "")));
            o.addProperty("user_easid", Params.optString(reviewer, "user_singlekey", ""));
            list.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("record_item_list", list);
        return r;
    }

    /** ExplainRetryRequest: {explain_item_code}: a classmate's refusal is sent to it again (waiting once more). */
    static Object explainReplay(Store store, JsonObject param) {
        JsonObject u = user(store, param);
        String code = Params.require(param, "explain_item_code");
        for (JsonElement e : store.list("explains")) {
            JsonObject x = e.getAsJsonObject();
            for (JsonElement i : x.getAsJsonArray("items")) {
                JsonObject item = i.getAsJsonObject();
                if (code.equals(Params.optString(item, "explain_item_code", ""))
                        && Params.optString(u, "user_code", "").equals(Params.optString(x, "user_code", ""))
                        && Params.optInt(item, "explain_item_status", 1) == 3 && Params.optInt(x, "explain_status", 1) == 1) {
                    item.addProperty("explain_item_status", 1);
                    JsonObject r = new JsonObject();
                    r.addProperty("info", "已重新发送");
                    return r;
                }
            }
        }
        throw new BackendError(BackendError.FAIL, "该申诉不能重发");
    }

    /** The reviewer's item of an appeal, or null. */
    static JsonObject itemOf(JsonObject explain, JsonObject user) {
        for (JsonElement i : explain.getAsJsonArray("items")) {
            if (Params.optString(user, "user_code", "").equals(Params.optString(i.getAsJsonObject(), "user_code", ""))) {
                return i.getAsJsonObject();
            }
        }
        return null;
    }

    /** GetExplainRecordRequest: {} -> record_list[] of the appeals the user reviews (explain_status: its own decision). */
    static Object explainRecords(Store store, JsonObject param) {
        JsonObject u = user(store, param);
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("explains")) {
            JsonObject x = e.getAsJsonObject();
            JsonObject mine = itemOf(x, u);
            if (mine == null) {
                continue;
            }
            JsonObject sign = store.find("signs", "pk_anlaxy_syllabus_user", Params.optString(x, "record_id", ""));
            JsonObject lesson = lessonOf(store, Params.optString(sign, "pk_anlaxy_syllabus", ""),
                    date(Params.optString(sign, "lesson_date", "")));
            JsonObject owner = store.find("users", "user_code", Params.optString(x, "user_code", ""));
            int ok = 0;
            int no = 0;
            for (JsonElement i : x.getAsJsonArray("items")) {
                int s = Params.optInt(i.getAsJsonObject(), "explain_item_status", 1);
                ok += s == 2 ? 1 : 0;
                no += s == 3 ? 1 : 0;
            }
            JsonObject o = new JsonObject();
            o.addProperty("explain_code", Params.optString(x, "explain_code", ""));
            o.addProperty("explain_time", Params.optString(x, "explain_time", ""));
            o.addProperty("explain_status", Params.optInt(mine, "explain_item_status", 1));
            o.addProperty("explain_title", Params.optString(owner, "user_name", "") + "的旷课申诉");
            o.addProperty("explain_user", Params.optString(owner, "user_name", ""));
            o.addProperty("lesson_name", Params.optString(lesson, "lesson_name", ""));
            o.addProperty("teacher_name", Params.optString(lesson, "teacher_name", ""));
            o.addProperty("explain_reason", Params.optString(x, "reason", ""));
            o.addProperty("week_day", Params.optString(lesson, "week_name", ""));
            o.addProperty("lesson_date", Params.optString(lesson, "lesson_date", ""));
            o.addProperty("lesson_time", Params.optString(lesson, "begin_time", "") + "-" + Params.optString(lesson, "end_time", ""));
            o.addProperty("commit_num", String.valueOf(x.getAsJsonArray("items").size()));
            o.addProperty("ok_num", String.valueOf(ok));
            o.addProperty("no_num", String.valueOf(no));
            list.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("record_list", list);
        return r;
    }

    /**
     * ExplainDealRequest: {record_id = the appeal, deal_type 2 agree | 3 refuse} by one of its waiting
     * reviewers. The teacher's decision settles the appeal; classmates agree it by majority, and a
     * classmate's refusal can be sent to it again. An agreed appeal turns the absence into a normal lesson.
     */
    static Object explainDeal(Store store, JsonObject param) {
        JsonObject u = user(store, param);
        JsonObject x = store.find("explains", "explain_code", Params.require(param, "record_id"));
        int deal = Params.optInt(param, "deal_type", 0);
        JsonObject mine = x == null ? null : itemOf(x, u);
        if (mine == null || Params.optInt(mine, "explain_item_status", 1) != 1 || Params.optInt(x, "explain_status", 1) != 1
                || (deal != 2 && deal != 3)) {
            throw new BackendError(BackendError.FAIL, "该申诉已处理");
        }
        mine.addProperty("explain_item_status", deal);
        JsonArray items = x.getAsJsonArray("items");
        int ok = 0;
        for (JsonElement i : items) {
            ok += Params.optInt(i.getAsJsonObject(), "explain_item_status", 1) == 2 ? 1 : 0;
        }
        int status = Params.optInt(mine, "user_type", 2) == 1 ? deal : 2 * ok > items.size() ? 2 : 1;
        x.addProperty("explain_status", status);
        if (status == 2) {
            store.find("signs", "pk_anlaxy_syllabus_user", Params.optString(x, "record_id", "")).addProperty("state", "common");
        }
        JsonObject r = new JsonObject();
        r.addProperty("info", "操作成功");
        return r;
    }

    // class attendance query (Supplement_*): types 1 normal, 2 late, 3 early, 4 absent, 5 leave

    /** GetAllSourceNameRequest: {pk_class} -> list[] of the class's courses. */
    static Object classLessons(Store store, JsonObject param) {
        user(store, param);
        String classPk = Params.require(param, "pk_class");
        JsonArray list = new JsonArray();
        for (JsonElement c : store.list("courses")) {
            JsonObject course = c.getAsJsonObject();
            if (classPk.equals(Params.optString(course, "pk_anlaxy_team", ""))) {
                JsonObject o = new JsonObject();
                o.addProperty("lesson_name", Params.optString(course, "lesson_name", ""));
                o.addProperty("pk_anlaxy_lesson", Params.optString(course, "pk_anlaxy_lesson", ""));
                list.add(o);
            }
        }
        JsonObject r = new JsonObject();
        r.add("list", list);
        return r;
    }

    /** The records of the class's students (one student when pkUser is set) in the range, of the given type. */
    static List<Rec> classRecords(Store store, JsonObject param, String classPk, String pkUser, String lessonPk,
                                  String start, String end) {
        String state = stateOfType(Params.optInt(param, "type", 0));
        if (state.isEmpty()) {
            throw new BackendError(BackendError.FAIL, "考勤类型错误");
        }
        if (date(end).isBefore(date(start))) {
            throw new BackendError(BackendError.FAIL, "结束日期不能早于开始日期");
        }
        List<Rec> out = new ArrayList<>();
        for (JsonObject u : students(store, classPk)) {
            if (pkUser.isEmpty() || pkUser.equals(Params.optString(u, "pk_user", ""))) {
                for (Rec r : records(store, u, lessonPk, start, end)) {
                    if (state.equals(r.state)) {
                        out.add(r);
                    }
                }
            }
        }
        return out;
    }

    /** GetKaoQinYuanRequest: {pk_class, pk_user, pk_lesson, type, startDate, endDate} -> list[] of courses with their students' number. */
    static Object classAnomaly(Store store, JsonObject param) {
        user(store, param);
        List<Rec> recs = classRecords(store, param, Params.require(param, "pk_class"), Params.optString(param, "pk_user", ""),
                Params.optString(param, "pk_lesson", ""), Params.require(param, "startDate"), Params.require(param, "endDate"));
        JsonArray list = new JsonArray();
        for (JsonElement c : store.list("courses")) {
            String pk = Params.optString(c.getAsJsonObject(), "pk_anlaxy_lesson", "");
            java.util.Set<JsonObject> students = new java.util.HashSet<>();
            for (Rec r : recs) {
                if (pk.equals(Params.optString(r.lesson, "pk_anlaxy_lesson", ""))) {
                    students.add(r.user);
                }
            }
            if (!students.isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("lesson_name", Params.optString(c.getAsJsonObject(), "lesson_name", ""));
                o.addProperty("teacher_name", Params.optString(c.getAsJsonObject(), "teacher_name", ""));
                o.addProperty("pk_lesson", pk);
                o.addProperty("totalNum", students.size());
                list.add(o);
            }
        }
        JsonObject r = new JsonObject();
        r.add("list", list);
        return r;
    }

    /** GetKQYTwoRequest: {pk_class, pk_lesson, pk_user, type, startDate, endDate} -> list[] of students with counts. */
    static Object lessonUsers(Store store, JsonObject param) {
        user(store, param);
        List<Rec> recs = classRecords(store, param, Params.require(param, "pk_class"), Params.optString(param, "pk_user", ""),
                Params.require(param, "pk_lesson"), Params.require(param, "startDate"), Params.require(param, "endDate"));
        JsonArray list = new JsonArray();
        for (JsonObject u : students(store, Params.optString(param, "pk_class", ""))) {
            int n = 0;
            for (Rec r : recs) {
                n += r.user == u ? 1 : 0;
            }
            if (n > 0) {
                JsonObject o = new JsonObject();
                o.addProperty("pk_user", Params.optString(u, "pk_user", ""));
                o.addProperty("user_pic", store.url(Params.optString(u, "user_pic", "")));
                o.addProperty("user_name", Params.optString(u, "user_name", ""));
                o.addProperty("totalNum", n);
                list.add(o);
            }
        }
        JsonObject r = new JsonObject();
        r.add("list", list);
        return r;
    }

    /** GetKQYDetailRequest: {classpk, source_code, user_code = pk_user, type, start, end} -> data{..., record_list[]}. */
    static Object supplementSignDetail(Store store, JsonObject param) {
        user(store, param);
        JsonObject student = person(store, param, Params.require(param, "user_code"));
        String lessonPk = Params.require(param, "source_code");
        JsonObject course = course(store, lessonPk);
        JsonArray list = new JsonArray();
        for (Rec r : classRecords(store, param, Params.optString(student, "class_id", ""), Params.optString(student, "pk_user", ""),
                lessonPk, Params.require(param, "start"), Params.require(param, "end"))) {
            JsonObject o = counts(new JsonObject(), java.util.Collections.singletonList(r));
            o.addProperty("item_pk", Params.optString(r.sign, "pk_anlaxy_syllabus_user", ""));
            o.addProperty("record_date", Params.optString(r.lesson, "lesson_date", ""));
            o.addProperty("pk_user", Params.optString(student, "pk_user", ""));
            o.addProperty("pk_lesson", lessonPk);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("teacher_name", Params.optString(course, "teacher_name", ""));
        data.addProperty("user_name", Params.optString(student, "user_name", ""));
        data.addProperty("lesson_name", Params.optString(course, "lesson_name", ""));
        data.addProperty("pic_url", store.url(Params.optString(student, "user_pic", "")));
        data.add("record_list", list);
        JsonObject r = new JsonObject();
        r.add("data", data);
        return r;
    }

    // teacher corrections (RollCall_attendance*): pk_lesson is the lesson time (pk_anlaxy_syllabus)

    /** The teacher's lesson of a syllabus pk on a day that is not in the future. */
    static JsonObject taughtLesson(Store store, JsonObject teacher, String syllabusPk, LocalDate day) {
        JsonObject lesson = lessonOf(store, syllabusPk, day);
        if (lesson == null || !attends(teacher, lesson) || !isTeacher(teacher)) {
            throw new BackendError(BackendError.FAIL, "课程不存在");
        }
        return lesson;
    }

    static LocalDate pastDay(JsonObject param) {
        LocalDate day = date(Params.require(param, "lessonDate"));
        if (day.isAfter(LocalDate.now())) {
            throw new BackendError(BackendError.FAIL, "请选择今天之前的日期进行修改考勤");
        }
        return day;
    }

    /** GetAttenModifiClassRequest: {lessonDate} -> lesson[] the teacher gave that day. */
    static Object attendanceLessons(Store store, JsonObject param) {
        JsonObject u = user(store, param);
        LocalDate day = pastDay(param);
        JsonArray list = new JsonArray();
        if (isTeacher(u)) {
            for (JsonObject l : lessonsOf(store, u, day)) {
                JsonObject o = new JsonObject();
                o.addProperty("tName", Params.optString(l, "teacher_name", ""));
                o.addProperty("be_time", Params.optString(l, "begin_time", "") + "-" + Params.optString(l, "end_time", ""));
                o.addProperty("dormName", Params.optString(l, "class_room_name", ""));
                o.addProperty("pk_lesson", Params.optString(l, "pk_anlaxy_syllabus", ""));
                o.addProperty("lesson_name", Params.optString(l, "lesson_name", ""));
                list.add(o);
            }
        }
        JsonObject r = new JsonObject();
        r.add("lesson", list);
        return r;
    }

    /** GetAttenModifiDetailRequest: {lessonDate, pk_lesson, type} -> attendance[] of the students in that state. */
    static Object attendanceList(Store store, JsonObject param) {
        JsonObject u = user(store, param);
        LocalDate day = pastDay(param);
        JsonObject lesson = taughtLesson(store, u, Params.require(param, "pk_lesson"), day);
        String state = stateOfType(Params.optInt(param, "type", 0));
        JsonArray list = new JsonArray();
        for (JsonObject s : students(store, Params.optString(lesson, "pk_anlaxy_team", ""))) {
            JsonObject sign = sign(store, s, lesson);
            if (!state.isEmpty() && state.equals(state(store, sign, lesson))) {
                JsonObject o = new JsonObject();
                o.addProperty("pk_anlaxy_syllabus_user", Params.optString(sign, "pk_anlaxy_syllabus_user", ""));
                o.addProperty("url", store.url(Params.optString(s, "user_pic", "")));
                o.addProperty("pk_user", Params.optString(s, "pk_user", ""));
                o.addProperty("user_name", Params.optString(s, "user_name", ""));
                o.addProperty("isChecked", false);
                o.addProperty("struts", state);
                list.add(o);
            }
        }
        JsonObject r = new JsonObject();
        r.add("attendance", list);
        return r;
    }

    /** GetAttenModifiInfoRequest: {pk_lesson, lessonDate, pk_anlaxy_syllabus_user csv, type} -> type "1" when changed. */
    static Object attendanceChange(Store store, JsonObject param) {
        JsonObject u = user(store, param);
        JsonObject lesson = taughtLesson(store, u, Params.require(param, "pk_lesson"), pastDay(param));
        String state = stateOfType(Params.optInt(param, "type", 0));
        if (state.isEmpty()) {
            throw new BackendError(BackendError.FAIL, "考勤类型错误");
        }
        List<JsonObject> signs = new ArrayList<>();
        for (String pk : Params.require(param, "pk_anlaxy_syllabus_user").split(",")) {
            JsonObject sign = store.find("signs", "pk_anlaxy_syllabus_user", pk.trim());
            if (sign == null || !Params.optString(lesson, "pk_anlaxy_syllabus", "").equals(Params.optString(sign, "pk_anlaxy_syllabus", ""))
                    || !Params.optString(lesson, "lesson_date", "").equals(Params.optString(sign, "lesson_date", ""))) {
                throw new BackendError(BackendError.FAIL, "考勤记录不存在");
            }
            signs.add(sign);
        }
        for (JsonObject sign : signs) {
            sign.addProperty("state", state);
        }
        JsonObject r = new JsonObject();
        r.addProperty("type", "1");
        return r;
    }
}
