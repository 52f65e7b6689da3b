/*
 * Stand-in backend (not part of the app): account commands.
 */
package com.elmelia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public final class AccountCommands {

    private AccountCommands() {
    }

    static void register(Map<String, Handler> handlers) {
        handlers.put("Member_Login", AccountCommands::login);
    }

    /** A user by account: the user code, or the phone number. */
    public static JsonObject findUser(Store store, String userid) {
        JsonObject user = store.find("users", "user_code", userid);
        return user != null ? user : store.find("users", "user_phone", userid);
    }

    /** Param userid, userpwd (RSA, Base64), client_local_id. Answers the keys UserLoginRequest reads. */
    static Object login(Store store, JsonObject param) {
        String userid = Params.require(param, "userid");
        String userpwd = Params.require(param, "userpwd");
        JsonObject user = findUser(store, userid);
        if (user == null) {
            throw new BackendError(BackendError.FAIL, "用户不存在");
        }
        String password;
        try {
            password = Codec.rsaDecrypt(userpwd);
        } catch (Exception e) {
            throw new BackendError(BackendError.FAIL, "用户名或密码错误");
        }
        if (!password.equals(Params.optString(user, "password", null))) {
            throw new BackendError(BackendError.FAIL, "用户名或密码错误");
        }
        JsonObject r = new JsonObject();
        r.addProperty("token", store.login(user));
        for (String key : new String[]{"user_code", "user_name", "user_type", "user_auth", "sex",
                "birthday", "user_phone", "pk_user", "pk_group", "client_id", "face_id", "new_join",
                "initUser", "user_singlekey"}) {
            r.addProperty(key, Params.optString(user, key, ""));
        }
        r.addProperty("user_role", Params.optInt(user, "user_role", 0));
        r.addProperty("org_lev", Params.optInt(user, "org_lev", 0));
        r.addProperty("user_pic", store.url(Params.optString(user, "user_pic", "")));
        JsonObject group = store.find("groups", "pk_group", Params.optString(user, "pk_group", ""));
        r.addProperty("group_name", Params.optString(group, "group_name", ""));
        r.addProperty("group_easid", Params.optString(group, "group_easid", ""));
        JsonArray orgList = new JsonArray();
        JsonArray orgs = user.has("orgs") ? user.getAsJsonArray("orgs") : new JsonArray();
        for (JsonElement pk : orgs) {
            JsonObject org = store.find("orgs", "orgPk", pk.getAsString());
            if (org != null) {
                JsonObject o = new JsonObject();
                o.addProperty("orgName", Params.optString(org, "orgName", ""));
                o.addProperty("orgPk", Params.optString(org, "orgPk", ""));
                orgList.add(o);
            }
        }
        r.add("orgList", orgList);
        return r;
    }
}
