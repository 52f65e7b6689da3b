/*
 * Fetches the notice list for one notice type and passes it to a RequestListener. startRequest
 * builds the body through getParamStr, puts it under the single form key "interface" and posts it
 * to Tools.getApiAddress through the inherited onStartTaskPost. On reply, handleCode shows the
 * server message in a Toast when the code is not 1. parserData turns "notice_list" into Notice
 * objects, and requestSuccess and requestFailed hand results to the listener when one was given.
 * setNoticeType must be called before startRequest, because the type is read only when the body is
 * built.
 */
package com.elmelia.request.app;

import android.content.Context;
import android.widget.Toast;

import com.elmelia.bean.app.Notice;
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

/**
 * 通知
 *
 *
 */
public class GetNoticeListRequest extends RequestBase implements RequestCallback,RequestParam{

    private Context _context;
    private RequestListener requestListener;
    /**
     * Sent as "notice_type". It stays 0 if setNoticeType is never called.
     */
    private int noticeType;

    public GetNoticeListRequest(Context context,RequestListener l) {
        this._context = context;
        this.requestListener = l;
    }

    @Override
    public Object parserData(JSONObject obj) throws JSONException {
        Tools.log(getClass().getSimpleName()+"返回参数："+obj.toString());

        Object object = null;
        // A list is built only when the inherited responseCode is 1; any other code makes
        // parserData return null.
        if (responseCode == 1) {
            JSONArray array = obj.optJSONArray("notice_list");
            ArrayList<Notice> list = new ArrayList<Notice>();
            // The list is created before this check, so a code-1 reply without "notice_list" still
            // yields an empty list rather than null.
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    // optString and optInt fill gaps: a missing "notice_title" becomes "" and a
                    // missing "notice_type" becomes 0.
                    String noticeId = o.optString("notice_code");
                    String dateTime = o.optString("notice_time");
                    String noticeTitle = o.optString("notice_title");
                    // This local noticeType shadows the field and holds each item's own type, not
                    // the type that was requested.
                    int noticeType = o.optInt("notice_type");
                    String noticeSender = o.optString("notice_user");
                    String noticeContent = o.optString("notice_cont");
                    String notice_user_name = o.optString("notice_user_name");
                    String notice_pic = o.optString("notice_pic");

                    Notice snc = new Notice();
                    snc.setNoticeContent(noticeContent);
                    snc.setNoticeId(noticeId);
                    snc.setDateTime(dateTime);
                    snc.setSender(noticeSender);
                    snc.setNoticeTitle(noticeTitle);
                    snc.setNoticeType(noticeType);
                    snc.setNotice_pic(notice_pic);
                    snc.setSernderName(notice_user_name);
                    list.add(snc);
                }
            }
            object = list;
        }
        return object;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object obj) {

    }

    @Override
    public boolean handleCode(int flag, String msg) {
        boolean isError = true;
        // Returns true for an error. Any flag other than 1 shows msg in a long Toast on _context,
        // while flag 1 returns false.
        if (flag != 1) {
            Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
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
        // The body has the shape
        // {"CommType":"function","Comm":"Organization_Get_Notices","Param":{...}}. An exception
        // from put is only printed, and whatever was built so far is still encoded and sent.
        JSONObject data_obj = new JSONObject();
        try {
            data_obj.put("CommType", "function");
            data_obj.put("Comm", "Organization_Get_Notices");

            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);
            // userKey is read from preferences each time the body is built, and falls back to ""
            // if none is stored.
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            param.put("notice_type",noticeType);
            data_obj.put("Param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log("request:" + data_obj.toString());
        // The whole JSON text goes through Base64.getDoubleBase64, and that encoded string is the
        // value startRequest sends.
        String interface_base = Base64.getDoubleBase64(data_obj.toString());
        return interface_base;
    }

    @Override
    public void startRequest() {
        String url = Tools.getApiAddress();
        String interface_ = getParamStr();
        Map<String, String> param = new HashMap<String, String>();
        param.put("interface", interface_);
        onStartTaskPost(_context,
                this, url,
                param);
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }
}
