/*
 * Stand-in backend (not part of the app): campus activity ("Activity_Rally") commands.
 */
package com.elmelia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Tables: rally_types, rallies (creator = user_code; audit_status 0 pending, 1 passed, 2 refused),
 * rally_joins (audit_status 0 pending, 1 joined, 2 refused; sign_in_date, sign_out_date),
 * rally_collects, rally_reviews, rally_readds, rally_hot (search words with counts),
 * rally_auditors (user codes that audit others' activities). A rally's status is worked out from
 * its dates and the clock: 0 before sign-up, 1 sign-up, 2 sign-up over, 3 running, 4 over.
 */
public final class ActivityCommands {

    private static final int PAGE = 15;

    private ActivityCommands() {
    }

    static void register(Map<String, Handler> h) {
        h.put("Activity_Rally_Type_List", ActivityCommands::typeList);
        h.put("Activity_Rally_List", ActivityCommands::rallyList);
        h.put("Activity_Rally_Query_Hot", ActivityCommands::queryHot);
        h.put("Activity_Rally_Item", ActivityCommands::item);
        h.put("Activity_Rally_Collect", ActivityCommands::collect);
        h.put("Activity_Rally_Join", ActivityCommands::join);
        h.put("Activity_Rally_SignIn", (s, p) -> sign(s, p, true));
        h.put("Activity_Rally_SignOut", (s, p) -> sign(s, p, false));
        h.put("Activity_Rally_Readd", ActivityCommands::readd);
        h.put("Activity_Rally_Review_List", ActivityCommands::reviewList);
        h.put("Activity_Rally_Review", ActivityCommands::review);
        h.put("Activity_Rally_Join_List", (s, p) -> members(s, p, true));
        h.put("Activity_Rally_Join_User_List", (s, p) -> members(s, p, false));
        h.put("Activity_Rally_Join_User_Audit", ActivityCommands::joinAudit);
        h.put("Activity_Rally_Sign_List", ActivityCommands::signList);
        h.put("Activity_Rally_My_Join_List", ActivityCommands::myJoinList);
        h.put("Activity_Rally_Add_List", ActivityCommands::addList);
        h.put("Activity_Rally_Collect_List", ActivityCommands::collectList);
        h.put("Activity_Rally_Del", ActivityCommands::delete);
        h.put("Activity_Rally_Add", (s, p) -> save(s, p, false));
        h.put("Activity_Rally_Change", (s, p) -> save(s, p, true));
        h.put("Activity_Rally_Audit_Role", ActivityCommands::auditRole);
        h.put("Activity_Rally_Audit_List", ActivityCommands::auditList);
        h.put("Activity_Rally_Audit", ActivityCommands::audit);
    }

    // ------------------------------------------------------------------ helpers

    static JsonObject me(Store store, JsonObject param) {
        return CourseCommands.user(store, param);
    }

    private static String code(JsonObject user) {
        return Params.optString(user, "user_code", "");
    }

    private static JsonObject info(String text) {
        JsonObject r = new JsonObject();
        r.addProperty("info", text);
        return r;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static long time(String date) {
        try {
            String d = date.length() > 16 ? date.substring(0, 16) : date;
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(d).getTime();
        } catch (ParseException | RuntimeException e) {
            return 0;
        }
    }

    /** 0 before sign-up opens, 1 sign-up, 2 sign-up closed, 3 running, 4 over. */
    static int status(JsonObject rally) {
        long now = System.currentTimeMillis();
        if (now < time(Params.optString(rally, "begin_in_date", ""))) return 0;
        if (now < time(Params.optString(rally, "end_in_date", ""))) return 1;
        if (now < time(Params.optString(rally, "begin_date", ""))) return 2;
        if (now < time(Params.optString(rally, "end_date", ""))) return 3;
        return 4;
    }

    private static JsonObject rally(Store store, JsonObject param) {
        JsonObject rally = store.find("rallies", "pk_anlaxy_rally", Params.require(param, "pk_anlaxy_rally"));
        if (rally == null) {
            throw new BackendError(BackendError.FAIL, "活动不存在");
        }
        return rally;
    }

    private static JsonObject row(Store store, String table, String pk, String userCode) {
        for (JsonElement e : store.list(table)) {
            JsonObject r = e.getAsJsonObject();
            if (pk.equals(Params.optString(r, "pk_anlaxy_rally", "")) && userCode.equals(Params.optString(r, "user_code", ""))) {
                return r;
            }
        }
        return null;
    }

    private static int count(Store store, String table, String pk, Predicate<JsonObject> test) {
        int n = 0;
        for (JsonElement e : store.list(table)) {
            JsonObject r = e.getAsJsonObject();
            if (pk.equals(Params.optString(r, "pk_anlaxy_rally", "")) && test.test(r)) {
                n++;
            }
        }
        return n;
    }

    private static boolean isAuditor(Store store, JsonObject user) {
        return store.find("rally_auditors", "user_code", code(user)) != null;
    }

    private static String userName(Store store, String userCode) {
        return Params.optString(store.find("users", "user_code", userCode), "user_name", "");
    }

    private static String typeName(Store store, JsonObject rally) {
        return Params.optString(store.find("rally_types", "pk_rally_type",
                Params.optString(rally, "pk_rally_type", "")), "type_name", "");
    }

    /** The list row shape the rally list parsers read. */
    private static JsonObject listRow(Store store, JsonObject rally, JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("pk_anlaxy_rally", Params.optString(rally, "pk_anlaxy_rally", ""));
        o.addProperty("type_name", typeName(store, rally));
        o.addProperty("user_name", userName(store, Params.optString(rally, "creator", "")));
        o.addProperty("rally_name", Params.optString(rally, "rally_name", ""));
        o.addProperty("index_pic", store.url(Params.optString(rally, "index_pic", "")));
        o.addProperty("rally_status", status(rally));
        o.addProperty("is_audit", isAuditor(store, user) ? 1 : 0);
        for (String k : new String[]{"begin_in_date", "end_in_date", "begin_date", "end_date"}) {
            o.addProperty(k, Params.optString(rally, k, ""));
        }
        o.addProperty("audit_status", Params.optInt(rally, "audit_status", 0));
        return o;
    }

    /** One page (page_num from 1, 15 rows) of the rallies that pass the request's filters. */
    private static JsonObject page(Store store, JsonObject param, JsonObject user, Predicate<JsonObject> test) {
        String type = Params.optString(param, "pk_rally_type", "");
        String status = Params.optString(param, "rally_status", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.list("rallies")) {
            JsonObject r = e.getAsJsonObject();
            if (test.test(r) && (type.isEmpty() || type.equals(Params.optString(r, "pk_rally_type", "")))
                    && (status.isEmpty() || status.equals(String.valueOf(status(r))))) {
                rows.add(listRow(store, r, user));
            }
        }
        return pageOf(rows, Params.optInt(param, "page_num", 1));
    }

    private static JsonObject pageOf(List<JsonObject> rows, int pageNum) {
        JsonArray list = new JsonArray();
        int from = (Math.max(pageNum, 1) - 1) * PAGE;
        for (int i = from; i < rows.size() && i < from + PAGE; i++) {
            list.add(rows.get(i));
        }
        JsonObject r = new JsonObject();
        r.add("list", list);
        return r;
    }

    /** "0" pending only, "1" handled (passed or refused), anything else all. */
    private static boolean auditFilter(JsonObject param, JsonObject rally) {
        String f = Params.optString(param, "audit_status", "");
        int a = Params.optInt(rally, "audit_status", 0);
        return f.isEmpty() || ("0".equals(f) ? a == 0 : a != 0);
    }

    // ------------------------------------------------------------------ browse and search

    static Object typeList(Store store, JsonObject param) {
        me(store, param);
        JsonObject r = new JsonObject();
        r.add("list", store.list("rally_types").deepCopy());
        return r;
    }

    /** Passed activities, filtered by type, status and a name keyword; a keyword also counts as a hot word. */
    static Object rallyList(Store store, JsonObject param) {
        JsonObject user = me(store, param);
        String query = Params.optString(param, "query_name", "");
        if ("null".equals(query)) {
            query = "";
        }
        if (!query.isEmpty()) {
            JsonObject hot = store.find("rally_hot", "hot_name", query);
            if (hot == null) {
                hot = new JsonObject();
                hot.addProperty("hot_id", store.newPk("HOT-"));
                hot.addProperty("hot_name", query);
                hot.addProperty("count", 0);
                store.list("rally_hot").add(hot);
            }
            hot.addProperty("count", Params.optInt(hot, "count", 0) + 1);
        }
        final String q = query;
        return page(store, param, user, r -> Params.optInt(r, "audit_status", 0) == 1
                && Params.optString(r, "rally_name", "").contains(q));
    }

    /** The most searched words, hot_num per page; page_num answers the page to ask for next. */
    static Object queryHot(Store store, JsonObject param) {
        me(store, param);
        int size = Math.max(Params.optInt(param, "hot_num", 5), 1);
        List<JsonObject> words = new ArrayList<>();
        for (JsonElement e : store.list("rally_hot")) {
            words.add(e.getAsJsonObject());
        }
        words.sort((a, b) -> Params.optInt(b, "count", 0) - Params.optInt(a, "count", 0));
        int pages = Math.max((words.size() + size - 1) / size, 1);
        int pageNum = Math.min(Math.max(Params.optInt(param, "page_num", 1), 1), pages);
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * size; i < words.size() && i < pageNum * size; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("hot_id", Params.optString(words.get(i), "hot_id", ""));
            o.addProperty("hot_name", Params.optString(words.get(i), "hot_name", ""));
            list.add(o);
        }
        JsonObject r = new JsonObject();
        r.addProperty("page_num", pageNum % pages + 1);
        r.add("list", list);
        return r;
    }

    // ------------------------------------------------------------------ detail and its actions

    static Object item(Store store, JsonObject param) {
        JsonObject user = me(store, param);
        JsonObject rally = rally(store, param);
        String pk = Params.optString(rally, "pk_anlaxy_rally", "");
        String me = code(user);
        JsonObject o = listRow(store, rally, user);
        for (String k : new String[]{"pk_rally_type", "addr", "uuid", "rally_phone", "rally_info", "none"}) {
            o.addProperty(k, Params.optString(rally, k, ""));
        }
        for (String k : new String[]{"is_sign", "is_join_audit", "scope", "rally_num", "control_type"}) {
            o.addProperty(k, Params.optInt(rally, k, 0));
        }
        o.addProperty("longitude", Double.parseDouble(Params.optString(rally, "longitude", "0")));
        o.addProperty("latitude", Double.parseDouble(Params.optString(rally, "latitude", "0")));
        o.addProperty("credit", Double.parseDouble(Params.optString(rally, "credit", "0")));
        o.addProperty("none_pic", store.url(Params.optString(rally, "none_pic", "")));
        List<String> pics = new ArrayList<>();
        for (String p : Params.optString(rally, "pic_list", "").split(",")) {
            if (!p.trim().isEmpty()) {
                pics.add(store.url(p.trim()));
            }
        }
        o.addProperty("pic_list", String.join(",", pics));
        o.addProperty("join_num", String.valueOf(count(store, "rally_joins", pk, j -> Params.optInt(j, "audit_status", 0) == 1)));
        o.addProperty("review_num", count(store, "rally_reviews", pk, r -> true));
        o.addProperty("is_me_add", me.equals(Params.optString(rally, "creator", "")) ? 1 : 0);
        JsonObject join = row(store, "rally_joins", pk, me);
        o.addProperty("is_join", join == null ? 0 : 1);
        if (join != null) {
            o.addProperty("join_status", Params.optInt(join, "audit_status", 0));
        }
        o.addProperty("sign_in_date", Params.optString(join, "sign_in_date", ""));
        o.addProperty("sign_out_date", Params.optString(join, "sign_out_date", ""));
        o.addProperty("is_collect", row(store, "rally_collects", pk, me) == null ? 0 : 1);
        o.addProperty("is_readd", row(store, "rally_readds", pk, me) == null ? 0 : 1);
        o.addProperty("audit_none", Params.optString(rally, "audit_none", ""));
        return o;
    }

    static Object collect(Store store, JsonObject param) {
        String me = code(me(store, param));
        String pk = Params.optString(rally(store, param), "pk_anlaxy_rally", "");
        JsonObject row = row(store, "rally_collects", pk, me);
        if (row != null) {
            store.list("rally_collects").remove(row);
            return info("取消收藏成功");
        }
        row = new JsonObject();
        row.addProperty("pk_anlaxy_rally", pk);
        row.addProperty("user_code", me);
        store.list("rally_collects").add(row);
        return info("收藏成功");
    }

    /** Joins, or cancels an existing join; joins wait for the creator when the rally audits them. */
    static Object join(Store store, JsonObject param) {
        String me = code(me(store, param));
        JsonObject rally = rally(store, param);
        String pk = Params.optString(rally, "pk_anlaxy_rally", "");
        JsonObject row = row(store, "rally_joins", pk, me);
        if (row != null) {
            store.list("rally_joins").remove(row);
            return info("取消报名成功");
        }
        if (me.equals(Params.optString(rally, "creator", ""))) {
            throw new BackendError(BackendError.FAIL, "不能报名自己发起的活动");
        }
        if (status(rally) != 1) {
            throw new BackendError(BackendError.FAIL, "不在报名时间内");
        }
        int limit = Params.optInt(rally, "rally_num", 0);
        if (limit > 0 && count(store, "rally_joins", pk, j -> Params.optInt(j, "audit_status", 0) == 1) >= limit) {
            throw new BackendError(BackendError.FAIL, "报名人数已满");
        }
        boolean audited = Params.optInt(rally, "is_join_audit", 0) == 1;
        row = new JsonObject();
        row.addProperty("pk_anlaxy_rally_user", store.newPk("RU-"));
        row.addProperty("pk_anlaxy_rally", pk);
        row.addProperty("user_code", me);
        row.addProperty("audit_status", audited ? 0 : 1);
        store.list("rally_joins").add(row);
        return info(audited ? "报名成功，等待审核" : "报名成功");
    }

    static Object sign(Store store, JsonObject param, boolean in) {
        String me = code(me(store, param));
        JsonObject rally = rally(store, param);
        JsonObject join = row(store, "rally_joins", Params.optString(rally, "pk_anlaxy_rally", ""), me);
        if (join == null || Params.optInt(join, "audit_status", 0) != 1) {
            throw new BackendError(BackendError.FAIL, "您没有报名该活动");
        }
        if (status(rally) != 3) {
            throw new BackendError(BackendError.FAIL, "活动不在进行中");
        }
        boolean signedIn = !Params.optString(join, "sign_in_date", "").isEmpty();
        if (in && signedIn) {
            throw new BackendError(BackendError.FAIL, "您已签到");
        }
        if (!in && (!signedIn || !Params.optString(join, "sign_out_date", "").isEmpty())) {
            throw new BackendError(BackendError.FAIL, signedIn ? "您已签退" : "请先签到");
        }
        join.addProperty(in ? "sign_in_date" : "sign_out_date", now());
        join.addProperty(in ? "sign_in_addr" : "sign_out_addr", Params.optString(param, "addr", ""));
        return info(in ? "签到成功" : "签退成功");
    }

    static Object readd(Store store, JsonObject param) {
        String me = code(me(store, param));
        JsonObject rally = rally(store, param);
        String pk = Params.optString(rally, "pk_anlaxy_rally", "");
        if (status(rally) != 4) {
            throw new BackendError(BackendError.FAIL, "活动尚未结束");
        }
        if (row(store, "rally_readds", pk, me) != null) {
            throw new BackendError(BackendError.FAIL, "您已要求再办");
        }
        JsonObject row = new JsonObject();
        row.addProperty("pk_anlaxy_rally", pk);
        row.addProperty("user_code", me);
        store.list("rally_readds").add(row);
        return info("已要求再办");
    }

    // ------------------------------------------------------------------ comments and members

    /** The member shape: the user's name, class, picture and chat id. */
    private static JsonObject person(Store store, String pk, String userCode) {
        JsonObject user = store.find("users", "user_code", userCode);
        JsonObject o = new JsonObject();
        o.addProperty("pk_anlaxy_rally", pk);
        o.addProperty("easid", Params.optString(user, "user_singlekey", ""));
        o.addProperty("user_name", Params.optString(user, "user_name", ""));
        JsonObject cls = store.find("classes", "class_id", Params.optString(user, "class_id", ""));
        o.addProperty("team_name", Params.optString(cls, "class_name", ""));
        o.addProperty("user_pic", store.url(Params.optString(user, "user_pic", "")));
        return o;
    }

    static Object reviewList(Store store, JsonObject param) {
        me(store, param);
        String pk = Params.optString(rally(store, param), "pk_anlaxy_rally", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.list("rally_reviews")) {
            JsonObject r = e.getAsJsonObject();
            if (pk.equals(Params.optString(r, "pk_anlaxy_rally", ""))) {
                JsonObject o = person(store, pk, Params.optString(r, "user_code", ""));
                o.addProperty("pk_rally_review", Params.optString(r, "pk_rally_review", ""));
                o.addProperty("review_none", Params.optString(r, "review_none", ""));
                o.addProperty("review_time", Params.optString(r, "review_time", ""));
                rows.add(0, o);
            }
        }
        return pageOf(rows, Params.optInt(param, "page_num", 1));
    }

    static Object review(Store store, JsonObject param) {
        String me = code(me(store, param));
        String pk = Params.optString(rally(store, param), "pk_anlaxy_rally", "");
        String text = Params.require(param, "review");
        JsonObject row = new JsonObject();
        row.addProperty("pk_rally_review", store.newPk("RV-"));
        row.addProperty("pk_anlaxy_rally", pk);
        row.addProperty("user_code", me);
        row.addProperty("review_none", text);
        row.addProperty("review_time", now().substring(0, 16));
        store.list("rally_reviews").add(row);
        return info("评论成功");
    }

    /** Joined members (joinedOnly), or every join request with its audit status for the creator. */
    static Object members(Store store, JsonObject param, boolean joinedOnly) {
        String me = code(me(store, param));
        JsonObject rally = rally(store, param);
        String pk = Params.optString(rally, "pk_anlaxy_rally", "");
        if (!joinedOnly && !me.equals(Params.optString(rally, "creator", ""))) {
            throw new BackendError(BackendError.FAIL, "只有活动发起人可以审核报名");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.list("rally_joins")) {
            JsonObject j = e.getAsJsonObject();
            int a = Params.optInt(j, "audit_status", 0);
            if (pk.equals(Params.optString(j, "pk_anlaxy_rally", "")) && (!joinedOnly || a == 1)) {
                JsonObject o = person(store, pk, Params.optString(j, "user_code", ""));
                o.addProperty("pk_anlaxy_rally_user", Params.optString(j, "pk_anlaxy_rally_user", ""));
                o.addProperty("audit_status", a);
                rows.add(o);
            }
        }
        return pageOf(rows, Params.optInt(param, "page_num", 1));
    }

    /** The creator passes (1) or refuses (2) a join request. */
    static Object joinAudit(Store store, JsonObject param) {
        String me = code(me(store, param));
        JsonObject join = store.find("rally_joins", "pk_anlaxy_rally_user", Params.require(param, "pk_anlaxy_rally_user"));
        if (join == null) {
            throw new BackendError(BackendError.FAIL, "报名记录不存在");
        }
        JsonObject rally = store.find("rallies", "pk_anlaxy_rally", Params.optString(join, "pk_anlaxy_rally", ""));
        if (!me.equals(Params.optString(rally, "creator", ""))) {
            throw new BackendError(BackendError.FAIL, "只有活动发起人可以审核报名");
        }
        int status = Params.optInt(param, "audit_status", 0);
        if (status != 1 && status != 2) {
            throw new BackendError(BackendError.FAIL, "审核状态错误");
        }
        join.addProperty("audit_status", status);
        return info("审核成功");
    }

    /** Joined members by sign state: "0" not signed in, "1" signed in, "2" signed out. */
    static Object signList(Store store, JsonObject param) {
        String me = code(me(store, param));
        JsonObject rally = rally(store, param);
        if (!me.equals(Params.optString(rally, "creator", ""))) {
            throw new BackendError(BackendError.FAIL, "只有活动发起人可以查看签到");
        }
        String pk = Params.optString(rally, "pk_anlaxy_rally", "");
        String want = Params.require(param, "sign_status");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.list("rally_joins")) {
            JsonObject j = e.getAsJsonObject();
            String in = Params.optString(j, "sign_in_date", "");
            String out = Params.optString(j, "sign_out_date", "");
            String state = in.isEmpty() ? "0" : out.isEmpty() ? "1" : "2";
            if (pk.equals(Params.optString(j, "pk_anlaxy_rally", "")) && Params.optInt(j, "audit_status", 0) == 1
                    && want.equals(state)) {
                JsonObject o = person(store, pk, Params.optString(j, "user_code", ""));
                o.addProperty("pk_anlaxy_item", Params.optString(j, "pk_anlaxy_rally_user", ""));
                o.addProperty("begin_date", in);
                o.addProperty("end_date", out);
                rows.add(o);
            }
        }
        return pageOf(rows, Params.optInt(param, "page_num", 1));
    }

    // ------------------------------------------------------------------ my activities

    static Object myJoinList(Store store, JsonObject param) {
        JsonObject user = me(store, param);
        return page(store, param, user, r -> row(store, "rally_joins",
                Params.optString(r, "pk_anlaxy_rally", ""), code(user)) != null);
    }

    static Object addList(Store store, JsonObject param) {
        JsonObject user = me(store, param);
        return page(store, param, user, r -> code(user).equals(Params.optString(r, "creator", ""))
                && auditFilter(param, r));
    }

    static Object collectList(Store store, JsonObject param) {
        JsonObject user = me(store, param);
        return page(store, param, user, r -> row(store, "rally_collects",
                Params.optString(r, "pk_anlaxy_rally", ""), code(user)) != null);
    }

    static Object delete(Store store, JsonObject param) {
        String me = code(me(store, param));
        JsonObject rally = rally(store, param);
        if (!me.equals(Params.optString(rally, "creator", ""))) {
            throw new BackendError(BackendError.FAIL, "只能删除自己发布的活动");
        }
        if (Params.optInt(rally, "audit_status", 0) == 1) {
            throw new BackendError(BackendError.FAIL, "审核通过的活动不能删除");
        }
        store.list("rallies").remove(rally);
        return info("删除成功");
    }

    /** Publishes a new activity (waiting for audit), or changes one's own and sends it to audit again. */
    static Object save(Store store, JsonObject param, boolean change) {
        String me = code(me(store, param));
        JsonObject rally;
        if (change) {
            rally = rally(store, param);
            if (!me.equals(Params.optString(rally, "creator", ""))) {
                throw new BackendError(BackendError.FAIL, "只能修改自己发布的活动");
            }
        } else {
            rally = new JsonObject();
            rally.addProperty("pk_anlaxy_rally", store.newPk("RA-"));
            rally.addProperty("creator", me);
        }
        String type = Params.require(param, "pk_rally_type");
        if (store.find("rally_types", "pk_rally_type", type) == null) {
            throw new BackendError(BackendError.FAIL, "活动类型不存在");
        }
        Params.require(param, "rally_name");
        for (String k : new String[]{"begin_in_date", "end_in_date", "begin_date", "end_date"}) {
            Params.require(param, k);
        }
        if (time(Params.optString(param, "end_in_date", "")) >= time(Params.optString(param, "begin_date", ""))
                || time(Params.optString(param, "begin_date", "")) >= time(Params.optString(param, "end_date", ""))) {
            throw new BackendError(BackendError.FAIL, "活动时间顺序不正确");
        }
        for (String k : new String[]{"pk_rally_type", "rally_name", "is_sign", "longitude", "latitude", "addr", "credit",
                "scope", "begin_in_date", "end_in_date", "begin_date", "end_date", "rally_num", "rally_phone",
                "index_pic", "pic_list", "rally_info", "none", "none_pic", "control_type", "send_group", "is_join_audit"}) {
            String v = Params.optString(param, k, "");
            rally.addProperty(k, "null".equals(v) ? "" : v);
        }
        rally.addProperty("audit_status", 0);
        rally.addProperty("audit_none", "");
        if (!change) {
            store.list("rallies").add(rally);
        }
        return info(change ? "修改成功" : "发布成功");
    }

    // ------------------------------------------------------------------ auditing others' activities

    static Object auditRole(Store store, JsonObject param) {
        JsonObject r = new JsonObject();
        r.addProperty("is_audit_role", isAuditor(store, me(store, param)) ? "1" : "0");
        return r;
    }

    private static JsonObject auditor(Store store, JsonObject param) {
        JsonObject user = me(store, param);
        if (!isAuditor(store, user)) {
            throw new BackendError(BackendError.FAIL, "您没有对应权限！");
        }
        return user;
    }

    static Object auditList(Store store, JsonObject param) {
        JsonObject user = auditor(store, param);
        return page(store, param, user, r -> auditFilter(param, r));
    }

    /** Passes (1) or refuses (2, with the opinion audit_none) a pending activity. */
    static Object audit(Store store, JsonObject param) {
        auditor(store, param);
        JsonObject rally = rally(store, param);
        int status = Params.optInt(param, "audit_status", 0);
        if (status != 1 && status != 2) {
            throw new BackendError(BackendError.FAIL, "审核状态错误");
        }
        if (status == 2) {
            Params.require(param, "audit_none");
        }
        rally.addProperty("audit_status", status);
        rally.addProperty("audit_none", Params.optString(param, "audit_none", ""));
        return info("审核成功");
    }
}
