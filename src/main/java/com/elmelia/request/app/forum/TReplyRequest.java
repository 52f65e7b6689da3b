/*
 * Posts a reply to a forum topic with the command T_Reply, carrying text and optional attached
 * file details, and hands back the server's "info" string. The caller must fill the fields with
 * the setters before startRequest, because getParamStr reads them only when the request starts.
 * The payload is encoded and posted to the API address as the "interface" field. The result
 * reaches the caller's RequestListener through requestSuccess or requestFailed.
 */
package com.elmelia.request.app.forum;

import android.content.Context;
import android.widget.Toast;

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
 * TReply 论坛/话题/回复
 */
public class TReplyRequest extends RequestBase implements RequestCallback, RequestParam {
    private RequestListener requestListener;
    private Context _context;

    public TReplyRequest(Context context, RequestListener requestListener) {
        this._context = context;
        this.requestListener = requestListener;
    }

    /**
     * Reply fields read by getParamStr. Any left unset stay null. JSONObject.put removes a key
     * when given a null value, so those fields are left out of the payload.
     */
    private String pk_topic;
    private String file_name;
    private String file_url;
    private String topic_text;
    private String file_size;

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public void setTopic_text(String topic_text) {
        this.topic_text = topic_text;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public void setPk_topic(String pk_topic) {
        this.pk_topic = pk_topic;
    }


    @Override
    public Object parserData(JSONObject jsonObject) throws JSONException {
        Tools.log(this.getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
        Object result = null;
        // Success gives the "info" string, or an empty string if the reply lacks it, because
        // optString defaults to "". Any other response code gives null.
        if (responseCode == 1) {
            result = jsonObject.optString("info");
        }
        return result;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object o) {

    }

    @Override
    public boolean handleCode(int code, String msg) {
        boolean flag = false;
        // Any code other than 1 shows msg in a long Toast and returns true. Code 1 returns false.
        if (code != 1) {
            flag = true;
            Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
        }
        return flag;
    }

    @Override
    public void requestCancel() {

    }

    @Override
    public boolean requestFailed(String msg) {
        // The listener may be null, in which case the failure message is not delivered anywhere.
        // The method returns false either way.
        if (requestListener != null) {
            requestListener.failBack(msg);
        }
        return false;
    }

    @Override
    public void requestSuccess(Object o) {
        if (requestListener != null) {
            requestListener.successBack(o);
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
            json.put("Comm", "T_Reply");
            JSONObject json2 = new JSONObject();
            json2.put("Source_PlatForm", 2);
            json2.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            json2.put("pk_topic", pk_topic);
            json2.put("file_name", file_name);
            json2.put("file_url", file_url);
            json2.put("topic_text", topic_text);
            // file_size is sent as the string given to the setter, not as a number.
            json2.put("file_size", file_size);
            json.put("Param", json2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.net(json.toString());
        return Base64.getDoubleBase64(json.toString());
    }

    @Override
    public void startRequest() {
        // Forum requests go to the general API address, not the roll-call URL used by the lesson
        // list requests.
        String url = Tools.getApiAddress();
        String json = getParamStr();
        Map<String, String> param = new HashMap<>();
        param.put("interface", json);
        LogUtils.net(url + "?interface=" + json);
        onStartTaskPost(_context, this, url, param);
    }
}
