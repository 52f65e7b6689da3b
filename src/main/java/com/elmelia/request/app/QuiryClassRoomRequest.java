/*
 * Queries free classrooms for a chosen date and lesson slot on the roll-call server. startRequest
 * builds a JSON command through getParamStr, passes it through Base64.getDoubleBase64 and posts it
 * under the form key "interface" to Tools.getRollCallUrl(). parserData turns the reply's "list"
 * into ClassroomTeacherBean items, and requestSuccess hands them to the listener; requestFailed
 * passes errors to it instead. The three query setters must be called before startRequest, because
 * getParamStr reads the fields only at the moment the body is built.
 */
package com.elmelia.request.app;

import android.content.Context;
import android.widget.Toast;

import com.elmelia.bean.app.ClassroomTeacherBean;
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
*  查询空闲教室
*/
public class QuiryClassRoomRequest extends RequestBase implements RequestCallback ,RequestParam{
    /**
     * Kept for the error toast in handleCode and passed to onStartTaskPost as the request context.
     */
    private Context _context ;
    private RequestListener requestListener;
    /**
     * Left null until its setter runs; org.json drops a key whose value is put as null, so an
     * unset field is simply missing from Param.
     */
    private String query_date;//用户查询的日期
    private String query_begin_time;//用户查询的课节开始时间
    private String query_end_time;//用户查询的课节结束时间

    public QuiryClassRoomRequest(Context context, RequestListener listener){
        this._context = context;
        this.requestListener=listener;
    }
    @Override
    public Object parserData(JSONObject object) throws JSONException {
        Tools.log(this.getClass().getSimpleName()+"返回参数："+object.toString());
        // responseCode is inherited from RequestBase; only 1 is treated as success, and every
        // other value falls through to return null.
        if (responseCode == 1){
            List<ClassroomTeacherBean>dataList = new ArrayList<ClassroomTeacherBean>();
            JSONArray array = object.optJSONArray("list");
            // A reply without "list" also returns null, while an empty array returns an empty
            // list, so listeners can tell these two cases apart.
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    // optString yields "" for an absent key, so each bean field is an empty string
                    // rather than null when the server omits it.
                    String class_id = jsonObject.optString("class_id");//班级在班级系统中的唯一标识
                    String class_name = jsonObject.optString("class_name");//班级名称
                    String org_name = jsonObject.optString("org_name");//学校名称
                    ClassroomTeacherBean classroomTeacherBean = new ClassroomTeacherBean();
                    classroomTeacherBean.setClass_id(class_id);
                    classroomTeacherBean.setClass_name(class_name);
                    classroomTeacherBean.setOrg_name(org_name);
                    dataList.add(classroomTeacherBean);
                }
                return dataList;
            }
        }
        return null;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object data) {

    }

    @Override
    public boolean handleCode(int code, String msg) {
        // Any code other than 1 shows the server message in a long toast and returns true; code 1
        // returns false and shows nothing.
        if (code != 1) {
            Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }

    @Override
    public void requestCancel() {

    }

    @Override
    public boolean requestFailed(String msg) {
        // The listener may be null, in which case the failure is dropped after this call.
        if (requestListener != null) {
            requestListener.failBack(msg);
        }
        return false;
    }

    @Override
    public void requestSuccess(Object result) {
        if (requestListener != null) {
            requestListener.successBack(result);
        }
    }

    @Override
    public void uploadProgress(long len, long count) {

    }
    /**
     * Builds {"CommType":"function","Comm":"RollCall_Find_Idle_ClassRoom","Param":{...}}, with
     * Source_PlatForm fixed at 2 and userKey read from preferences, defaulting to "".
     */
    @Override
    public String getParamStr() {
        JSONObject jo = new JSONObject();

        try {
            jo.put("CommType", "function");
            jo.put("Comm", "RollCall_Find_Idle_ClassRoom");

            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);

            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));

            param.put("query_date",query_date);

            param.put("query_begin_time", query_begin_time);

            param.put("query_end_time", query_end_time);

            jo.put("Param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log("request:" + jo.toString());
        return Base64.getDoubleBase64(jo.toString());
    }

    @Override
    public void startRequest() {
        String requestUrl = Tools.getRollCallUrl();
        String param = getParamStr();
        // The encoded command is the only form field, sent under the name "interface".
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("interface", param);
        onStartTaskPost(_context, this, requestUrl, paramMap);
    }

    public String getQuery_date() {
        return query_date;
    }

    public void setQuery_date(String query_date) {
        this.query_date = query_date;
    }

    public String getQuery_begin_time() {
        return query_begin_time;
    }

    public void setQuery_begin_time(String query_begin_time) {
        this.query_begin_time = query_begin_time;
    }

    public String getQuery_end_time() {
        return query_end_time;
    }

    public void setQuery_end_time(String query_end_time) {
        this.query_end_time = query_end_time;
    }
}
