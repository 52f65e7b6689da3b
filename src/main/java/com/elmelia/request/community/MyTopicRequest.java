/*
 * Fetches one page of the current user's topics from the API address and turns the reply into
 * TopicBean objects for a RequestListener. A caller builds the request, sets the page with
 * setPage_num, then calls startRequest. startRequest packs the command into a single "interface"
 * form field and posts it through RequestBase, with this object as the callback. parserData turns
 * a reply with response code 1 into a list. handleCode routes any other code to requestFailed,
 * which forwards the message to the listener's failBack.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取我的话题列表
 */
public class MyTopicRequest extends RequestBase implements RequestCallback, RequestParam {
    private Context _context;

    private RequestListener requestListener;

    /**
     * Read only when getParamStr runs, so it must be set before startRequest. If setPage_num is
     * never called it keeps the int default of 0, and 0 is what gets sent.
     */
    private int page_num;

    public MyTopicRequest(Context context, RequestListener listener) {
        this._context = context;
        this.requestListener = listener;
    }

    @Override
    public Object parserData(JSONObject jsonObject) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
        List<TopicBean> list = null;
        if (responseCode == 1) {
            list = new ArrayList<>();
            JSONArray array = jsonObject.optJSONArray("list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    String pk_topic = o.optString("pk_topic");
                    String user_name = o.optString("user_name");
                    String user_pic = o.optString("user_pic");
                    String send_time = o.optString("send_time");
                    String org_name = o.optString("org_name");
                    String show_num = o.optString("show_num");
                    String comm_num = o.optString("comm_num");
                    String good_num = o.optString("good_num");
                    String topic_name = o.optString("topic_name");
                    String topic_pic = o.optString("topic_pic");
                    // optInt gives 0 for a missing key, so the like flag set below is true only
                    // when "good_check" is exactly 1. A value of 0, 2 or no key at all gives
                    // false.
                    int check_good = o.optInt("good_check");

                    TopicBean tb = new TopicBean();
                    tb.setPk_topic(pk_topic);
                    tb.setUser_name(user_name);
                    tb.setUser_pic(user_pic);
                    tb.setSend_time(send_time);
                    tb.setOrg_name(org_name);
                    tb.setShow_num(show_num);
                    tb.setComm_num(comm_num);
                    tb.setGood_num(good_num);
                    tb.setTopic_name(topic_name);
                    tb.setTopic_pic(topic_pic);
                    tb.setCheck_good(check_good == 1);
                    list.add(tb);
                }
            }
        }
        return list;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object obj) {

    }

    @Override
    public boolean handleCode(int responseCode, String responseMessage) {
        if (responseCode != 1) {
            return requestFailed(responseMessage);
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
        return true;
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
            obj.put("Comm", "Activity_My_Topic");
            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            param.put("page_num", page_num);
            obj.put("Param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log("request:" + obj.toString());
        return Base64.getDoubleBase64(obj.toString());
    }

    @Override
    public void startRequest() {
        String url = Tools.getApiAddress();
        String params = getParamStr();
        Map<String, String> param = new HashMap<String, String>();
        param.put("interface", params);
        super.onStartTaskPost(_context, this, url, param);
    }

    public void setPage_num(int page_num) {
        this.page_num = page_num;
    }
}
