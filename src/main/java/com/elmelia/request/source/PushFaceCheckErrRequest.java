/*
 * Posts a face-check failure record to the general API address as the
 * Manager_Push_Face_Check_Err_Log command. The record holds a picture, face id, error message and
 * two syllabus keys. The caller fills these with the setters, then calls startRequest, which
 * encodes the getParamStr payload and posts it with onStartTaskPost. No data is read back:
 * parserData logs the reply and returns null for every reply. Codes other than 1 are toasted on
 * _context, and requestSuccess or requestFailed reach the listener when one was given.
 */
package com.elmelia.request.source;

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

/**
 * Desc:推送用户校验失败日志
 */

public class PushFaceCheckErrRequest extends RequestBase implements RequestCallback, RequestParam {
    private Context _context;
    private RequestListener requestListener;
    private String pk_anlaxy_syllabus;
    /**
     * Sent as the string it is given; any encoding of the picture is left to the caller.
     */
    private String face_pic;
    private String face_id;
    private String err_msg;
    private String pk_anlaxy_syllabus_user;

    public PushFaceCheckErrRequest(Context context, RequestListener listener) {
        this._context = context;
        this.requestListener = listener;
    }

    @Override
    public Object parserData(JSONObject obj2) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + obj2.toString());
        if (responseCode == 1) {
        }

        return null;
    }


    @Override
    public void requestParserFinishedOnAysncTask(Object obj) {

    }

    @Override
    public boolean handleCode(int code, String msg) {
        boolean flag;
        // A code other than 1 shows msg as a long toast and returns true; code 1 returns false.
        if (code != 1) {
            flag = true;
            Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
        } else {
            flag = false;
        }
        return flag;
    }

    @Override
    public void requestCancel() {

    }

    @Override
    public boolean requestFailed(String msg) {
        if (requestListener != null) {
            requestListener.failBack(msg);
        }
        // Notifies the listener only if one was given, then returns false.
        return false;
    }

    @Override
    public void requestSuccess(Object obj) {
        if (requestListener != null) {
            requestListener.successBack(obj);
        }
    }

    @Override
    public void uploadProgress(long count, long progress) {

    }

    @Override
    public String getParamStr() {
        JSONObject object = new JSONObject();
        try {
            object.put("CommType", "function");
            object.put("Comm", "Manager_Push_Face_Check_Err_Log");
            JSONObject obj = new JSONObject();
            obj.put("Source_PlatForm", 2);
            obj.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            // Appending "" turns an unset key into the text "null" rather than dropping it. An
            // unset face_pic, face_id or err_msg is left out instead, because org.json's put
            // removes a key whose value is null.
            obj.put("pk_anlaxy_syllabus", pk_anlaxy_syllabus + "");//用户签到人脸识别失败课堂编号（当前课堂）
            obj.put("face_pic", face_pic);
            obj.put("face_id", face_id);
            obj.put("err_msg", err_msg);
            obj.put("pk_anlaxy_syllabus_user", pk_anlaxy_syllabus_user + "");//签到状态编号

            object.put("Param", obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log("request:" + object.toString());
        return Base64.getDoubleBase64(object.toString());
    }

    @Override
    public void startRequest() {
        // This request posts to Tools.getApiAddress(), not to the roll-call URL used by the other
        // requests here.
        String url = Tools.getApiAddress();
        String param = getParamStr();
        Map<String, String> map = new HashMap<>();
        map.put("interface", param);
        onStartTaskPost(_context, this, url, map);
    }

    public void setPk_anlaxy_syllabus(String pk_anlaxy_syllabus) {
        this.pk_anlaxy_syllabus = pk_anlaxy_syllabus;
    }

    public void setFace_pic(String face_pic) {
        this.face_pic = face_pic;
    }

    public void setFace_id(String face_id) {
        this.face_id = face_id;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public void setPk_anlaxy_syllabus_user(String pk_anlaxy_syllabus_user) {
        this.pk_anlaxy_syllabus_user = pk_anlaxy_syllabus_user;
    }
}
