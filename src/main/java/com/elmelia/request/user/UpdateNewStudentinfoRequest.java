/*
 * Submits a newcomer's personal details, such as ID card, school, home address, guardian and
 * contact, under the Member_Rookie_PersonInfo command. The caller fills the eight string fields
 * through the setters, then calls startRequest. getParamStr reads the fields at that point, adds
 * the stored user key and posts the result as "interface". For code 1, parserData returns the info
 * string. Other codes are toasted by handleCode, and requestSuccess and requestFailed forward to
 * the listener.
 */
package com.elmelia.request.user;

import android.content.Context;
import android.widget.Toast;

import com.solrotec.net.RequestBase;
import com.solrotec.net.RequestCallback;
import com.solrotec.net.RequestListener;
import com.solrotec.net.RequestParam;
import com.solrotec.utils.Base64;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateNewStudentinfoRequest extends RequestBase implements RequestCallback, RequestParam {

    private RequestListener requestListener;
    private Context _context;

    /**
     * Each of these eight fields maps to a Param key with exactly the same name. Any field left
     * null is dropped from Param by JSONObject.put, not sent as null.
     */
    private String id_card;
    private String high_school;
    private String home_adress;
    private String parents;
    private String relationship;
    private String contact;
    private String anticipate_date;
    private String want_new_phone;

    public UpdateNewStudentinfoRequest(Context context, RequestListener requestListener) {
        super();
        this._context = context;
        this.requestListener = requestListener;
    }

    @Override
    public Object parserData(JSONObject response) throws JSONException {
        Tools.log(this.getClass().getSimpleName() + "返回参数：" + response.toString());
        if (responseCode == 1) {
            // responseCode here is the inherited field. Code 1 gives info as text, with an empty
            // string if info is absent; any other code gives null.
            return response.optString("info");
        }
        return null;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object result) {

    }

    @Override
    public boolean handleCode(int responseCode, String errorStr) {
        boolean canceled = false;
        switch (responseCode) {
            case 1:
                break;
            default:
                // Any code other than 1 returns true after the error text is toasted.
                canceled = true;
                Toast.makeText(_context, errorStr, Toast.LENGTH_LONG).show();
                break;
        }
        return canceled;
    }

    @Override
    public void requestCancel() {

    }

    @Override
    public boolean requestFailed(String errorMsg) {
        if (null != requestListener) {
            requestListener.failBack(errorMsg);
        }
        // The failure goes to the listener if one was given; the return value is false in every
        // case.
        return false;
    }

    @Override
    public void requestSuccess(Object result) {
        if (null != requestListener) {
            requestListener.successBack(result);
        }
    }

    @Override
    public void uploadProgress(long totalSize, long progress) {
    }

    @Override
    public String getParamStr() {
        JSONObject req = new JSONObject();
        try {
            req.put("CommType", "function");
            req.put("Comm", "Member_Rookie_PersonInfo");

            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);
            // The user key is fetched from preferences on each build, so it reflects the current
            // stored value.
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));// 用户 key

            // Keys follow the field spellings exactly, including home_adress. Renaming a key here
            // changes what the server receives.
            param.put("id_card", id_card);// 身份证
            param.put("high_school", high_school);//高中
            param.put("home_adress", home_adress);// 家庭住址
            param.put("parents", parents);// 家长
            param.put("relationship", relationship);// 联系人关系
            param.put("contact", contact);// 联系方式
            param.put("anticipate_date", anticipate_date);// 预计日期
            // want_new_phone is sent as a string, not a boolean, exactly as the caller set it.
            param.put("want_new_phone", want_new_phone);// 是否想要新手机

            req.put("Param", param);

        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log("request:" + req.toString());
        // The whole JSON text, including the personal fields, is logged before being passed
        // through getDoubleBase64.
        return Base64.getDoubleBase64(req.toString());
    }

    @Override
    public void startRequest() {
        String url = Tools.getApiAddress();
        String param = getParamStr();
        // getParamStr runs here, so every setter must already have been called for its value to be
        // included.
        Map<String, String> params = new HashMap<>();
        params.put("interface", param);
        onStartTaskPost(_context, this, url, params);
    }

    /**
     * These accessors only store and return values. Nothing checks the format of the ID card, the
     * date or the contact number, so the caller decides what is sent.
     */
    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getHigh_school() {
        return high_school;
    }

    public void setHigh_school(String high_school) {
        this.high_school = high_school;
    }

    public String getHome_adress() {
        return home_adress;
    }

    public void setHome_adress(String home_adress) {
        this.home_adress = home_adress;
    }

    public String getParents() {
        return parents;
    }

    public void setParents(String parents) {
        this.parents = parents;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getAnticipate_date() {
        return anticipate_date;
    }

    public void setAnticipate_date(String anticipate_date) {
        this.anticipate_date = anticipate_date;
    }

    public String getWant_new_phone() {
        return want_new_phone;
    }

    public void setWant_new_phone(String want_new_phone) {
        this.want_new_phone = want_new_phone;
    }
}
