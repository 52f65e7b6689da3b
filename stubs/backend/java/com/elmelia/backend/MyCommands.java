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
        h.put("Member_Search", MyCommands::search);
        h.put("Member_ChangeInfo", MyCommands::changeInfo);
        h.put("Member_ChangeUserPic", MyCommands::changeUserPic);
        h.put("M_User_Mail_Update", MyCommands::mailUpdate);
        h.put("Member_ChangePassWord", MyCommands::changePassword);
        h.put("Member_BoundPhone", MyCommands::boundPhone);
        h.put("Member_User_BoundPhone", MyCommands::userBoundPhone);
        h.put("Member_Update_Face", MyCommands::updateFace);
        h.put("Organization_Send_HeadMsg", MyCommands::sendHeadMsg);
        h.put("Member_LoginOut", MyCommands::logout);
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

    /** SearchUserRequest: search_info, page_num, page_size -> friendsList[] of the members whose name or code contains the text. */
    static Object search(Store store, JsonObject param) {
        JsonObject me = MessageCommands.me(store, param);
        String text = Params.optString(param, "search_info", "");
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement e : store.list("users")) {
            JsonObject user = e.getAsJsonObject();
            if (Params.optString(user, "user_name", "").contains(text) || Params.optString(user, "user_code", "").contains(text)) {
                JsonObject o = userRow(store, user);
                o.addProperty("is_friends", isFriend(me, user) ? 1 : 0);
                found.add(o);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject o : MessageCommands.page(found, Params.optInt(param, "page_num", 0), Params.optInt(param, "page_size", 0))) {
            list.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("friendsList", list);
        return r;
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

    static JsonObject info(String text) {
        JsonObject r = new JsonObject();
        r.addProperty("info", text);
        return r;
    }

    /**
     * UpdateUserInfoRequest: sex, birthday, user_email, user_phone, signed; a field left out (or,
     * except the signature, sent empty) stays as it was.
     */
    static Object changeInfo(Store store, JsonObject param) {
        JsonObject me = MessageCommands.me(store, param);
        String sex = Params.optString(param, "sex", "");
        if (!sex.isEmpty() && !sex.equals("男") && !sex.equals("女")) {
            throw new BackendError(BackendError.FAIL, "性别只能是男或女");
        }
        String birthday = Params.optString(param, "birthday", "");
        if (!birthday.isEmpty()) {
            try {
                if (java.time.LocalDate.parse(birthday).isAfter(java.time.LocalDate.now())) {
                    throw new BackendError(BackendError.FAIL, "生日不能晚于今天");
                }
            } catch (java.time.format.DateTimeParseException e) {
                throw new BackendError(BackendError.FAIL, "生日格式错误");
            }
        }
        String phone = Params.optString(param, "user_phone", "");
        if (!phone.isEmpty() && !phone.matches("1\\d{10}")) {
            throw new BackendError(BackendError.FAIL, "手机号码格式错误");
        }
        String[][] fields = {{"sex", sex}, {"birthday", birthday}, {"user_phone", phone},
                {"user_email", Params.optString(param, "user_email", "")}};
        for (String[] f : fields) {
            if (!f[1].isEmpty()) {
                me.addProperty(f[0], f[1]);
            }
        }
        if (param.has("signed")) {
            me.addProperty("signature", Params.optString(param, "signed", ""));
        }
        return info("修改成功");
    }

    /** UpdateUserHeadRequest: userpic, the address System_Up_Pic answered. */
    static Object changeUserPic(Store store, JsonObject param) {
        JsonObject me = MessageCommands.me(store, param);
        String url = Params.require(param, "userpic");
        String base = store.baseUrl();
        me.addProperty("user_pic", url.startsWith(base) ? url.substring(base.length()) : url);
        return info("头像修改成功");
    }

    /** BindEMailActivity (OkHttp GET) reads the top-level {state, info}. */
    static Object mailUpdate(Store store, JsonObject param) {
        JsonObject r = new JsonObject();
        JsonObject me = store.user(param);
        String mail = Params.optString(param, "mail", "");
        if (me == null) {
            r.addProperty("state", "0");
            r.addProperty("info", "登录已失效，请重新登录");
        } else if (!mail.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
            r.addProperty("state", "0");
            r.addProperty("info", "邮箱格式错误");
        } else {
            me.addProperty("user_email", mail);
            r.addProperty("state", "1");
            r.addProperty("info", "邮箱绑定成功");
        }
        return new Backend.Raw(r);
    }

    /** UpdatePasswordRequest: oldpassword, password, both RSA and Base64. */
    static Object changePassword(Store store, JsonObject param) {
        JsonObject me = MessageCommands.me(store, param);
        String old;
        String password;
        try {
            old = Codec.rsaDecrypt(Params.require(param, "oldpassword"));
            password = Codec.rsaDecrypt(Params.require(param, "password"));
        } catch (BackendError e) {
            throw e;
        } catch (Exception e) {
            throw new BackendError(BackendError.FAIL, "密码格式错误");
        }
        if (!old.equals(Params.optString(me, "password", null))) {
            throw new BackendError(BackendError.FAIL, "原密码错误");
        }
        me.addProperty("password", password);
        return info("密码修改成功");
    }

    /**
     * BoundPhoneRequest: phone_code "imei,mac" binds the device to the user (the login's client_id).
     * A device that another user holds answers "设备已经绑定了其他账号" (the app then offers a rebind).
     */
    static Object boundPhone(Store store, JsonObject param) {
        JsonObject me = MessageCommands.me(store, param);
        String device = Params.require(param, "phone_code");
        for (JsonElement e : store.list("users")) {
            if (e.getAsJsonObject() != me && samePhone(device, Params.optString(e.getAsJsonObject(), "client_id", ""))) {
                throw new BackendError(BackendError.FAIL, "该设备已经绑定了其他账号");
            }
        }
        me.addProperty("client_id", device);
        return info("设备绑定成功");
    }

    /** Whether two "imei,mac" device codes name the same phone (by its IMEI). */
    static boolean samePhone(String a, String b) {
        return !a.isEmpty() && !b.isEmpty() && a.split(",")[0].equalsIgnoreCase(b.split(",")[0]);
    }

    /** UserBoundPhoneRequest: phone_code; moves the device from its old user to this one. */
    static Object userBoundPhone(Store store, JsonObject param) {
        JsonObject me = MessageCommands.me(store, param);
        String device = Params.require(param, "phone_code");
        for (JsonElement e : store.list("users")) {
            if (samePhone(device, Params.optString(e.getAsJsonObject(), "client_id", ""))) {
                e.getAsJsonObject().addProperty("client_id", "");
            }
        }
        me.addProperty("client_id", device);
        return info("设备重新绑定成功");
    }

    /** UpdateFaceRequest: face_key, the id the face service registered the face under. */
    static Object updateFace(Store store, JsonObject param) {
        JsonObject me = MessageCommands.me(store, param);
        me.addProperty("face_id", Params.require(param, "face_key"));
        return info("人脸信息保存成功");
    }

    /** PublicHeadMsgRequest: message, a headline shown to the school. */
    static Object sendHeadMsg(Store store, JsonObject param) {
        JsonObject me = MessageCommands.me(store, param);
        String message = Params.require(param, "message");
        JsonObject row = new JsonObject();
        row.addProperty("pk_head_msg", store.newPk("HM-"));
        row.addProperty("user_code", Params.optString(me, "user_code", ""));
        row.addProperty("message", message);
        row.addProperty("send_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        store.list("head_messages").add(row);
        return info("发布成功");
    }

    /** UserLogOutRequest: ends the session of the userKey sent. */
    static Object logout(Store store, JsonObject param) {
        MessageCommands.me(store, param);
        store.logout(Params.optString(param, "userKey", ""));
        return info("退出成功");
    }
}
