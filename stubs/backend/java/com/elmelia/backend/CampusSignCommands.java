/*
 * Stand-in backend (not part of the app): proxy sign-in and sign-out of a lesson (D_SignLessonList,
 * D_SignUserList, D_Sign, D_Sign_T) and the morning exercise / evening study sign and its query
 * (S_GetMorningLateSignInfo, S_MorningLateSign, S_QueryMorningLateSignDataInfo).
 */
package com.elmelia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.List;
import java.util.Map;

/**
 * These screens read a bare {state, info, data} answer (state "1" = done), not the envelope: a
 * handler's error answers {state "0", info (and msg) = the message}.
 * <p>
 * Proxy signs act on today's lessons of CourseCommands and their sign records ("signs"). The
 * morning exercise (type 0) and evening study (type 1) follow "campus_sign_rules": one row per type,
 * its place (latitude, longitude, scope in metres; or the room's beacon "uuid"s), its minimum
 * time_length in minutes and its window "from_now" [start, end] in minutes, fixed against the
 * clock the first time it is read on a day. Their records ("campus_signs") hold one row per user,
 * type and date.
 */
public final class CampusSignCommands {

    /** Records' states as the query's adapters read them. */
    static final String NORMAL_IN = "0", LATE = "1", NORMAL = "2", SHORT = "3", EARLY = "4", ABSENT = "5", LEAVE = "6";
    /** The sign window opens this many minutes before the start and closes as long after the end. */
    static final int MARGIN = 15;

    private CampusSignCommands() {
    }

    static void register(Map<String, Handler> h) {
        h.put("D_SignLessonList", bare(CampusSignCommands::proxyLesson));
        h.put("D_SignUserList", bare(CampusSignCommands::proxyUsers));
        h.put("D_Sign", bare((st, p) -> proxySign(st, p, true)));
        h.put("D_Sign_T", bare((st, p) -> proxySign(st, p, false)));
        h.put("S_GetMorningLateSignInfo", bare(CampusSignCommands::signInfo));
        h.put("S_MorningLateSign", bare(CampusSignCommands::campusSign));
        h.put("S_QueryMorningLateSignDataInfo", bare(CampusSignCommands::query));
    }

    /** Answers {state "1", info, data} from the handler's data, or {state "0", info, msg} from its error. */
    static Handler bare(Handler handler) {
        return (store, param) -> {
            JsonObject body = new JsonObject();
            try {
                Object data = handler.handle(store, param);
                body.addProperty("state", "1");
                if (data instanceof String) {
                    body.addProperty("info", (String) data);
                } else {
                    body.addProperty("info", "操作成功");
                    body.add("data", (JsonElement) data);
                }
            } catch (BackendError e) {
                body.addProperty("state", "0");
                body.addProperty("info", e.getMessage());
            }
            body.addProperty("msg", body.get("info").getAsString());
            return new Backend.Raw(body);
        };
    }

    // ------------------------------------------------------------------ proxy signs

    static boolean open(JsonObject lesson, LocalDateTime now) {
        return !now.isBefore(CourseCommands.at(lesson, "begin_time").minusMinutes(MARGIN))
                && !now.isAfter(CourseCommands.at(lesson, "end_time").plusMinutes(CourseCommands.SIGN_OUT_AFTER));
    }

    /** The lesson of the requester whose sign window is open now (the latest to start), as one object. */
    static Object proxyLesson(Store store, JsonObject param) {
        JsonObject user = CourseCommands.user(store, param);
        LocalDateTime now = LocalDateTime.now();
        JsonObject current = null;
        for (JsonObject l : CourseCommands.lessonsOf(store, user, LocalDate.now())) {
            if (open(l, now)) {
                current = l;
            }
        }
        if (current == null) {
            throw new BackendError(BackendError.FAIL, "当前没有可代签的课程");
        }
        JsonObject o = new JsonObject();
        o.addProperty("pk_Syllabus", Params.optString(current, "pk_anlaxy_syllabus", ""));
        o.addProperty("lesson_date", Params.optString(current, "lesson_date", ""));
        o.addProperty("begin_time", Params.optString(current, "begin_time", ""));
        o.addProperty("end_time", Params.optString(current, "end_time", ""));
        o.addProperty("lesson_name", Params.optString(current, "lesson_name", ""));
        o.addProperty("teacher_name", Params.optString(current, "teacher_name", ""));
        o.addProperty("classRoom_name", Params.optString(current, "class_room_name", ""));
        return o;
    }

    /** Today's lesson of pk_Syllabus, which the requester must give or take. */
    static JsonObject proxyLessonOf(Store store, JsonObject param, JsonObject user) {
        JsonObject lesson = CourseCommands.lessonOf(store, Params.require(param, "pk_Syllabus"), LocalDate.now());
        if (lesson == null) {
            throw new BackendError(BackendError.FAIL, "课程不存在");
        }
        if (!CourseCommands.attends(user, lesson)) {
            throw new BackendError(BackendError.FAIL, "您不是本节课的老师或学生");
        }
        return lesson;
    }

    /** The lesson's students but the requester: {count, userList[{pk_user, url_pic, user_name, fid}]}. */
    static Object proxyUsers(Store store, JsonObject param) {
        JsonObject user = CourseCommands.user(store, param);
        JsonObject lesson = proxyLessonOf(store, param, user);
        JsonArray list = new JsonArray();
        for (JsonObject u : CourseCommands.students(store, Params.optString(lesson, "pk_anlaxy_team", ""))) {
            if (u != user) {
                JsonObject o = new JsonObject();
                o.addProperty("pk_user", Params.optString(u, "pk_user", ""));
                o.addProperty("url_pic", store.url(Params.optString(u, "user_pic", "")));
                o.addProperty("user_name", Params.optString(u, "user_name", ""));
                o.addProperty("fid", Params.optString(u, "face_id", ""));
                list.add(o);
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("count", list.size());
        r.add("userList", list);
        return r;
    }

    /** Signs a student of the lesson in (D_Sign) or out (D_Sign_T, after a sign-in) with the reason. */
    static Object proxySign(Store store, JsonObject param, boolean in) {
        JsonObject user = CourseCommands.user(store, param);
        String pkUser = Params.require(param, "pk_user");
        String note = Params.require(param, "sign_note");
        JsonObject lesson = proxyLessonOf(store, param, user);
        JsonObject student = store.find("users", "pk_user", pkUser);
        if (student == null || CourseCommands.isTeacher(student) || !CourseCommands.attends(student, lesson)) {
            throw new BackendError(BackendError.FAIL, "该学生不在本节课");
        }
        JsonObject sign = CourseCommands.sign(store, student, lesson);
        String now = LocalDateTime.now().format(CourseCommands.DATE_TIME);
        String by = Params.optString(user, "user_code", "");
        if (in) {
            if (!Params.optString(sign, "u_begin_time", "").isEmpty()) {
                throw new BackendError(BackendError.FAIL, "该学生本节课已签到");
            }
            sign.addProperty("u_begin_time", now);
            sign.addProperty("sign_in_proxy", by);
            sign.addProperty("sign_in_note", note);
            return "代签到成功";
        }
        if (Params.optString(sign, "u_begin_time", "").isEmpty()) {
            throw new BackendError(BackendError.FAIL, "该学生本节课未签到，不能代签退");
        }
        if (!Params.optString(sign, "u_end_time", "").isEmpty()) {
            throw new BackendError(BackendError.FAIL, "该学生本节课已签退");
        }
        sign.addProperty("u_end_time", now);
        sign.addProperty("sign_out_proxy", by);
        sign.addProperty("sign_out_note", note);
        return "代签退成功";
    }

    // ------------------------------------------------------------------ morning exercise / evening study

    static JsonObject rule(Store store, JsonObject param) {
        String type = Params.require(param, "type");
        JsonObject rule = store.find("campus_sign_rules", "type", type);
        if (rule == null) {
            throw new BackendError(BackendError.FAIL, "今天没有" + ("0".equals(type) ? "早操" : "晚自习") + "安排");
        }
        String today = LocalDate.now().toString();
        if (!today.equals(Params.optString(rule, "date", ""))) {
            JsonArray fromNow = rule.getAsJsonArray("from_now");
            LocalTime now = LocalTime.now().withSecond(0).withNano(0);
            rule.addProperty("date", today);
            rule.addProperty("begin_time", now.plusMinutes(fromNow.get(0).getAsInt()).format(CourseCommands.HM));
            rule.addProperty("end_time", now.plusMinutes(fromNow.get(1).getAsInt()).format(CourseCommands.HM));
        }
        return rule;
    }

    static LocalTime time(JsonObject o, String key) {
        return LocalTime.parse(Params.optString(o, key, "00:00"));
    }

    /** The user's record of the type for a date; made (empty) when missing and make is set. */
    static JsonObject record(Store store, JsonObject user, String type, String date, boolean make) {
        String code = Params.optString(user, "user_code", "");
        for (JsonElement e : store.list("campus_signs")) {
            JsonObject r = e.getAsJsonObject();
            if (code.equals(Params.optString(r, "user_code", "")) && type.equals(Params.optString(r, "type", ""))
                    && date.equals(Params.optString(r, "sign_date", ""))) {
                return r;
            }
        }
        if (!make) {
            return null;
        }
        JsonObject r = new JsonObject();
        r.addProperty("user_code", code);
        r.addProperty("type", type);
        r.addProperty("sign_date", date);
        r.addProperty("record_type", "1");
        r.addProperty("sign_in_time", "");
        r.addProperty("sign_out_time", "");
        store.list("campus_signs").add(r);
        return r;
    }

    /** S_GetMorningLateSignInfo {type}: today's window, rules, place and the user's times. */
    static Object signInfo(Store store, JsonObject param) {
        JsonObject user = CourseCommands.user(store, param);
        JsonObject rule = rule(store, param);
        JsonObject mine = record(store, user, Params.optString(rule, "type", ""), LocalDate.now().toString(), false);
        LocalTime begin = time(rule, "begin_time");
        LocalTime end = time(rule, "end_time");
        JsonObject o = new JsonObject();
        o.addProperty("time_interval", begin.format(CourseCommands.HM) + "-" + end.format(CourseCommands.HM));
        o.addProperty("description", Params.optString(rule, "description", ""));
        o.addProperty("sign_in_normal", begin.minusMinutes(MARGIN).format(CourseCommands.HM) + "-" + begin.format(CourseCommands.HM));
        o.addProperty("sign_out_normal", end.format(CourseCommands.HM) + "-" + end.plusMinutes(MARGIN).format(CourseCommands.HM));
        o.addProperty("sign_in_time", mine == null ? "" : Params.optString(mine, "sign_in_time", ""));
        o.addProperty("sign_out_time", mine == null ? "" : Params.optString(mine, "sign_out_time", ""));
        o.addProperty("sign_address", Params.optString(rule, "sign_address", ""));
        o.addProperty("uuid", Params.optString(rule, "uuid", ""));
        return o;
    }

    /** Metres between two points (great circle). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * S_MorningLateSign {type, sign_type (0 in, 1 back), longitude, latitude, sign_address, uuid}: inside
     * the window, at the place (morning: within scope of the field; evening: one of the room's
     * beacons), a sign-in once, then a sign-back once.
     */
    static Object campusSign(Store store, JsonObject param) {
        JsonObject user = CourseCommands.user(store, param);
        JsonObject rule = rule(store, param);
        String type = Params.optString(rule, "type", "");
        int signType = Params.optInt(param, "sign_type", -1);
        if (signType != 0 && signType != 1) {
            throw new BackendError(BackendError.FAIL, "缺少参数：sign_type");
        }
        LocalTime now = LocalTime.now();
        if (now.isBefore(time(rule, "begin_time").minusMinutes(MARGIN)) || now.isAfter(time(rule, "end_time").plusMinutes(MARGIN))) {
            throw new BackendError(BackendError.FAIL, "不在签到时间内");
        }
        String roomUuids = Params.optString(rule, "uuid", "").toLowerCase();
        if (roomUuids.isEmpty()) {
            double lat = Double.parseDouble(Params.optString(param, "latitude", "0"));
            double lng = Double.parseDouble(Params.optString(param, "longitude", "0"));
            if (distance(lat, lng, rule.get("latitude").getAsDouble(), rule.get("longitude").getAsDouble())
                    > Params.optInt(rule, "scope", 0)) {
                throw new BackendError(BackendError.FAIL, "不在签到范围内，请到" + Params.optString(rule, "sign_address", "") + "签到");
            }
        } else {
            String uuid = Params.optString(param, "uuid", "").toLowerCase();
            if (uuid.isEmpty() || !("," + roomUuids + ",").contains("," + uuid + ",")) {
                throw new BackendError(BackendError.FAIL, "未检测到签到设备，请在教室内签到");
            }
        }
        JsonObject mine = record(store, user, type, LocalDate.now().toString(), true);
        String at = now.withNano(0).toString();
        if (signType == 0) {
            if (!Params.optString(mine, "sign_in_time", "").isEmpty()) {
                throw new BackendError(BackendError.FAIL, "今天已签到");
            }
            mine.addProperty("sign_in_time", at);
            return "签到成功";
        }
        if (Params.optString(mine, "sign_in_time", "").isEmpty()) {
            throw new BackendError(BackendError.FAIL, "请先签到");
        }
        if (!Params.optString(mine, "sign_out_time", "").isEmpty()) {
            throw new BackendError(BackendError.FAIL, "今天已签退");
        }
        mine.addProperty("sign_out_time", at);
        return "签退成功";
    }

    // ------------------------------------------------------------------ query

    /**
     * A record's state: a kept "state" (leave, absence, records of past days) or, for a sign made
     * here, late (signed in after the start), early (signed back before the end), short (stayed less
     * than time_length), normal; with a sign-in only, late or normal so far.
     */
    static String state(JsonObject record, JsonObject rule) {
        if (record.has("state")) {
            return Params.optString(record, "state", "");
        }
        String in = Params.optString(record, "sign_in_time", "");
        String out = Params.optString(record, "sign_out_time", "");
        boolean late = !in.isEmpty() && LocalTime.parse(in).isAfter(time(rule, "begin_time"));
        if (out.isEmpty()) {
            return late ? LATE : NORMAL_IN;
        }
        if (LocalTime.parse(out).isBefore(time(rule, "end_time"))) {
            return EARLY;
        }
        if (Duration.between(LocalTime.parse(in), LocalTime.parse(out)).toMinutes() < Params.optInt(rule, "time_length", 0)) {
            return SHORT;
        }
        return late ? LATE : NORMAL;
    }

    /** S_QueryMorningLateSignDataInfo {type, years "yyyy-MM"}: the user's records of the month with counts. */
    static Object query(Store store, JsonObject param) {
        JsonObject user = CourseCommands.user(store, param);
        JsonObject rule = rule(store, param);
        String type = Params.optString(rule, "type", "");
        String[] ym = Params.require(param, "years").split("-");
        String month;
        try {
            month = String.format("%04d-%02d", Integer.parseInt(ym[0]), Integer.parseInt(ym[1]));
        } catch (RuntimeException e) {
            throw new BackendError(BackendError.FAIL, "日期格式错误：" + Params.optString(param, "years", ""));
        }
        String code = Params.optString(user, "user_code", "");
        int days = 0, normal = 0, unqualified = 0, leave = 0, absent = 0;
        JsonArray list = new JsonArray();
        List<JsonElement> rows = new java.util.ArrayList<>();
        store.list("campus_signs").forEach(rows::add);
        rows.sort((a, b) -> Params.optString(b.getAsJsonObject(), "sign_date", "")
                .compareTo(Params.optString(a.getAsJsonObject(), "sign_date", "")));
        for (JsonElement e : rows) {
            JsonObject r = e.getAsJsonObject();
            if (!code.equals(Params.optString(r, "user_code", "")) || !type.equals(Params.optString(r, "type", ""))
                    || !Params.optString(r, "sign_date", "").startsWith(month)) {
                continue;
            }
            String state = state(r, rule);
            String in = Params.optString(r, "sign_in_time", "");
            String out = Params.optString(r, "sign_out_time", "");
            long minutes = in.isEmpty() || out.isEmpty() ? 0 : Duration.between(LocalTime.parse(in), LocalTime.parse(out)).toMinutes();
            if (LEAVE.equals(state)) {
                leave++;
            } else if (ABSENT.equals(state)) {
                absent++;
            } else {
                days++;
                if (NORMAL.equals(state) || NORMAL_IN.equals(state)) {
                    normal++;
                } else {
                    unqualified++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("record_type", Params.optString(r, "record_type", "1"));
            o.addProperty("sign_in_state", state);
            o.addProperty("sign_out_stae", state);
            o.addProperty("sign_date", Params.optString(r, "sign_date", ""));
            o.addProperty("sign_in_time", in);
            o.addProperty("sign_out_time", out);
            o.addProperty("seconds", String.valueOf(minutes));
            o.addProperty("time_length", Params.optString(rule, "time_length", "0"));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("days", days);
        data.addProperty("normalCount", normal);
        data.addProperty("unqualifiedCount", unqualified);
        data.addProperty("leaveData", leave);
        data.addProperty("absenceFromDutydCount", absent);
        data.add("dataList", list);
        return data;
    }
}
