/*
 * Loads target types for the stored semester with RollCall_Target_Type and returns ClassTypeBean
 * objects carrying type_pk, type_name and type_code. No setter is required. Each time getParamStr
 * runs, it reads the semester key from the "seme_name" preferences of _context and sends it as
 * "pk_semes" with the platform value and userKey. startRequest posts the encoded JSON in the
 * "interface" field with this object as the callback. handleCode treats any code but 1 as a
 * failure and toasts msg, and results or failure messages reach the RequestListener.
 */
package com.elmelia.request.app.twiceclassroom;

import android.content.Context;
import android.content.SharedPreferences;

import com.elmelia.bean.app.ClassTypeBean;
import com.solrotec.net.RequestBase;
import com.solrotec.net.RequestCallback;
import com.solrotec.net.RequestListener;
import com.solrotec.net.RequestParam;
import com.solrotec.utils.Base64;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RollCallTargetTypeRequest extends RequestBase implements RequestCallback, RequestParam {
    /**
     * Reassigned from preferences on each getParamStr call; it holds the semester key most
     * recently sent.
     */
    String pk_semes;
    private Context _context;
    private RequestListener requestListener;

    public RollCallTargetTypeRequest(Context context, RequestListener requestListener) {
        this._context = context;
        this.requestListener = requestListener;
    }

    Context comtext;

    @Override
    public Object parserData(JSONObject json) throws JSONException {
        Tools.log(this.getClass().getSimpleName() + "返回参数：" + json.toString());
        // Only responseCode 1 with a "list" array produces a list; an empty array yields an empty
        // list, and every other case yields null.
        if (responseCode == 1) {
            List<ClassTypeBean> list = new ArrayList<ClassTypeBean>();
            JSONArray array = json.optJSONArray("list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    String type_pk = object.optString("type_pk");
                    String type_name = object.optString("type_name");
                    //类型编码
                    String type_code = object.optString("type_code");

                    ClassTypeBean cb = new ClassTypeBean();
                    cb.setType_pk(type_pk);
                    cb.setType_name(type_name);
                    cb.setType_code(type_code);

                    list.add(cb);
                }

                return list;


            }
        }
        return null;

    }

    @Override
    public void requestParserFinishedOnAysncTask(Object obj) {
    }

    @Override
    public boolean handleCode(int code, String msg) {
        // 1 表示成功，其余提示错误信息
        boolean fail = true;
        switch (code) {
            case 1:
                fail = false;
                break;
            default:
                Tools.Toast(msg, true);
                break;
        }
        // true means failure: code 1 returns false silently, while any other code, such as -1,
        // shows msg and returns true.
        return fail;
    }

    @Override
    public void requestCancel() {

    }

    @Override
    public boolean requestFailed(String msg) {
        if (requestListener != null) {
            requestListener.failBack(msg);
        }
        // Forwards msg only when a listener exists and returns false in every case.
        return false;
    }

    @Override
    public void requestSuccess(Object responseData) {
        if (requestListener != null) {
            requestListener.successBack(responseData);
        }
    }

    @Override
    public void uploadProgress(long uploadLength, long contentLength) {

    }

    @Override
    public String getParamStr() {
        // 创建请求参数JSON
        JSONObject jo = new JSONObject();
        try {
            jo.put("CommType", "function");
            jo.put("Comm", "RollCall_Target_Type");
            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);
            param.put("userKey",
                    ToolsPreferences.getPreferences("userKey",
                            ""));
            SharedPreferences sn_Sp = _context.getSharedPreferences(
                    "seme_name", Context.MODE_PRIVATE);
            SharedPreferences.Editor sn_editor = sn_Sp.edit();
            // Read through _context, so the request needs the context passed to the constructor. A
            // missing "seme_pk" sends pk_semes as an empty string.
            pk_semes = sn_Sp.getString("seme_pk", "");
            sn_editor.clear();
            param.put("pk_semes", pk_semes);

            jo.put("Param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log("request:" + jo.toString());
        // The logged JSON is encoded with Base64.getDoubleBase64, and that string becomes the
        // single "interface" field in startRequest.
        return Base64.getDoubleBase64(jo.toString());
    }

    @Override
    public void startRequest() {
        String url = Tools.getRollCallUrl();
        String params = getParamStr();
        java.util.Map<String, String> entity = new java.util.HashMap<String, String>();
        entity.put("interface", params);
        // Passes this object, which implements RequestCallback, together with the context, the
        // roll-call URL and the one-entry form map.
        onStartTaskPost(_context, this, url, entity);
    }
}
