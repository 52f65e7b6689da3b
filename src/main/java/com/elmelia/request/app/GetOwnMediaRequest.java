/*
 * Fetches one head message and hands it to a RequestListener as a HeadMessage. getParamStr encodes
 * an "Organization_Get_HeadMessage" command carrying only the platform and userKey. startRequest
 * posts it under "interface" to Tools.getRollCallUrl, and parserData reads the "head_message"
 * object. A code other than 1 is not shown in a Toast: handleCode routes it to requestFailed, so
 * the listener's failBack receives the server text.
 */
package com.elmelia.request.app;

import android.content.Context;

import com.elmelia.bean.app.HeadMessage;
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

public class GetOwnMediaRequest extends RequestBase implements RequestCallback,RequestParam{

    private Context _context;
    private RequestListener requestListener;

    public GetOwnMediaRequest(Context context,RequestListener l) {
        this._context = context;
        this.requestListener = l;
        // Clears the inherited isShowProgressdialog flag at construction, so it is already false
        // when startRequest runs.
        isShowProgressdialog = false;
    }

    @Override
    public Object parserData(JSONObject obj) throws JSONException {
        Tools.log(getClass().getSimpleName()+"返回参数："+obj.toString());

        Object object = null;
        // parserData returns null when the code is not 1, and also when a code-1 reply lacks
        // "head_message".
        if (responseCode == 1) {
            JSONObject object_ = obj.optJSONObject("head_message");
            if(object_!=null) {
                String msgId = object_.optString("head_code");
                String headTime = object_.optString("head_send_time");
                String head_content = object_.optString("head_content");
                String headUser = object_.optString("head_user");
                String userHead = object_.optString("head_user_pic");
                // "head_good_num" falls back to 0 when it is missing or not numeric, and each
                // string field falls back to "".
                int goodNumber = object_.optInt("head_good_num");
                HeadMessage hm = new HeadMessage();
                hm.setMsgId(msgId);
                hm.setContent(head_content);
                hm.setGoodNumber(goodNumber);
                hm.setHeadUser(headUser);
                hm.setUserHead(userHead);
                hm.setHeadTime(headTime);
                object = hm;
            }
        }
        return object;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object obj) {

    }

    @Override
    public boolean handleCode(int flag, String msg) {
        boolean isError = true;
        // A flag other than 1 calls requestFailed(msg), which forwards msg to failBack. The method
        // then returns true to mark the error.
        if (flag != 1) {
            requestFailed(msg);
        } else {
            isError = false;
        }
        return isError;
    }

    @Override
    public void requestCancel() {

    }

    @Override
    public boolean requestFailed(String message) {
        if (requestListener != null) {
            requestListener.failBack(message);
        }
        return false;
    }

    @Override
    public void requestSuccess(Object obj) {
        if (requestListener != null) {
            requestListener.successBack(obj);
        }
    }

    @Override
    public void uploadProgress(long totalSize, long currentSize) {

    }

    @Override
    public String getParamStr() {
        JSONObject data_obj = new JSONObject();
        try {
            data_obj.put("CommType", "function");
            data_obj.put("Comm", "Organization_Get_HeadMessage");

            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            data_obj.put("Param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log("request:" + data_obj.toString());
        String interface_base = Base64.getDoubleBase64(data_obj.toString());
        return interface_base;
    }

    @Override
    public void startRequest() {
        // Posts to Tools.getRollCallUrl, not the getApiAddress endpoint that the notice and
        // building requests use.
        String url = Tools.getRollCallUrl();
        String interface_ = getParamStr();
        Map<String, String> param = new HashMap<String, String>();
        param.put("interface", interface_);
        onStartTaskPost(_context,
                this, url,
                param);
    }
}
