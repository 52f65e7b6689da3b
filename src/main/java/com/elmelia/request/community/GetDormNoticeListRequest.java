/*
 * Requests one page of dorm notices from the roll-call service rather than the general API.
 * getParamStr builds the RollCall_Dorm_NoticeList command with the saved user key, the page string
 * and a fixed page size of 10. startRequest posts it double-encoded under "interface" and logs the
 * combined URL. On code 1, parserData gives the whole reply text to GsonParse.parseDormNoticeList
 * and returns its result. A failing code is shown as a Toast instead of being sent to the
 * listener.
 */
package com.elmelia.request.community;

import android.content.Context;
import android.widget.Toast;

import com.elmelia.util.GsonParse;
import com.elmelia.util.LogUtils;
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
 * 得到寝室公告列表接口
 *
 */
public class GetDormNoticeListRequest extends RequestBase implements RequestCallback,RequestParam{

    private Context _context;
    private RequestListener requestListener;
    /**
     * Page value kept as a String. If setPage was not called it is null, and JSONObject.put then
     * leaves "page" out of Param.
     */
    private String page;


    public GetDormNoticeListRequest(Context context, RequestListener requestListener) {
        this._context = context;
        this.requestListener = requestListener;
    }

    @Override
    public Object parserData(JSONObject json) throws JSONException {

        Tools.log(getClass().getSimpleName() + "\u8fd4\u56de\u53c2\u6570\uff1a" + json.toString());

        if (responseCode == 1) {


            // The full reply, including its status fields, is passed as text, and the parsed
            // object is returned without change.
            return GsonParse.parseDormNoticeList(json.toString());

        }

        return  null;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object o) {

    }

    @Override
    public boolean handleCode(int code, String message) {
        if (code != 1) {
            // Unlike the topic requests, a non-1 code only shows the server message in a long
            // Toast and never reaches the listener's failBack.
            Toast.makeText(_context, message, Toast.LENGTH_LONG).show();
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
        // Returns false, unlike the topic requests, after forwarding errorInfo to any listener.
        return false;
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
        JSONObject json = new JSONObject();
        try {
            json.put("CommType", "function");
            json.put("Comm", "RollCall_Dorm_NoticeList");
            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            param.put("page", page);
            // Page size is fixed at 10. With page "2", the server is asked for the second block of
            // ten.
            param.put("pagesize", 10);
            json.put("Param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.net(json.toString());
        return Base64.getDoubleBase64(json.toString());
    }

    @Override
    public void startRequest() {
        // Uses the roll-call address, not the general API address, for the post.
        String url = Tools.getRollCallUrl();
        String paramStr = getParamStr();
        Map<String, String> map = new HashMap<String, String>();
        map.put("interface", paramStr);
        // Logs the address with the encoded command as a query string for debugging, although the
        // request itself is sent as a POST form.
        LogUtils.net(url+"?interface="+paramStr);
        onStartTaskPost(_context, this, url, map);
    }




    public void setPage(String page) {
        this.page = page;
    }
}
