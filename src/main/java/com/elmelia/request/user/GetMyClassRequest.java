/*
 * Fetches the classes of the user whose key is stored in preferences and returns them as ClassBean
 * objects. startRequest posts the encoded payload, then parserData reads class_list on a code-1
 * reply. The same list is stored in the DataMgr singleton before it is returned, so shared state
 * changes during parsing, before requestSuccess hands the list to the listener. Non-1 codes are
 * toasted in handleCode, and failures go to the optional RequestListener.
 */
package com.elmelia.request.user;

import android.content.Context;
import android.widget.Toast;

import com.elmelia.bean.user.ClassBean;
import com.elmelia.mgr.DataMgr;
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
 * 功 能：获取我的班级
 */

public class GetMyClassRequest extends RequestBase implements RequestCallback, RequestParam{

    private Context _context;
    private RequestListener requestListener;

    public GetMyClassRequest(Context context , RequestListener requestListener){
        _context = context;
        this.requestListener = requestListener;
    }



    @Override
    public String getParamStr() {
        // Only the platform and the stored userKey are sent; when no key is stored the preference
        // default, an empty string, goes out.
        JSONObject object = new JSONObject();
        try {
            object.put("CommType", "function");
            object.put("Comm", "Member_Get_Class");
            JSONObject oObject = new JSONObject();
            oObject.put("Source_PlatForm", 2);
            oObject.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            object.put("Param", oObject);
        }catch (Exception e){
            e.printStackTrace();
        }
        Tools.log("request:" + object.toString());
        // Base64.getDoubleBase64 produces the string posted as the "interface" field.
        return Base64.getDoubleBase64(object.toString());
    }

    @Override
    public void startRequest() {
        String api = Tools.getApiAddress();
        String interFaceStr = getParamStr();
        Map<String, String> map = new HashMap<>();
        map.put("interface", interFaceStr);
        // Prints the encoded payload to standard output; the request itself is sent by
        // onStartTaskPost.
        System.out.println("Member_Get_Class的interface=" + interFaceStr);
        onStartTaskPost(_context, this, api, map);
    }

    @Override
    public Object parserData(JSONObject jObject) throws JSONException {
        Tools.log(this.getClass().getSimpleName() + "返回参数：" + jObject.toString());
        // The inherited responseCode must be 1 for anything to be parsed or stored; otherwise null
        // is returned and DataMgr is left unchanged.
        if (responseCode == 1){
            ArrayList<ClassBean> list = new ArrayList<>();
            JSONArray jsonArray = jObject.optJSONArray("class_list");
            if (jsonArray != null){
                for (int i = 0; i < jsonArray.length(); i++){
                    JSONObject obj = jsonArray.optJSONObject(i);
                    // Absent keys become empty strings through optString.
                    String classId = obj.optString("class_id");
                    String className = obj.optString("class_name");
                    String eas_id = obj.optString("eas_id");
                    ClassBean classBean = new ClassBean();
                    classBean.setClassId(classId);
                    classBean.setClassName(className);
                    classBean.setEas_id(eas_id);
                    list.add(classBean);
                }
            }
            // This runs for every code-1 reply, even when class_list is missing. In that case an
            // empty list replaces whatever DataMgr held before. The listener receives this same
            // list instance.
            DataMgr.getInstance().setMyClass(list);
            return list;
        }else{
            return null;
        }
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object obj) {

    }

    @Override
    public boolean handleCode(int responseCode, String responseMsg) {
        // Code 1 returns false without a toast; other codes show responseMsg as a long toast and
        // return true.
        boolean flag = true;
        switch(responseCode){
            case 1:
                flag = false;
                break;
            default:
                Toast.makeText(_context, responseMsg, Toast.LENGTH_LONG).show();
                break;
        }
        return flag;
    }

    @Override
    public void requestCancel() {

    }

    @Override
    public boolean requestFailed(String msg) {
        // Forwards the message when a listener was given and returns false in every case.
        if(requestListener != null){
            requestListener.failBack(msg);
        }
        return false;
    }

    @Override
    public void requestSuccess(Object data) {
        // With no listener the parsed list is still kept in DataMgr but is not delivered anywhere
        // else.
        if(requestListener != null){
            requestListener.successBack(data);
        }
    }

    @Override
    public void uploadProgress(long totalSize, long uploadPercent) {

    }
}
