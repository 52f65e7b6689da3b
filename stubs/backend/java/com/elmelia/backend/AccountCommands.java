/*
 * Stand-in backend (not part of the app): account commands.
 */
package com.elmelia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public final class AccountCommands {

    private AccountCommands() {
    }

    static void register(Map<String, Handler> handlers) {
        handlers.put("Member_Login", AccountCommands::login);
        handlers.put("Member_Check_User", AccountCommands::checkUser);
        handlers.put("System_SendSmsVCode", AccountCommands::sendSms);
        handlers.put("System_SmsVerify", AccountCommands::smsVerify);
        handlers.put("Member_Register", AccountCommands::register);
        handlers.put("Member_CheckUserAndSendSms", AccountCommands::checkUserAndSendSms);
        handlers.put("Member_ForgetPassWord", AccountCommands::forgetPassword);
        handlers.put("M_User_Mail_Yz", (store, param) -> stateReply(() -> mailCode(store, param)));
        handlers.put("M_User_Mail_Pwd", (store, param) -> stateReply(() -> mailPassword(store, param)));
        handlers.put("Organization_Trial_App", AccountCommands::trialApp);
        handlers.put("Organization_Add_Err_Logs", AccountCommands::errLog);
    }

    private static final Random RANDOM = new Random();

    private static JsonObject info(String text) {
        JsonObject r = new JsonObject();
        r.addProperty("info", text);
        return r;
    }

    /** The password as the app sends it: RSA, Base64. */
    private static String decrypt(String cipherText) {
        try {
            return Codec.rsaDecrypt(cipherText);
        } catch (Exception e) {
            throw new BackendError(BackendError.FAIL, "密码格式错误");
        }
    }

    /**
     * Keeps a new six-digit code for the key (a phone, or a user code for mail) and kind in the
     * table "codes", in place of an earlier one, and returns it.
     */
    static String newCode(Store store, String key, String kind) {
        dropCode(store, key, kind);
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        JsonObject row = new JsonObject();
        row.addProperty("key", key);
        row.addProperty("kind", kind);
        row.addProperty("code", code);
        store.list("codes").add(row);
        return code;
    }

    /** True when the code is the one last sent for the key and kind. */
    static boolean codeMatches(Store store, String key, String kind, String code) {
        for (JsonElement e : store.list("codes")) {
            JsonObject row = e.getAsJsonObject();
            if (key.equals(Params.optString(row, "key", "")) && kind.equals(Params.optString(row, "kind", ""))) {
                return code.equals(Params.optString(row, "code", null));
            }
        }
        return false;
    }

    private static void dropCode(Store store, String key, String kind) {
        for (Iterator<JsonElement> it = store.list("codes").iterator(); it.hasNext(); ) {
            JsonObject row = it.next().getAsJsonObject();
            if (key.equals(Params.optString(row, "key", "")) && kind.equals(Params.optString(row, "kind", ""))) {
                it.remove();
            }
        }
    }

    private static String mask(String s, int keep) {
        return s.length() <= keep ? s : s.substring(0, keep) + "****" + s.substring(Math.max(keep, s.length() - 4));
    }

    /** Member_Check_User (registering): the account must not exist yet. */
    static Object checkUser(Store store, JsonObject param) {
        String code = Params.require(param, "user_code");
        if (findUser(store, code) != null) {
            throw new BackendError(BackendError.FAIL, "该账号已注册");
        }
        return info("该账号可以注册");
    }

    /** System_SendSmsVCode: a code for the phone and sms_type (0001 register, 0002 reset, 0003 bind). */
    static Object sendSms(Store store, JsonObject param) {
        String phone = Params.require(param, "phone");
        String type = Params.require(param, "sms_type");
        // Here the new code is only saved in the table "codes", and no text message goes to the
        // phone, although the reply says one was sent; the real System_SendSmsVCode command
        // delivers the code by SMS.
        newCode(store, phone, type);
        return info("验证码已发送至" + mask(phone, 3));
    }

    /** System_SmsVerify: the code last sent to the phone for the sms_type. */
    static Object smsVerify(Store store, JsonObject param) {
        String phone = Params.require(param, "phone");
        String type = Params.require(param, "sms_type");
        if (!codeMatches(store, phone, type, Params.require(param, "sms_code"))) {
            throw new BackendError(BackendError.FAIL, "验证码错误");
        }
        return info("验证通过");
    }

    /** Member_Register: a new user whose account and phone are user_code, after the register code. */
    static Object register(Store store, JsonObject param) {
        String phone = Params.require(param, "user_code");
        String password = decrypt(Params.require(param, "user_password"));
        String name = Params.require(param, "user_name");
        if (findUser(store, phone) != null) {
            throw new BackendError(BackendError.FAIL, "该账号已注册");
        }
        if (!codeMatches(store, phone, "0001", Params.require(param, "sms_code"))) {
            throw new BackendError(BackendError.FAIL, "验证码错误");
        }
        dropCode(store, phone, "0001");
        int type = Params.optInt(param, "user_type", 2);
        JsonObject user = new JsonObject();
        user.addProperty("user_code", phone);
        user.addProperty("password", password);
        user.addProperty("user_name", name);
        user.addProperty("user_role", type);
        user.addProperty("user_type", String.valueOf(type));
        user.addProperty("user_auth", "0");
        user.addProperty("sex", Params.optString(param, "sex", ""));
        user.addProperty("birthday", Params.optString(param, "birthday", ""));
        user.addProperty("user_phone", phone);
        user.addProperty("user_email", "");
        user.addProperty("pk_user", store.newPk("U-"));
        user.addProperty("pk_group", "");
        user.add("orgs", new JsonArray());
        user.addProperty("new_join", "1");
        user.addProperty("initUser", "0");
        store.list("users").add(user);
        return info("注册成功");
    }

    /** Member_CheckUserAndSendSms: the user (by code or phone) gets a reset code on the phone. */
    static Object checkUserAndSendSms(Store store, JsonObject param) {
        JsonObject user = findUser(store, Params.require(param, "user_code"));
        if (user == null) {
            throw new BackendError(BackendError.FAIL, "用户不存在");
        }
        String phone = Params.optString(user, "user_phone", "");
        if (phone.isEmpty()) {
            throw new BackendError(BackendError.FAIL, "该账号未绑定手机号");
        }
        newCode(store, phone, "0002");
        return info("验证码已发送至" + mask(phone, 3));
    }

    /** Member_ForgetPassWord: the new password (RSA) after the reset code sent to the user's phone. */
    static Object forgetPassword(Store store, JsonObject param) {
        JsonObject user = findUser(store, Params.require(param, "user_code"));
        if (user == null) {
            throw new BackendError(BackendError.FAIL, "用户不存在");
        }
        String password = decrypt(Params.require(param, "password"));
        String phone = Params.optString(user, "user_phone", "");
        if (!codeMatches(store, phone, "0002", Params.require(param, "sms_code"))) {
            throw new BackendError(BackendError.FAIL, "验证码错误");
        }
        dropCode(store, phone, "0002");
        user.addProperty("password", password);
        return info("密码修改成功");
    }

    /** The M_User_Mail_* reply, {state, info}: "1" with the info, or "0" with the error's message. */
    private static Object stateReply(java.util.function.Supplier<String> command) {
        JsonObject r = new JsonObject();
        try {
            r.addProperty("info", command.get());
            r.addProperty("state", "1");
        } catch (BackendError e) {
            r.addProperty("info", e.getMessage());
            r.addProperty("state", "0");
        }
        return new Backend.Raw(r);
    }

    /** M_User_Mail_Yz: a code mailed to the user's e-mail address. */
    static String mailCode(Store store, JsonObject param) {
        JsonObject user = findUser(store, Params.require(param, "user_code"));
        if (user == null) {
            throw new BackendError(BackendError.FAIL, "用户不存在");
        }
        String mail = Params.optString(user, "user_email", "");
        if (mail.isEmpty()) {
            throw new BackendError(BackendError.FAIL, "该账号未绑定邮箱");
        }
        // Here the code is only saved in "codes" under the user code with kind "mail", and no
        // e-mail is sent, although the reply says one was; the real M_User_Mail_Yz command mails
        // the code to the address.
        newCode(store, Params.optString(user, "user_code", ""), "mail");
        return "验证码已发送至邮箱" + mail.replaceAll("(?<=^.{2})[^@]*", "***");
    }

    /** M_User_Mail_Pwd: the new password (plain) after the mailed code ("random"). */
    static String mailPassword(Store store, JsonObject param) {
        JsonObject user = findUser(store, Params.require(param, "user_code"));
        if (user == null) {
            throw new BackendError(BackendError.FAIL, "用户不存在");
        }
        String password = Params.require(param, "password");
        String code = Params.optString(user, "user_code", "");
        if (!codeMatches(store, code, "mail", Params.require(param, "random"))) {
            throw new BackendError(BackendError.FAIL, "验证码错误");
        }
        dropCode(store, code, "mail");
        user.addProperty("password", password);
        return "密码修改成功";
    }

    /** Organization_Trial_App: an application to use the app, kept in "trial_apps". */
    static Object trialApp(Store store, JsonObject param) {
        JsonObject row = new JsonObject();
        row.addProperty("pk", store.newPk("TRIAL-"));
        row.addProperty("trial_name", Params.require(param, "trial_name"));
        row.addProperty("trial_cont", Params.require(param, "trial_cont"));
        row.addProperty("trial_group", Params.require(param, "trial_group"));
        store.list("trial_apps").add(row);
        return info("申请已提交");
    }

    /** Organization_Add_Err_Logs: an error report of the app, kept in "err_logs". */
    static Object errLog(Store store, JsonObject param) {
        JsonObject row = new JsonObject();
        JsonObject user = store.user(param);
        row.addProperty("user_code", Params.optString(user, "user_code", ""));
        for (String key : new String[]{"err_type", "err_info", "client_version", "os_verson", "phone_type", "clinet_id"}) {
            row.addProperty(key, Params.optString(param, key, ""));
        }
        store.list("err_logs").add(row);
        return info("已上报");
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
