/*
 * Fetches the topic types available to the current user. getParamStr builds the
 * Activity_Find_UserTopicType command, which holds only the platform and the saved user key, so no
 * setup is needed before startRequest. startRequest posts it double-encoded under "interface" to
 * the API address. On code 1, parserData maps each element of the reply's "list" array to a
 * SubjectBean numbered by its position and returns the ArrayList. Other codes give null and are
 * routed by handleCode to the listener's failBack.
 */
package com.elmelia.request.community;

import android.content.Context;

import com.elmelia.bean.community.SubjectBean;
import com.solrotec.net.RequestBase;
import com.solrotec.net.RequestCallback;
import com.solrotec.net.RequestListener;
import com.solrotec.net.RequestParam;
import com.solrotec.utils.Base64;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindUserTopicTypeRequest extends RequestBase implements RequestCallback,RequestParam {

    private Context _context;
    private RequestListener requestListener;


    public FindUserTopicTypeRequest(Context context, RequestListener requestListener) {
        this._context = context;
        this.requestListener = requestListener;
    }

    @Override
    public Object parserData(JSONObject json) throws JSONException {

        Tools.log(getClass().getSimpleName() + "\u8fd4\u56de\u53c2\u6570\uff1a" + json.toString());

        // Code 1 is the only success value, matching handleCode.
        if (responseCode == 1) {

            ArrayList<SubjectBean> list = new ArrayList<SubjectBean>();
            // A missing or non-array "list" leaves the result as an empty ArrayList, not null.
            JSONArray infolist = json.optJSONArray("list");
            if (infolist != null) {
                for (int i = 0; i < infolist.length(); i++) {
                    JSONObject obj = infolist.optJSONObject(i);
                    String pk_type = obj.optString("pk_type");
                    String type_name = obj.optString("type_name");
                    // optInt turns a missing or non-numeric if_default into 0 before it is stored
                    // unchanged.
                    int if_default = obj.optInt("if_default");

                    SubjectBean sb = new SubjectBean();
                    sb.setPk_type(pk_type);
                    sb.setType_name(type_name);
                    sb.setIf_default(if_default);
                    // show_order comes from the element's position in the reply, not from the
                    // server, and counts from 1. The first type gets 1 and the third gets 3.
                    sb.setShow_order((i + 1));

                    list.add(sb);
                }

            }
            // The ArrayList is what requestSuccess hands to the listener.
            return list;
        }
        return  null;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object o) {

    }

    @Override
    public boolean handleCode(int code, String message) {
        // Codes other than 1 call requestFailed with the server message and return true; code 1
        // returns false.
        if (code != 1) {
            requestFailed(message);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void requestCancel() {

    }

    @Override
    public boolean requestFailed(String errorInfo) {
        if (requestListener != null) {
            requestListener.failBack(errorInfo);
        }
        // Returns true regardless of whether a listener exists.
        return true;
    }

    @Override
    public void requestSuccess(Object mResult) {
        if (requestListener != null) {
            requestListener.successBack(mResult);
        }
    }

    @Override
    public void uploadProgress(long totalSize, long currentSize) {

    }

    @Override
    public String getParamStr() {
        // The command carries no paging or filter fields, only platform 2 and the userKey, which
        // falls back to "" when none is saved.
        JSONObject json = new JSONObject();
        try {
            json.put("CommType", "function");
            json.put("Comm", "Activity_Find_UserTopicType");
            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            json.put("Param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log("request:" + json.toString());
        return Base64.getDoubleBase64(json.toString());
    }

    @Override
    public void startRequest() {
        // Posts the encoded command as "interface" to the general API address.
        String url = Tools.getApiAddress();
        String paramStr = getParamStr();
        Map<String, String> map = new HashMap<String, String>();
        map.put("interface", paramStr);
        onStartTaskPost(_context, this, url, map);
    }


}
