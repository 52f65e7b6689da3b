/*
 * Stand-in backend (not part of the app): "my" tab commands (profile, signature, head picture,
 * phone and e-mail, password, device binding, face, topics, school board, points, medals, headline).
 */
package com.elmelia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public final class MyCommands {

    private MyCommands() {
    }

    static void register(Map<String, Handler> h) {
        h.put("Member_DetailInfo", MyCommands::detailInfo);
    }

    /** The user whose pk_user is userpk, else whose chat id (user_singlekey) is easid. */
    static JsonObject userByPkOrEasid(Store store, JsonObject param) {
        JsonObject user = store.find("users", "pk_user", Params.optString(param, "userpk", ""));
        if (user == null) {
            user = store.find("users", "user_singlekey", Params.optString(param, "easid", ""));
        }
        if (user == null) {
            throw new BackendError(BackendError.FAIL, "用户不存在");
        }
        return user;
    }

    /** Whether the user's "friends" list holds the other's user code. */
    static boolean isFriend(JsonObject user, JsonObject other) {
        if (user != null && user.has("friends")) {
            for (JsonElement e : user.getAsJsonArray("friends")) {
                if (e.getAsString().equals(Params.optString(other, "user_code", ""))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The keys GetUserDetailRequest reads from "detail", and SearchUserRequest / contacts rows. */
    static JsonObject userRow(Store store, JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("user_code", Params.optString(user, "user_code", ""));
        o.addProperty("user_name", Params.optString(user, "user_name", ""));
        o.addProperty("user_pic", store.url(Params.optString(user, "user_pic", "")));
        o.addProperty("easid", Params.optString(user, "user_singlekey", ""));
        o.addProperty("userpk", Params.optString(user, "pk_user", ""));
        o.addProperty("sex", Params.optString(user, "sex", ""));
        return o;
    }

    /** Param userpk or easid. Answers "detail" with the keys GetUserDetailRequest reads. */
    static Object detailInfo(Store store, JsonObject param) {
        JsonObject me = MessageCommands.me(store, param);
        JsonObject user = userByPkOrEasid(store, param);
        JsonObject d = userRow(store, user);
        d.addProperty("is_friends", isFriend(me, user) ? 1 : 0);
        for (String key : new String[]{"signature", "birthday", "user_email", "user_phone", "year",
                "qualification"}) {
            d.addProperty(key, Params.optString(user, key, ""));
        }
        JsonObject cls = store.find("classes", "class_id", Params.optString(user, "class_id", ""));
        d.addProperty("team_name", Params.optString(cls, "class_name", ""));
        JsonObject group = store.find("groups", "pk_group", Params.optString(user, "pk_group", ""));
        d.addProperty("group_name", Params.optString(group, "group_name", ""));
        JsonArray orgs = user.has("orgs") ? user.getAsJsonArray("orgs") : new JsonArray();
        JsonObject org = orgs.size() == 0 ? null : store.find("orgs", "orgPk", orgs.get(orgs.size() - 1).getAsString());
        d.addProperty("org_name", Params.optString(org, "orgName", ""));
        d.addProperty("user_type", Params.optInt(user, "user_type", 0));
        d.addProperty("integral", Params.optInt(user, "integral", 0));
        JsonObject r = new JsonObject();
        r.add("detail", d);
        return r;
    }
}
