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
    }

    // ------------------------------------------------------------------ shared

    static JsonObject me(Store store, JsonObject param) {
        JsonObject user = store.user(param);
        if (user == null) {
            throw new BackendError(BackendError.FAIL, "登录已失效，请重新登录");
        }
        return user;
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
        o.addProperty("topic_url", str(topic, "top_url"));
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
}
