/*
 * Loads leave records (Comm RollCall_LeaveRecordTo) filtered by an integer type and parses them
 * into a list of LeaveBean. setType fills the field that getParamStr sends. startRequest then
 * posts the encoded parameters under the interface form field to the roll-call URL, and also logs
 * the URL with a query string through LogUtils.net. parserData builds the list only for
 * responseCode 1, and requestSuccess and requestFailed forward outcomes to the listener.
 */
package com.elmelia.request.source;

import android.content.Context;
import android.widget.Toast;

import com.elmelia.bean.source.LeaveBean;
import com.elmelia.util.LogUtils;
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

public class LeaveRecordRequest extends RequestBase implements
        RequestCallback, RequestParam {
    private Context _context;
    /**
     * Sent as the type request parameter; 0 when setType is not called. The loop in parserData has
     * its own local type, which does not touch this field.
     */
    private int type;
    private RequestListener requestListener;

    public LeaveRecordRequest(Context context, RequestListener listener) {
        this._context = context;
        this.requestListener = listener;
    }

    @Override
    public Object parserData(JSONObject jsonObject) throws JSONException {
        Tools.log(this.getClass().getSimpleName() + "返回参数："
                + jsonObject.toString());
        // Null for any code other than 1. For code 1 the list is non-null, and it is empty when
        // record_list is missing or not an array.
        ArrayList<LeaveBean> result = null;
        if (responseCode == 1) {
            result = new ArrayList<>();
            JSONArray user_list = jsonObject.optJSONArray("record_list");
            if (user_list != null) {
                for (int i = 0; i < user_list.length(); i++) {
                    JSONObject temp = user_list.optJSONObject(i);
                    // String fields default to an empty string when missing, so every LeaveBean
                    // gets non-null strings; status and type default to 0 via optInt.
                    String code = temp.optString("pk_anlaxy_leave", "");
                    int status = temp.optInt("approve_status");
                    // This is the record's leave_type, and it shadows the type field inside the
                    // loop.
                    int type = temp.optInt("leave_type");
                    String start = temp.optString("begin_date","");
                    String end = temp.optString("end_date","");
                    String sender = temp.optString("user_name","");
                    String reason = temp.optString("reason","");
                    String senderIcon = temp.optString("user_pic","");
                    String leave_date = temp.optString("ask_date","");
                    String leave_sick = temp.optString("leave_sick", "");

                    // begin_time and end_time are read apart from begin_date and end_date, and are
                    // stored as sTime and eTime.
                    String sTime = temp.optString("begin_time", "");
                    String eTime = temp.optString("end_time", "");

                    LeaveBean l = new LeaveBean();
                    l.setCode(code);
                    l.setsTime(sTime);
                    l.seteTime(eTime);
                    l.setSender(sender);
                    l.setStart(start);
                    l.setEnd(end);
                    l.setType(type);
                    l.setStatus(status);
                    l.setReason(reason);
                    l.setSenderHead(senderIcon);
                    l.setLeaveDate(leave_date);
                    l.setLeaveSick(leave_sick);

                    // Entries are added in array order with no filtering.
                    result.add(l);
                }
            }
        }
        return result;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object obj) {

    }

    @Override
    public boolean handleCode(int responseCode, String responseMessage) {
        // Non-1 codes show the server message as a long toast and return true; code 1 returns
        // false.
        if (responseCode != 1) {
            Toast.makeText(_context, responseMessage, Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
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
    public void uploadProgress(long total, long current) {

    }

    @Override
    public String getParamStr() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("CommType", "function");
            obj.put("Comm", "RollCall_LeaveRecordTo");

            JSONObject pa = new JSONObject();

            pa.put("Source_PlatForm", 2);
            pa.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            pa.put("type",type);
            obj.put("Param", pa);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logs the unencoded JSON through LogUtils.net before it is encoded.
        LogUtils.net(obj.toString());

        return Base64.getDoubleBase64(obj.toString());
    }

    @Override
    public void startRequest() {
        String url = Tools.getRollCallUrl();
        String params = getParamStr();
        Map<String, String> param = new HashMap<String, String>();
        param.put("interface", params);
        // The logged line shows the encoded parameter as a query string, but the request itself
        // sends it as a post field in param.
        LogUtils.net(url+"?interface="+params);

        this.onStartTaskPost(_context, this, url, param);

    }

    public void setType(int type) {
        this.type = type;
    }
}
