/*
 * Asks the roll-call service for the end time that results from a lesson change and parses the
 * reply with GsonParse.parseChangeEndTime. The caller sets the lesson key and calls startRequest.
 * startRequest builds the command in getParamStr and posts it as the "interface" field through
 * RequestBase. A code 1 reply becomes the parsed object that is passed to requestSuccess. Other
 * codes show a Toast in handleCode.
 */
package com.elmelia.request.source;

import android.content.Context;
import android.widget.Toast;

import com.elmelia.util.GsonParse;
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
 * 获取变更后的结束时间
 */
public class GetChangeEndTimeRequest extends RequestBase implements RequestCallback, RequestParam {

    private Context _context;
    private RequestListener requestListener;
    /**
     * Sent under the key "lesson_change_list". The value is the single string the caller set;
     * nothing here splits or joins it.
     */
    private String lesson_pk;

    public GetChangeEndTimeRequest(Context context, RequestListener listener) {
        this._context = context;
        this.requestListener = listener;
    }

    @Override
    public Object parserData(JSONObject jsonObject) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
        Object sr = null;
        if (responseCode == 1) {
            sr = GsonParse.parseChangeEndTime(jsonObject.toString());
        }
        return sr;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object obj) {

    }

    @Override
    public boolean handleCode(int responseCode, String responseMessage) {
        if (responseCode != 1) {
            Toast.makeText(_context,responseMessage,Toast.LENGTH_LONG).show();
        }
        return responseCode != 1;
    }

    @Override
    public void requestCancel() {

    }

    @Override
    public boolean requestFailed(String errorMsg) {
        if (requestListener != null) {
            requestListener.failBack(errorMsg);
        }

        return false;
    }

    @Override
    public void requestSuccess(Object object) {
        if (requestListener != null) {
            requestListener.successBack(object);
        }
    }

    @Override
    public void uploadProgress(long totalSize, long currentSize) {

    }

    @Override
    public String getParamStr() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("CommType", "function");
            obj.put("Comm", "RollCall_Get_Change_EndTime");
            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            param.put("lesson_change_list", lesson_pk);
            obj.put("Param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log("request:" + obj.toString());
        return Base64.getDoubleBase64(obj.toString());
    }

    @Override
    public void startRequest() {
        String url = Tools.getRollCallUrl();
        String params = getParamStr();
        Map<String, String> param = new HashMap<String, String>();
        param.put("interface", params);
        super.onStartTaskPost(_context, this, url, param);
    }

    public void setLesson_pk(String lesson_pk) {
        this.lesson_pk = lesson_pk;
    }
}
