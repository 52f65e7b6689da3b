/*
 * Fetches the details of one community topic. startRequest calls getParamStr, which builds a JSON
 * command naming Activity_Find_TopicItem with the saved user key and the topic id and encodes it
 * with Base64.getDoubleBase64. The encoded command is posted under the form key "interface" to the
 * API address. When the inherited responseCode is 1, parserData copies the reply's fields into a
 * single TopicBean; otherwise it returns null. Call setPk_topic before startRequest, because the
 * id is read only when the command is built.
 */
package com.elmelia.request.community;

import android.content.Context;

import com.elmelia.bean.community.TopicBean;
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

public class FindTopicDetailRequest extends RequestBase implements RequestCallback,RequestParam {

    private Context _context;
    private RequestListener requestListener;
    /**
     * Topic id sent as pk_topic. It stays null until setPk_topic runs, and Android's
     * JSONObject.put removes a key whose value is null, so such a request carries no topic id at
     * all.
     */
    private String pk_topic;

    public FindTopicDetailRequest(Context context, RequestListener requestListener) {
        this._context = context;
        this.requestListener = requestListener;
    }

    @Override
    public Object parserData(JSONObject json) throws JSONException {

        // Logs the raw reply behind the class's simple name and a fixed label.
        Tools.log(getClass().getSimpleName() + "\u8fd4\u56de\u53c2\u6570\uff1a" + json.toString());

        // 1 is the success code, the same value handleCode lets through.
        if (responseCode == 1) {

            // optString returns an empty string for a missing key, so absent fields reach the bean
            // as "" rather than null. The counts stay strings and are not parsed.
            String pk_topic = json.optString("pk_topic");
            String user_name = json.optString("user_name");
            String user_pic = json.optString("user_pic");
            String send_time = json.optString("send_time");
            String org_name = json.optString("org_name");
            String show_num = json.optString("show_num");
            String comm_num = json.optString("comm_num");
            String good_num = json.optString("good_num");
            String topic_name = json.optString("topic_name");
            String topic_pic = json.optString("topic_pic");
            String topic_value = json.optString("topic_value");
            // The reply key is good_check. optInt gives 0 when it is missing or not numeric, so
            // only an explicit 1 makes setCheck_good receive true.
            int check_good = json.optInt("good_check");

            TopicBean bean=new TopicBean();
            bean.setPk_topic(pk_topic);
            bean.setUser_name(user_name);
            bean.setUser_pic(user_pic);
            bean.setSend_time(send_time);
            bean.setOrg_name(org_name);
            bean.setShow_num(show_num);
            bean.setComm_num(comm_num);
            bean.setGood_num(good_num);
            bean.setTopic_name(topic_name);
            bean.setTopic_pic(topic_pic);
            bean.setTopic_value(topic_value);
            bean.setCheck_good((check_good==1));

            return bean;
        }
        return  null;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object o) {

    }

    @Override
    public boolean handleCode(int code, String message) {
        // Any code other than 1 goes to requestFailed, so the listener sees the server message,
        // and true is returned. Code 1 returns false and is left alone here.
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
        // Returns true whether or not a listener was supplied.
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
        // Builds {CommType, Comm, Param}. Param carries platform 2, the saved userKey (or "" if
        // none is stored) and pk_topic.
        JSONObject json = new JSONObject();
        try {
            json.put("CommType", "function");
            json.put("Comm", "Activity_Find_TopicItem");
            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            param.put("pk_topic", pk_topic);

            json.put("Param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log("request:" + json.toString());
        return Base64.getDoubleBase64(json.toString());
    }

    @Override
    public void startRequest() {
        // Sends the single form field "interface" to the general API address.
        String url = Tools.getApiAddress();
        String paramStr = getParamStr();
        Map<String, String> map = new HashMap<String, String>();
        map.put("interface", paramStr);
        onStartTaskPost(_context, this, url, map);
    }



    public void setPk_topic(String pk_topic) {
        this.pk_topic = pk_topic;
    }
}
