/*
 * Loads one page of the topics the current user has joined. getParamStr builds the
 * Activity_My_Join_Topic command with the saved user key and page_num, and startRequest posts it
 * double-encoded under "interface" to the API address. On code 1, parserData converts each element
 * of the reply's "list" array into a TopicBean and returns the List. It returns an empty list when
 * the array is absent and null for any other code. Set the page with setPage_num before
 * startRequest, because the field is read while the command is built.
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

public class MyJoinTopicRequest extends RequestBase implements RequestCallback,RequestParam {

    private Context _context;
    private RequestListener requestListener;
    /**
     * Page number sent to the server. It is 0 if setPage_num is never called.
     */
    private int page_num;

    public MyJoinTopicRequest(Context context, RequestListener requestListener) {
        this._context = context;
        this.requestListener = requestListener;
    }

    @Override
    public Object parserData(JSONObject json) throws JSONException {

        Tools.log(getClass().getSimpleName() + "\u8fd4\u56de\u53c2\u6570\uff1a" + json.toString());

        // Only code 1 builds a list. Other codes return null after handleCode has reported them
        // through requestFailed.
        if (responseCode == 1) {

            List<TopicBean> list = new ArrayList<TopicBean>();


            // When "list" is missing or not an array, the loop is skipped and an empty list is
            // returned, so an empty result still counts as success.
            JSONArray array = json.optJSONArray("list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    // Each field is read with optString, so a missing key becomes "". topic_value
                    // is not read, so it is never set on these beans.
                    String pk_topic = obj.optString("pk_topic");
                    String user_name = obj.optString("user_name");
                    String user_pic = obj.optString("user_pic");
                    String send_time = obj.optString("send_time");
                    String org_name = obj.optString("org_name");
                    String show_num = obj.optString("show_num");
                    String comm_num = obj.optString("comm_num");
                    String good_num = obj.optString("good_num");
                    String topic_name = obj.optString("topic_name");
                    String topic_pic = obj.optString("topic_pic");
                    // good_check becomes check_good. Only 1 gives true; 0, a missing key or a
                    // non-numeric value give false.
                    int check_good = obj.optInt("good_check");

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
                    bean.setCheck_good((check_good==1));

                    // The list keeps the reply's order. For example, the first array element ends
                    // up at index 0.
                    list.add(bean);

                }
            }

            return list;
        }
        return  null;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object o) {

    }

    @Override
    public boolean handleCode(int code, String message) {
        // A non-1 code goes through requestFailed to the listener's failBack and returns true;
        // code 1 returns false.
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
        // Returns true whether or not a listener was given.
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
        // Param holds platform 2, the saved userKey (or "" when none is stored) and page_num as a
        // JSON number. No topic type filter is sent.
        JSONObject json = new JSONObject();
        try {
            json.put("CommType", "function");
            json.put("Comm", "Activity_My_Join_Topic");
            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            param.put("page_num", page_num);

            json.put("Param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log("request:" + json.toString());
        return Base64.getDoubleBase64(json.toString());
    }

    @Override
    public void startRequest() {
        // Posts the encoded command as the only form field "interface" to the general API address.
        String url = Tools.getApiAddress();
        String paramStr = getParamStr();
        Map<String, String> map = new HashMap<String, String>();
        map.put("interface", paramStr);
        onStartTaskPost(_context, this, url, map);
    }



    public void setPage_num(int page_num) {
        this.page_num = page_num;
    }
}
