/*
 * Stand-in backend (not part of the app): the school board (topic columns, topics, comments,
 * likes, reports, my topics) and the points shop (flash exchanges, exchange records).
 */
package com.elmelia.backend;

import static com.elmelia.backend.ClassroomCommands.array;
import static com.elmelia.backend.ClassroomCommands.contains;
import static com.elmelia.backend.ClassroomCommands.info;
import static com.elmelia.backend.ClassroomCommands.me;
import static com.elmelia.backend.ClassroomCommands.now;
import static com.elmelia.backend.ClassroomCommands.page;
import static com.elmelia.backend.ClassroomCommands.str;
import static com.elmelia.backend.ClassroomCommands.wrap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Tables: "bbs_types" {pk_type, type_name, if_default}; "bbs_topics" {pk_topic, pk_type,
 * user_code, send_time, topic_name, topic_value, topic_pic (comma list), show_num, goods [codes]};
 * "bbs_comments" {pk_topic_comm, pk_topic, user_code, comm_time, comm_value}; "bbs_reports".
 * "integral_items" (flash exchanges) {pk_item_code, pk_community_id, item_name, commodity_name,
 * commodity_source (0 shipped by the platform, 1 picked up at school), exchange_credits,
 * remaining_quantity, start, end, paused, rate, place, user_exchange_time, remarks, ...};
 * "integral_exchanges" {pk_exchange_record, user_code, pk_item_code, cost_score, status
 * (-1 address missing, 0 not yet sent/picked up, 1 done, 2 expired), exchange_date, place, ...}.
 * A user's points are the "integral" of the users row.
 */
public final class CommunityCommands {

    private CommunityCommands() {
    }

    static void register(Map<String, Handler> h) {
        h.put("Activity_Find_UserTopicType", CommunityCommands::topicTypes);
        h.put("Activity_Find_TopicList", CommunityCommands::topicList);
        h.put("Activity_My_Topic", CommunityCommands::myTopics);
        h.put("Activity_My_Join_Topic", CommunityCommands::myJoinTopics);
        h.put("Activity_Find_TopicItem", CommunityCommands::topicItem);
        h.put("Activity_Find_TopicCommList", CommunityCommands::commentList);
        h.put("Activity_Add_TopicComm", CommunityCommands::addComment);
        h.put("Activity_Del_TopicComm", CommunityCommands::delComment);
        h.put("Activity_Change_TopicGood", CommunityCommands::good);
        h.put("Activity_Report_Topic", CommunityCommands::report);
        h.put("Activity_Add_Topic", CommunityCommands::addTopic);
        h.put("Activity_Del_Topic", CommunityCommands::delTopics);
        h.put("M_Integral_Score_Num", CommunityCommands::scoreNum);
        h.put("M_Integral_Activity_List", CommunityCommands::activityList);
        h.put("M_Integral_Activitys_View", CommunityCommands::activityView);
        h.put("M_Integral_Judge_Exchange", CommunityCommands::judge);
        h.put("M_Integral_Community_Exchange", CommunityCommands::exchange);
        h.put("M_Integral_Perfect_Information", CommunityCommands::perfectInformation);
        h.put("M_Integral_Address_List", CommunityCommands::address);
        h.put("M_Integral_Exchange_List", CommunityCommands::exchangeList);
        h.put("M_Integral_Exchange_View", CommunityCommands::exchangeView);
    }

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private static final int TOPIC_PAGE = 15;

    // ------------------------------------------------------------------ school board

    static Object topicTypes(Store store, JsonObject param) {
        me(store, param);
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("bbs_types")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("pk_type", str(t, "pk_type"));
            o.addProperty("type_name", str(t, "type_name"));
            o.addProperty("if_default", Params.optInt(t, "if_default", 0));
            list.add(o);
        }
        return wrap("list", list);
    }

    /** The topic as the list and detail requests read it, for the user me. */
    static JsonObject topicRow(Store store, JsonObject topic, JsonObject me) {
        JsonObject author = store.find("users", "user_code", str(topic, "user_code"));
        JsonObject o = new JsonObject();
        o.addProperty("pk_topic", str(topic, "pk_topic"));
        o.addProperty("user_name", str(author, "user_name"));
        o.addProperty("user_pic", store.url(str(author, "user_pic")));
        o.addProperty("send_time", str(topic, "send_time"));
        JsonArray orgs = author != null && author.has("orgs") ? author.getAsJsonArray("orgs") : new JsonArray();
        JsonObject org = orgs.size() == 0 ? null : store.find("orgs", "orgPk", orgs.get(orgs.size() - 1).getAsString());
        o.addProperty("org_name", str(org, "orgName"));
        o.addProperty("show_num", String.valueOf(Params.optInt(topic, "show_num", 0)));
        o.addProperty("comm_num", String.valueOf(comments(store, str(topic, "pk_topic")).size()));
        o.addProperty("good_num", String.valueOf(array(topic, "goods").size()));
        o.addProperty("topic_name", str(topic, "topic_name"));
        List<String> pics = new ArrayList<>();
        for (String p : str(topic, "topic_pic").split(",")) {
            if (!p.isEmpty()) {
                pics.add(store.url(p));
            }
        }
        o.addProperty("topic_pic", String.join(",", pics));
        o.addProperty("good_check", contains(array(topic, "goods"), str(me, "user_code")) ? 1 : 0);
        return o;
    }

    /** Newest first. */
    private static List<JsonObject> topics(Store store, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("bbs_topics")) {
            if (key == null || value.equals(str(e.getAsJsonObject(), key))) {
                out.add(0, e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject topicPage(Store store, JsonObject me, List<JsonObject> topics, JsonObject param) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : topics) {
            rows.add(topicRow(store, t, me));
        }
        return wrap("list", page(rows, Params.optInt(param, "page_num", 1), TOPIC_PAGE));
    }

    /** FindTopicListRequest: pk_topic_type, page_num (15 a page). */
    static Object topicList(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        String type = Params.require(param, "pk_topic_type");
        if (store.find("bbs_types", "pk_type", type) == null) {
            throw new BackendError(BackendError.FAIL, "栏目不存在");
        }
        return topicPage(store, me, topics(store, "pk_type", type), param);
    }

    /** MyTopicRequest: the topics the user published. */
    static Object myTopics(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        return topicPage(store, me, topics(store, "user_code", str(me, "user_code")), param);
    }

    /** MyJoinTopicRequest: other users' topics the user commented on. */
    static Object myJoinTopics(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        String code = str(me, "user_code");
        List<JsonObject> joined = new ArrayList<>();
        for (JsonObject t : topics(store, null, null)) {
            if (code.equals(str(t, "user_code"))) {
                continue;
            }
            for (JsonObject c : comments(store, str(t, "pk_topic"))) {
                if (code.equals(str(c, "user_code"))) {
                    joined.add(t);
                    break;
                }
            }
        }
        return topicPage(store, me, joined, param);
    }

    static JsonObject topic(Store store, JsonObject param) {
        JsonObject topic = store.find("bbs_topics", "pk_topic", Params.require(param, "pk_topic"));
        if (topic == null) {
            throw new BackendError(BackendError.FAIL, "话题不存在或已删除");
        }
        return topic;
    }

    /** FindTopicDetailRequest: the topic with its text; each view counts once more. */
    static Object topicItem(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        JsonObject topic = topic(store, param);
        topic.addProperty("show_num", Params.optInt(topic, "show_num", 0) + 1);
        JsonObject o = topicRow(store, topic, me);
        o.addProperty("topic_value", str(topic, "topic_value"));
        return o;
    }

    /** Oldest first. */
    private static List<JsonObject> comments(Store store, String pkTopic) {
        return ClassroomCommands.rows(store, "bbs_comments", "pk_topic", pkTopic);
    }

    /** FindTopicCommentList: pk_topic; page_num (20 a page) when sent, else every comment. */
    static Object commentList(Store store, JsonObject param) {
        me(store, param);
        JsonObject topic = topic(store, param);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : comments(store, str(topic, "pk_topic"))) {
            JsonObject user = store.find("users", "user_code", str(c, "user_code"));
            JsonObject o = new JsonObject();
            o.addProperty("pk_topic_comm", str(c, "pk_topic_comm"));
            o.addProperty("user_name", str(user, "user_name"));
            o.addProperty("user_pic", store.url(str(user, "user_pic")));
            o.addProperty("comm_time", str(c, "comm_time"));
            o.addProperty("comm_value", str(c, "comm_value"));
            o.addProperty("pk_user", str(user, "pk_user"));
            rows.add(o);
        }
        int page = Params.optInt(param, "page_num", 0);
        JsonArray list = new JsonArray();
        for (JsonObject o : page < 1 ? rows : MessageCommands.page(rows, page, 20)) {
            list.add(o);
        }
        return wrap("list", list);
    }

    /** AddTopicCommentRequest: pk_topic, comm_value. */
    static Object addComment(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        JsonObject topic = topic(store, param);
        String value = Params.optString(param, "comm_value", "").trim();
        if (value.isEmpty()) {
            throw new BackendError(BackendError.FAIL, "评论内容不能为空");
        }
        JsonObject c = new JsonObject();
        c.addProperty("pk_topic_comm", store.newPk("TC-"));
        c.addProperty("pk_topic", str(topic, "pk_topic"));
        c.addProperty("user_code", str(me, "user_code"));
        c.addProperty("comm_time", now(TIME));
        c.addProperty("comm_value", value);
        store.list("bbs_comments").add(c);
        return info("评论成功");
    }

    /** DeleteCommentRequest: pk_topic_comm, only the writer's own. */
    static Object delComment(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        JsonObject c = store.find("bbs_comments", "pk_topic_comm", Params.require(param, "pk_topic_comm"));
        if (c == null) {
            throw new BackendError(BackendError.FAIL, "评论不存在或已删除");
        }
        if (!str(me, "user_code").equals(str(c, "user_code"))) {
            throw new BackendError(BackendError.FAIL, "只能删除自己的评论");
        }
        store.list("bbs_comments").remove(c);
        return info("删除成功");
    }

    /** ChangeTopicGoodRequest: likes the topic, or takes the like back; answers the new count. */
    static Object good(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        JsonArray goods = array(topic(store, param), "goods");
        String code = str(me, "user_code");
        if (contains(goods, code)) {
            for (Iterator<JsonElement> it = goods.iterator(); it.hasNext(); ) {
                if (code.equals(it.next().getAsString())) {
                    it.remove();
                }
            }
        } else {
            goods.add(code);
        }
        JsonObject r = new JsonObject();
        r.addProperty("good_num", String.valueOf(goods.size()));
        return r;
    }

    /** ReportTopicRequest: pk_topic, report_type 0-5, report_value (may be empty). */
    static Object report(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        JsonObject topic = topic(store, param);
        int type = Params.optInt(param, "report_type", -1);
        if (type < 0 || type > 5) {
            throw new BackendError(BackendError.FAIL, "举报类型错误");
        }
        JsonObject r = new JsonObject();
        r.addProperty("pk_report", store.newPk("TR-"));
        r.addProperty("pk_topic", str(topic, "pk_topic"));
        r.addProperty("user_code", str(me, "user_code"));
        r.addProperty("report_type", type);
        r.addProperty("report_value", Params.optString(param, "report_value", ""));
        store.list("bbs_reports").add(r);
        return info("举报成功");
    }

    /** AddTopicRequest: pk_topic_type, topic_name, topic_value, topic_pic (addresses, comma list). */
    static Object addTopic(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        String type = Params.require(param, "pk_topic_type");
        if (store.find("bbs_types", "pk_type", type) == null) {
            throw new BackendError(BackendError.FAIL, "栏目不存在");
        }
        String base = store.baseUrl();
        List<String> pics = new ArrayList<>();
        for (String p : Params.optString(param, "topic_pic", "").split(",")) {
            if (!p.trim().isEmpty()) {
                pics.add(p.startsWith(base) ? p.substring(base.length()) : p);
            }
        }
        JsonObject t = new JsonObject();
        t.addProperty("pk_topic", store.newPk("BT-"));
        t.addProperty("pk_type", type);
        t.addProperty("user_code", str(me, "user_code"));
        t.addProperty("send_time", now(TIME));
        t.addProperty("topic_name", Params.require(param, "topic_name"));
        t.addProperty("topic_value", Params.require(param, "topic_value"));
        t.addProperty("topic_pic", String.join(",", pics));
        t.addProperty("show_num", 0);
        t.add("goods", new JsonArray());
        store.list("bbs_topics").add(t);
        return info("发布成功");
    }

    /** DetleTopicRequest: pk_topics "a,b,"; only the user's own topics, with their comments. */
    static Object delTopics(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        List<JsonObject> doomed = new ArrayList<>();
        for (String pk : Params.require(param, "pk_topics").split(",")) {
            if (pk.isEmpty()) {
                continue;
            }
            JsonObject t = store.find("bbs_topics", "pk_topic", pk);
            if (t == null) {
                throw new BackendError(BackendError.FAIL, "话题不存在或已删除");
            }
            if (!str(me, "user_code").equals(str(t, "user_code"))) {
                throw new BackendError(BackendError.FAIL, "只能删除自己发布的话题");
            }
            doomed.add(t);
        }
        for (JsonObject t : doomed) {
            store.list("bbs_topics").remove(t);
            for (JsonObject c : comments(store, str(t, "pk_topic"))) {
                store.list("bbs_comments").remove(c);
            }
        }
        return info("删除成功");
    }

    // ------------------------------------------------------------------ points shop

    private static List<JsonObject> myExchanges(Store store, JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : ClassroomCommands.rows(store, "integral_exchanges", "user_code", str(me, "user_code"))) {
            out.add(0, x);
        }
        return out;
    }

    /** GetIntegralActivityCountRequest: the points to spend and all points ever earned. */
    static Object scoreNum(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        int can = Params.optInt(me, "integral", 0);
        int spent = 0;
        for (JsonObject x : myExchanges(store, me)) {
            spent += Params.optInt(x, "cost_score", 0);
        }
        JsonObject r = new JsonObject();
        r.addProperty("state", "1");
        r.addProperty("canUserScore", String.valueOf(can));
        r.addProperty("totalScore", String.valueOf(can + spent));
        return r;
    }

    private static long time(String text) {
        try {
            return new SimpleDateFormat(TIME).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** 0 not started, 1 running, 2 paused, 3 over. */
    private static int status(JsonObject item) {
        long now = System.currentTimeMillis();
        if (now >= time(str(item, "end"))) {
            return 3;
        }
        if ("1".equals(str(item, "paused"))) {
            return 2;
        }
        return now < time(str(item, "start")) ? 0 : 1;
    }

    /** Seconds from now to the start: negative once it has begun. */
    private static long distance(JsonObject item) {
        return (time(str(item, "start")) - System.currentTimeMillis()) / 1000;
    }

    static JsonObject item(Store store, JsonObject param) {
        JsonObject item = store.find("integral_items", "pk_item_code", Params.require(param, "pk_item_code"));
        if (item == null || !str(item, "pk_community_id").equals(Params.optString(param, "pk_community_id", ""))) {
            throw new BackendError(BackendError.FAIL, "活动不存在");
        }
        return item;
    }

    private static JsonObject exchangeOf(Store store, JsonObject me, JsonObject item) {
        for (JsonObject x : myExchanges(store, me)) {
            if (str(item, "pk_item_code").equals(str(x, "pk_item_code"))) {
                return x;
            }
        }
        return null;
    }

    /** GetIntegralActivityListRequest: page, pagesize; "activtyList". */
    static Object activityList(Store store, JsonObject param) {
        me(store, param);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.list("integral_items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            for (String key : new String[]{"exchange_credits", "pk_item_code", "pk_commodity_code", "item_name",
                    "commodity_name", "commodity_source"}) {
                o.addProperty(key, str(item, key));
            }
            o.addProperty("commodity_pic_url", store.url(str(item, "logo_picture_url")));
            o.addProperty("distance_from_start", String.valueOf(distance(item)));
            o.addProperty("status", String.valueOf(status(item)));
            rows.add(o);
        }
        return wrap("activtyList", page(rows, Params.optInt(param, "page", 1), Params.optInt(param, "pagesize", 10)));
    }

    /** GetIntegralActivityDetailRequest: "activityView"; isExchanged "0" once the user has it. */
    static Object activityView(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        JsonObject item = item(store, param);
        JsonObject o = new JsonObject();
        o.addProperty("activity_name", str(item, "item_name"));
        o.addProperty("activity_status", String.valueOf(status(item)));
        o.addProperty("isExchanged", exchangeOf(store, me, item) != null ? "0" : "1");
        o.addProperty("activity_introduction", str(item, "activity_introduction"));
        o.addProperty("activity_continued_time", String.valueOf((time(str(item, "end")) - time(str(item, "start"))) / 1000));
        o.addProperty("distance_from_start", String.valueOf(distance(item)));
        for (String key : new String[]{"exchange_credits", "remaining_quantity", "commodity_name", "pk_community_id",
                "pk_item_code"}) {
            o.addProperty(key, str(item, key));
        }
        o.addProperty("logo_picture_url", store.url(str(item, "logo_picture_url")));
        return wrap("activityView", o);
    }

    /**
     * The user's attendance rate in percent over the lessons RollCall_PersonTotalSign counts (the
     * semester's held lessons up to today): (held - absent) / held x 100; 100 before any is held.
     */
    private static double attendance(Store store, JsonObject me) {
        int held = 0;
        int absent = 0;
        for (CourseCommands.Rec r : CourseCommands.records(store, me, "", "", "")) {
            held += r.state.isEmpty() ? 0 : 1;
            absent += "absent".equals(r.state) ? 1 : 0;
        }
        return held == 0 ? 100 : (held - absent) * 100.0 / held;
    }

    /** 0 students only, 1 too few points, 2 attendance under the rate, 3 may exchange. */
    private static int judge(Store store, JsonObject me, JsonObject item) {
        if (Params.optInt(me, "user_role", 0) != 2) {
            return 0;
        }
        if (Params.optInt(me, "integral", 0) < Params.optInt(item, "exchange_credits", 0)) {
            return 1;
        }
        if (attendance(store, me) < Double.parseDouble(Params.optString(item, "rate", "0"))) {
            return 2;
        }
        return 3;
    }

    /** GetIntegralActivityJudgeRequest: exchange_status, attendance, rate. */
    static Object judge(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        JsonObject item = item(store, param);
        JsonObject r = new JsonObject();
        r.addProperty("state", "1");
        r.addProperty("exchange_status", String.valueOf(judge(store, me, item)));
        r.addProperty("attendance", String.format("%.1f", attendance(store, me)));
        r.addProperty("rate", Params.optString(item, "rate", "0"));
        return r;
    }

    /**
     * GetIntegralActivityConvertRequest: type "1" when the exchange is made (points taken, one
     * fewer left, a record kept), "0" when it can't be (not running, none left, had it, not allowed).
     */
    static Object exchange(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        JsonObject item = item(store, param);
        int left = Params.optInt(item, "remaining_quantity", 0);
        boolean ok = status(item) == 1 && left > 0 && exchangeOf(store, me, item) == null && judge(store, me, item) == 3;
        if (ok) {
            int cost = Params.optInt(item, "exchange_credits", 0);
            me.addProperty("integral", Params.optInt(me, "integral", 0) - cost);
            item.addProperty("remaining_quantity", String.valueOf(left - 1));
            boolean shipped = "0".equals(str(item, "commodity_source"));
            JsonObject x = new JsonObject();
            x.addProperty("pk_exchange_record", store.newPk("EX-"));
            x.addProperty("user_code", str(me, "user_code"));
            x.addProperty("pk_item_code", str(item, "pk_item_code"));
            x.addProperty("cost_score", String.valueOf(cost));
            x.addProperty("status", shipped ? "-1" : "0");
            x.addProperty("exchange_date", now("yyyy-MM-dd"));
            x.addProperty("place", shipped ? "" : str(item, "place"));
            x.addProperty("contacts", "");
            x.addProperty("telephone", "");
            x.addProperty("order_code", "");
            store.list("integral_exchanges").add(x);
        }
        JsonObject r = new JsonObject();
        r.addProperty("type", ok ? "1" : "0");
        return r;
    }

    private static JsonObject myExchange(Store store, JsonObject me, JsonObject item) {
        JsonObject x = exchangeOf(store, me, item);
        if (x == null) {
            throw new BackendError(BackendError.FAIL, "未找到兑换记录");
        }
        return x;
    }

    /** GetIntegralActivityConvertSucceedRequest: what was exchanged and where it is to be had. */
    static Object perfectInformation(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        JsonObject item = item(store, param);
        JsonObject x = myExchange(store, me, item);
        JsonObject r = new JsonObject();
        r.addProperty("commodity_name", str(item, "commodity_name"));
        r.addProperty("exchange_credits", str(x, "cost_score"));
        r.addProperty("commodity_source", str(item, "commodity_source"));
        r.addProperty("get_community_place", str(x, "place"));
        r.addProperty("telephone", str(x, "telephone"));
        r.addProperty("contacts", str(x, "contacts"));
        r.addProperty("user_exchange_time", str(item, "user_exchange_time"));
        r.addProperty("remarks", str(item, "remarks"));
        r.addProperty("logo_picture_url", store.url(str(item, "logo_picture_url")));
        return r;
    }

    /** GetIntegralActivityAddressRequest: the shipping address of a platform prize. */
    static Object address(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        JsonObject x = myExchange(store, me, item(store, param));
        String place = Params.require(param, "get_community_place");
        String contacts = Params.require(param, "contacts");
        String phone = Params.require(param, "telephone");
        if (!phone.matches("1\\d{10}")) {
            throw new BackendError(BackendError.FAIL, "手机号码格式错误");
        }
        if ("2".equals(str(x, "status"))) {
            throw new BackendError(BackendError.FAIL, "兑换已失效");
        }
        x.addProperty("place", place);
        x.addProperty("contacts", contacts);
        x.addProperty("telephone", phone);
        x.addProperty("status", "0");
        return info("收货地址提交成功");
    }

    /** GetConvertRecordRequest: page, pagesize; "exchangeInfo", newest first. */
    static Object exchangeList(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject x : myExchanges(store, me)) {
            JsonObject item = store.find("integral_items", "pk_item_code", str(x, "pk_item_code"));
            JsonObject o = new JsonObject();
            o.addProperty("pk_item_code", str(x, "pk_item_code"));
            o.addProperty("pk_community_id", str(item, "pk_community_id"));
            o.addProperty("pk_exchange_record", str(x, "pk_exchange_record"));
            o.addProperty("commodity_name", str(item, "commodity_name"));
            o.addProperty("cost_score", str(x, "cost_score"));
            o.addProperty("commodity_source", str(item, "commodity_source"));
            o.addProperty("commodity_log_pic", store.url(str(item, "logo_picture_url")));
            o.addProperty("status", str(x, "status"));
            rows.add(o);
        }
        return wrap("exchangeInfo", page(rows, Params.optInt(param, "page", 1), Params.optInt(param, "pagesize", 10)));
    }

    /** GetConvertRecordDetailRequest: pk_exchange_record of the user's own. */
    static Object exchangeView(Store store, JsonObject param) {
        JsonObject me = me(store, param);
        JsonObject x = store.find("integral_exchanges", "pk_exchange_record", Params.require(param, "pk_exchange_record"));
        if (x == null || !str(me, "user_code").equals(str(x, "user_code"))) {
            throw new BackendError(BackendError.FAIL, "未找到兑换记录");
        }
        JsonObject item = store.find("integral_items", "pk_item_code", str(x, "pk_item_code"));
        JsonObject o = new JsonObject();
        o.addProperty("commodity_name", str(item, "commodity_name"));
        o.addProperty("cost_score", str(x, "cost_score"));
        o.addProperty("commodity_source", str(item, "commodity_source"));
        o.addProperty("status", str(x, "status"));
        o.addProperty("place", str(x, "place"));
        o.addProperty("exchange_time", str(item, "user_exchange_time"));
        o.addProperty("remarks", str(item, "remarks"));
        o.addProperty("contacts", str(x, "contacts"));
        o.addProperty("telephone", str(x, "telephone"));
        o.addProperty("exchange_date", str(x, "exchange_date"));
        o.addProperty("order_code", str(x, "order_code"));
        o.addProperty("commodity_log_pic", store.url(str(item, "logo_picture_url")));
        return wrap("exchangeRecordView", o);
    }
}
