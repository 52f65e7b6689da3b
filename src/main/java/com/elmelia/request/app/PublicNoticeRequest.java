/*
 * Publishes a notice and returns the server's "info" text. The notice has a type, the target
 * classes, a title, content and a link. The setters store these fields, and getParamStr reads all
 * of them into an "Organization_Public_Notice" command when startRequest runs, so every setter
 * must be called first. The request is posted under "interface" to Tools.getApiAddress. handleCode
 * shows the server message in a Toast for codes other than 1.
 */
package com.elmelia.request.app;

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
 * 通知
 *
 *
 */
public class PublicNoticeRequest extends RequestBase implements RequestCallback,RequestParam{

    private Context _context;
    private RequestListener requestListener;

    private int noticeType;
    /**
     * The target classes, sent to the server as a single comma-separated string under
     * "notice_class".
     */
    private String[] noticeClass;
    private String title;
    /**
     * The notice's link, sent as "notice_url". startRequest declares a local url that shadows this
     * field.
     */
    private String url;
    private String content;

    public PublicNoticeRequest(Context context,RequestListener l) {
        this._context = context;
        this.requestListener = l;
    }

    @Override
    public Object parserData(JSONObject obj) throws JSONException {
        Tools.log(getClass().getSimpleName()+"返回参数："+obj.toString());

        Object object = null;
        if (responseCode == 1) {

            object = obj.optString("info");
        }
        return object;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object obj) {

    }

    @Override
    public boolean handleCode(int flag, String msg) {
        boolean isError = true;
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
        JSONObject data_obj = new JSONObject();
        try {
            data_obj.put("CommType", "function");
            data_obj.put("Comm", "Organization_Public_Notice");

            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            param.put("notice_type",noticeType);
            // Joins the classes with commas and no trailing comma. For example, {"3","5"} becomes
            // "3,5" and {"3"} becomes "3".
            StringBuffer s = new StringBuffer();
            if (noticeClass != null) {
                for (int i = 0; i < noticeClass.length; i++) {
                    s.append(noticeClass[i]);
                    if (i < noticeClass.length - 1) {
                        s.append(",");
                    }
                }
            }
            // A null or empty noticeClass is sent as "", not omitted.
            param.put("notice_class",s.toString());
            // Any of title, content or url left null is dropped from Param by org.json's put.
            param.put("notice_title",title);
            param.put("notice_cont",content);
            param.put("notice_url",url);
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
        // This local url is the endpoint and shadows the field; the field's value is only sent as
        // "notice_url".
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

    public void setNoticeClass(String[] noticeClass) {
        this.noticeClass = noticeClass;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
